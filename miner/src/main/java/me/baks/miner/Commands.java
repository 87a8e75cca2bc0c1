/*
 * Handles the miner command for players with the rpgminer.commands permission. With no arguments
 * it prints help, and the setmine, setchest and reload subcommands hand off to PluginManager or
 * ConfigManager and then send a confirmation. Console senders, players without the permission and
 * unmatched argument lists get false, which leads Bukkit to show the command's usage text.
 */
package me.baks.miner;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Commands implements CommandExecutor {
    static Main plugin = Main.plugin;
    /**
     * The § prefix marks a Minecraft colour code in chat text.
     */
    static String ok = "\u00A7aCommand complete";

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        if (!(sender instanceof Player)) {
            sender.sendMessage("Commands only for player!");
            return false;
        }
        Player player = (Player) sender;

        if (!player.hasPermission("rpgminer.commands")) {
            player.sendMessage(ConfigManager.PEX_MESSAGE);
            return false;
        }

        // getLabel is the command's registered name, not the alias typed, so this check holds for
        // any alias.
        if (cmd.getLabel().equalsIgnoreCase("miner")) {
            if (args.length == 0) {
                sender.sendMessage("\u00a73=\u00a72=\u00a73=\u00a72=\u00a73=\u00a72=\u00a73=\u00a72=\u00a73=\u00a72=\u00a73=\u00a72=\u00a73=\u00a72=\u00a73=\u00a72=\u00a73=\u00a72=\u00a73=\u00a72=\u00a73=\u00a72=\u00a73=\u00a72=\u00a73=\u00a72=\u00a73=\u00a72=\u00a73=\u00a72=\u00a73=\u00a72=\u00a73=\u00a72=\u00a73=\u00a72=\u00a73=\u00a72=\u00a73=\u00a72=\u00a73=\u00a72=\u00a73=\u00a72=\u00a73=\u00a72=\u00a73=\u00a72=");
                sender.sendMessage("\u00A77/miner setmine \u00A7f<\u00A7edistance\u00A7f> \u00A75- \u00A7fSet base location and max distance");
                sender.sendMessage("\u00A77/miner setchest \u00A75- \u00A7fSet base chest");
		sender.sendMessage("\u00A77/miner reload \u00A75- \u00A7fReload config");
                sender.sendMessage("\u00a73=\u00a72=\u00a73=\u00a72=\u00a73=\u00a72=\u00a73=\u00a72=\u00a73=\u00a72=\u00a73=\u00a72=\u00a73=\u00a72=\u00a73=\u00a72=\u00a73=\u00a72=\u00a73=\u00a72=\u00a73=\u00a72=\u00a73=\u00a72=\u00a73=\u00a72=\u00a73=\u00a72=\u00a73=\u00a72=\u00a73=\u00a72=\u00a73=\u00a72=\u00a73=\u00a72=\u00a73=\u00a72=\u00a73=\u00a72=\u00a73=\u00a72=\u00a73=\u00a72=\u00a73=\u00a72=\u00a73=\u00a72=\u00a73=\u00a72=");
                return true;
            } else if (args.length == 2 && args[0].equalsIgnoreCase("setmine")) {
                int distance = Integer.parseInt(args[1]);
                PluginManager.setLocationMine(player, distance);
                player.sendMessage(ok);
                return true;
            } else if (args.length == 1 && args[0].equalsIgnoreCase("setchest")) {
                PluginManager.setLocationChest(player);
                player.sendMessage(ok);
                return true;
            } else if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
		// Reassigns every cached setting, so new values apply without a restart.
		ConfigManager.reload();
		player.sendMessage(ok);
		return true;
            }
        }
        return false;
    }
}
