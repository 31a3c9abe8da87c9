/*
 * Checks what the mod sets up when it loads: its entity type and attachment registered through the
 * mod bus, a data map entry read for mules, and the config file read, with config() from
 * ServerTest rewriting that file. The second test captures System.err while a dragon seats and
 * then ejects a maid, showing the INFO line appears only with verbose logging on.
 */
package com.telmetro.knightlymaid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.junit.jupiter.api.Test;

/** Jobs 1 and 20: what the mod registers and reads at load, and its verbose log. */
class ModLoadTest extends ServerTest {

    @Test
    void registersThroughTheModBusAndReadsTheConfigFile() throws Exception {
        assertEquals(KnightlyMaid.DRAGON_SEAT.get(),
                BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse("knightly_maid:dragon_seat")));
        assertEquals(KnightlyMaid.FALL_PROTECTION.get(),
                NeoForgeRegistries.ATTACHMENT_TYPES.get(ResourceLocation.parse("knightly_maid:fall_protection")));
        // The data map is registered, so a datapack's entry is read.
        assertTrue(MountSettings.get(spawn(net.minecraft.world.entity.EntityType.MULE, 0, 0, 0)) != null);

        // followAcrossDimensions is on by default and is read anew after config rewrites the file.
        assertTrue(KnightlyMaidConfig.followAcrossDimensions());
        config("followAcrossDimensions = false\n");
        assertFalse(KnightlyMaidConfig.followAcrossDimensions());
    }

    @Test
    void verboseLoggingLogsAtInfoOnlyWhenOn() throws Exception {
        assertFalse(logOfSeating().contains("Seated maid"));
        config("verboseLogging = true\n");
        assertTrue(logOfSeating().contains("INFO com.telmetro.knightlymaid.DragonSeat - Seated maid"));
    }

    /**
     * System.err is swapped only around the seat and eject and is restored in finally; the dragon
     * is discarded so it does not linger in the shared level.
     */
    private String logOfSeating() {
        final var dragon = dragon(0, 0, 0);
        final var maid = maid(dragon, 1, 0, 0);
        final PrintStream err = System.err;
        final var log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            dragon.interactOn(maid, InteractionHand.MAIN_HAND);
            dragon.ejectPassengers();
        } finally {
            System.setErr(err);
        }
        dragon.discard();
        return log.toString();
    }
}
