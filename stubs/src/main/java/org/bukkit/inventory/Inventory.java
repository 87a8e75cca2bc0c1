/* Stand-in for Bukkit's Inventory: a titled menu of slots. */
package org.bukkit.inventory;

public class Inventory {
    private final ItemStack[] contents;
    private final String name;

    public Inventory(int size, String name) {
        this.contents = new ItemStack[size];
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the backing array; Bukkit's gives a new one.
     */
    public ItemStack[] getContents() {
        return contents;
    }

    public ItemStack getItem(int index) {
        return contents[index];
    }

    public void setItem(int index, ItemStack item) {
        contents[index] = item;
    }
}
