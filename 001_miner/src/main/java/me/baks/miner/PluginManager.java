/*
 * Runs a mining job for each player on top of the plugin configuration and the shared PlayerData
 * list. Admin setters write the mine spawn and the chest block into the config, cache them in
 * ConfigManager fields and save. startJob registers a fresh PlayerData and endJob removes it.
 * While mining, getWeight scores each broken block, convertMoney turns the gathered weight into
 * money, and moneyGet pays it out through the plugin's economy and resets it.
 */
package me.baks.miner;

import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

public class PluginManager {
	static Main plugin;

	static {
		PluginManager.plugin = Main.plugin;
	}

	/**
	 * Walks the keys of Configurations.ChestSize in section order and returns the value of the
	 * first key the player holds as a permission. For example, a key miner.vip mapped to 64 gives
	 * a holder of miner.vip 64. With no match it falls back to ConfigManager.BASE_AMOUNT.
	 */
	static int getChestSize(final Player player) {
		ConfigurationSection chestSizeSection = PluginManager.plugin.getConfig()
				.getConfigurationSection("Configurations.ChestSize");
		for (String key : chestSizeSection.getValues(false).keySet()) {
			if (player.hasPermission(key)) {
				return PluginManager.plugin.getConfig().getInt("Configurations.ChestSize." + key);
			}
		}
		return ConfigManager.BASE_AMOUNT;
	}

	static void setLocationMine(final Player player, final int distance) {
		Location loc = player.getLocation();
		World world = loc.getWorld();
		double x = loc.getX();
		double y = loc.getY();
		double z = loc.getZ();
		float yaw = loc.getYaw();
		float pitch = loc.getPitch();
		PluginManager.plugin.getConfig().set("Locations.World", world.getName());
		PluginManager.plugin.getConfig().set("Locations.X", x);
		PluginManager.plugin.getConfig().set("Locations.Y", y);
		PluginManager.plugin.getConfig().set("Locations.Z", z);
		PluginManager.plugin.getConfig().set("Locations.Pitch", pitch);
		PluginManager.plugin.getConfig().set("Locations.Yaw", yaw);
		PluginManager.plugin.getConfig().set("Locations.Distance", distance);
		// The cached location and distance are updated with the config, so the new mine point
		// applies before any reload.
		ConfigManager.LOC_MINE = new Location(world, x, y, z, yaw, pitch);
		ConfigManager.DISTANCE = distance;
		PluginManager.plugin.saveConfig();
	}

	static void setLocationChest(final Player player) {
		// A null transparent set makes Bukkit treat only air as see-through, so this is the first
		// solid block within 10 blocks of the player's line of sight.
		Location loc = player.getTargetBlock((Set<Material>) null, 10).getLocation();
		World world = loc.getWorld();
		double x = loc.getX();
		double y = loc.getY();
		double z = loc.getZ();
		PluginManager.plugin.getConfig().set("Chest.World", world.getName());
		PluginManager.plugin.getConfig().set("Chest.X", x);
		PluginManager.plugin.getConfig().set("Chest.Y", y);
		PluginManager.plugin.getConfig().set("Chest.Z", z);
		ConfigManager.LOC_CHEST = new Location(world, x, y, z);
		PluginManager.plugin.saveConfig();
	}

	static boolean checkChestLocation(final Location loc) {
		if (ConfigManager.LOC_CHEST == null) {
			return false;
		}
		// Compares world name and block coordinates, not exact doubles, so any point inside the
		// chest block matches.
		return loc.getWorld().getName().equals(ConfigManager.LOC_CHEST.getWorld().getName())
				&& loc.getBlockX() == ConfigManager.LOC_CHEST.getBlockX()
				&& loc.getBlockY() == ConfigManager.LOC_CHEST.getBlockY()
				&& loc.getBlockZ() == ConfigManager.LOC_CHEST.getBlockZ();
	}

	static void startJob(final Player player) {
		String name = player.getName();
		int maxAmount = getChestSize(player);
		// The constructor adds itself to PlayerData's shared list, so the object needs no local
		// reference.
		new PlayerData(name, 0, 0, 0, maxAmount, 0, 0);
		if (ConfigManager.TITTLE_ENABLE) {
			NMS.sendTitle(player, 10, 70, 10, ConfigManager.TITTLE_START_1, ConfigManager.TITTLE_START_2);
		}
		if (ConfigManager.START_MESSAGE_ENABLE) {
			player.sendMessage(ConfigManager.START_MESSAGE);
		}
	}

	static void endJob(final Player player) {
		PlayerData data = PlayerData.getByPlayer(player);
		// With no active record, getByPlayer yields null and this removes nothing, but the end
		// title and message are still sent.
		PlayerData.getClasses().remove(data);
		if (ConfigManager.TITTLE_ENABLE) {
			NMS.sendTitle(player, 10, 70, 10, ConfigManager.TITTLE_END_1, ConfigManager.TITTLE_END_2);
		}
		if (ConfigManager.END_MESSAGE_ENABLE) {
			player.sendMessage(ConfigManager.END_MESSAGE);
		}
	}

	/**
	 * Needs an active job record, because getByPlayer returns null otherwise. Money is zeroed
	 * after the deposit so the same sum is not paid twice, and the message appears only when
	 * something was earned.
	 */
	static void moneyGet(final Player player) {
		PlayerData data = PlayerData.getByPlayer(player);
		PluginManager.plugin.econ.depositPlayer(player, data.getMoney());
		if (data.getMoney() > 0) {
			player.sendMessage(ConfigManager.MONEY_GET_MESSAGE.replace("%s", "" + data.getMoney()));
		}
		data.setMoney(0);
	}

	static int convertMoney(final PlayerData data) {
		// The cast drops any fraction of the product. Amount and weight are reset here, but money
		// is not, so the caller must add the returned value.
		int money = (int) (data.getWeight() * ConfigManager.CONVERT_MOD);
		data.setAmount(0);
		data.setWeight(0);
		return money;
	}

	static int getWeight(final Block block) {
		int weight = 1;
		int mat = block.getTypeId();
		// Materials are keyed by numeric type id with a value of the form base:range. For example,
		// 5:3 gives 5 plus 0 to 2, so 5 to 7. Unlisted blocks weigh 1.
		if (ConfigManager.MATERIALS.containsKey(mat)) {
			String str = ConfigManager.MATERIALS.get(mat);
			String[] values = str.split(":");
			int baseWeight = Integer.parseInt(values[0]);
			int randomRange = Integer.parseInt(values[1]);
			weight = baseWeight + getRandomValue(randomRange);
		}
		return weight;
	}

	private static int getRandomValue(final int n) {
		// Math.random is in [0,1), so this yields 0 to n-1, and 0 when n is 0.
		return (int) (Math.random() * n);
	}

	static String replaceStringBlockBreak(String string, final PlayerData data, final int weight) {
		// Colour codes are translated before the placeholders are filled in.
		string = ChatColor.translateAlternateColorCodes('&', string);
		// %a is the weight the block added.
		string = string.replace("%a", "" + weight);
		// %b is the running weight, %c the current amount and %d the chest limit.
		string = string.replace("%b", "" + data.getWeight());
		string = string.replace("%c", "" + data.getAmount());
		string = string.replace("%d", "" + data.getAmountMax());
		return string;
	}
}
