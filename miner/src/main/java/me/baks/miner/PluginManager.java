/*
 * Holds the job logic that the event handlers call. A job starts with a new PlayerData record
 * whose block cap comes from the player's permissions. Broken blocks add a weight from the
 * MATERIALS table, the chest turns that weight into record money, and moneyGet deposits it and
 * zeroes it. The mine and chest setters write to both the plugin config and the live ConfigManager
 * fields, so changes apply without a reload.
 */
package me.baks.miner;

import static me.baks.miner.ConfigManager.*;

import me.baks.miner.titlebar.TitleBar;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class PluginManager {
    /**
     * Set when the class is initialised, so Main.plugin must exist before this class is first
     * used.
     */
    static Main plugin = Main.plugin;

    /**
     * Takes the last package segment of the server class, so org.bukkit.craftbukkit.v1_12_R1
     * yields v1_12_R1.
     */
    static String version() {
        String[] serverPackage = Bukkit.getServer().getClass().getPackage().getName().split("\\.");
        return serverPackage[serverPackage.length - 1];
    }

    static int getChestSize(Player player) {
        // Keys are permission nodes, and with false only the section's direct keys are read. The
        // first node the player holds, in the order the section yields them, sets the size.
        for (String permission : plugin.getConfig().getConfigurationSection("Configurations.ChestSize").getValues(false).keySet()) {
            if (player.hasPermission(permission))
                return plugin.getConfig().getInt("Configurations.ChestSize." + permission);
        }
        // Used when the player holds none of the listed permissions.
        return BASE_AMOUNT;
    }

    static void setLocationMine(Player player, int distance) {
        Location loc = player.getLocation();
        World world = loc.getWorld();
        double x = loc.getX();
        double y = loc.getY();
        double z = loc.getZ();
        float yaw = loc.getYaw();
        float pitch = loc.getPitch();

        plugin.getConfig().set("Locations.World", world.getName());
        plugin.getConfig().set("Locations.X", x);
        plugin.getConfig().set("Locations.Y", y);
        plugin.getConfig().set("Locations.Z", z);
        plugin.getConfig().set("Locations.Pitch", pitch);
        plugin.getConfig().set("Locations.Yaw", yaw);
        plugin.getConfig().set("Locations.Distance", distance);
        // The live fields are updated together with the config, so the new mine applies at once.
        LOC_MINE = new Location(world, x, y, z, yaw, pitch);
        DISTANCE = distance;
        plugin.saveConfig();
    }

    static void setLocationChest(Player player) {
        // The block the player is looking at within 10 blocks; its location has whole-block
        // coordinates.
        Location loc = player.getTargetBlock(null, 10).getLocation();
        World world = loc.getWorld();
        double x = loc.getX();
        double y = loc.getY();
        double z = loc.getZ();

        plugin.getConfig().set("Chest.World", world.getName());
        plugin.getConfig().set("Chest.X", x);
        plugin.getConfig().set("Chest.Y", y);
        plugin.getConfig().set("Chest.Z", z);
        LOC_CHEST = new Location(world, x, y, z);
        plugin.saveConfig();
    }

    /**
     * Matches on world name and block coordinates, so any point inside the block counts. Returns
     * false until a chest has been set.
     */
    static boolean checkChestLocation(Location loc) {
        if (LOC_CHEST == null) return false;
        if (loc.getWorld().getName().equals(LOC_CHEST.getWorld().getName())
                && loc.getBlockX() == LOC_CHEST.getBlockX()
                && loc.getBlockY() == LOC_CHEST.getBlockY()
                && loc.getBlockZ() == LOC_CHEST.getBlockZ())
            return true;
        else return false;
    }

    static void startJob(Player player) {
        String name = player.getName();
        int amountMax = getChestSize(player);
        new PlayerData(name, 0, 0, 0, amountMax, 0, 0);
        if (TITTLE_ENABLE)
            new TitleBar(player, TITTLE_START_1, TITTLE_START_2, 10, 70, 10);
        if (START_MESSAGE_ENABLE)
            player.sendMessage(START_MESSAGE);
    }

    static void endJob(Player player) {
        PlayerData data = PlayerData.getByPlayer(player);
        // No payout happens here; the menu's end button calls moneyGet first.
        PlayerData.getClasses().remove(data);
        if (TITTLE_ENABLE)
            new TitleBar(player, TITTLE_END_1, TITTLE_END_2, 10, 70, 10);
        if (END_MESSAGE_ENABLE)
            player.sendMessage(END_MESSAGE);
    }

    static void moneyGet(Player player) {
        PlayerData data = PlayerData.getByPlayer(player);
        // The deposit is made even when the money is 0, the message only when it is positive, and
        // the reset stops a repeat call from paying twice.
        plugin.econ.depositPlayer(player, data.getMoney());
        if (data.getMoney() > 0)
            player.sendMessage(MONEY_GET_MESSAGE.replace("%s", data.getMoney() + ""));
        data.setMoney(0);
    }

    static int convertMoney(PlayerData data) {
        // The cast drops any fraction, so a weight of 37 with a modifier of 0.5 gives 18.
        int money = (int) (data.getWeight() * CONVERT_MOD);
        data.setAmount(0);
        data.setWeight(0);
        return money;
    }

    static int getWeight(Block block) {
        int weight = 1;
        int id = block.getTypeId();
        if (MATERIALS.containsKey(id)) {
            // entry format: "<base weight>:<random bonus bound>"
            String[] values = MATERIALS.get(id).split(":");
            // With "5:3" the weight is 5 plus 0 to 2, so 5 to 7. Blocks missing from the table
            // weigh 1.
            weight = Integer.parseInt(values[0]) + getRandomValue(Integer.parseInt(values[1]));
        }
        return weight;
    }

    private static int getRandomValue(int max) {
        // Math.random is in [0, 1), so a positive max gives 0 to max-1, and a max of 0 gives 0.
        return (int) (Math.random() * max);
    }

    /**
     * Colour codes are translated first. %a is the weight the block added, %b the total weight,
     * %c the count and %d the cap.
     */
    static String replaceStringBlockBreak(String message, PlayerData data, int weight) {
        message = ChatColor.translateAlternateColorCodes('&', message);
        message = message.replace("%a", weight + "");
        message = message.replace("%b", data.getWeight() + "");
        message = message.replace("%c", data.getAmount() + "");
        message = message.replace("%d", data.getAmountMax() + "");
        return message;
    }
}
