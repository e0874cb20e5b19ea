/* Stand-in for the Bukkit server API (stubs/): not the real server. */
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

/** A command declared in a plugin's plugin.yml. */
public class PluginCommand extends Command {

    private final Plugin plugin;
    private CommandExecutor executor;

    public PluginCommand(String name, Plugin plugin) {
        super(name);
        this.plugin = plugin;
    }

    public void setExecutor(CommandExecutor executor) { this.executor = executor; }

    public Plugin getPlugin() { return plugin; }

    /** Runs the executor; an error in it is printed, as the server does. */
    public void execute(CommandSender sender, String label, String[] args) {
        try {
            executor.onCommand(sender, this, label, args);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
