/* Stand-in for the Bukkit server API (stubs/): not the real server. */
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

public class World {

    private final String name;
    /** The loaded entities; the host adds to it, Entity.remove takes away. */
    public final List<Entity> entities = new ArrayList<>();
    private final Map<List<Integer>, Block> blocks = new HashMap<>();
    private boolean chunkLoaded = true;

    public World(String name) { this.name = name; }

    public String getName() { return name; }

    public List<Entity> getEntities() { return new ArrayList<>(entities); }

    public Chunk[] getLoadedChunks() { return chunkLoaded ? new Chunk[] { new Chunk(this) } : new Chunk[0]; }

    void unloadChunk() {
        entities.removeIf(e -> !(e instanceof org.bukkit.entity.Player));
        chunkLoaded = false;
    }

    /** The same Block object for the same coordinates. */
    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(Arrays.asList(x, y, z), k -> new Block(this, x, y, z));
    }
}
