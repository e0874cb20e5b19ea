/*
 * Handles the dorrano command. With no arguments it shows a help list. Otherwise args[0] picks one
 * action, matched without regard to case: reload the server, remove entities, kick the other
 * players, report memory or TPS, open the GUI, or flip one of the static flags in Stuff (redstone,
 * waterLava, noJoin, mobSpawn) that the listeners read on each event. Flag changes are broadcast
 * to everyone between header/footer and Stuff.cl lines, and memory and TPS reports go only to the
 * sender.
 */
package de.dorrano.commands;

import de.dorrano.stuff.GUI;
import de.dorrano.stuff.Messages;
import de.dorrano.stuff.Performance;
import de.dorrano.stuff.Stuff;
import de.dorrano.stuff.Tps;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles /dorrano. Every subcommand and the help list need a Player with dorrano.admin, so the
 * console only ever gets mustBeAPlayer.
 */
public class CMD_Performance implements CommandExecutor{

	/**
	 * Any arguments after args[0] are ignored, so "/dorrano tps foo" behaves like "/dorrano tps".
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// For any other command name routed to this executor, nothing is sent, but true is still
		// returned.
		if(cmd.getName().equalsIgnoreCase("dorrano")) {
			if(args.length == 0) {
				if(sender instanceof Player) {
					Player p = (Player) sender;
					if(p.hasPermission("dorrano.admin")) {
						// Help output is framed the same way as the broadcasts: header/footer,
						// then a Stuff.cl line, the prefixed help entries, then Stuff.cl and
						// header/footer again.
						p.sendMessage(Messages.messageHeaderAndFooter);
						p.sendMessage(Stuff.cl);
						p.sendMessage(Stuff.getPrefix() + Messages.reloadHelp);
						p.sendMessage(Stuff.getPrefix() +  Messages.removeEntitiesHelp);
						p.sendMessage(Stuff.getPrefix() +  Messages.kickAllHelp);
						p.sendMessage(Stuff.getPrefix() + Messages.waterLavaHelp);
						p.sendMessage(Stuff.getPrefix() + Messages.redstoneHelp);
						p.sendMessage(Stuff.getPrefix() + Messages.whitelistHelp);
						p.sendMessage(Stuff.getPrefix() + Messages.mobspawnHelp);
						p.sendMessage(Stuff.getPrefix() + Messages.guiHelp);
						p.sendMessage(Stuff.getPrefix() + Messages.ramHelp);
						p.sendMessage(Stuff.getPrefix() + Messages.tpsHelp);
						p.sendMessage(Stuff.cl);
						p.sendMessage(Messages.messageHeaderAndFooter);
					} else {
						p.sendMessage(Stuff.getPrefix() + Messages.noPermission);
					}
				} else {
					sender.sendMessage(Messages.mustBeAPlayer);
				}
			} else {
				if(sender instanceof Player) {
					Player p = (Player) sender;
					if(p.hasPermission("dorrano.admin")) {
						if(args[0].equalsIgnoreCase("reload")) {
							// The notice is broadcast before reload() runs, so players see it
							// before the server reloads.
							Bukkit.broadcastMessage(Messages.messageHeaderAndFooter);
							Bukkit.broadcastMessage(Stuff.cl);
							Bukkit.broadcastMessage(Stuff.getPrefix() + Messages.serverWillBeReloadedNow);
							Bukkit.broadcastMessage(Stuff.cl);
							Bukkit.broadcastMessage(Messages.messageHeaderAndFooter);
							Bukkit.getServer().reload();
						} else if(args[0].equalsIgnoreCase("removeEntities")) {
							Bukkit.broadcastMessage(Messages.messageHeaderAndFooter);
							Bukkit.broadcastMessage(Stuff.cl);
							// The frame lines are broadcast around this call, so anything it
							// broadcasts appears inside the frame.
							Performance.removeEntities2();
							Bukkit.broadcastMessage(Stuff.cl);
							Bukkit.broadcastMessage(Messages.messageHeaderAndFooter);
						} else if(args[0].equalsIgnoreCase("kickAll")) {
							Bukkit.broadcastMessage(Messages.messageHeaderAndFooter);
							Bukkit.broadcastMessage(Stuff.cl);
							Bukkit.broadcastMessage(Stuff.getPrefix() + Messages.becauseOfPerformanceProblemsEveryoneWillBeKickedNow);
							Bukkit.broadcastMessage(Stuff.cl);
							Bukkit.broadcastMessage(Messages.messageHeaderAndFooter);
							// Every online player except the sender is kicked, compared by
							// reference, so the admin who ran the command stays online.
							for(Player all : Bukkit.getOnlinePlayers()) {
								if(all != p) {
									all.kickPlayer(Stuff.getPrefix() + Messages.youWereKickedBecauseOfPerformanceProblems);
								}
							}
						} else if(args[0].equalsIgnoreCase("ram")) {
							// Each memory value is put into its message through the %ram%
							// placeholder.
							p.sendMessage(Stuff.getPrefix() + Messages.freeMemory.replace("%ram%", ""+Performance.getFreeMemory()));
							p.sendMessage(Stuff.getPrefix() + Messages.totalMemory.replace("%ram%", ""+ Performance.getMaxMemory())); 
							p.sendMessage(Stuff.getPrefix() + Messages.usedMemory.replace("%ram%", ""+ Performance.getUsedMemory()));
							// Multiplying by 100 and then dividing by 100 cancels out, so the
							// percentage is rounded to a whole number, for example 63.7 becomes
							// 64.
							p.sendMessage(Stuff.getPrefix() + Messages.usedMemoryInPercent.replace("%ram%", ""+Math.round(Performance.getUsedMemoryInPercent()*100/100)));
						} else if(args[0].equalsIgnoreCase("redstone")) {
							// RedstoneEvent reads this flag on each redstone change. While it is
							// false, every new current is forced to 0.
							if(Stuff.redstone) {
								Stuff.redstone = false;
								Bukkit.broadcastMessage(Messages.messageHeaderAndFooter);
								Bukkit.broadcastMessage(Stuff.cl);
								Bukkit.broadcastMessage(Stuff.getPrefix() + Messages.redstoneDeactivated);
								Bukkit.broadcastMessage(Stuff.cl);
								Bukkit.broadcastMessage(Messages.messageHeaderAndFooter);
							} else {
								Stuff.redstone = true;
								Bukkit.broadcastMessage(Messages.messageHeaderAndFooter);
								Bukkit.broadcastMessage(Stuff.cl);
								Bukkit.broadcastMessage(Stuff.getPrefix() + Messages.redstoneActivated);
								Bukkit.broadcastMessage(Stuff.cl);
								Bukkit.broadcastMessage(Messages.messageHeaderAndFooter);
							}
						} else if(args[0].equalsIgnoreCase("waterlava")) {
							// While waterLava is false, BasicEvents cancels every
							// BlockFromToEvent, so liquids stop spreading.
							if(Stuff.waterLava) {
								Bukkit.broadcastMessage(Messages.messageHeaderAndFooter);
								Bukkit.broadcastMessage(Stuff.cl);
								Bukkit.broadcastMessage(Stuff.getPrefix() + Messages.waterLavaFlowDeactivated);
								Bukkit.broadcastMessage(Stuff.cl);
								Bukkit.broadcastMessage(Messages.messageHeaderAndFooter);
								Stuff.waterLava = false;
							} else {
								Stuff.waterLava = true;
								Bukkit.broadcastMessage(Messages.messageHeaderAndFooter);
								Bukkit.broadcastMessage(Stuff.cl);
								Bukkit.broadcastMessage(Stuff.getPrefix() + Messages.waterLavaFlowActivated);
								Bukkit.broadcastMessage(Stuff.cl);
								Bukkit.broadcastMessage(Messages.messageHeaderAndFooter);
							}
						} else if(args[0].equalsIgnoreCase("join")) {
							// Only the noJoin flag is toggled here. While it is true, BasicEvents
							// kicks each joining player who lacks dorrano.nojoinbypass.
							if(!Stuff.noJoin) {
								Bukkit.broadcastMessage(Messages.messageHeaderAndFooter);
								Bukkit.broadcastMessage(Stuff.cl);
								Bukkit.broadcastMessage(Stuff.getPrefix() + Messages.whitelistActivated);
								Bukkit.broadcastMessage(Stuff.cl);
								Bukkit.broadcastMessage(Messages.messageHeaderAndFooter);
								Stuff.noJoin = true;
							} else {
								Bukkit.broadcastMessage(Messages.messageHeaderAndFooter);
								Bukkit.broadcastMessage(Stuff.cl);
								Bukkit.broadcastMessage(Stuff.getPrefix() + Messages.whitelistDeactivated);
								Bukkit.broadcastMessage(Stuff.cl);
								Bukkit.broadcastMessage(Messages.messageHeaderAndFooter);
								Stuff.noJoin = false;
							}
						} else if(args[0].equalsIgnoreCase("gui")) {
							// Clicks in an inventory titled Messages.GUITitle are handled by the
							// InventoryClickEvent listener.
							GUI.buildGUI(p);
						} else if(args[0].equalsIgnoreCase("tps")) {
							// Rounds to two decimals: 19.987 becomes 1998.7, which rounds to 1999,
							// and dividing by 100d gives 19.99.
							p.sendMessage(Stuff.getPrefix() + Messages.tpsMessage.replace("%tps%", ""+Math.round(Tps.getTPS()*100)/100d));
						} else if(args[0].equalsIgnoreCase("mobspawn")) {
							// BasicEvents.onMobSpawn reads this flag. While it is false, spawns of
							// entities other than dropped items are cancelled.
							if(Stuff.mobSpawn) {
								Stuff.mobSpawn = false;
								Bukkit.broadcastMessage(Messages.messageHeaderAndFooter);
								Bukkit.broadcastMessage(Stuff.cl);
								Bukkit.broadcastMessage(Stuff.getPrefix() + Messages.mobSpawningDeactivated);
								Bukkit.broadcastMessage(Stuff.cl);
								Bukkit.broadcastMessage(Messages.messageHeaderAndFooter);
							} else {
								Stuff.mobSpawn = true;
								Bukkit.broadcastMessage(Messages.messageHeaderAndFooter);
								Bukkit.broadcastMessage(Stuff.cl);
								Bukkit.broadcastMessage(Stuff.getPrefix() + Messages.mobSpawningActivated);
								Bukkit.broadcastMessage(Stuff.cl);
								Bukkit.broadcastMessage(Messages.messageHeaderAndFooter);
							}
						} else {
							// Reached for any args[0] that matches no subcommand.
							p.sendMessage(Stuff.getPrefix() + Messages.commandNotFound);
						}
					} else {
						p.sendMessage(Stuff.getPrefix() + Messages.noPermission);
					}
				} else {
					// The console and command blocks end here for every subcommand.
					sender.sendMessage(Messages.mustBeAPlayer);
				}
			}
		}
		// Every path answers the sender itself, so Bukkit need not add the usage text.
		return true;
	}

}
