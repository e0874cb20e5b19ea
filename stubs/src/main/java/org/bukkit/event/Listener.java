/* Stand-in for the Bukkit server API (stubs/): not the real server. */
package org.bukkit.event;

public interface Listener {
}
