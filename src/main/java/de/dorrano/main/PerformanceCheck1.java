/*
 * Watches server load once per second and reacts by switching the shared flags Stuff.redstone,
 * Stuff.waterLava and Stuff.mobSpawn, removing entities through Performance and announcing each
 * step through Main.broadcastMessage. One repeating task started by startCheck does two jobs:
 * every 121st run it performs a full check that picks one of four tiers from memory use and TPS,
 * and on the other runs it watches for a sudden TPS drop below 12. The static counters carry state
 * between runs, and startCheck needs Main.getPlugin() to be set already.
 */
package de.dorrano.main;

import de.dorrano.stuff.Messages;
import de.dorrano.stuff.Performance;
import de.dorrano.stuff.Stuff;
import de.dorrano.stuff.Tps;

import org.bukkit.Bukkit;

public class PerformanceCheck1 {

    /**
     * Grows by 20 per run and is reset to 0 by the full check; 20 matches the task period in
     * ticks.
     */
    public static int checkCount = 0;
    /**
     * Set by the TPS-drop intervention; while true, the drop check is skipped and only the
     * cool-down is tracked.
     */
    public static boolean hadExtraCheck = false;
    /**
     * Grows by 20 on each run outside the full check; it only matters while hadExtraCheck is true,
     * since the intervention resets it to 0.
     */
    public static int coolDown = 0;

