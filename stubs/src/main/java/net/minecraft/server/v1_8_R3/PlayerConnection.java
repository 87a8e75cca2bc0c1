/* Compile shape of the v1_8_R3 server's player connection; no server of that version runs here. */
package net.minecraft.server.v1_8_R3;

public abstract class PlayerConnection {
    public abstract void sendPacket(PacketPlayOutTitle packet);
}
