/*
 * Records TPS and memory use into MySQL tables whose names start with FileManager.getID(), on a
 * repeating task off the main thread.
 */
package de.dorrano.main;

import de.dorrano.stuff.FileManager;
import de.dorrano.stuff.MySQL;
import de.dorrano.stuff.Performance;
import de.dorrano.stuff.Tps;

import org.bukkit.Bukkit;

public class TpsData {

	public static void startUpdate() {
		// The first run comes after 6000 ticks, and later runs follow every 18000 ticks.
		Bukkit.getScheduler().scheduleAsyncRepeatingTask(Main.getPlugin(), new Runnable() {

			public void run() {
				double tps = Math.round(Tps.getTPS()*100.0)/100.0;
				// This caps the rounded TPS at 20.0.
				if (tps > 20.0)
					tps = 20.0;
				int workLoad = (int) Math.round(Performance.getUsedMemoryInPercent()*100.0/100.0);
				MySQL.update(
						"CREATE TABLE IF NOT EXISTS `" + FileManager.getID() + "_ram` (`id` INT NOT NULL AUTO_INCREMENT, `millis` BIGINT NOT NULL , `ram` INT NOT NULL, PRIMARY KEY (`id`)) ENGINE = InnoDB;");
				// Each insert reads its own timestamp.
				MySQL.update("INSERT INTO " + FileManager.getID() + "_ram (millis, ram) VALUES('" + System.currentTimeMillis() + "', '" + workLoad + "')");
				MySQL.update("INSERT INTO " + FileManager.getID() + "_tps (millis, tps) VALUES('" + System.currentTimeMillis() + "', '" + tps + "')");
			}
		}, 6000L, 18000L);
	}
}
