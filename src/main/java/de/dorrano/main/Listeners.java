/*
 * Turns an admin chest menu into server-wide switches and one-off actions, and enforces those
 * switches on live events. Clicks in the menu titled "DorraNo | Tools" flip the static flags
 * Stuff.redstone, Stuff.waterLava and Stuff.noJoin, or run actions such as clearing ground items
 * or mobs, kicking players, reloading the server or reporting memory. The join, redstone and
 * liquid-flow handlers read those same flags on every event. A change made in the menu therefore
 * takes effect on the next event with no further call.
 */
package de.dorrano.main;

import de.dorrano.stuff.Messages;
import de.dorrano.stuff.Stuff;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * Event handlers that act on the flags toggled from the "DorraNo | Tools" menu handled in
 * onInventoryClick.
 */
public class Listeners implements Listener
{

	/**
	 * While the join lock is on, players with dorrano.nojoinbypass stay and only get a load
	 * warning; everyone else is kicked right after joining.
	 */
	@EventHandler
	public void onJoin(PlayerJoinEvent e)
	{
		if(Stuff.noJoin)
		{
			if(e.getPlayer().hasPermission("dorrano.nojoinbypass"))
			{
				e.getPlayer().sendMessage(Stuff.getPrefix() + "Aktuell liegt die Auslastung des Servers bei über 90%, daher kann es zu Performanceproblemen kommen!");
			} else {
				e.getPlayer().kickPlayer(Stuff.getPrefix() + "Du kannst wegen Performanceproblemen aktuell den Server nicht betreten. Versuche es sp#ter erneut!");
			}
		}
	}

	/**
	 * With redstone switched off, every redstone change is forced to a current of 0, so a lever
	 * switched on still powers nothing.
	 */
	@EventHandler
	public void onRedstone(BlockRedstoneEvent e)
	{
		if(!Stuff.redstone)
		{
			e.setNewCurrent(0);
		}
	}

	/**
	 * With liquid flow switched off, each spread event is cancelled, so water and lava stay where
	 * they are.
	 */
	@EventHandler
	public void onBlockFromTo(BlockFromToEvent e)
	{
		if(!Stuff.waterLava)
		{
			e.setCancelled(true);
		}
	}

