/*
 * Builds an 18-slot menu of nine labelled items and opens it for one player.
 */
package de.dorrano.stuff;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class GUI {
	
	/**
	 * Builds a fresh inventory on each call. The title and item names come from Messages, so
	 * setConfiguredMessages must have run first or they are null.
	 */
	public static void buildGUI(Player player) {
		
		// A null holder makes this a standalone inventory, and its 18 slots form two rows of nine.
		Inventory inv = Bukkit.createInventory(null, 18, Messages.GUITitle);
		
		ItemStack is1 = ItemBuilder.newItem(Material.REDSTONE_BLOCK, Messages.GUIredstoneItem);
		ItemStack is2 = ItemBuilder.newItem(Material.BARRIER, Messages.GUIremoveEntitiesItem);
		ItemStack is3 = ItemBuilder.newItem(Material.BEDROCK, Messages.GUIKickAllItem);
		ItemStack is4 = ItemBuilder.newItem(Material.DIAMOND_BLOCK, Messages.GUImemoryItem);
		ItemStack is5 = ItemBuilder.newItem(Material.WATER_BUCKET, Messages.GUIwaterLavaItem);
		ItemStack is6 = ItemBuilder.newItem(Material.WOOD_DOOR, Messages.GUIwhitelistItem);
		ItemStack is7 = ItemBuilder.newItem(Material.ANVIL, Messages.GUIreloadItem);
		ItemStack is8 = ItemBuilder.newItem(Material.BOOKSHELF, Messages.GUITpsItem);
		ItemStack is9 = ItemBuilder.newItem(Material.SKULL_ITEM, Messages.GUIMobSpawningItem);

		// Items sit in odd slots: 1, 3, 5 and 7 on the first row, then 9 through 17 on the second,
		// where slot 9 is that row's first cell.
		inv.setItem(1, is1);
		inv.setItem(3, is2);
		inv.setItem(5, is3);
		inv.setItem(7, is4);
		inv.setItem(9, is5);
		inv.setItem(11, is6);
		inv.setItem(13, is7);
		inv.setItem(15, is8);
		inv.setItem(17, is9);
		
		player.openInventory(inv);
		
	}
}
