/* Stand-in for the 1.12 server's title packet: its action, text and times in ticks. */
package net.minecraft.server.v1_12_R1;

public class PacketPlayOutTitle {
    final EnumTitleAction action;
    final IChatBaseComponent text;
    final int fadeIn;
    final int stay;
    final int fadeOut;

    public PacketPlayOutTitle(EnumTitleAction action, IChatBaseComponent text) {
        this(action, text, -1, -1, -1);
    }

    public PacketPlayOutTitle(EnumTitleAction action, IChatBaseComponent text, int fadeIn, int stay, int fadeOut) {
        this.action = action;
        this.text = text;
        this.fadeIn = fadeIn;
        this.stay = stay;
        this.fadeOut = fadeOut;
    }

    /**
     * Unlike the 1.12 server's enum, no ACTIONBAR, CLEAR or RESET.
     */
    public enum EnumTitleAction {
        TITLE, SUBTITLE, TIMES
    }
}
