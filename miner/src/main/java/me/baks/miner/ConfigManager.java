/*
 * Holds the plugin's settings as static fields that the other classes read directly. They are
 * loaded from the config the first time the class is used, and every text value has its & colour
 * codes turned into § codes. reload re-reads the file and reassigns the same fields in the same
 * order. Static initializers run top to bottom, so plugin must come first, because every later
 * line reads its config.
 */
package me.baks.miner;

import java.util.HashMap;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;

public class ConfigManager {

    /**
     * Must stay the first field, since every initializer below calls plugin.getConfig().
     */
    static Main plugin = Main.plugin;
    /**
     * Keyed by the integer form of each key under Configurations.Materials.
     */
    static HashMap<Integer, String> MATERIALS = getMaterials();
    static Location LOC_MINE = loadLocationMine();
    static Location LOC_CHEST = loadLocationChest();
    /**
     * Falls back to false when the key is absent, which makes Events cancel mined blocks.
     */
    static boolean BLOCK_BREAK = plugin.getConfig().getBoolean("Configurations.BlockBreak", false);
    static boolean TITTLE_ENABLE = plugin.getConfig().getBoolean("Configurations.Tittle");
    static boolean DISTANCE_MANAGER_ENABLE = plugin.getConfig().getBoolean("Configurations.DistanceManager");
    static boolean DISTANCE_TELEPORT = plugin.getConfig().getBoolean("Configurations.DistanceTeleport");
    static boolean START_MESSAGE_ENABLE = plugin.getConfig().getBoolean("Configurations.StartMessage");
    static boolean END_MESSAGE_ENABLE = plugin.getConfig().getBoolean("Configurations.EndMessage");
    static int BASE_AMOUNT = plugin.getConfig().getInt("Configurations.BaseAmount");
    /**
     * The distance is read from the Locations section, or is 100 when that section does not exist
     * yet.
     */
    static int DISTANCE = loadDistance();
    static int DISTANCE_TIMER = plugin.getConfig().getInt("Configurations.DistanceTimer");
    static double CONVERT_MOD = plugin.getConfig().getDouble("Configurations.ConvertWeightMoney");
    /**
     * Converts & colour codes to § codes. The menu title and button names built from these must
     * match exactly for Events to recognise them.
     */
    static String MINER_NAME = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Lang.MinerName"));
    static String START_BUTTON = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Lang.StartButton"));
    static String END_BUTTON = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Lang.EndButton"));
    static String MONEY_GET_BUTTON = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Lang.MoneyGetButton"));
    static String MONEY_GET_BUTTON_LORE = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Lang.MoneyGetDescription"));
    static String MONEY_GET_MESSAGE = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Lang.MoneyGetMessage"));
    static String DISTANCE_MESSAGE = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Lang.DistanceMessage"));
    static String DISTANCE_TELEPORT_MESSAGE = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Lang.DistanceTeleportMessage"));
    static String WEIGHT_NULL = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Lang.WeightNull"));
    static String AMOUNT_MAX = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Lang.AmountMax"));
    static String CHEST_MESSAGE_1 = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Lang.ChestMessage"));
    static String CHEST_MESSAGE_2 = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Lang.ChestMessage2"));
    static String START_MESSAGE = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Lang.StartMessage"));
    static String END_MESSAGE = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Lang.EndMessage"));
    static String PEX_MESSAGE = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Lang.Pex"));
    static String TITTLE_START_1 = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Lang.Tittle.Start_1"));
    static String TITTLE_START_2 = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Lang.Tittle.Start_2"));
    static String TITTLE_END_1 = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Lang.Tittle.End_1"));
    static String TITTLE_END_2 = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Lang.Tittle.End_2"));
    
