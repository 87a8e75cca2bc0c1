/* Stand-in for CraftBukkit's 1.12 player: what the player sees is printed with its name. */
package org.bukkit.craftbukkit.v1_12_R1.entity;

import java.util.Collection;
import java.util.Set;

import net.minecraft.server.v1_12_R1.EntityPlayer;
import net.minecraft.server.v1_12_R1.PlayerConnection;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class CraftPlayer implements Player {
    private final String name;
    private final Collection<String> permissions;
    private final EntityPlayer handle;
    private volatile Location location;
    private Inventory openInventory;

    public CraftPlayer(String name, Location location, Collection<String> permissions) {
        this.name = name;
        this.location = location;
        this.permissions = permissions;
        this.handle = new EntityPlayer(new PlayerConnection(name));
    }

    public EntityPlayer getHandle() {
        return handle;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    @Override
    public void sendMessage(String message) {
        System.out.println(name + ": " + message);
    }

    @Override
    public Location getLocation() {
        return location;
    }

    @Override
    public boolean teleport(Location location) {
        this.location = location;
        System.out.println(name + " teleported to " + location);
        return true;
    }

    /** Walks from the eyes the way the player faces; null as transparent means air only. */
    @Override
    public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
        double yaw = Math.toRadians(location.getYaw());
        double pitch = Math.toRadians(location.getPitch());
        double dx = -Math.sin(yaw) * Math.cos(pitch);
        double dy = -Math.sin(pitch);
        double dz = Math.cos(yaw) * Math.cos(pitch);
        Block block = null;
        for (double step = 0; step <= maxDistance; step += 0.05) {
            block = location.getWorld().getBlockAt((int) Math.floor(location.getX() + dx * step),
                    (int) Math.floor(location.getY() + 1.62 + dy * step), (int) Math.floor(location.getZ() + dz * step));
            if (transparent == null ? block.getType() != Material.AIR : !transparent.contains(block.getType())) {
                return block;
            }
        }
        return block;
    }

    public Inventory getOpenInventory() {
        return openInventory;
    }

    @Override
    public void closeInventory() {
        if (openInventory != null) {
            openInventory = null;
            System.out.println(name + " closed the menu");
        }
    }

    @Override
    public void openInventory(Inventory inventory) {
        openInventory = inventory;
        System.out.println(name + " opened the menu " + inventory.getName());
        ItemStack[] contents = inventory.getContents();
        for (int slot = 0; slot < contents.length; slot++) {
            if (contents[slot] != null) {
                System.out.println(name + " menu slot " + slot + ": " + contents[slot]);
            }
        }
    }
}
