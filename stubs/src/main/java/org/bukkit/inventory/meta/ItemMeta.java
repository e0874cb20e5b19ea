/* Stand-in for the Bukkit server API (stubs/): not the real server. */
package org.bukkit.inventory.meta;

public class ItemMeta {

    private String displayName;

    public String getDisplayName() { return displayName; }

    public void setDisplayName(String name) { displayName = name; }
}
