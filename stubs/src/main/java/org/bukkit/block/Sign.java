/* Stand-in for Bukkit's Sign state: the sign's lines. */
package org.bukkit.block;

public class Sign {
    private final String[] lines;

    public Sign(String[] lines) {
        this.lines = lines;
    }

    public String[] getLines() {
        return lines;
    }
}
