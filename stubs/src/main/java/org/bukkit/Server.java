/* Stand-in for the Bukkit server API (stubs/): not the real server. */
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.event.entity.EntitySpawnEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

import standin.SimpleEntity;
import standin.SimplePlayer;

/**
 * The host: online players, two worlds, the scheduler, the plugins and their commands. Every
 * message, broadcast and kick is printed to out with whom it went to.
 */
public class Server {

    public PrintStream out = System.out;
    private final File pluginFolder;
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager();
    private final List<Player> players = new ArrayList<>();
    private final List<World> worlds = Arrays.asList(new World("world"), new World("world_nether"));
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<ClassLoader> classPathPlugins = new ArrayList<>();
    private boolean reloadPending;
    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) { print("[console] " + message); }

        public boolean hasPermission(String name) { return true; }

        public String getName() { return "console"; }
    };

    public Server(File pluginFolder) {
        this.pluginFolder = pluginFolder;
        Bukkit.setServer(this);
    }

    public synchronized void print(String line) { out.println(line); }

    public String getName() { return "Stand-in"; }

    public BukkitScheduler getScheduler() { return scheduler; }

    public PluginManager getPluginManager() { return pluginManager; }

    public CommandSender getConsoleSender() { return console; }

    public List<World> getWorlds() { return worlds; }

    public World getWorld(String name) {
        for (World world : worlds) {
            if (world.getName().equals(name)) {
                return world;
            }
        }
        throw new IllegalArgumentException("no world " + name);
    }

    public List<Player> getOnlinePlayers() { return new ArrayList<>(players); }

    public Player getPlayer(String name) {
        for (Player player : players) {
            if (player.getName().equals(name)) {
                return player;
            }
        }
        throw new IllegalArgumentException(name + " is not online");
    }

    public int broadcastMessage(String message) {
        for (Player player : getOnlinePlayers()) {
            player.sendMessage(message);
        }
        console.sendMessage(message);
        return players.size();
    }

    public PluginCommand getCommand(String name) { return commands.get(name.toLowerCase()); }

    /** Loads each plugins/*.jar in a class loader of its own and enables it. */
    public void loadPlugins() {
        File[] jars = pluginFolder.listFiles((folder, name) -> name.endsWith(".jar"));
        if (jars != null) {
            Arrays.sort(jars);
            for (File jar : jars) {
                try {
                    URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader());
                    enable(loader, loader.findResource("plugin.yml"));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** Enables the plugin whose plugin.yml is on this class path (tests); reload enables it again. */
    public void enableClassPathPlugin(ClassLoader loader) {
        classPathPlugins.add(loader);
        enable(loader, loader.getResource("plugin.yml"));
    }

    private void enable(ClassLoader loader, URL pluginYml) {
        try {
            // Uncached: a jar that reload moved in anew must not be read through an old cache.
            URLConnection connection = pluginYml.openConnection();
            connection.setUseCaches(false);
            PluginDescriptionFile description;
            try (InputStream in = connection.getInputStream()) {
                description = new PluginDescriptionFile(new Yaml().load(in));
            }
            JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
            plugin.init(description);
            pluginManager.plugins.put(description.getName(), plugin);
            for (String command : description.getCommands()) {
                commands.put(command.toLowerCase(), new PluginCommand(command, plugin));
            }
            plugin.onEnable();
        } catch (Exception | LinkageError e) {
            print("Could not enable " + pluginYml);
            e.printStackTrace();
        }
    }

    /** Disables every plugin: onDisable, its tasks cancelled, its listeners and commands dropped. */
    public void disablePlugins() {
        for (Plugin plugin : new ArrayList<>(pluginManager.plugins.values())) {
            try {
                plugin.onDisable();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            scheduler.cancelTasks(plugin);
            pluginManager.unregister(plugin);
            commands.values().removeIf(c -> c.getPlugin() == plugin);
            ClassLoader loader = plugin.getClass().getClassLoader();
            if (loader instanceof URLClassLoader && !classPathPlugins.contains(loader)) {
                try {
                    ((URLClassLoader) loader).close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        pluginManager.plugins.clear();
    }

    /** Reloads at the start of the next tick, after the running command or enable has finished. */
    public void reload() { reloadPending = true; }

    /** Disables the plugins, moves plugins/update/*.jar over plugins/, loads and enables again. */
    private void doReload() {
        disablePlugins();
        File[] updates = new File(pluginFolder, "update").listFiles((folder, name) -> name.endsWith(".jar"));
        for (File update : updates == null ? new File[0] : updates) {
            try {
                Files.move(update.toPath(), new File(pluginFolder, update.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        for (ClassLoader loader : classPathPlugins) {
            enable(loader, loader.getResource("plugin.yml"));
        }
        loadPlugins();
    }

    public void tick() {
        if (reloadPending) {
            reloadPending = false;
            doReload();
        }
        scheduler.tick();
    }

    public Player join(String name, String... permissions) {
        SimplePlayer player = new SimplePlayer(this, worlds.get(0), name, permissions);
        players.add(player);
        worlds.get(0).entities.add(player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(Player player) {
        if (players.remove(player)) {
            worlds.get(0).entities.remove(player);
            pluginManager.callEvent(new PlayerQuitEvent(player));
        }
    }

    /** Runs a typed command line, with or without its slash, for a player or the console. */
    public void dispatch(CommandSender sender, String line) {
        String[] words = line.trim().replaceFirst("^/", "").split("\\s+");
        PluginCommand command = getCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
        } else {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    /** A click on a slot of the inventory the player has open; true when it was not cancelled. */
    public boolean click(Player player, int slot, ClickType type) {
        SimplePlayer clicker = (SimplePlayer) player;
        if (clicker.openInventory == null) {
            throw new IllegalStateException(player.getName() + " has no inventory open");
        }
        InventoryClickEvent event = new InventoryClickEvent(clicker.openInventory, player, clicker.openInventory.getItem(slot), type);
        pluginManager.callEvent(event);
        return !event.isCancelled();
    }

    /** Spawns count entities of a type; returns how many were not cancelled. */
    public int spawn(World world, EntityType type, int count) {
        int spawned = 0;
        for (int i = 0; i < count; i++) {
            Entity entity = new SimpleEntity(world, type);
            EntitySpawnEvent event = new EntitySpawnEvent(entity);
            pluginManager.callEvent(event);
            if (!event.isCancelled()) {
                world.entities.add(entity);
                spawned++;
            }
        }
        return spawned;
    }

    /**
     * Powers a block count times in one tick; an empty block gets redstone wire first. Stops once
     * the block is no longer wire. Returns the current the last event left.
     */
    public int power(Block block, int count) {
        if (block.getType() == Material.AIR) {
            block.setType(Material.REDSTONE_WIRE);
        }
        int current = 0;
        for (int i = 0; i < count && block.getType() == Material.REDSTONE_WIRE; i++) {
            BlockRedstoneEvent event = new BlockRedstoneEvent(block, 15);
            pluginManager.callEvent(event);
            current = event.getNewCurrent();
        }
        return current;
    }

    /** Water flows from one block to the other, unless the event is cancelled. */
    public boolean flow(Block from, Block to) {
        from.setType(Material.WATER);
        BlockFromToEvent event = new BlockFromToEvent();
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            to.setType(Material.WATER);
        }
        return !event.isCancelled();
    }
}
