/*
 * Runs the mining job from Bukkit events. A sign opens the job menu, the menu's buttons start the
 * job, end it or pay out, and each block broken while a job is active adds to the player's count
 * and weight. Clicking the configured chest turns that weight into money held in the player's
 * record. All handlers share the PlayerData records and the ConfigManager values, and the economy
 * deposit happens only in PluginManager.moneyGet.
 */
package me.baks.miner;

import static me.baks.miner.ConfigManager.*;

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
     * Read once when the class is initialised, so Main.plugin must already be set by then or this
     * field stays null.
     */
    static Main plugin = Main.plugin;

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        PlayerData data = PlayerData.getByPlayer(player);
        // Unpaid money is paid out before the record is dropped, as on shutdown.
        if (data != null) PluginManager.moneyGet(player);
        // Removing the record from the shared list is what ends the job, the same step endJob
        // takes.
        PlayerData.getClasses().remove(data);
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        // Only right-clicks on a block can open the menu.
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK) return;
        Player player = event.getPlayer();
        Block block = event.getClickedBlock();
        if (block == null) return;
        // The next line casts the block state to Sign, so any other block type must be turned away
        // here first.
        if (block.getType() != Material.SIGN_POST && block.getType() != Material.WALL_SIGN) return;
        Sign sign = (Sign) block.getState();
        for (String line : sign.getLines()) {
            // Uses contains, so MINER_NAME anywhere in any sign line matches; returning at the
            // first match opens the menu once per click.
            if (line.contains(MINER_NAME)) {
                GuiManager.openStart(player);
                event.setCancelled(true);
                return;
            }
        }
    }

    /**
     * Receives the same events as onInteract and pays for the weight when the clicked block is the
     * configured chest.
     */
    @EventHandler
    public void onInteractChest(PlayerInteractEvent event) {
        // On 1.8 there is only one hand, so the action alone is checked. Later versions fire the
        // event once per hand, and the HAND check keeps it to one payout per click.
        if (PluginManager.version().equalsIgnoreCase("v1_8_R3")) {
            if (event.getAction() != Action.RIGHT_CLICK_BLOCK) return;
            Player player = event.getPlayer();
            Block block = event.getClickedBlock();
            if (block != null && block.getType() != Material.AIR) {
                Location loc = event.getClickedBlock().getLocation();
                PlayerData data = PlayerData.getByPlayer(player);
                if (data == null) return;
                // Players without a job record returned above, so their clicks on the chest are
                // not cancelled.
                if (PluginManager.checkChestLocation(loc)) {
                    event.setCancelled(true);

                    // convertMoney also zeroes amount and weight, so a second click straight away
                    // pays 0 and shows WEIGHT_NULL.
                    int money = PluginManager.convertMoney(data);
                    if (money > 0) {
                        // Money only builds up in the record; it reaches the economy later through
                        // moneyGet.
                        data.setMoney(data.getMoney() + money);
                        player.sendMessage(CHEST_MESSAGE_1.replace("%s", money + ""));
                        player.sendMessage(CHEST_MESSAGE_2.replace("%s", data.getMoney() + ""));
                    } else player.sendMessage(WEIGHT_NULL);
                }
            }
        } else {
            // This branch has no action check, so any main-hand interaction with the chest block,
            // left clicks included, pays out.
            if (event.getHand() == EquipmentSlot.HAND) {
                Player player = event.getPlayer();
                Block block = event.getClickedBlock();
                if (block == null || block.getType() == Material.AIR) return;
                Location loc = event.getClickedBlock().getLocation();
                PlayerData data = PlayerData.getByPlayer(player);
                if (data == null) return;
                if (PluginManager.checkChestLocation(loc)) {
                    event.setCancelled(true);
                    int money = PluginManager.convertMoney(data);
                    if (money > 0) {
                        data.setMoney(data.getMoney() + money);
                        player.sendMessage(CHEST_MESSAGE_1.replace("%s", money + ""));
                        player.sendMessage(CHEST_MESSAGE_2.replace("%s", data.getMoney() + ""));
                    } else player.sendMessage(WEIGHT_NULL);
                }
            }
        }

    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // The cast assumes whoever clicked is a Player.
        Player player = (Player) event.getWhoClicked();
        Inventory inv = event.getClickedInventory();
        ItemStack item = event.getCurrentItem();
        // The menu is recognised by its title being MINER_NAME, and every click inside it is
        // cancelled so its items cannot be taken.
        if (inv == null || inv.getName() == null | !inv.getName().equals(MINER_NAME)) return;
        event.setCancelled(true);
        // Buttons are told apart only by their display names.
        if (item == null || !item.hasItemMeta() || !item.getItemMeta().hasDisplayName()) return;
        if (item.getItemMeta().getDisplayName().equals(START_BUTTON)) {
            player.closeInventory();
            PluginManager.startJob(player);
        } else if (item.getItemMeta().getDisplayName().equals(END_BUTTON)) {
            player.closeInventory();
            // Must run before endJob, which removes the record that moneyGet reads.
            PluginManager.moneyGet(player);
            PluginManager.endJob(player);
        } else if (item.getItemMeta().getDisplayName().equals(MONEY_GET_BUTTON)) {
            PluginManager.moneyGet(player);
            // Reopening keeps the menu on screen after a payout.
            GuiManager.openStart(player);
        }
    }

    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) {
        Player player = event.getPlayer();
        Block block = event.getBlock();
        PlayerData data = PlayerData.getByPlayer(player);
        if (data == null) return;
        // With BLOCK_BREAK off the block stays in place, but the break is still counted below. The
        // cancel happens before the cap check, so it also applies to a full player.
        if (!BLOCK_BREAK) event.setCancelled(true);
        if (data.getAmount() >= data.getAmountMax()) {
            player.sendMessage(AMOUNT_MAX);
            return;
        }
        // The cap counts blocks, not weight: with a cap of 64 the 64th break is counted and the
        // 65th only gets AMOUNT_MAX.
        data.setAmount(data.getAmount() + 1);
        // The messages' %a is the weight added here.
        int weight = PluginManager.getWeight(block);
        data.setWeight(data.getWeight() + weight);

        // Every configured line is sent, each with this break's numbers filled in.
        for (String message : plugin.getConfig().getStringList("Lang.BlockBreakMessages")) {
            player.sendMessage(PluginManager.replaceStringBlockBreak(message, data, weight));
        }
    }
}
