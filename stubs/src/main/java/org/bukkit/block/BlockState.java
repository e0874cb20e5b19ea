/* Stand-in for the Bukkit server API (stubs/): not the real server. */
package org.bukkit.block;

public class BlockState {

    protected final Block block;

    BlockState(Block block) { this.block = block; }
}
