/*
 * Holds static state shared across the plugin, which other classes read and change directly, plus
 * the message prefix.
 */
package de.dorrano.stuff;

import java.util.ArrayList;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

public class Stuff {
	//General
	public static ArrayList<Player> admins = new ArrayList<Player>();
	/**
	 * Entity types that Performance.removeAllEntities leaves in place.
	 */
	public static ArrayList<EntityType> doNotRemove = new ArrayList<EntityType>();
	public static boolean waterLava = true;
	public static boolean redstone = true;
	public static boolean noJoin = false;
	public static boolean mobSpawn = true;
	
	//other
	public static String cl = "                                                              ";
	/**
	 * Prefix put before broadcast and console messages.
	 */
	public static String getPrefix() { return Messages.prefix; }

}
