/* Stand-in for Bukkit's Block: a block of the stand-in world, its type and, for a sign, its lines. */
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public class Block {
    private final Location location;
    private Material type = Material.AIR;
    private String[] lines = {"", "", "", ""};

    public Block(Location location) {
        this.location = location;
    }

    public Material getType() {
        return type;
    }

    public int getTypeId() {
        return type.getId();
    }

    public void setType(Material type) {
        this.type = type;
        System.out.println("block " + location + " is now " + type);
    }

    public void setLines(String[] lines) {
        this.lines = lines;
    }

    public Location getLocation() {
        return location;
    }

    public Sign getState() {
        return new Sign(lines);
    }
}