    public static void startCheck() {
        // runs every second; the full check fires once checkCount reaches 2400 (two minutes)
        Bukkit.getScheduler().scheduleSyncRepeatingTask(Main.getPlugin(), new Runnable() {
            public void run() {
                    // Equality test: checkCount climbs 0, 20, …, 2400 in exact steps, so it
                    // reaches 2400 after 120 runs and the full check fires on the 121st run, which
                    // adds to neither counter.
                    if(checkCount == 2400) {
                        checkCount = 0;

                            // Tiers are tested from worst to mildest and only the first match
                            // runs; memory and TPS are sampled again for each condition. TPS is
                            // rounded to two decimals first, so 12.996 becomes 13.0 and does not
                            // count as below 13.
                            if (Performance.getUsedMemoryInPercent() > 90 || (Math.round(Tps.getTPS() * 100) / 100.0) < 13) {
                                Stuff.redstone = false;
                                Stuff.waterLava = false;
                                Stuff.mobSpawn = false;
                                Main.broadcastMessage(Messages.messageHeaderAndFooter);
                                Main.broadcastMessage(Stuff.cl);
                                Main.broadcastMessage(Stuff.getPrefix() + Messages.memoryUsageOver90PercentOrTpsValueUnder13);
                                Main.broadcastMessage(Stuff.getPrefix() + Messages.followingMeasuresAreTaken);
                                Main.broadcastMessage(Stuff.getPrefix() + Messages.waterLavaFlowDeactivated);
                                Main.broadcastMessage(Stuff.getPrefix() + Messages.redstoneDeactivated);
                                Main.broadcastMessage(Stuff.getPrefix() + Messages.mobSpawningDeactivated);
                                Performance.removeEntities1();
                                Main.broadcastMessage(Stuff.cl);
                                Main.broadcastMessage(Messages.messageHeaderAndFooter);
                            } else if (Performance.getUsedMemoryInPercent() > 85 || (Math.round(Tps.getTPS() * 100) / 100.0) < 16) {
                                // Redstone and mob spawning go off, while water and lava flow is
                                // turned back on if an earlier check had disabled it.
                                Stuff.redstone = false;
                                Stuff.mobSpawn = false;
                                Main.broadcastMessage(Messages.messageHeaderAndFooter);
                                Main.broadcastMessage(Stuff.cl);
                                Main.broadcastMessage(Stuff.getPrefix() + Messages.memoryUsageOver85PercentOrTpsValueUnder16);
                                Main.broadcastMessage(Stuff.getPrefix() + Messages.followingMeasuresAreTaken);
                                // Activation is announced only when the flag actually changes,
                                // whereas deactivation messages are sent every time.
                                if (!Stuff.waterLava) {
                                    Stuff.waterLava = true;
                                    Main.broadcastMessage(Stuff.getPrefix() + Messages.waterLavaFlowActivated);
                                }
                                Main.broadcastMessage(Stuff.getPrefix() + Messages.mobSpawningDeactivated);
                                Main.broadcastMessage(Stuff.getPrefix() + Messages.redstoneDeactivated);
                                Performance.removeEntities1();
                                Main.broadcastMessage(Stuff.cl);
                                Main.broadcastMessage(Messages.messageHeaderAndFooter);
                            } else if (Performance.getUsedMemoryInPercent() > 80 || (Math.round(Tps.getTPS() * 100) / 100.0) < 18) {
                                // Only redstone stays off here; water/lava flow and mob spawning
                                // are restored.
                                Stuff.redstone = false;
                                Main.broadcastMessage(Messages.messageHeaderAndFooter);
                                Main.broadcastMessage(Stuff.cl);
                                Main.broadcastMessage(Stuff.getPrefix() + Messages.memoryUsageOver80PercentOrTpsValueUnder18);
                                Main.broadcastMessage(Stuff.getPrefix() + Messages.followingMeasuresAreTaken);
                                if (!Stuff.waterLava) {
                                    Stuff.waterLava = true;
                                    Main.broadcastMessage(Stuff.getPrefix() + Messages.waterLavaFlowActivated);
                                }
                                if (!Stuff.mobSpawn) {
                                    Stuff.mobSpawn = true;
                                    Main.broadcastMessage(Stuff.getPrefix() + Messages.mobSpawningActivated);
                                }
                                Main.broadcastMessage(Stuff.getPrefix() + Messages.redstoneDeactivated);
                                Performance.removeEntities1();
                                Main.broadcastMessage(Stuff.cl);
                                Main.broadcastMessage(Messages.messageHeaderAndFooter);
                            } else {
                                // Normal load: every flag that an earlier tier or the TPS-drop
                                // intervention turned off is restored.
                                Main.broadcastMessage(Messages.messageHeaderAndFooter);
                                Main.broadcastMessage(Stuff.cl);
                                // The *100/100.0 cancels out, so this is the memory percent
                                // rounded to a whole number: 42.6 becomes 43.
                                Main.broadcastMessage(Stuff.getPrefix() + Messages.actuallyAreUsedXPercentOfThePowerOfTheServer.replace("%percent%", "" + Math.round(Performance.getUsedMemoryInPercent() * 100 / 100.0)));

                                Main.broadcastMessage(Stuff.getPrefix() + Messages.followingMeasuresAreTaken);
                                if (!Stuff.waterLava) {
                                    Stuff.waterLava = true;
                                    Main.broadcastMessage(Stuff.getPrefix() + Messages.waterLavaFlowActivated);
                                }
                                if (!Stuff.mobSpawn) {
                                    Stuff.mobSpawn = true;
                                    Main.broadcastMessage(Stuff.getPrefix() + Messages.mobSpawningActivated);
                                }
                                if(!Stuff.redstone) {
                                    Stuff.redstone = true;
                                    Main.broadcastMessage(Stuff.getPrefix() + Messages.redstoneActivated);
                                }
                                // Entities are removed in every tier, normal load included.
                                Performance.removeEntities1();
                                Main.broadcastMessage(Stuff.cl);
                                Main.broadcastMessage(Messages.messageHeaderAndFooter);
                            }
                    } else {
                        // Runs between full checks: both counters advance by one task period.
                        checkCount += 20;
                        coolDown += 20;
                        if(!hadExtraCheck) {
                            // Only TPS is looked at between full checks, not memory. Rounded TPS
                            // of 11.99 qualifies; 12.0 does not.
                            if ((Math.round(Tps.getTPS() * 100) / 100.0) < 12) {
                                Stuff.redstone = false;
                                Stuff.waterLava = false;
                                Stuff.mobSpawn = false;
                                Main.broadcastMessage(Messages.messageHeaderAndFooter);
                                Main.broadcastMessage(Stuff.cl);
                                Main.broadcastMessage(Stuff.getPrefix() + Messages.unscheduledInterventionBecauseOfTpsQuicklySunkenUnder12);
                                Main.broadcastMessage(Stuff.getPrefix() + Messages.followingMeasuresAreTaken);
                                Main.broadcastMessage(Stuff.getPrefix() + Messages.waterLavaFlowDeactivated);
                                Main.broadcastMessage(Stuff.getPrefix() + Messages.redstoneDeactivated);
                                Main.broadcastMessage(Stuff.getPrefix() + Messages.mobSpawningDeactivated);
                                Performance.removeEntities1();
                                Main.broadcastMessage(Stuff.cl);
                                Main.broadcastMessage(Messages.messageHeaderAndFooter);
                                // Blocks further unscheduled interventions until the cool-down
                                // lifts the block, counted from here.
                                hadExtraCheck = true;
                                coolDown = 0;
                            }
                        } else if (hadExtraCheck) {
                            // coolDown grows by 20 on every run outside the full check. The
                            // block lifts once it passes 2400, counted from the intervention.
                            if(coolDown > 2400){
                                // Strictly greater than 2400: the block lifts on the 121st counted
                                // run after the intervention (coolDown 2420), and full-check runs
                                // in between are not counted.
                                hadExtraCheck = false;
                                coolDown = 0;
                            }
                        }
                    }
            }
        }, 0, 20L);
    }
}
