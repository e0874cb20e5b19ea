/* Stand-in for the Bukkit server API (stubs/): not the real server. */
package org.bukkit.entity;

public interface HumanEntity extends Entity {

    void closeInventory();
}
