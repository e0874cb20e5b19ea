/* Stand-in for the Bukkit server API (stubs/): not the real server. */
package org.bukkit.block;

public class Sign extends BlockState {

    private final String[] lines;

    Sign(Block block) {
        super(block);
        lines = block.getLines();
    }

    public void setLine(int index, String line) { lines[index] = line; }

    /** Writes the lines onto the block. */
    public boolean update() {
        block.lines = lines.clone();
        return true;
    }
}
