/*
 * Once a second, after a one-second delay, plays a flame effect at the configured chest. LOC_CHEST
 * is re-read on each run, so a reload or a new chest takes effect on the next run.
 */
package me.baks.miner;

import org.bukkit.Effect;
import org.bukkit.scheduler.BukkitRunnable;

public class ParticleManager {
    
    static Main plugin = Main.plugin;
    
    public ParticleManager(){
        new BukkitRunnable() {
            Effect effect = Effect.MOBSPAWNER_FLAMES;

            @Override
            public void run() {
                if(ConfigManager.LOC_CHEST != null)
                    ConfigManager.LOC_CHEST.getWorld().playEffect(ConfigManager.LOC_CHEST, effect, 10);
            }
        }.runTaskTimer(plugin, 20L, 20L);
    }
}
