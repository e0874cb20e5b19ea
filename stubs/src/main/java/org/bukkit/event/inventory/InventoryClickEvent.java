/* Stand-in for the Bukkit server API (stubs/): not the real server. */
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event implements Cancellable {

    private final Inventory inventory;
    private final HumanEntity whoClicked;
    private final ItemStack currentItem;
    private final ClickType click;
    private boolean cancelled;

    /**
     * Unlike Bukkit's event, which is built from an inventory view, slot and action, this one
     * takes the inventory and the clicked item directly.
     */
    public InventoryClickEvent(Inventory inventory, HumanEntity whoClicked, ItemStack currentItem, ClickType click) {
        this.inventory = inventory;
        this.whoClicked = whoClicked;
        this.currentItem = currentItem;
        this.click = click;
    }

    public Inventory getInventory() { return inventory; }

    public HumanEntity getWhoClicked() { return whoClicked; }

    /** The item in the clicked slot, null for an empty one. */
    public ItemStack getCurrentItem() { return currentItem; }

    public ClickType getClick() { return click; }

    public boolean isLeftClick() { return click.isLeftClick(); }

    public boolean isCancelled() { return cancelled; }

    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
