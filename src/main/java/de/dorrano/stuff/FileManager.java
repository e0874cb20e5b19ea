/*
 * Seeds three YAML files with default values and copies their contents into static state that the
 * rest of the plugin uses. config.yml holds on/off switches and a list of entity type names to
 * keep. messages.yml holds '&'-coded chat texts, and login.yml holds a database switch and login
 * entries. The seeding methods (setConfig, setDefaultMessages, setLoginFile) have to run before
 * their readers (readConfig, setConfiguredMessages), because the readers assume every key exists.
 * Read results land in Stuff.doNotRemove and in the static fields of Messages, while the boolean
 * and id getters return values straight from the file.
 */
package de.dorrano.stuff;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;

/**
 * Reads and writes the plugin's YAML files under plugins/DorraNo, relative to the server's working
 * directory. Every method reloads its file from disk, so edits to a file show up on the next call
 * and nothing is cached.
 */
public class FileManager {
	
	/**
	 * Entity type names used as the default for DontRemoveFollowingEntities, filled by setConfig.
	 * It holds strings rather than EntityType values because the YAML list stores plain names.
	 */
	public static ArrayList<String> dontRemove = new ArrayList<>();
	
	/**
	 * Creates config.yml with its header and defaults, or adds any missing default keys to an
	 * existing file. Values a user already set are kept, because copyDefaults only fills absent
	 * keys. Must run before readConfig and autoUpdate so that their keys exist.
	 */
	public static void setConfig() {
		
		// The path is relative to the working directory, and java.io.File collapses the doubled
		// slashes into single separators.
		File file = new File("plugins//DorraNo//config.yml");
		// A missing file loads as an empty configuration, so the first call starts from nothing
		// and save then writes every default.
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		
		// Without copyDefaults the addDefault values stay in memory only, and save would not write
		// them into the file.
		cfg.options().copyDefaults(true);
		cfg.options().header("If you disable autoUpdate then will the plugin dont will be updated automaticcaly "
				+ "\n"
				+ "If you disalbe broadcastMessages then only players with the permission dorrano.admin will see the messages from DorraNo so the normal players will dont get notified anymore if redstone is disabled or something like this"
				+ " "
				+ "\n"
				+ "a list with all names of the entities can you find here: https://hub.spigotmc.org/javadocs/bukkit/org/bukkit/entity/EntityType.html "
				+ "\n\n"
				+ " Thank you for using DorraNo!");
		
		// Makes save write the header text above the keys.
		cfg.options().copyHeader(true);
		
		// All three are plain booleans. Only autoUpdate is read back in this class, by
		// autoUpdate().
		cfg.addDefault("autoUpdate", true);
		cfg.addDefault("removeRedstone", true);
		cfg.addDefault("broadcastMessages", true);
		
		
		// An EntityType's toString is its constant name, for example ARMOR_STAND, which is the
		// exact form EntityType.valueOf in readConfig needs to turn it back into a type.
		dontRemove.add(EntityType.ARMOR_STAND.toString());
		dontRemove.add(EntityType.ITEM_FRAME.toString());
		dontRemove.add(EntityType.PAINTING.toString());
		dontRemove.add(EntityType.BOAT.toString());
		dontRemove.add(EntityType.MINECART.toString());
		dontRemove.add(EntityType.MINECART_CHEST.toString());
		dontRemove.add(EntityType.MINECART_COMMAND.toString());
		dontRemove.add(EntityType.MINECART_FURNACE.toString());
		dontRemove.add(EntityType.MINECART_HOPPER.toString());
		dontRemove.add(EntityType.MINECART_MOB_SPAWNER.toString());
		dontRemove.add(EntityType.MINECART_TNT.toString());
		
		
		// The list is only a default: if the file already has DontRemoveFollowingEntities, the
		// user's list wins, even when it is empty.
		cfg.addDefault("DontRemoveFollowingEntities", dontRemove);
		
		try {
			// An IOException is only printed, so a failed save leaves the file as it was and the
			// plugin carries on with whatever readConfig later finds on disk.
			cfg.save(file);
		} catch (IOException e) {
			
			e.printStackTrace();
		}
	}
	
