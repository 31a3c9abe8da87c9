package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.Packet;

/** Stand-in for a player's connection: keeps the packets sent to the client. */
public class ServerGamePacketListenerImpl {

    public final List<Packet<?>> sent = new ArrayList<>();

    public void send(Packet<?> packet) { this.sent.add(packet); }
}
