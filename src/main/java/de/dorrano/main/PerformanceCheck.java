/*
 * Watches memory use and TPS on the server and switches redstone, water and lava flow, and mob
 * spawning on or off through flags in Stuff, broadcasting each change. startCheck schedules one
 * repeating task, and its runs share the static counters checkCount and coolDown. When checkCount
 * reaches 2400, a tiered full check sets the flags from the current readings. Between full checks,
 * an emergency check fires once if TPS falls under 12, then hadExtraCheck blocks it until coolDown
 * passes 2400. Each call to startCheck schedules another task that advances the same counters.
 */
package de.dorrano.main;

import de.dorrano.stuff.Messages;
import de.dorrano.stuff.Performance;
import de.dorrano.stuff.Stuff;
import de.dorrano.stuff.Tps;

import org.bukkit.Bukkit;

public class PerformanceCheck {

	/**
	 * Counts ticks toward the next full check. It grows by 20 on each run that is not a full
	 * check, so from 0 it reaches 2400 after 120 runs, and the check happens on the 121st run.
	 */
	public static int checkCount = 0;	
	
	// Sometimes it makes sense to make a separate check because of too low TPS
	public static boolean hadExtraCheck = false;
	/**
	 * Ticks since the last emergency check. It also grows while no emergency is pending, so it is
	 * zeroed when one fires.
	 */
	public static int coolDown = 0;
	
