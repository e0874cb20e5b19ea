/* Stand-in server program for the Bukkit server API (stubs/): not the real server. */
package standin;

import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

/** An entity in a world; it has no permissions and drops messages. */
public class SimpleEntity implements Entity {

    private final World world;
    private final EntityType type;

    public SimpleEntity(World world, EntityType type) {
        this.world = world;
        this.type = type;
    }

    public EntityType getType() { return type; }

    public void remove() { world.entities.remove(this); }

    public void sendMessage(String message) {
    }

    public boolean hasPermission(String name) { return false; }

    public String getName() { return type.name(); }
}
