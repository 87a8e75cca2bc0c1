/*
 * Turns player actions into miner job steps, with each step keyed on the player's PlayerData
 * record. Right-clicking a sign whose text contains the miner name opens the GuiManager menu.
 * Clicks inside a menu with that title are matched by button name and run the PluginManager start,
 * end or money actions. Block breaks add count and weight to the record, and a main-hand click on
 * the configured chest turns that weight into money. Quitting runs the money step for a player who
 * has a record, then drops the record.
 */
package me.baks.miner;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Events implements Listener {

    /**
     * Copied once when the class loads, so it holds the plugin only because Main.onEnable assigns
     * Main.plugin before it creates this listener.
     */
    static Main plugin = Main.plugin;

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();

        PlayerData data = PlayerData.getByPlayer(player);
        // Unpaid money is paid out before the record is dropped, as on shutdown.
        if (data != null) {
            PluginManager.moneyGet(player);
        }
        PlayerData.getClasses().remove(data);
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        Player player;
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK) {
            return;
        }
        player = event.getPlayer();
        Block block = event.getClickedBlock();
        // && binds tighter than ||, so this returns on a null block or on any block that is
        // neither kind of sign.
        if (block == null || block.getType() != Material.SIGN_POST && block.getType() != Material.WALL_SIGN) {
            return;
        }
        Sign sign = (Sign) block.getState();
        String[] lines = sign.getLines();
        // Matches on a substring of any of the sign's lines, compared with the colour-translated
        // name; break keeps the menu from opening once per matching line.
        for (String line : lines) {
            if (!line.contains(ConfigManager.MINER_NAME)) {
                continue;
            }
            GuiManager.openStart(player);
            // Cancelling stops the normal use of the clicked sign.
            event.setCancelled(true);
            break;
        }
    }

    @EventHandler
    public void onInteractChest(PlayerInteractEvent event) {
        Player player;
        // PlayerInteractEvent fires once per hand, and the off-hand one does not follow a click
        // that opens the chest. Only the main-hand pass continues, so one click pays out once.
        if (event.getHand() == EquipmentSlot.HAND) {
            player = event.getPlayer();
        } else {
            return;
        }
        Block block = event.getClickedBlock();
        if (block == null || block.getType() == Material.AIR) {
            return;
        }

        Location loc = event.getClickedBlock().getLocation();
        PlayerData data = PlayerData.getByPlayer(player);

        if (data == null) {
            return;
        }

        // Cancelling here keeps the chest's own inventory from opening, so the click only
        // converts.
        if (PluginManager.checkChestLocation(loc)) {
            event.setCancelled(true);
            int money = PluginManager.convertMoney(data);
            // A conversion of zero or less sends WEIGHT_NULL and leaves money untouched.
            if(money <= 0){
                player.sendMessage(ConfigManager.WEIGHT_NULL);
                return;
            }
            // Money adds up over trips: converting 30 while holding 50 sends 30 in the first
            // message and 80 in the second.
            data.setMoney(data.getMoney() + money);
            player.sendMessage(ConfigManager.CHEST_MESSAGE_1.replace("%s", "" + money));
            player.sendMessage(ConfigManager.CHEST_MESSAGE_2.replace("%s", "" + data.getMoney()));
        }
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        Player player = (Player) event.getWhoClicked();
        Inventory inv = event.getClickedInventory();
        ItemStack item = event.getCurrentItem();

        // getClickedInventory is the inventory under the cursor, so only clicks inside the menu
        // itself match, and every such click is cancelled so its items can't be taken.
        if (inv != null && inv.getName() != null && inv.getName().equals(ConfigManager.MINER_NAME)) {
            event.setCancelled(true);
            if (item != null && item.hasItemMeta() && item.getItemMeta().hasDisplayName()) {
                // Buttons are told apart only by display name, the same config strings GuiManager
                // sets, so the two must stay equal.
                if (item.getItemMeta().getDisplayName().equals(ConfigManager.START_BUTTON)) {
                    player.closeInventory();
                    PluginManager.startJob(player);

                } else if (item.getItemMeta().getDisplayName().equals(ConfigManager.END_BUTTON)) {
                    player.closeInventory();
                    // The money step runs before endJob, the same order onDisable uses.
                    PluginManager.moneyGet(player);
                    PluginManager.endJob(player);

                } else if (item.getItemMeta().getDisplayName().equals(ConfigManager.MONEY_GET_BUTTON)) {
                    PluginManager.moneyGet(player);
                    // Reopening rebuilds the money button so its lore shows the new amount.
                    GuiManager.openStart(player);

                }
            }
        }
    }

    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) {
        Player player = event.getPlayer();
        Block block = event.getBlock();

        PlayerData data = PlayerData.getByPlayer(player);

        if (data != null) {
            // With BlockBreak false, the default, the block stays in place but the break still
            // counts below.
            if (!ConfigManager.BLOCK_BREAK) {
                event.setCancelled(true);
            }

            // The check comes before the increment, so with a max of 64 the 64th break counts and
            // the 65th gets AMOUNT_MAX. The cancel above has already been applied at that point.
            if (data.getAmount() >= data.getAmountMax()) {
                player.sendMessage(ConfigManager.AMOUNT_MAX);
                return;
            }

            data.setAmount(data.getAmount() + 1);
            // The messages' %a is the weight added here.
            int weight = PluginManager.getWeight(block);
            data.setWeight(data.getWeight() + weight);

            // Read from the config on every break rather than cached in ConfigManager.
            for (String string : plugin.getConfig().getStringList("Lang.BlockBreakMessages")) {
                player.sendMessage(PluginManager.replaceStringBlockBreak(string, data, weight));
            }
        }
    }
}
