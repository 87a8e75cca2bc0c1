/* Stand-in for Bukkit's Material: the blocks a run needs, with their 1.12 numeric ids. */
package org.bukkit;

public enum Material {
    AIR(0), STONE(1), GOLD_ORE(14), IRON_ORE(15), COAL_ORE(16), WOOL(35), CHEST(54), DIAMOND_ORE(56),
    SIGN_POST(63), WALL_SIGN(68);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
