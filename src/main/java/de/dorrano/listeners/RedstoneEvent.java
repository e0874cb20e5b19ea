/*
 * Throttles redstone. While Stuff.redstone is false, every redstone change is forced to current 0.
 * Otherwise, when the config key removeRedstone is true, activations per block are counted in
 * lastActivated, and each count is taken back by a task scheduled 40 ticks later. A block whose
 * count is already above 40 is turned into a sign with four message lines. Admins are notified,
 * and Webinterface.updateRedstone is called when FileManager.isEnabled, at most once per block
 * while it is in alreadyRemoved.
 */
package de.dorrano.listeners;

import de.dorrano.main.Main;
import de.dorrano.main.Webinterface;
import de.dorrano.stuff.FileManager;
import de.dorrano.stuff.Messages;
import de.dorrano.stuff.Stuff;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockRedstoneEvent;

public class RedstoneEvent implements Listener {
	
	/**
	 * Maps each block to how many of its activations are still inside their 40-tick window. Keys
	 * are never removed, so a quiet block stays in the map with count 0.
	 */
	public static HashMap<Block, Integer> lastActivated = new HashMap<>();
	/**
	 * Blocks whose removal was reported recently. Each entry is dropped 50 ticks after it is
	 * added, which keeps repeated replacements of the same block from sending repeated notices.
	 */
	public static ArrayList<Block> alreadyRemoved = new ArrayList<>();
	
	@EventHandler
	public void onRedstone(BlockRedstoneEvent e) {
		if(!Stuff.redstone) {
			e.setNewCurrent(0);
		} else {
			// The config is read from disk on every redstone change while redstone is on, so a
			// change to removeRedstone takes effect on the next event.
			File file = new File("plugins//DorraNo//config.yml");
			YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
			if(cfg.getBoolean("removeRedstone")) {
				// Each activation counts for 40 ticks; a block above 40 active counts is replaced by a sign
				if(lastActivated.containsKey(e.getBlock())) {
					// Counts 1 through 40 are incremented. A first event puts 1, and events 2 to
					// 41 raise it to 41, so the 42nd activation within 40 ticks reaches the
					// replacement branch.
					if(lastActivated.get(e.getBlock()) <= 40) {
						lastActivated.replace(e.getBlock(), lastActivated.get(e.getBlock())+1);
						Bukkit.getScheduler().runTaskLater(Main.getPlugin(), new Runnable() {
							
							@Override
							public void run() {
								// Each increment has its own matching decrement, so the count
								// falls back to 0 once activations stop.
								lastActivated.replace(e.getBlock(), lastActivated.get(e.getBlock())-1);
							}
						}, 20*2);
					} else {
						// The replacement branch neither raises nor lowers the count, so the block
						// is replaced again on each later event until earlier decrements bring the
						// count back to 40.
						if(!alreadyRemoved.contains(e.getBlock())) {
							alreadyRemoved.add(e.getBlock());
							
							if(FileManager.isEnabled()) {
								try {
									Webinterface.updateRedstone();
								} catch (SQLException e1) {
									// A failed database update is only printed, and the admin
									// notices below are still sent.
									e1.printStackTrace();
								}
							}
							
							for(Player p : Stuff.admins) {
								// The %x%, %y%, %z% and %world% placeholders are filled from the
								// block's location.
								p.sendMessage(Stuff.getPrefix() + Messages.removedRedstoneSomewhere.replace("%x%", ""+e.getBlock().getLocation().getBlockX()).replace("%y%", ""+e.getBlock().getLocation().getBlockY()).replace("%z%", ""+e.getBlock().getLocation().getBlockZ()).replace("%world%", e.getBlock().getLocation().getWorld().getName()));
							}
							// 20*2+10 is 50 ticks, 10 more than the 40-tick counter window.
							Bukkit.getScheduler().runTaskLater(Main.getPlugin(), () -> alreadyRemoved.remove(e.getBlock()), 20*2+10);
						}
						// The state is read after setType, and the lines are written only if that
						// state is a Sign.
						e.getBlock().setType(Material.SIGN_POST);
						if(e.getBlock().getState() instanceof Sign) {
							Sign sign = (Sign) e.getBlock().getState();
							sign.setLine(0, Messages.removedRedstoneSignLine1);
							sign.setLine(1, Messages.removedRedstoneSignLine2);
							sign.setLine(2, Messages.removedRedstoneSignLine3);
							sign.setLine(3, Messages.removedRedstoneSignLine4);
							sign.update();
						}	
					}
				} else {
					lastActivated.put(e.getBlock(), 1);
					Bukkit.getScheduler().runTaskLater(Main.getPlugin(), new Runnable() {
						
						@Override
						public void run() {
							lastActivated.replace(e.getBlock(), lastActivated.get(e.getBlock())-1);
						}
					}, 20*2);
				}
			}	
		}
	}
}
