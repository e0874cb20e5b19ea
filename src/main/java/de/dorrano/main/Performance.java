/*
 * Reads JVM heap figures for the admin menu and clears entities from every world returned by
 * Bukkit.getWorlds(). The memory getters convert bytes to whole MiB, and the percentage is built
 * from two of them. Two removal routines do the actual clearing. removeEntities1 and
 * removeEntities2 choose between those routines by the MobRemove config key and differ only in the
 * wording of the message they broadcast.
 */
package de.dorrano.main;

import de.dorrano.stuff.Stuff;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

public class Performance
{

	public static double getMaxMemory()
	{
		// Integer division by 1048576 (1024 * 1024) truncates before the value becomes a double,
		// e.g. 1,610,612,736 bytes gives 1536.0 and 1,600,000,000 gives 1525.0.
		return Runtime.getRuntime().maxMemory() / 1048576;
	}

	public static double getFreeMemory()
	{
		return Runtime.getRuntime().freeMemory() / 1048576;
	}

	public static double getUsedMemory()
	{
		// Used means the allocated heap minus its free part, e.g. 1024 MiB total with 256 free
		// gives 768.
		return (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1048576;
	}

	public static double getUsedMemoryInPercent()
	{
		// Relative to the maximum heap, not the allocated one, e.g. 768 used of 2048 max gives
		// 37.5.
		return getUsedMemory() / getMaxMemory() * 100;
	}

	public static void removeEntities1()
	{
		if(Main.getPlugin().getConfig().getBoolean("MobRemove"))
		{
			removeAllEntities();
			Bukkit.broadcastMessage(Stuff.getPrefix() + "§7Zusätzlich dazu wurden alle Mobs & Items auf dem Boden entfernt!");
		} else {
			itemRemove();
			Bukkit.broadcastMessage(Stuff.getPrefix() + "§7Zusätzlich dazu wurden Items auf dem Boden entfernt!");
		}
	}

	public static void removeEntities2()
	{
		if(Main.getPlugin().getConfig().getBoolean("MobRemove"))
		{
			removeAllEntities();
			Bukkit.broadcastMessage(Stuff.getPrefix() + "§7Es wurden alle Mobs & Items auf dem Boden entfernt!");
		} else {
			itemRemove();
			Bukkit.broadcastMessage(Stuff.getPrefix() + "§7Es wurden Items auf dem Boden entfernt!");
		}
	}

	/**
	 * Removes every entity except players and the types listed below, so dropped items are cleared
	 * along with mobs.
	 */
	public static void removeAllEntities()
	{
		for(World w : Bukkit.getWorlds())
		{
			for(Entity e : w.getEntities())
			{
				// players, decorations and vehicles are kept
				if(!(e instanceof Player) && e.getType() != EntityType.ARMOR_STAND && e.getType() != EntityType.ITEM_FRAME
						&& e.getType() != EntityType.MINECART_CHEST && e.getType() != EntityType.MINECART_COMMAND && e.getType() != EntityType.MINECART_FURNACE
						&& e.getType() != EntityType.MINECART_HOPPER && e.getType() != EntityType.MINECART_MOB_SPAWNER && e.getType() != EntityType.MINECART_TNT
						&& e.getType() != EntityType.MINECART && e.getType() != EntityType.PAINTING && e.getType() != EntityType.BOAT)
				{
					e.remove();
				}
			}
		}
	}

	public static void itemRemove()
	{
		for(World w : Bukkit.getWorlds())
		{
			for(Entity e : w.getEntities())
			{
				// Only dropped item entities match; mobs, players and all other entities stay.
				if(e.getType() == EntityType.DROPPED_ITEM)
				{
					e.remove();
				}
			}
		}
	}

}
