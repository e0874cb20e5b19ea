/*
 * Turns clicks in the plugin GUI, recognised by an inventory title equal to Messages.GUITitle,
 * into the same actions as the dorrano subcommands, chosen by the material of the clicked item.
 * Most buttons close the inventory first, then broadcast through Main.broadcastMessage or message
 * the clicker, and flip the same static Stuff flags the command and listeners use.
 */
package de.dorrano.listeners;

import de.dorrano.main.Main;
import de.dorrano.stuff.Messages;
import de.dorrano.stuff.Performance;
import de.dorrano.stuff.Stuff;
import de.dorrano.stuff.Tps;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * The class name matches Bukkit's event class, so the handler's parameter must use the fully
 * qualified name.
 */
public class InventoryClickEvent implements Listener{
	
	@EventHandler
	public void onInventoryClick(org.bukkit.event.inventory.InventoryClickEvent e) {
		if(e.getInventory().getTitle().equals(Messages.GUITitle)) {
			// Every click is cancelled, so no item leaves the GUI. Left clicks and shift clicks
			// with either button by a player with dorrano.admin press a button.
			e.setCancelled(true);
			if(e.getWhoClicked().hasPermission("dorrano.admin") && (e.isLeftClick() || e.getClick().isShiftClick())) {
				// Entities entfernen
				if(e.getCurrentItem() != null && e.getCurrentItem().getType() == Material.BARRIER) {
					// The inventory is closed before acting, so the GUI is not left open during
					// the broadcast or the reload.
					e.getWhoClicked().closeInventory();
					Main.broadcastMessage(Messages.messageHeaderAndFooter);
					Main.broadcastMessage(Stuff.cl);
					Performance.removeEntities2();
					Main.broadcastMessage(Stuff.cl);
					Main.broadcastMessage(Messages.messageHeaderAndFooter);
				} else if(e.getCurrentItem() != null && e.getCurrentItem().getType() == Material.REDSTONE_BLOCK) { // Redstone
					e.getWhoClicked().closeInventory();
					if(Stuff.redstone) {
						Stuff.redstone = false;
						Main.broadcastMessage(Messages.messageHeaderAndFooter);
						Main.broadcastMessage(Stuff.cl);
						Main.broadcastMessage(Stuff.getPrefix()  + Messages.redstoneDeactivated);
						Main.broadcastMessage(Stuff.cl);
						Main.broadcastMessage(Messages.messageHeaderAndFooter);
					} else {
						Stuff.redstone = true;
						Main.broadcastMessage(Messages.messageHeaderAndFooter);
						Main.broadcastMessage(Stuff.cl);
						Main.broadcastMessage(Stuff.getPrefix()  + Messages.redstoneActivated);
						Main.broadcastMessage(Stuff.cl);
						Main.broadcastMessage(Messages.messageHeaderAndFooter);
					}
				} else if(e.getCurrentItem() != null && e.getCurrentItem().getType() == Material.BEDROCK) { // Alle kicken
					e.getWhoClicked().closeInventory();
					Main.broadcastMessage(Messages.messageHeaderAndFooter);
					Main.broadcastMessage(Stuff.cl);
					Main.broadcastMessage(Stuff.getPrefix()  +  Messages.becauseOfPerformanceProblemsEveryoneWillBeKickedNow);
					Main.broadcastMessage(Stuff.cl);
					Main.broadcastMessage(Messages.messageHeaderAndFooter);
					// The clicker is compared by reference against each online Player and is the
					// only one not kicked.
					for(Player all : Bukkit.getOnlinePlayers()) {
						if(all != e.getWhoClicked()) {
							all.kickPlayer(Stuff.getPrefix() + Messages.youWereKickedBecauseOfPerformanceProblems);
						}
					}
				} else if(e.getCurrentItem() != null && e.getCurrentItem().getType() == Material.ANVIL) { // Server reloaden
					e.getWhoClicked().closeInventory();
					Main.broadcastMessage(Messages.messageHeaderAndFooter);
					Main.broadcastMessage(Stuff.cl);
					Main.broadcastMessage(Stuff.getPrefix() + Messages.serverWillBeReloadedNow);
					Main.broadcastMessage(Stuff.cl);
					Main.broadcastMessage(Messages.messageHeaderAndFooter);
					// Runs after the broadcast, so players see the notice before the reload.
					Bukkit.getServer().reload();
				} else if(e.getCurrentItem() != null && e.getCurrentItem().getType() == Material.WATER_BUCKET) { // Wasser Flow ignorieren
					e.getWhoClicked().closeInventory();
					if(Stuff.waterLava) {
						Main.broadcastMessage(Messages.messageHeaderAndFooter);
						Main.broadcastMessage(Stuff.cl);
						Main.broadcastMessage(Stuff.getPrefix()  + Messages.waterLavaFlowDeactivated);
						Main.broadcastMessage(Stuff.cl);
						Main.broadcastMessage(Messages.messageHeaderAndFooter);
						Stuff.waterLava = false;
					} else {
						Stuff.waterLava = true;
						Main.broadcastMessage(Messages.messageHeaderAndFooter);
						Main.broadcastMessage(Stuff.cl);
						Main.broadcastMessage(Stuff.getPrefix()  + Messages.waterLavaFlowActivated);
						Main.broadcastMessage(Stuff.cl);
						Main.broadcastMessage(Messages.messageHeaderAndFooter);
					}
				} else if(e.getCurrentItem() != null && e.getCurrentItem().getType() == Material.WOOD_DOOR) { // Whitelist
					// Both branches close the inventory. They differ only in whether it is closed
					// before or after the broadcast.
					if(!Stuff.noJoin) {
						e.getWhoClicked().closeInventory();
						Main.broadcastMessage(Messages.messageHeaderAndFooter);
						Main.broadcastMessage(Stuff.cl);
						Main.broadcastMessage(Stuff.getPrefix()  + Messages.whitelistActivated);
						Main.broadcastMessage(Stuff.cl);
						Main.broadcastMessage(Messages.messageHeaderAndFooter);
						Stuff.noJoin = true;
					} else {
						Main.broadcastMessage(Messages.messageHeaderAndFooter);
						Main.broadcastMessage(Stuff.cl);
						Main.broadcastMessage(Stuff.getPrefix()  + Messages.whitelistDeactivated);
						Main.broadcastMessage(Stuff.cl);
						Main.broadcastMessage(Messages.messageHeaderAndFooter);
						e.getWhoClicked().closeInventory();
						Stuff.noJoin = false;
					}
				} else if(e.getCurrentItem() != null && e.getCurrentItem().getType() == Material.DIAMOND_BLOCK) { // Memory
					e.getWhoClicked().closeInventory();
					e.getWhoClicked().sendMessage(Stuff.getPrefix()  + Messages.freeMemory.replace("%ram%", ""+Performance.getFreeMemory()));
					e.getWhoClicked().sendMessage(Stuff.getPrefix()  + Messages.totalMemory.replace("%ram%", ""+ Performance.getMaxMemory())); 
					e.getWhoClicked().sendMessage(Stuff.getPrefix()  + Messages.usedMemory.replace("%ram%", ""+ Performance.getUsedMemory()));
					// Same rounding as the ram subcommand: the *100/100 cancels out, leaving a
					// whole-number percentage.
					e.getWhoClicked().sendMessage(Stuff.getPrefix()  + Messages.usedMemoryInPercent.replace("%ram%", ""+Math.round(Performance.getUsedMemoryInPercent()*100/100)));
				} else if(e.getCurrentItem() != null && e.getCurrentItem().getType() == Material.BOOKSHELF) { // TPS
					e.getWhoClicked().closeInventory();
					// Rounds the TPS to two decimals, for example 19.987 gives 19.99.
					e.getWhoClicked().sendMessage(Stuff.getPrefix() + Messages.tpsMessage.replace("%tps%", ""+ Math.round(Tps.getTPS()*100)/100d));
				} else if(e.getCurrentItem() != null && e.getCurrentItem().getType() == Material.SKULL_ITEM) { // Mob Spawning
					e.getWhoClicked().closeInventory();
					// The flag is flipped first, and the message is picked from the new value, so
					// activated is shown when spawning has just been turned on.
					Stuff.mobSpawn = !Stuff.mobSpawn;
					Main.broadcastMessage(Messages.messageHeaderAndFooter);
					Main.broadcastMessage(Stuff.cl);
					Main.broadcastMessage(Stuff.getPrefix()  + (Stuff.mobSpawn ? Messages.mobSpawningActivated : Messages.mobSpawningDeactivated));
					Main.broadcastMessage(Stuff.cl);
					Main.broadcastMessage(Messages.messageHeaderAndFooter);
				} else {
					e.setCancelled(true);
				}
			} else {
				// Non-admins, and plain right or middle clicks, only have the click cancelled.
				e.setCancelled(true);
			}
		}
	}

}
