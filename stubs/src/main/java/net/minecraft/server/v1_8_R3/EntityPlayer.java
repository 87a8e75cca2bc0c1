/* Compile shape of the v1_8_R3 server's player entity; no server of that version runs here. */
package net.minecraft.server.v1_8_R3;

public abstract class EntityPlayer {
    public PlayerConnection playerConnection;
}
