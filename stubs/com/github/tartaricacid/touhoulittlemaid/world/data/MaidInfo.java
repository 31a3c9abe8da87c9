package com.github.tartaricacid.touhoulittlemaid.world.data;

import java.util.UUID;

/** Stand-in for Touhou Little Maid's last-seen record of a maid. */
public final class MaidInfo {

    private final UUID entityId;
    private final long timestamp;

    public MaidInfo(UUID entityId, long timestamp) {
        this.entityId = entityId;
        this.timestamp = timestamp;
    }

    public UUID getEntityId() { return this.entityId; }

    public long getTimestamp() { return this.timestamp; }
}
