/* Compile shape of the v1_9_R2 server's player entity; no server of that version runs here. */
package net.minecraft.server.v1_9_R2;

public abstract class EntityPlayer {
    public PlayerConnection playerConnection;
}
