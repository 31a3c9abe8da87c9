/*
 * Gives each test a fresh server on the example's game directory and helpers that act as players
 * do: logging in, making a saddled rideable dragon, spawning entities and owned maids, writing the
 * common config and ticking. startServer wipes the config file and the saved world before
 * starting, so no test sees another's state. The server and level fields are shared with
 * subclasses, which may replace both, as SeatedMaidsTest does when it restarts the server.
 */
package com.telmetro.knightlymaid;

import by.dragonsurvivalteam.dragonsurvival.common.capability.DragonStateProvider;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.telmetro.knightlymaid.example.ExampleServer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/** Boots the example's start on a fresh world for each test, and acts as players do. */
abstract class ServerTest {

    static final Path GAME_DIR = Path.of("target", "test-game");
    static final Path CONFIG = GAME_DIR.resolve("config/knightly_maid-common.toml");

    MinecraftServer server;
    ServerLevel level;

    @BeforeEach
    void startServer() throws IOException {
        // Removing the config first means one written by an earlier test through config never
        // carries over.
        Files.deleteIfExists(CONFIG);
        if (Files.exists(GAME_DIR.resolve("world"))) {
            try (Stream<Path> files = Files.walk(GAME_DIR.resolve("world"))) {
                // Reverse order puts each path after its children, so files go before the
                // directories holding them; a directory that is not yet empty would not delete.
                files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
            }
        }
        this.server = ExampleServer.start(GAME_DIR);
        this.level = this.server.overworld();
    }

    @AfterEach
    void stopServer() throws IOException {
        // Stops whatever server the field holds at the end, which is the replacement if a test
        // restarted it.
        this.server.stop();
        Files.deleteIfExists(CONFIG);
    }

    void config(final String lines) throws IOException {
        Files.createDirectories(CONFIG.getParent());
        Files.writeString(CONFIG, lines);
    }

    ServerPlayer login(final String name, final double x, final double y, final double z) {
        final ServerPlayer player = new ServerPlayer(this.server, this.level, name);
        player.setPos(x, y, z);
        this.server.getPlayerList().placeNewPlayer(player);
        return player;
    }

    /** A player who is a rideable dragon, holding a saddle. */
    ServerPlayer dragon(final double x, final double y, final double z) {
        // The saddle in his main hand is what EntityMaid.interact needs to seat an owned maid on
        // him.
        final ServerPlayer dragon = login("Dragon", x, y, z);
        DragonStateProvider.setDragon(dragon, true, true);
        dragon.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.SADDLE));
        return dragon;
    }

    <T extends Entity> T spawn(final EntityType<T> type, final double x, final double y, final double z) {
        // Always spawns in the overworld held by the level field.
        final T entity = type.create(this.level);
        entity.setPos(x, y, z);
        this.level.addFreshEntity(entity);
        return entity;
    }

    EntityMaid maid(final ServerPlayer owner, final double x, final double y, final double z) {
        final EntityMaid maid = spawn(EntityMaid.TYPE, x, y, z);
        // The owner is set only after she joins the level, so anything run on her joining sees no
        // owner yet.
        maid.setOwnerUUID(owner.getUUID());
        return maid;
    }

    void tick(final int ticks) {
        // Runs whole server ticks synchronously; zero or a negative count does nothing.
        for (int i = 0; i < ticks; i++) {
            this.server.tick();
        }
    }
}
