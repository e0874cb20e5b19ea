/* Stand-in for the Bukkit server API (stubs/): not the real server. */
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {

    private final World world;
    private final int x, y, z;
    private Material type = Material.AIR;
    String[] lines = { "", "", "", "" };

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Material getType() { return type; }

    public void setType(Material type) { this.type = type; }

    /** A Sign for a SIGN_POST block, a plain state otherwise. */
    public BlockState getState() { return type == Material.SIGN_POST ? new Sign(this) : new BlockState(this); }

    public Location getLocation() { return new Location(world, x, y, z); }

    /** The lines written onto the block by Sign.update. */
    public String[] getLines() { return lines.clone(); }
}