    /**
     * Every field gets reassigned here in declaration order. A new setting must be added both
     * above and here, or a reload will leave it at its old value.
     */
    static void reload(){
	plugin.reloadConfig();
        // Writes the just-loaded config back to the file.
        plugin.saveConfig();
	MATERIALS = getMaterials();
        LOC_MINE = loadLocationMine();
        LOC_CHEST = loadLocationChest();
        BLOCK_BREAK = plugin.getConfig().getBoolean("Configurations.BlockBreak", false);
        TITTLE_ENABLE = plugin.getConfig().getBoolean("Configurations.Tittle");
        DISTANCE_MANAGER_ENABLE = plugin.getConfig().getBoolean("Configurations.DistanceManager");
        DISTANCE_TELEPORT = plugin.getConfig().getBoolean("Configurations.DistanceTeleport");
        START_MESSAGE_ENABLE = plugin.getConfig().getBoolean("Configurations.StartMessage");
        END_MESSAGE_ENABLE = plugin.getConfig().getBoolean("Configurations.EndMessage");
        BASE_AMOUNT = plugin.getConfig().getInt("Configurations.BaseAmount");
        DISTANCE = loadDistance();
        DISTANCE_TIMER = plugin.getConfig().getInt("Configurations.DistanceTimer");
        CONVERT_MOD = plugin.getConfig().getDouble("Configurations.ConvertWeightMoney");
        MINER_NAME = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Lang.MinerName"));
        START_BUTTON = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Lang.StartButton"));
        END_BUTTON = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Lang.EndButton"));
        MONEY_GET_BUTTON = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Lang.MoneyGetButton"));
        MONEY_GET_BUTTON_LORE = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Lang.MoneyGetDescription"));
        MONEY_GET_MESSAGE = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Lang.MoneyGetMessage"));
        DISTANCE_MESSAGE = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Lang.DistanceMessage"));
        DISTANCE_TELEPORT_MESSAGE = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Lang.DistanceTeleportMessage"));
        WEIGHT_NULL = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Lang.WeightNull"));
        AMOUNT_MAX = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Lang.AmountMax"));
        CHEST_MESSAGE_1 = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Lang.ChestMessage"));
        CHEST_MESSAGE_2 = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Lang.ChestMessage2"));
        START_MESSAGE = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Lang.StartMessage"));
        END_MESSAGE = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Lang.EndMessage"));
        PEX_MESSAGE = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Lang.Pex"));
        TITTLE_START_1 = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Lang.Tittle.Start_1"));
        TITTLE_START_2 = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Lang.Tittle.Start_2"));
        TITTLE_END_1 = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Lang.Tittle.End_1"));
        TITTLE_END_2 = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Lang.Tittle.End_2"));
    }
    
    /**
     * Returns null until a Locations section exists. Coordinates, yaw and pitch go through getInt,
     * so 10.7 in the file becomes 10. The world is looked up by name and is null if no loaded
     * world has that name.
     */
    static Location loadLocationMine() {
        Location l = null;
        if (plugin.getConfig().getConfigurationSection("Locations") != null) {
            World world = plugin.getServer().getWorld(plugin.getConfig().getString("Locations.World"));
            double x = plugin.getConfig().getInt("Locations.X");
            double y = plugin.getConfig().getInt("Locations.Y");
            double z = plugin.getConfig().getInt("Locations.Z");
            float yaw = plugin.getConfig().getInt("Locations.Yaw");
            float pitch = plugin.getConfig().getInt("Locations.Pitch");
            l = new Location(world, x, y, z, yaw, pitch);
        }
        return l;
    }

    /**
     * Like the mine location but without yaw or pitch. It is null until a Chest section exists.
     */
    static Location loadLocationChest() {
        Location l = null;
        if (plugin.getConfig().getConfigurationSection("Chest") != null) {
            World world = plugin.getServer().getWorld(plugin.getConfig().getString("Chest.World"));
            double x = plugin.getConfig().getInt("Chest.X");
            double y = plugin.getConfig().getInt("Chest.Y");
            double z = plugin.getConfig().getInt("Chest.Z");
            l = new Location(world, x, y, z);
        }
        return l;
    }

    /**
     * Kept separate from loadLocationMine so the 100 fallback applies when no mine has been set.
     */
    static int loadDistance() {
        if (plugin.getConfig().getConfigurationSection("Locations") != null) {
            return plugin.getConfig().getInt("Locations.Distance");
        } else {
            return 100;
        }
    }

    /**
     * Only the direct children of Configurations.Materials are read (getValues(false)); each key
     * is parsed as an int, and its value is stored as a string.
     */
    static HashMap<Integer, String> getMaterials() {
        HashMap<Integer, String> mat = new HashMap<>();
        for (String string : plugin.getConfig().getConfigurationSection("Configurations.Materials").getValues(false).keySet()) {
            String values = plugin.getConfig().getString("Configurations.Materials." + string);
            int id = Integer.parseInt(string);
            mat.put(id, values);
        }
        return mat;
    }

}
