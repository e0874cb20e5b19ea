package de.dorrano.stuff;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemBuilder {

	/** An item of the material whose display name is the text. */
	public static ItemStack newItem(Material material, String name) {
		ItemStack is = new ItemStack(material);
		ItemMeta meta = is.getItemMeta();
		meta.setDisplayName(name);
		is.setItemMeta(meta);
		return is;
	}
}
