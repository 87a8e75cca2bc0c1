/* Compile shape of the v1_10_R1 server's player entity; no server of that version runs here. */
package net.minecraft.server.v1_10_R1;

public abstract class EntityPlayer {
    public PlayerConnection playerConnection;
}
