/* Stand-in for the Bukkit server API (stubs/): not the real server. */
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

    private final Material type;
    private String displayName;

    public ItemStack(Material type) { this.type = type; }

    public Material getType() { return type; }

    /** A copy of the item's meta: changes count once set back with setItemMeta. */
    public ItemMeta getItemMeta() {
        ItemMeta meta = new ItemMeta();
        meta.setDisplayName(displayName);
        return meta;
    }

    public boolean setItemMeta(ItemMeta meta) {
        displayName = meta.getDisplayName();
        return true;
    }
}