	public static void startCheck() {
		// With a delay of 0 and a period of 20 ticks, the first run starts at once, and later runs
		// happen on the main server thread.
		Bukkit.getScheduler().scheduleSyncRepeatingTask(Main.getPlugin(), new Runnable() {

			public void run() {
				// Exact equality works because checkCount only moves in steps of 20 from 0; a step
				// that does not divide 2400 would skip the full check forever.
				if (checkCount == 2400) {
					checkCount = 0;
					// Tiers are tested from most to least severe, and only the first match runs.
					// TPS is rounded to two decimal places, so 12.996 becomes 13.0 and does not
					// count as under 13. For example, 87% memory with TPS 19 skips this tier and
					// lands in the next one.
					if(Performance.getUsedMemoryInPercent() > 90 || (Math.round(Tps.getTPS()*100.0)/100.0) < 13) {						
						Stuff.redstone = false;						
						Stuff.waterLava = false;				
						Stuff.mobSpawn = false;
						Bukkit.broadcastMessage(Messages.messageHeaderAndFooter);						
						Bukkit.broadcastMessage(Stuff.cl);						
						Bukkit.broadcastMessage(Stuff.getPrefix() + Messages.memoryUsageOver90PercentOrTpsValueUnder13);						
						Bukkit.broadcastMessage(Stuff.getPrefix() + Messages.followingMeasuresAreTaken);						
						Bukkit.broadcastMessage(Stuff.getPrefix() + Messages.waterLavaFlowDeactivated);						
						Bukkit.broadcastMessage(Stuff.getPrefix() + Messages.redstoneDeactivated);
						Bukkit.broadcastMessage(Stuff.getPrefix() + Messages.mobSpawningDeactivated);
						Performance.removeEntities1();										
						Bukkit.broadcastMessage(Stuff.cl);
						Bukkit.broadcastMessage(Messages.messageHeaderAndFooter);
						
					} else if(Performance.getUsedMemoryInPercent() > 85 || (Math.round(Tps.getTPS()*100.0)/100.0) < 16) {						
						Stuff.redstone = false;						
						Stuff.mobSpawn = false;						
						Bukkit.broadcastMessage(Messages.messageHeaderAndFooter);						
						Bukkit.broadcastMessage(Stuff.cl);						
						Bukkit.broadcastMessage(Stuff.getPrefix() + Messages.memoryUsageOver85PercentOrTpsValueUnder16);
						Bukkit.broadcastMessage(Stuff.getPrefix() + Messages.followingMeasuresAreTaken);						
						// Milder tiers turn back on what a harsher tier turned off, and they
						// announce it only when the flag actually changes.
						if(!Stuff.waterLava) {
							Stuff.waterLava = true;
							Bukkit.broadcastMessage(Stuff.getPrefix() + Messages.waterLavaFlowActivated);
						}
						Bukkit.broadcastMessage(Stuff.getPrefix() + Messages.mobSpawningDeactivated);						
						Bukkit.broadcastMessage(Stuff.getPrefix() + Messages.redstoneDeactivated);
						Performance.removeEntities1();										
						Bukkit.broadcastMessage(Stuff.cl);						
						Bukkit.broadcastMessage(Messages.messageHeaderAndFooter);
						
					} else if(Performance.getUsedMemoryInPercent() > 80 || (Math.round(Tps.getTPS()*100.0)/100.0) < 18) {						
						Stuff.redstone = false;
						Bukkit.broadcastMessage(Messages.messageHeaderAndFooter);						
						Bukkit.broadcastMessage(Stuff.cl);						
						Bukkit.broadcastMessage(Stuff.getPrefix() + Messages.memoryUsageOver80PercentOrTpsValueUnder18);						
						Bukkit.broadcastMessage(Stuff.getPrefix() + Messages.followingMeasuresAreTaken);
						if(!Stuff.waterLava) {							
							Stuff.waterLava = true;
							Bukkit.broadcastMessage(Stuff.getPrefix() + Messages.waterLavaFlowActivated);
						}
						if(!Stuff.mobSpawn) {
							Stuff.mobSpawn = true;
							Bukkit.broadcastMessage(Stuff.getPrefix() + Messages.mobSpawningActivated);
						}
						Bukkit.broadcastMessage(Stuff.getPrefix() + Messages.redstoneDeactivated);
						Performance.removeEntities1();
						Bukkit.broadcastMessage(Stuff.cl);
						Bukkit.broadcastMessage(Messages.messageHeaderAndFooter);
					} else {
						// No threshold is hit here, so every flag is restored; entities are still
						// removed, as in every tier.
						Bukkit.broadcastMessage(Messages.messageHeaderAndFooter);
						Bukkit.broadcastMessage(Stuff.cl);
						// The *100.0/100.0 cancels out, so this shows memory use rounded to a
						// whole percent; for example, 72.6 shows as 73.
						Bukkit.broadcastMessage(Stuff.getPrefix() + Messages.actuallyAreUsedXPercentOfThePowerOfTheServer.replace("%percent%", "" + Math.round(Performance.getUsedMemoryInPercent()*100.0/100.0)));
						Bukkit.broadcastMessage(Stuff.getPrefix() + Messages.followingMeasuresAreTaken);
						if(!Stuff.waterLava) {
							Stuff.waterLava = true;
							Bukkit.broadcastMessage(Stuff.getPrefix() + Messages.waterLavaFlowActivated);
						}
						if(!Stuff.mobSpawn) {
							Stuff.mobSpawn = true;
							Bukkit.broadcastMessage(Stuff.getPrefix() + Messages.mobSpawningActivated);
						}
						if(!Stuff.redstone) {
							Stuff.redstone = true;
							Bukkit.broadcastMessage(Stuff.getPrefix() + Messages.redstoneActivated);
						}
						Performance.removeEntities1();
						Bukkit.broadcastMessage(Stuff.cl);
						Bukkit.broadcastMessage(Messages.messageHeaderAndFooter);
					}
				} else {
					// Both counters advance only here, so runs that do a full check add nothing to
					// either one.
					checkCount+=20;
					coolDown+=20;
					if(!hadExtraCheck) {
						// This threshold of 12 sits below the worst full-check tier of 13, so it
						// only reacts to a sharper drop between scheduled checks.
						if((Math.round(Tps.getTPS()*100.0)/100.0) < 12) {
							Stuff.redstone = false;						
							Stuff.waterLava = false;				
							Stuff.mobSpawn = false;
							Bukkit.broadcastMessage(Messages.messageHeaderAndFooter);						
							Bukkit.broadcastMessage(Stuff.cl);						
							Bukkit.broadcastMessage(Stuff.getPrefix() + Messages.unscheduledInterventionBecauseOfTpsQuicklySunkenUnder12);						
							Bukkit.broadcastMessage(Stuff.getPrefix() + Messages.followingMeasuresAreTaken);						
							Bukkit.broadcastMessage(Stuff.getPrefix() + Messages.waterLavaFlowDeactivated);						
							Bukkit.broadcastMessage(Stuff.getPrefix() + Messages.redstoneDeactivated);
							Bukkit.broadcastMessage(Stuff.getPrefix() + Messages.mobSpawningDeactivated);
							Performance.removeEntities1();										
							Bukkit.broadcastMessage(Stuff.cl);
							Bukkit.broadcastMessage(Messages.messageHeaderAndFooter);
							// Setting the flag and zeroing coolDown together start the lockout
							// window.
							hadExtraCheck = true;
							coolDown = 0;
						}
					} else {
						// Cooldown
						if(coolDown > 2400) {
							// coolDown was reset at the extra check, so the wait counts from it.
							hadExtraCheck = false;
							// Reaching this point takes at least 121 further runs after the
							// emergency check; once the flag is cleared, the next run may fire a
							// new one.
							coolDown = 0;
						}				
					}
				}
			}
		}, 0L, 20L);
	}
}
