/* Stand-in for Bukkit's BukkitRunnable: a task on the server thread's scheduler. */
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    /** Runs once, at the next tick; may be called from any thread. */
    public void runTask(JavaPlugin plugin) {
        plugin.getServer().runTask(this);
    }

    /** Runs first after delay ticks, then every period ticks. */
    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        plugin.getServer().runTaskTimer(this, delay, period);
    }
}
