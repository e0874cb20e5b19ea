/*
 * Enforces the shared flags in Stuff on server events. While noJoin is set it kicks joining
 * players, and it keeps Stuff.admins filled with online holders of dorrano.admin, which
 * RedstoneEvent uses to send notices. It cancels liquid flow while waterLava is false, and cancels
 * non-item entity spawns while mobSpawn is false.
 */
package de.dorrano.listeners;

import de.dorrano.stuff.Messages;
import de.dorrano.stuff.Stuff;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.entity.EntitySpawnEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class BasicEvents implements Listener{
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		// Holders of dorrano.nojoinbypass still get in while noJoin is set.
		if(Stuff.noJoin && !e.getPlayer().hasPermission("dorrano.nojoinbypass")) {
			e.getPlayer().kickPlayer(Stuff.getPrefix() + Messages.youCantJoinAtTheMomentBecauseOfPerformanceProblems);
		}
		// Permission is checked once, at join. Players who gain dorrano.admin later are not added
		// until they rejoin.
		if(e.getPlayer().hasPermission("dorrano.admin")) {
			Stuff.admins.add(e.getPlayer());
		}
	}
	
	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		// Removes the player on quit, so Stuff.admins does not keep players who have left.
		if(Stuff.admins.contains(e.getPlayer())) {
			Stuff.admins.remove(e.getPlayer());
		}
	}
	
	@EventHandler
	public void onBlockFromTo(BlockFromToEvent e) {
		// The flag is only read here, never changed, and flow goes on as normal while it is true.
		if(!Stuff.waterLava) {
			e.setCancelled(true);
		}
		
	}
	

	@EventHandler
	public void onMobSpawn(EntitySpawnEvent e) {
		if(!(e instanceof Player)) {
			// Dropped items are always let through. For other entities the event is explicitly
			// uncancelled while mobSpawn is true, which overrides a cancellation set by a listener
			// that ran earlier.
			if(e.getEntity().getType() != EntityType.DROPPED_ITEM) {
				if(!Stuff.mobSpawn) {
					e.setCancelled(true);
				} else {
					e.setCancelled(false);
				}
			} else {
				e.setCancelled(false);
			}
		} else {
			e.setCancelled(false);
		}
	}

	
	
	
}
