/*
 * Sends a title to a v1_11_R1 server's player as three packets over the player's connection. The
 * first holds the timing ticks and no text. The next two hold the subtitle and title text, which
 * TitleBar has already escaped.
 */
package me.baks.miner.titlebar;

import net.minecraft.server.v1_11_R1.IChatBaseComponent;
import net.minecraft.server.v1_11_R1.PacketPlayOutTitle;
import net.minecraft.server.v1_11_R1.PlayerConnection;

import org.bukkit.craftbukkit.v1_11_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class v1_11_R1 {

    public v1_11_R1(Player player, String subtitle, String title, int fadeIn, int stay, int fadeOut) {
        CraftPlayer craftPlayer = (CraftPlayer) player;
        PlayerConnection connect = craftPlayer.getHandle().playerConnection;
        PacketPlayOutTitle packetPlayOutTimes = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.TIMES, null, fadeIn, stay, fadeOut);
        // The text is joined into a JSON object by concatenation, so unescaped quotes would break
        // it; TitleBar escapes them beforehand.
        IChatBaseComponent titleSub = IChatBaseComponent.ChatSerializer.a("{\"text\": \"" + subtitle + "\"}");
        PacketPlayOutTitle packetPlayOutSubTitle = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.SUBTITLE, titleSub);
        IChatBaseComponent titleMain = IChatBaseComponent.ChatSerializer.a("{\"text\": \"" + title + "\"}");
        PacketPlayOutTitle packetPlayOutTitle = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.TITLE, titleMain);
        // Order matters: timings first, then the subtitle, since the client shows a subtitle only
        // when a title arrives.
        connect.sendPacket(packetPlayOutTimes);
        connect.sendPacket(packetPlayOutSubTitle);
        connect.sendPacket(packetPlayOutTitle);
    }

}
