package com.telmetro.knightlymaid.example;

import com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.ExtraMaidBrainManager;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.telmetro.knightlymaid.HorseEvents;
import com.telmetro.knightlymaid.KnightlyMaid;
import com.telmetro.knightlymaid.KnightlyMaidExtension;
import com.telmetro.knightlymaid.MaidRetrackFix;
import com.telmetro.knightlymaid.MountMaidEvents;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Objects;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.registries.datamaps.RegisterDataMapTypesEvent;

/**
 * The start: loads the mod as NeoForge and Touhou Little Maid would, then runs a server with an
 * overworld and a nether on a world folder in the game folder.
 */
public final class ExampleServer {

    /** The mod bus, made when the mod is loaded (once per run). */
    public static IEventBus modBus;

    private ExampleServer() {}

    public static synchronized MinecraftServer start(Path gameDir) {
        if (modBus == null) {
            // NeoForge's part: the mod list, the mod bus, the mod, registration, the game bus.
            ModList.get().add(KnightlyMaid.MODID, "touhou_little_maid", "dragonsurvival", "touhou_little_maid_spell");
            modBus = BusBuilder.builder().build();
            new KnightlyMaid(modBus, new ModContainer(KnightlyMaid.MODID, gameDir.resolve("config")));
            modBus.post(new RegisterEvent(BuiltInRegistries.ENTITY_TYPE));
            modBus.post(new RegisterEvent(NeoForgeRegistries.ATTACHMENT_TYPES));
            modBus.post(new RegisterDataMapTypesEvent());
            NeoForge.EVENT_BUS.register(MountMaidEvents.class);
            NeoForge.EVENT_BUS.register(HorseEvents.class);
            NeoForge.EVENT_BUS.register(MaidRetrackFix.class);
            // Touhou Little Maid's part: its maid's entity type registered (loading the class does
            // it), and the extension handed the brain manager.
            Objects.requireNonNull(EntityMaid.TYPE);
            new KnightlyMaidExtension().addExtraMaidBrain(new ExtraMaidBrainManager());
        }
        return new MinecraftServer(gameDir.resolve("world"));
    }

    /** Logs a player in beside his maid and a horse, and plays one saddle session. */
    public static void main(String[] args) throws Exception {
        MinecraftServer server = start(Files.createTempDirectory("knightly_maid"));
        ServerLevel level = server.overworld();
        ServerPlayer player = new ServerPlayer(server, level, "Steve");
        server.getPlayerList().placeNewPlayer(player);
        EntityMaid maid = EntityMaid.TYPE.create(level);
        maid.setOwnerUUID(player.getUUID());
        maid.setPos(2, 0, 0);
        level.addFreshEntity(maid);
        var horse = EntityType.HORSE.create(level);
        horse.setPos(5, 0, 0);
        level.addFreshEntity(horse);
        System.out.println("Steve logs in beside his maid " + maid + " and a horse " + horse);

        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.SADDLE));
        player.interactOn(maid, InteractionHand.MAIN_HAND);
        server.tick();
        System.out.println("Saddle on the maid: she rides " + maid.getVehicle());
        player.interactOn(horse, InteractionHand.MAIN_HAND);
        server.tick();
        System.out.println("Saddle on the horse: she rides " + maid.getVehicle()
                + (horse.getControllingPassenger() == maid ? ", steering it" : ""));
        server.stop();
    }
}
