/*
 * Starts the plugin: onEnable stores the instance in a static field, then load() prepares files
 * and config, connects to MySQL and starts the database uploads when FileManager.isEnabled()
 * allows it, schedules the Tps task, registers the dorrano command and four listeners, and may run
 * the updater, after which the periodic performance check starts. broadcastMessage is the output
 * the performance check uses, sending either to every player or only to Stuff.admins.
 */
package de.dorrano.main;

import de.dorrano.commands.CMD_Performance;
import de.dorrano.listeners.BasicEvents;
import de.dorrano.listeners.InventoryClickEvent;
import de.dorrano.listeners.RedstoneEvent;
import de.dorrano.stuff.FileManager;
import de.dorrano.stuff.Messages;
import de.dorrano.stuff.MySQL;
import de.dorrano.stuff.Stuff;
import de.dorrano.stuff.Tps;
import de.dorrano.stuff.Updater;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    private boolean devBuild = false;

    private static Main plugin;

    public void onEnable() {
        // Must be set before load() and startCheck(), because Webinterface and PerformanceCheck1
        // schedule their tasks through getPlugin() and would otherwise receive null.
        plugin = this;
        load();
        PerformanceCheck1.startCheck();

        Bukkit.getConsoleSender().sendMessage(Stuff.getPrefix() + "DorraNo " + getPlugin().getDescription().getVersion() + " by ExampleAuthor & SampleAuthor was started.");
        Bukkit.getConsoleSender().sendMessage(Stuff.getPrefix() + "PerformanceCheck started! First Check in two minutes!");
        if (devBuild) {
            Bukkit.getConsoleSender().sendMessage(Messages.messageHeaderAndFooter);
            Bukkit.getConsoleSender().sendMessage(Stuff.cl);
            Bukkit.getConsoleSender().sendMessage(Stuff.getPrefix() + "§4This is a developmentbuild and is not intended for effective use and errors may occur.");
            Bukkit.getConsoleSender().sendMessage(Stuff.cl);
            Bukkit.getConsoleSender().sendMessage(Messages.messageHeaderAndFooter);
        }
    }

    public void load() {
        // Files are set up and the config is read before any FileManager query below.
        FileManager.setLoginFile();
        FileManager.setDefaultMessages();
        FileManager.setConfiguredMessages();
        FileManager.setConfig();
        FileManager.readConfig();

        if (FileManager.isEnabled()) {
            MySQL.connect();
            Webinterface.startUpdate();
        }

        // The Tps task first runs after 100 ticks (five seconds at 20 TPS) and then every tick.
        Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Tps(), 100L, 1L);
        // The "dorrano" command has to be declared in plugin.yml, otherwise getCommand returns
        // null.
        getCommand("dorrano").setExecutor(new CMD_Performance());
        // The listeners are registered on every enable, whatever the MySQL setting.
        Bukkit.getPluginManager().registerEvents(new BasicEvents(), this);
        Bukkit.getPluginManager().registerEvents(new RedstoneEvent(), this);
        Bukkit.getPluginManager().registerEvents(new InventoryClickEvent(), this);
        Bukkit.getPluginManager().registerEvents(new Listeners(), this);

        if (FileManager.autoUpdate()) {
            try {
                Updater.update();
            } catch (IOException e) {
                // A failed update is only printed; everything else in load() has already run, so
                // the plugin keeps running.
                e.printStackTrace();
            }
        }
    }

    public void onDisable() {
        MySQL.closeConnection();
        Bukkit.getConsoleSender().sendMessage(Stuff.getPrefix() + "DorraNo " + getPlugin().getDescription().getVersion() + " by ExampleAuthor & SampleAuthor was stopped.");
    }

    public static Main getPlugin() {
        return plugin;
    }


    /**
     * Reads config.yml from disk on every call, so a changed broadcastMessages value takes effect
     * without a reload; a missing key reads as false and sends only to Stuff.admins.
     */
    public static void broadcastMessage(String message) {
        File file = new File("plugins//DorraNo//config.yml");
        YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);

        if (cfg.getBoolean("broadcastMessages")) {
            Bukkit.broadcastMessage(message);
        } else {
            for (Player each : Stuff.admins) {
                each.sendMessage(message);
            }
        }
    }
}
