/* Stand-in for the Bukkit server API (stubs/): not the real server. */
package org.bukkit.inventory;

public interface InventoryHolder {
}
