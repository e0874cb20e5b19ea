/* Stand-in for the Bukkit server API (stubs/): not the real server. */
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {

    private PluginDescriptionFile description;

    /** Called by the server before onEnable. */
    public final void init(PluginDescriptionFile description) { this.description = description; }

    public PluginDescriptionFile getDescription() { return description; }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public PluginCommand getCommand(String name) { return Bukkit.getServer().getCommand(name); }

    /** The plugin folder's config.yml, read from disk. */
    public YamlConfiguration getConfig() {
        return YamlConfiguration.loadConfiguration(new File("plugins/" + description.getName() + "/config.yml"));
    }
}
