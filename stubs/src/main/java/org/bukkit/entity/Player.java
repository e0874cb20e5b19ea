/* Stand-in for the Bukkit server API (stubs/): not the real server. */
package org.bukkit.entity;

import org.bukkit.inventory.Inventory;

public interface Player extends HumanEntity {

    void kickPlayer(String message);

    void openInventory(Inventory inventory);
}
