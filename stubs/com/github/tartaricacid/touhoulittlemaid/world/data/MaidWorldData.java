package com.github.tartaricacid.touhoulittlemaid.world.data;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

import org.jetbrains.annotations.Nullable;

/** Stand-in for Touhou Little Maid's world data: the last-seen records of each owner's maids. */
public class MaidWorldData extends SavedData {

    private static final String NAME = "touhou_little_maid_world_data";
    private static final SavedData.Factory<MaidWorldData> FACTORY = new SavedData.Factory<>(MaidWorldData::new, (tag, provider) -> load(tag));

    private final Map<UUID, List<MaidInfo>> infos = new HashMap<>();

    @Nullable
    public static MaidWorldData get(Level level) {
        return level instanceof ServerLevel serverLevel
                ? serverLevel.getServer().overworld().getDataStorage().computeIfAbsent(FACTORY, NAME) : null;
    }

    @Nullable
    public List<MaidInfo> getPlayerMaidInfos(Player player) { return this.infos.get(player.getUUID()); }

    public void addInfo(EntityMaid maid) {
        this.infos.computeIfAbsent(maid.getOwnerUUID(), owner -> new ArrayList<>())
                .add(new MaidInfo(maid.getUUID(), maid.level().getGameTime()));
        setDirty();
    }

    public void removeInfo(EntityMaid maid) {
        List<MaidInfo> list = this.infos.get(maid.getOwnerUUID());
        if (list != null && list.removeIf(info -> info.getEntityId().equals(maid.getUUID()))) { setDirty(); }
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        this.infos.forEach((owner, list) -> {
            CompoundTag ownerTag = new CompoundTag();
            list.forEach(info -> ownerTag.put(String.valueOf(ownerTag.size()), List.of(info.getEntityId().toString(), info.getTimestamp())));
            tag.put(owner.toString(), ownerTag);
        });
        return tag;
    }

    private static MaidWorldData load(CompoundTag tag) {
        MaidWorldData data = new MaidWorldData();
        for (String owner : tag.getAllKeys()) {
            List<MaidInfo> list = new ArrayList<>();
            CompoundTag ownerTag = tag.getCompound(owner);
            for (String index : ownerTag.getAllKeys()) {
                List<?> info = (List<?>) ownerTag.get(index);
                list.add(new MaidInfo(UUID.fromString((String) info.get(0)), (Long) info.get(1)));
            }
            data.infos.put(UUID.fromString(owner), list);
        }
        return data;
    }
}
