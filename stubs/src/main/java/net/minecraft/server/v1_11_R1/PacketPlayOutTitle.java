/* Compile shape of the v1_11_R1 server's title packet; no server of that version runs here. */
package net.minecraft.server.v1_11_R1;

public class PacketPlayOutTitle {
    public PacketPlayOutTitle(EnumTitleAction action, IChatBaseComponent text) {
    }

    public PacketPlayOutTitle(EnumTitleAction action, IChatBaseComponent text, int fadeIn, int stay, int fadeOut) {
    }

    public enum EnumTitleAction {
        TITLE, SUBTITLE, TIMES
    }
}
