package me.baks.miner;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Times the distance check from its own thread; each pass runs on the server thread. It reads
 * ConfigManager fields on every pass, so a reload takes effect on the next pass.
 */
public class DistanceManager extends Thread {

    static Main plugin = Main.plugin;

    @Override
    public void run() {
        System.out.println("[RPGMiner] Thread " + Thread.currentThread().getName() + " open!");
        while (true) {
            // The pass runs as a task on the server thread, as the server API is not thread-safe.
            new BukkitRunnable() {
                @Override
                public void run() {
                    for (PlayerData data : PlayerData.getClasses()) {
                        // With no mine set, the whole round is skipped, but the loop keeps
                        // sleeping and running.
                        if (ConfigManager.LOC_MINE == null) {
                            break;
                        }

                        Player player = plugin.getServer().getPlayer(data.getName());

                        // There is no distance to another world, or to a mine whose world is
                        // not loaded.
                        if (player.getLocation().getWorld() == ConfigManager.LOC_MINE.getWorld()
                                && player.getLocation().distance(ConfigManager.LOC_MINE) >= ConfigManager.DISTANCE) {
                            player.sendMessage(ConfigManager.DISTANCE_MESSAGE);
                            if (ConfigManager.DISTANCE_TELEPORT) {
                                player.teleport(ConfigManager.LOC_MINE);
                                player.sendMessage(ConfigManager.DISTANCE_TELEPORT_MESSAGE);
                            }
                        }
                    }
                }
            }.runTask(plugin);
            try {
                // sleep takes milliseconds, so a DistanceTimer of 50 waits 1000 ms.
                sleep(ConfigManager.DISTANCE_TIMER * 20);
            } catch (InterruptedException e) {
                // The interrupt from onDisable ends the thread here.
                System.out.println("[RPGMiner] Thread " + Thread.currentThread().getName() + " closed!");
                return;
            }
        }
    }
}
