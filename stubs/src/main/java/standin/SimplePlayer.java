/* Stand-in server program for the Bukkit server API (stubs/): not the real server. */
package standin;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/** An online player with the permissions he joined with; what he gets is printed. */
public class SimplePlayer extends SimpleEntity implements Player {

    private final Server server;
    private final String name;
    private final List<String> permissions;
    public Inventory openInventory;

    public SimplePlayer(Server server, World world, String name, String... permissions) {
        super(world, EntityType.PLAYER);
        this.server = server;
        this.name = name;
        this.permissions = Arrays.asList(permissions);
    }

    @Override
    public String getName() { return name; }

    @Override
    public boolean hasPermission(String permission) { return permissions.contains(permission); }

    @Override
    public void sendMessage(String message) { server.print("[" + name + "] " + message); }

    /** Prints the reason and takes the player off the server, as a quit. */
    public void kickPlayer(String message) {
        if (server.getOnlinePlayers().contains(this)) {
            server.print("[kick " + name + "] " + message);
            server.quit(this);
        }
    }

    /** Opens the inventory and prints its title and each filled slot. */
    public void openInventory(Inventory inventory) {
        openInventory = inventory;
        StringBuilder slots = new StringBuilder();
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null) {
                slots.append(" | ").append(slot).append(": ").append(item.getType()).append(" \"").append(item.getItemMeta().getDisplayName()).append('"');
            }
        }
        server.print("[" + name + " opens] " + inventory.getTitle() + " (" + inventory.getSize() + " slots)" + slots);
    }

    public void closeInventory() {
        openInventory = null;
        server.print("[" + name + " closes the inventory]");
    }

    @Override
    public String toString() { return name + " " + permissions; }
}
