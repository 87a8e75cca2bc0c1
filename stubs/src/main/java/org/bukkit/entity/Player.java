/* Stand-in for Bukkit's Player: the members the plugin calls. */
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

/**
 * Unlike Bukkit's, extends only CommandSender, not HumanEntity.
 */
public interface Player extends CommandSender {
    String getName();

    boolean hasPermission(String permission);

    Location getLocation();

    boolean teleport(Location location);

    Block getTargetBlock(Set<Material> transparent, int maxDistance);

    void closeInventory();

    void openInventory(Inventory inventory);
}
