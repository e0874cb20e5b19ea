/* Stand-in for the Bukkit server API (stubs/): not the real server. */
package org.bukkit.plugin;

public interface Plugin {

    PluginDescriptionFile getDescription();

    void onEnable();

    void onDisable();
}
