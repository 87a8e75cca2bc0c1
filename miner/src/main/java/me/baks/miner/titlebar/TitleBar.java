/*
 * Shows a title and subtitle to a player on the server version found at runtime. The texts are
 * escaped for JSON, and the same arguments go to the version-named class that sends the packets.
 * The object is used only for this side effect.
 */
package me.baks.miner.titlebar;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class TitleBar {

    /**
     * Both texts arrive already coloured. Everything happens in the constructor, which a caller
     * triggers with new.
     */
    public TitleBar(Player player, String subtitle, String title, int fadeIn, int stay, int fadeOut) {
        // The senders put the texts into JSON strings, so quotes, backslashes and line breaks are
        // escaped.
        subtitle = subtitle.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n");
        title = title.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n");
        // There is no default case, so on a version not listed here nothing is shown and nothing
        // fails.
        switch (version()) {
            case "v1_12_R1":
                new v1_12_R1(player, subtitle, title, fadeIn, stay, fadeOut);
                break;
            case "v1_11_R1":
                new v1_11_R1(player, subtitle, title, fadeIn, stay, fadeOut);
                break;
            case "v1_10_R1":
                new v1_10_R1(player, subtitle, title, fadeIn, stay, fadeOut);
                break;
            case "v1_9_R2":
                new v1_9_R2(player, subtitle, title, fadeIn, stay, fadeOut);
                break;
            case "v1_9_R1":
                new v1_9_R1(player, subtitle, title, fadeIn, stay, fadeOut);
                break;
            case "v1_8_R3":
                new v1_8_R3(player, subtitle, title, fadeIn, stay, fadeOut);
                break;
        }
    }

    /**
     * Same derivation as PluginManager.version: the last package segment of the server class.
     */
    private static String version() {
        String[] serverPackage = Bukkit.getServer().getClass().getPackage().getName().split("\\.");
        return serverPackage[serverPackage.length - 1];
    }
}
