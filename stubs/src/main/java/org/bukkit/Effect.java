/* Stand-in for Bukkit's Effect: the one effect the plugin plays. */
package org.bukkit;

public enum Effect {
    MOBSPAWNER_FLAMES
}
