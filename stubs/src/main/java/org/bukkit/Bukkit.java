/* Stand-in for the Bukkit server API (stubs/): not the real server. */
package org.bukkit;

import java.util.Collection;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/** Static access to the one running Server. */
public final class Bukkit {

    private static Server server;

    public static void setServer(Server running) { server = running; }

    public static Server getServer() { return server; }

    public static CommandSender getConsoleSender() { return server.getConsoleSender(); }

    public static PluginManager getPluginManager() { return server.getPluginManager(); }

    public static BukkitScheduler getScheduler() { return server.getScheduler(); }

    public static List<World> getWorlds() { return server.getWorlds(); }

    public static Collection<? extends Player> getOnlinePlayers() { return server.getOnlinePlayers(); }

    public static int broadcastMessage(String message) { return server.broadcastMessage(message); }

    public static Inventory createInventory(InventoryHolder owner, int size, String title) {
        // The owner argument is ignored in this stub, unlike Bukkit, where the created inventory
        // keeps the owner as its holder.
        return new Inventory(size, title);
    }

    public static void reload() { server.reload(); }
}
