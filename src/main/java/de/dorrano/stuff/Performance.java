/*
 * Reports the server tick rate and heap use in mebibytes, and frees resources by removing entities
 * that are not players and unloading chunks with no player in them; every method is static and
 * reads live state from Bukkit or the runtime.
 */
package de.dorrano.stuff;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class Performance {
	
	public static double dontUseThisMethodPlease() {
		double doub = Tps.getTPS();
		// Caps the reading at 20, so 20.3 returns 20.0.
		if(doub > 20) doub = 20;
		return doub;
	}
	public static double getMaxMemory() {
		// Long division cuts to whole mebibytes before the value becomes a double, so 1610612736
		// bytes gives 1536.0.
		return Runtime.getRuntime().maxMemory() / 1048576;
	}
	public static double getFreeMemory() {
		return Runtime.getRuntime().freeMemory() / 1048576;
	}
	public static double getUsedMemory() {
		return (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1048576;
	}
	public static double getUsedMemoryInPercent() {
		// Measured against the maximum heap, not the heap reserved so far: 512 used of 2048 gives
		// 25.0.
		return getUsedMemory() / getMaxMemory() * 100;
	}
	public static void removeEntities1() {
		Bukkit.broadcastMessage(Stuff.getPrefix() + Messages.removedAllEntities);
		removeAllEntities();
	}
	public static void removeEntities2() {
		Bukkit.broadcastMessage(Stuff.getPrefix() + Messages.removedAllEntities);
		removeAllEntities();
	}
	public static void removeAllEntities() {
		for(World w : Bukkit.getWorlds()) {
			for(Entity e : w.getEntities()) {
				if(!(e instanceof Player)) {
					if(!Stuff.doNotRemove.contains(e.getType())) {
						e.remove();
					}
				}
			}
		}
	}
	public static void unloadChunks() {
		for(World w : Bukkit.getWorlds()) {
			for(Chunk chunk : w.getLoadedChunks()) {
				boolean b = false;
				for(Entity e : chunk.getEntities()) {
					if(e instanceof Player) {
						b=true;
					}
				}
				// A chunk with any player in it stays loaded.
				if(b==false) {
					chunk.unload();
				}
			}
		}
	}
}