	/**
	 * Turns each name in DontRemoveFollowingEntities into an EntityType and adds it to
	 * Stuff.doNotRemove. getList returns null when the key is absent, so setConfig has to run
	 * first. A name that is not an EntityType constant makes valueOf throw
	 * IllegalArgumentException; entries before it stay added and the rest are skipped.
	 */
	public static void readConfig() {
		
		File file = new File("plugins//DorraNo//config.yml");
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		
		// The cast assumes every list entry is a string. An empty list means the loop never runs
		// and Stuff.doNotRemove gains nothing.
		for(String string : (ArrayList<String>) cfg.getList("DontRemoveFollowingEntities")) {
			
			// valueOf is case-sensitive and needs the exact constant name, so MINECART_TNT works
			// but minecart_tnt does not.
			Stuff.doNotRemove.add(EntityType.valueOf(string));
		}
	}
	
	/**
	 * Writes every message key with its default text to messages.yml, adding only the keys the
	 * file lacks so that edited texts survive restarts. These keys are the ones
	 * setConfiguredMessages reads, so a new message needs an entry here, a read there and a field
	 * in Messages.
	 */
	public static void setDefaultMessages() {
		
		File file = new File("plugins//DorraNo//messages.yml");
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		
		// As in setConfig, this makes the defaults below reach the file on save.
		cfg.options().copyDefaults(true);
		
		// Texts use '&' plus a code character for colors. They stay in that form on disk and are
		// converted only when setConfiguredMessages reads them.
		cfg.addDefault("prefix", "&7>&b DorraNo&7 | ");
		cfg.addDefault("messageHeaderAndFooter", "&7>         &bDorraNo         &7<");
		cfg.addDefault("memoryUsageOver90PercentOrTpsValueUnder13", "&cAt the moment is the memoryusage over 90 % or the tps value is under 13!");
		cfg.addDefault("memoryUsageOver85PercentOrTpsValueUnder16", "&cAt the moment is the memoryusage over 85 % or the tps value is under 16!");
		cfg.addDefault("memoryUsageOver80PercentOrTpsValueUnder18", "&cAt the moment is the memoryusage over 80 % or the tps value is under 18!");
		cfg.addDefault("followingMeasuresAreTaken", "&7Because of this following measures are taken:");
		// Tokens such as %percent%, %ram%, %tps% and %world% pass through this method and
		// setConfiguredMessages untouched, as plain text inside the stored message.
		cfg.addDefault("actuallyAreUsedXPercentOfThePowerOfTheServer", "&7At the moment are used &e%percent% %&7 of the memory of the server.");
		cfg.addDefault("redstoneDeactivated", "&cRedstone is temporary deactivated");
		cfg.addDefault("waterLavaFlowDeactivated", "&cwater and lava flow is temporary deactivated");
		cfg.addDefault("mobSpawningDeactivated", "&cmobspawning is temporary deactivated");
		cfg.addDefault("removedAllEntities", "&cAll entities were deleted.");
		cfg.addDefault("redstoneActivated", "&aredstone is now activated");
		cfg.addDefault("waterLavaFlowActivated", "&awater and lava flow is now activated");
		cfg.addDefault("mobSpawningActivated", "&amobspawning is now activated");
		cfg.addDefault("unscheduledInterventionBecauseOfTpsQuicklySunkenUnder12", "&eThis is a unscheduled Intervention in the gameplay because the Tps is quickly sunken under 12!");
		cfg.addDefault("youCantJoinAtTheMomentBecauseOfPerformanceProblems", "&eYou can't join the server at the moment because of performance problems!");
		cfg.addDefault("noPermission", "&cYou have no permissions for that!");
		cfg.addDefault("mustBeAPlayer", "&7You must be a player to do this!");
		cfg.addDefault("serverWillBeReloadedNow", "&eThe server will be reloaded now!");
		cfg.addDefault("becauseOfPerformanceProblemsEveryoneWillBeKickedNow", "&cAll players will be kicked now because of performance problems!");
		cfg.addDefault("youWereKickedBecauseOfPerformanceProblems", "&eBecause of performance problems you were kicked from the server!");
		cfg.addDefault("totalMemory", "&7Total memory > &e %ram% &7mb");
		cfg.addDefault("usedMemory", "&7Used memory >&e %ram% &7mb");
		cfg.addDefault("freeMemory", "&7Free memory >&e %ram% &7mb");
		cfg.addDefault("usedMemoryInPercent", "&7Workload in percent > &e%ram% %");
		cfg.addDefault("commandNotFound", "&7Use &e/dorrano&7 for help!");
		cfg.addDefault("tpsMessage", "&7Tps value at the moment > &e%tps%");
		cfg.addDefault("whitelistActivated", "&eBecause of performance problems the whitelist is temporary activated");
		cfg.addDefault("whitelistDeactivated", "&aWhitelist deactivated");
		cfg.addDefault("reloadHelp", "&e/dorrano reload&7 - reloads the server");
		cfg.addDefault("removeEntityHelp", "&e/dorrano removeEntities&7 - removes the configured entities");
		cfg.addDefault("kickAllHelp", "&e/dorrano kickall&7 - kick's all players");
		cfg.addDefault("waterLavaHelp", "&e/dorrano waterlava&7 - activates / deactivates the water and lava flow");
		cfg.addDefault("redstoneHelp", "&e/dorrano redstone&7 - activates / deactivates redstone");
		cfg.addDefault("whitelistHelp", "&e/dorrano join&7 - activates / deactivates whitelist");
		cfg.addDefault("mobspawnHelp", "&e/dorrano mobspawn&7 - activates / deactivates mobspawn");
		cfg.addDefault("guiHelp", "&e/dorrano gui&7 - opens a useful gui");
		cfg.addDefault("tpsHelp", "&e/dorrano tps&7 - shows the actually tps-value");
		cfg.addDefault("ramHelp", "&e/dorrano ram&7 - show the actually memory values");
		cfg.addDefault("GUIredstoneItem", "&eActivate / Deactivate redstone");
		cfg.addDefault("GUIremoveEntitiesItem", "&eRemoves the configured entities");
		cfg.addDefault("GUIkickAllItem", "&eKicks all players");
		cfg.addDefault("GUIwaterLavaItem", "&eDeactivate / Activate that water / lava flows");
		cfg.addDefault("GUIreloadItem", "&eReloads the server");
		cfg.addDefault("GUImemoryItem", "&eShows the acutally memory values");
		cfg.addDefault("GUIwhitelistItem", "&eActivate / Deactivate the whitelist");
		// This default mixes '&' codes with codes already written with the section sign. The
		// translation step leaves the section-sign ones as they are, so both end up as colors.
		cfg.addDefault("GUITitle", "&bDorraNo§7 | §bTools");
		cfg.addDefault("GUITpsItem", "&eShows the current tps value");
		cfg.addDefault("GUIMobSpawningItem", "&eDeactivate / Activate mob spawning");
		cfg.addDefault("removedRedstoneSignLine1", "&7[&b DorraNo&7 ]");
		cfg.addDefault("removedRedstoneSignLine2", "&4Removed Redstone");
		cfg.addDefault("removedRedstoneSignLine3", "&cPlease dont use");
		cfg.addDefault("removedRedstoneSignLine4", "&credstone clocks");
		// The key is spelled removedRedstoneSomwhere, and setConfiguredMessages reads that same
		// spelling into Messages.removedRedstoneSomewhere. Changing only one spelling makes the
		// read return null.
		cfg.addDefault("removedRedstoneSomwhere", "&7Removed redstone @ World: %world% X: %x% Y: %y% Z: %z%");
		
		
		try {
			// As in setConfig, a failed save is only printed.
			cfg.save(file);
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Reads each key of messages.yml, turns '&' color codes into section-sign codes and stores the
	 * result in the matching static field of Messages. For example, '&cAll entities were deleted.'
	 * becomes '§cAll entities were deleted.', and an '&' not followed by a valid code character is
	 * kept as it is. getString returns null for an absent key, so setDefaultMessages must run
	 * first. Calling this again after editing the file refreshes every field.
	 */
	public static void setConfiguredMessages() {
		
		File file = new File("plugins//DorraNo//messages.yml");
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		
		Messages.prefix = ChatColor.translateAlternateColorCodes('&', cfg.getString("prefix"));
		Messages.messageHeaderAndFooter = ChatColor.translateAlternateColorCodes('&', cfg.getString("messageHeaderAndFooter"));
		Messages.memoryUsageOver90PercentOrTpsValueUnder13 = ChatColor.translateAlternateColorCodes('&', cfg.getString("memoryUsageOver90PercentOrTpsValueUnder13"));
		Messages.memoryUsageOver85PercentOrTpsValueUnder16 = ChatColor.translateAlternateColorCodes('&', cfg.getString("memoryUsageOver85PercentOrTpsValueUnder16"));
		Messages.memoryUsageOver80PercentOrTpsValueUnder18 = ChatColor.translateAlternateColorCodes('&', cfg.getString("memoryUsageOver80PercentOrTpsValueUnder18"));
		Messages.followingMeasuresAreTaken = ChatColor.translateAlternateColorCodes('&', cfg.getString("followingMeasuresAreTaken"));
		Messages.actuallyAreUsedXPercentOfThePowerOfTheServer = ChatColor.translateAlternateColorCodes('&', cfg.getString("actuallyAreUsedXPercentOfThePowerOfTheServer"));
		Messages.redstoneDeactivated = ChatColor.translateAlternateColorCodes('&', cfg.getString("redstoneDeactivated"));
		Messages.waterLavaFlowDeactivated = ChatColor.translateAlternateColorCodes('&', cfg.getString("waterLavaFlowDeactivated"));
		Messages.mobSpawningDeactivated = ChatColor.translateAlternateColorCodes('&', cfg.getString("mobSpawningDeactivated"));
		Messages.removedAllEntities = ChatColor.translateAlternateColorCodes('&', cfg.getString("removedAllEntities"));
		Messages.redstoneActivated = ChatColor.translateAlternateColorCodes('&', cfg.getString("redstoneActivated"));
		Messages.waterLavaFlowActivated = ChatColor.translateAlternateColorCodes('&', cfg.getString("waterLavaFlowActivated"));
		Messages.mobSpawningActivated = ChatColor.translateAlternateColorCodes('&', cfg.getString("mobSpawningActivated"));
		Messages.unscheduledInterventionBecauseOfTpsQuicklySunkenUnder12 = ChatColor.translateAlternateColorCodes('&', cfg.getString("unscheduledInterventionBecauseOfTpsQuicklySunkenUnder12"));
		Messages.youCantJoinAtTheMomentBecauseOfPerformanceProblems = ChatColor.translateAlternateColorCodes('&', cfg.getString("youCantJoinAtTheMomentBecauseOfPerformanceProblems"));
		Messages.noPermission = ChatColor.translateAlternateColorCodes('&', cfg.getString("noPermission"));
		Messages.mustBeAPlayer = ChatColor.translateAlternateColorCodes('&', cfg.getString("mustBeAPlayer"));
		Messages.serverWillBeReloadedNow = ChatColor.translateAlternateColorCodes('&', cfg.getString("serverWillBeReloadedNow"));
		Messages.becauseOfPerformanceProblemsEveryoneWillBeKickedNow = ChatColor.translateAlternateColorCodes('&', cfg.getString("becauseOfPerformanceProblemsEveryoneWillBeKickedNow"));
		Messages.youWereKickedBecauseOfPerformanceProblems = ChatColor.translateAlternateColorCodes('&', cfg.getString("youWereKickedBecauseOfPerformanceProblems"));
		Messages.totalMemory = ChatColor.translateAlternateColorCodes('&', cfg.getString("totalMemory"));
		Messages.usedMemory = ChatColor.translateAlternateColorCodes('&', cfg.getString("usedMemory"));
		Messages.freeMemory = ChatColor.translateAlternateColorCodes('&', cfg.getString("freeMemory"));
		Messages.usedMemoryInPercent = ChatColor.translateAlternateColorCodes('&', cfg.getString("usedMemoryInPercent"));
		Messages.commandNotFound = ChatColor.translateAlternateColorCodes('&', cfg.getString("commandNotFound"));
		Messages.tpsMessage = ChatColor.translateAlternateColorCodes('&', cfg.getString("tpsMessage"));
		Messages.whitelistActivated = ChatColor.translateAlternateColorCodes('&', cfg.getString("whitelistActivated"));
		Messages.whitelistDeactivated = ChatColor.translateAlternateColorCodes('&', cfg.getString("whitelistDeactivated"));
		Messages.reloadHelp = ChatColor.translateAlternateColorCodes('&', cfg.getString("reloadHelp"));
		// The key removeEntityHelp feeds the field removeEntitiesHelp. GUIkickAllItem and
		// removedRedstoneSomwhere likewise map to fields spelled differently, so a rename has to
		// keep key and field paired.
		Messages.removeEntitiesHelp = ChatColor.translateAlternateColorCodes('&', cfg.getString("removeEntityHelp"));
		Messages.kickAllHelp = ChatColor.translateAlternateColorCodes('&', cfg.getString("kickAllHelp"));
		Messages.waterLavaHelp = ChatColor.translateAlternateColorCodes('&', cfg.getString("waterLavaHelp"));
		Messages.redstoneHelp = ChatColor.translateAlternateColorCodes('&', cfg.getString("redstoneHelp"));
		Messages.whitelistHelp = ChatColor.translateAlternateColorCodes('&', cfg.getString("whitelistHelp"));
		Messages.mobspawnHelp = ChatColor.translateAlternateColorCodes('&', cfg.getString("mobspawnHelp"));
		Messages.guiHelp = ChatColor.translateAlternateColorCodes('&', cfg.getString("guiHelp"));
		Messages.tpsHelp = ChatColor.translateAlternateColorCodes('&', cfg.getString("tpsHelp"));
		Messages.ramHelp = ChatColor.translateAlternateColorCodes('&', cfg.getString("ramHelp"));
		Messages.GUIredstoneItem = ChatColor.translateAlternateColorCodes('&', cfg.getString("GUIredstoneItem"));
		Messages.GUIremoveEntitiesItem = ChatColor.translateAlternateColorCodes('&', cfg.getString("GUIremoveEntitiesItem"));
		Messages.GUIKickAllItem = ChatColor.translateAlternateColorCodes('&', cfg.getString("GUIkickAllItem"));
		Messages.GUIwaterLavaItem = ChatColor.translateAlternateColorCodes('&', cfg.getString("GUIwaterLavaItem"));
		Messages.GUIreloadItem = ChatColor.translateAlternateColorCodes('&', cfg.getString("GUIreloadItem"));
		Messages.GUImemoryItem = ChatColor.translateAlternateColorCodes('&', cfg.getString("GUImemoryItem"));
		Messages.GUIwhitelistItem = ChatColor.translateAlternateColorCodes('&', cfg.getString("GUIwhitelistItem"));
		Messages.GUITitle = ChatColor.translateAlternateColorCodes('&', cfg.getString("GUITitle"));
		Messages.GUITpsItem = ChatColor.translateAlternateColorCodes('&', cfg.getString("GUITpsItem"));
		Messages.GUIMobSpawningItem = ChatColor.translateAlternateColorCodes('&', cfg.getString("GUIMobSpawningItem"));
		Messages.removedRedstoneSignLine1 = ChatColor.translateAlternateColorCodes('&', cfg.getString("removedRedstoneSignLine1"));
		Messages.removedRedstoneSignLine2 = ChatColor.translateAlternateColorCodes('&', cfg.getString("removedRedstoneSignLine2"));
		Messages.removedRedstoneSignLine3 = ChatColor.translateAlternateColorCodes('&', cfg.getString("removedRedstoneSignLine3"));
		Messages.removedRedstoneSignLine4 = ChatColor.translateAlternateColorCodes('&', cfg.getString("removedRedstoneSignLine4"));
		Messages.removedRedstoneSomewhere = ChatColor.translateAlternateColorCodes('&', cfg.getString("removedRedstoneSomwhere"));
		
		
	}
	
	/**
	 * Creates login.yml with the Enabled switch off and default login entries, keeping any values
	 * already in the file. The dotted paths LoginData.id and LoginData.password are written as a
	 * nested LoginData section.
	 */
	public static void setLoginFile() {
		
		File file = new File("plugins//DorraNo//login.yml");
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		
		cfg.options().copyDefaults(true);
		
		// Because this defaults to false, MySQL.mysqlEnabled, which is read from this key, starts
		// off on a fresh install.
		cfg.addDefault("Enabled", false);
		cfg.addDefault("LoginData.id", "1234");
		cfg.addDefault("LoginData.password", "123YourPassword123");
		try {
			cfg.save(file);
		} catch (IOException e) {
			
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the Enabled flag. getBoolean gives false when the key or the whole file is missing,
	 * so a call made before setLoginFile also yields false.
	 */
	public static boolean isEnabled() {
		
		File file = new File("plugins//DorraNo//login.yml");
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		
		return cfg.getBoolean("Enabled");
	}
	
	/**
	 * Returns the autoUpdate flag from config.yml, or false if it is absent. Its default of true
	 * only reaches the file once setConfig has run.
	 */
	public static boolean autoUpdate() {
		
		File file = new File("plugins//DorraNo//config.yml");
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		
		return cfg.getBoolean("autoUpdate");
		
	}
	
	/**
	 * Returns LoginData.id as text, or null if login.yml lacks it. getString turns a value written
	 * unquoted, such as a bare number, into its text form.
	 */
	public static String getID() {
		
		File file = new File("plugins//DorraNo//login.yml");
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		
		return cfg.getString("LoginData.id");		
	}

}
