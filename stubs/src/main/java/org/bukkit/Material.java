/* Stand-in for the Bukkit server API (stubs/): not the real server. */
package org.bukkit;

public enum Material {
    AIR, STONE, REDSTONE_WIRE, WATER, SIGN_POST,
    REDSTONE_BLOCK, BARRIER, BEDROCK, DIAMOND_BLOCK, WATER_BUCKET, WOOD_DOOR, ANVIL, BOOKSHELF, SKULL_ITEM
}
