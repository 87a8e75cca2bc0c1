/* Stand-in for Bukkit's World: its blocks (AIR where none was set) and the effects played in it. */
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;

public class World {
    private final String name;
    private final Map<String, Block> blocks = new HashMap<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(x + " " + y + " " + z, key -> new Block(new Location(this, x, y, z)));
    }

    public void playEffect(Location location, Effect effect, int data) {
        System.out.println("effect " + effect + " " + data + " at " + location);
    }
}