	@EventHandler
	public void onInventoryClick(InventoryClickEvent e)
	{
		// Matching is on the exact title including its § colour codes, so any change to that title
		// string means no action below is reached.
		if(e.getInventory().getTitle().equals("§8>§b DorraNo§8 | Tools"))
		{
			// Only holders of dorrano.admin trigger actions, and clicks on empty slots are
			// ignored.
			if(e.getWhoClicked().hasPermission("dorrano.admin") && e.getCurrentItem() != null)
			{
				// Each action is chosen by the material of the clicked item; a click on any other
				// item type does nothing.
				if(e.getCurrentItem().getType() == Material.BARRIER)
				{
					e.getWhoClicked().closeInventory();
					// When MobRemove is set, removeEntities2 reads the same key again, removes
					// mobs and items and broadcasts its own result line, which lands between the
					// separator lines sent here. Otherwise only dropped items are removed and the
					// result text is sent here.
					if(Main.getPlugin().getConfig().getBoolean("MobRemove"))
					{
						Bukkit.broadcastMessage(Messages.messageHeaderAndFooter);
						Bukkit.broadcastMessage(Stuff.cl);
						Performance.removeEntities2();
						Bukkit.broadcastMessage(Stuff.cl);
						Bukkit.broadcastMessage(Messages.messageHeaderAndFooter);
					} else {
						Performance.itemRemove();
						Bukkit.broadcastMessage(Messages.messageHeaderAndFooter);
						Bukkit.broadcastMessage(Stuff.cl);
						Bukkit.broadcastMessage(Stuff.getPrefix() + "§7Es wurden manuell alle Items auf dem Boden entfernt!");
						Bukkit.broadcastMessage(Stuff.cl);
						Bukkit.broadcastMessage(Messages.messageHeaderAndFooter);
					}
				} else if(e.getCurrentItem().getType() == Material.REDSTONE_BLOCK)
				{
					e.getWhoClicked().closeInventory();
					// Toggle: the flag is inverted, the broadcast reports the new state, and
					// onRedstone reads it on the next signal change.
					if(Stuff.redstone)
					{
						Stuff.redstone = false;
						Bukkit.broadcastMessage(Messages.messageHeaderAndFooter);
						Bukkit.broadcastMessage(Stuff.cl);
						Bukkit.broadcastMessage(Stuff.getPrefix() + "§7Redstone wurde manuell deaktiviert!");
						Bukkit.broadcastMessage(Stuff.cl);
						Bukkit.broadcastMessage(Messages.messageHeaderAndFooter);
					} else {
						Stuff.redstone = true;
						Bukkit.broadcastMessage(Messages.messageHeaderAndFooter);
						Bukkit.broadcastMessage(Stuff.cl);
						Bukkit.broadcastMessage(Stuff.getPrefix() + "§7Redstone wurde manuell aktiviert!");
						Bukkit.broadcastMessage(Stuff.cl);
						Bukkit.broadcastMessage(Messages.messageHeaderAndFooter);
					}
				} else if(e.getCurrentItem().getType() == Material.SKULL_ITEM)
				{
					e.getWhoClicked().closeInventory();
					Bukkit.broadcastMessage(Messages.messageHeaderAndFooter);
					Bukkit.broadcastMessage(Stuff.cl);
					Bukkit.broadcastMessage(Stuff.getPrefix() + "§7Wegen Performanceproblemen werden alle Spieler gekickt!");
					Bukkit.broadcastMessage(Stuff.cl);
					Bukkit.broadcastMessage(Messages.messageHeaderAndFooter);
					// The clicker is skipped so the admin stays online; the announcement goes out
					// first so it reaches everyone before the kicks.
					for(Player all : Bukkit.getOnlinePlayers())
					{
						if(all != e.getWhoClicked())
						{
							all.kickPlayer(Stuff.getPrefix() +  "Es wurden alle Spieler aus Performanceproblemen gekickt!");
						}
					}
				} else if(e.getCurrentItem().getType() == Material.ANVIL)
				{
					e.getWhoClicked().closeInventory();
					e.getWhoClicked().sendMessage(Stuff.getPrefix() + "Der Server wird nun gereloadet!");
					Bukkit.broadcastMessage(Messages.messageHeaderAndFooter);
					Bukkit.broadcastMessage(Stuff.cl);
					Bukkit.broadcastMessage(Stuff.getPrefix() + "§7Server wird manuell neugeladen!");
					Bukkit.broadcastMessage(Stuff.cl);
					Bukkit.broadcastMessage(Messages.messageHeaderAndFooter);
					// All messages are sent before the reload call so they go out while this
					// plugin is still running.
					Bukkit.getServer().reload();
				} else if(e.getCurrentItem().getType() == Material.WATER_BUCKET)
				{
					e.getWhoClicked().closeInventory();
					// Same toggle pattern as redstone; onBlockFromTo reads this flag.
					if(Stuff.waterLava)
					{
						Bukkit.broadcastMessage(Messages.messageHeaderAndFooter);
						Bukkit.broadcastMessage(Stuff.cl);
						Bukkit.broadcastMessage(Stuff.getPrefix() + "§7Wasser- & Lavafluss manuell deaktiviert!");
						Bukkit.broadcastMessage(Stuff.cl);
						Bukkit.broadcastMessage(Messages.messageHeaderAndFooter);
						Stuff.waterLava = false;
					} else {
						Stuff.waterLava = true;
						Bukkit.broadcastMessage(Messages.messageHeaderAndFooter);
						Bukkit.broadcastMessage(Stuff.cl);
						Bukkit.broadcastMessage(Stuff.getPrefix() + "§7Wasser- & Lavafluss manuell aktiviert!");
						Bukkit.broadcastMessage(Stuff.cl);
						Bukkit.broadcastMessage(Messages.messageHeaderAndFooter);
					}
				} else if(e.getCurrentItem().getType() == Material.WOOD_DOOR)
				{
					// Turning the lock on only affects later joins, since onJoin reads the flag;
					// players already online stay. Both branches close the menu.
					if(Stuff.noJoin == false)
					{
						e.getWhoClicked().closeInventory();
						Bukkit.broadcastMessage(Messages.messageHeaderAndFooter);
						Bukkit.broadcastMessage(Stuff.cl);
						Bukkit.broadcastMessage(Stuff.getPrefix() + "§7Whiteliste wegen Performanceproblemen manuell aktiviert!");
						Bukkit.broadcastMessage(Stuff.cl);
						Bukkit.broadcastMessage(Messages.messageHeaderAndFooter);
						Stuff.noJoin = true;
					} else {
						Bukkit.broadcastMessage(Messages.messageHeaderAndFooter);
						Bukkit.broadcastMessage(Stuff.cl);
						Bukkit.broadcastMessage(Stuff.getPrefix() + "§7Whiteliste manuell deaktiviert, Spieler können nun wieder den Server betreten!");
						Bukkit.broadcastMessage(Stuff.cl);
						Bukkit.broadcastMessage(Messages.messageHeaderAndFooter);
						e.getWhoClicked().closeInventory();
						Stuff.noJoin = false;
					}
				} else if(e.getCurrentItem().getType() == Material.DIAMOND_BLOCK)
				{
					e.getWhoClicked().closeInventory();
					e.getWhoClicked().sendMessage(Stuff.getPrefix() + "Freier RAM > §e" + Performance.getFreeMemory());
					e.getWhoClicked().sendMessage(Stuff.getPrefix() + "Insgesamt verfügbarer RAM > §e" + Performance.getMaxMemory());
					e.getWhoClicked().sendMessage(Stuff.getPrefix() + "Benutzter RAM > §e" + Performance.getUsedMemory());
					// Math.round((p * 100) / 100) gives p rounded to a whole percent, e.g. 37.6
					// becomes 38; the three RAM lines above are whole MiB values.
					e.getWhoClicked().sendMessage(Stuff.getPrefix() + "Dementsprechende Auslastung > §e" + (Math.round((Performance.getUsedMemoryInPercent() * 100.0000) / 100.0000)) + "%");
				}
			}
		}
	}

}
