/*
 * Plugin entry point. onEnable assigns the static plugin before building the listener and command
 * executor, because their static fields copy it when their classes load. It also looks up a Vault
 * economy provider and starts the optional distance thread and the chest particle task. onDisable
 * interrupts that thread and runs the money and end steps for every online player who has a
 * record.
 */
package me.baks.miner;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    static Main plugin;
    Economy econ = null;
    Thread thread;

    @Override
    public void onEnable() {
        // Writes the bundled config.yml only if none exists, before ConfigManager first reads from
        // it.
        saveDefaultConfig(); // Save config

        plugin = this;
	// Create distance thread
        thread = new Thread(new DistanceManager());
	// Register events
        getServer().getPluginManager().registerEvents(new Events(), this);
	// Register command
        registerCommands();
	// Register Vault
        setupEconomy();

        // This first use of ConfigManager loads all of its static settings.
        if (ConfigManager.DISTANCE_MANAGER_ENABLE) {
            // As a daemon thread, it won't keep the JVM alive.
            thread.setDaemon(true);
            thread.start();
        }
	
        new ParticleManager();
    }

    @Override
    public void onDisable() {
        thread.interrupt();
        for (Player player : plugin.getServer().getOnlinePlayers()) {
            PlayerData data = PlayerData.getByPlayer(player);

            if (data != null) {
                PluginManager.moneyGet(player);
                PluginManager.endJob(player);
            }
        }
    }

    private void registerCommands() {
        this.getCommand("miner").setExecutor(new Commands());
    }

    /**
     * econ stays null when Vault has no economy provider registered.
     */
    private boolean setupEconomy() {
        RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(net.milkbowl.vault.economy.Economy.class);
        if (economyProvider != null) {
            econ = economyProvider.getProvider();
        }
        return (econ != null);
    }

}
