/* Stand-in for the Bukkit server API (stubs/): not the real server. */
package org.bukkit;

import org.bukkit.entity.Entity;

/** A world here is one chunk: it holds all of the world's entities. */
public class Chunk {

    private final World world;

    Chunk(World world) { this.world = world; }

    public Entity[] getEntities() { return world.getEntities().toArray(new Entity[0]); }

    /** Unloads the chunk: its entities leave the loaded world. */
    public boolean unload() {
        world.unloadChunk();
        return true;
    }
}
