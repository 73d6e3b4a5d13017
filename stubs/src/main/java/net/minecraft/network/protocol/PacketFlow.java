// Stand-in for Minecraft's PacketFlow: plain replacement, see README.
package net.minecraft.network.protocol;

public enum PacketFlow {
    SERVERBOUND,
    CLIENTBOUND;
}
