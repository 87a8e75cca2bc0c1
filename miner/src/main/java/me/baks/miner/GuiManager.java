/*
 * Builds and shows the 9-slot miner menu, titled with MINER_NAME. A player with no PlayerData
 * record gets only the start button in slot 0. One with a record gets the end button in slot 0
 * and, in slot 2, a money button whose lore shows the current money. Events recognises this menu
 * by its title and its buttons by their display names.
 */
package me.baks.miner;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class GuiManager {

    static void openStart(Player player) {
        Inventory inv = Bukkit.createInventory(null, 9, ConfigManager.MINER_NAME);

        ItemStack START_DAY = new ItemStack(Material.WOOL, 1, (short) 5);
        ItemMeta START_DAY_META = START_DAY.getItemMeta();
        START_DAY_META.setDisplayName(ConfigManager.START_BUTTON);
        START_DAY.setItemMeta(START_DAY_META);

        ItemStack END_DAY = new ItemStack(Material.WOOL, 1, (short) 14);
        ItemMeta END_DAY_META = END_DAY.getItemMeta();
        END_DAY_META.setDisplayName(ConfigManager.END_BUTTON);
        END_DAY.setItemMeta(END_DAY_META);

        PlayerData data = PlayerData.getByPlayer(player);

        if (data == null) {
            inv.setItem(0, START_DAY);
        } else {
            ItemStack MONEY_GET = new ItemStack(Material.WOOL, 1, (short) 5);
            ItemMeta MONEY_GET_META = MONEY_GET.getItemMeta();
            MONEY_GET_META.setDisplayName(ConfigManager.MONEY_GET_BUTTON);
            List<String> lores = new ArrayList<>();
            // %s in the lore becomes the record's current money.
            lores.add(ConfigManager.MONEY_GET_BUTTON_LORE.replace("%s", "" + data.getMoney()));
            MONEY_GET_META.setLore(lores);
            MONEY_GET.setItemMeta(MONEY_GET_META);

            inv.setItem(0, END_DAY);
            inv.setItem(2, MONEY_GET);
        }
        // Closes any open view first, such as this same menu when it is reopened from the money
        // button.
        player.closeInventory();
        player.openInventory(inv);
    }
}
