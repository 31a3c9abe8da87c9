/*
 * Declares two options, following across dimensions and verbose logging, in one ModConfigSpec. Its
 * helpers work before the config loads: followAcrossDimensions then answers true and verbose drops
 * the message.
 */
package com.telmetro.knightlymaid;

import net.neoforged.neoforge.common.ModConfigSpec;

import org.slf4j.Logger;

public final class KnightlyMaidConfig {

    /**
     * Built once in the static block; both helpers check isLoaded on it before reading a value.
     */
    static final ModConfigSpec SPEC;

    private static final ModConfigSpec.BooleanValue FOLLOW_ACROSS_DIMENSIONS;
    private static final ModConfigSpec.BooleanValue VERBOSE_LOGGING;

    static {
        final ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        FOLLOW_ACROSS_DIMENSIONS = builder
                .comment("Bring the owner's following maids (on foot or on their horse) along when the owner changes dimension.",
                        "Touhou Little Maid only lets them follow within a dimension. Maids seated on a dragon always come along.")
                .translation("knightly_maid.configuration.followAcrossDimensions")
                .define("followAcrossDimensions", true);
        VERBOSE_LOGGING = builder
                .comment("Log what the mod does with seated and riding maids (seating, teleports, dimension changes, "
                                + "blocked dismounts, saddle transfers).",
                        "Logged at INFO level, so it shows in latest.log. For troubleshooting; can be noisy.")
                .translation("knightly_maid.configuration.verboseLogging")
                .define("verboseLogging", false);
        // Comes after both define calls so the spec holds both options.
        SPEC = builder.build();
    }

    private KnightlyMaidConfig() {
    }

    static boolean followAcrossDimensions() {
        // Falls back to the default while the config isn't loaded.
        return !SPEC.isLoaded() || FOLLOW_ACROSS_DIMENSIONS.getAsBoolean();
    }

    /**
     * Logs at INFO only when the config is loaded and verboseLogging is on; callers still evaluate
     * their arguments either way.
     */
    static void verbose(final Logger logger, final String message, final Object... arguments) {
        if (SPEC.isLoaded() && VERBOSE_LOGGING.getAsBoolean()) {
            logger.info(message, arguments);
        }
    }
}
