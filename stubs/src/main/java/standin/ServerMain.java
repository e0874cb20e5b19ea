/* Stand-in server program for the Bukkit server API (stubs/): not the real server. */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.inventory.ClickType;

/**
 * Starts the stand-in server in the working directory: enables plugins/*.jar, runs the ticks (20 a
 * second, or -Dtps=N) and carries out the typed console lines on the tick thread.
 */
public class ServerMain {

    public static void main(String[] args) throws InterruptedException {
        Server server = new Server(new File("plugins"));
        server.out = new java.io.PrintStream(System.out, true);
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.add(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        server.print("Stand-in server starting, " + Integer.getInteger("tps", 20) + " ticks a second");
        server.loadPlugins();
        reader.start();
        long period = 1_000_000_000L / Integer.getInteger("tps", 20);
        long next = System.nanoTime();
        while (true) {
            for (String line = lines.poll(); line != null; line = lines.poll()) {
                if (line.trim().equals("stop")) {
                    server.disablePlugins();
                    server.print("Stand-in server stopped");
                    System.exit(0);
                }
                try {
                    handle(server, line.trim().split("\\s+"), line.trim());
                } catch (RuntimeException e) {
                    server.print("error: " + e);
                }
            }
            server.tick();
            next += period;
            long wait = next - System.nanoTime();
            if (wait > 0) {
                Thread.sleep(wait / 1_000_000, (int) (wait % 1_000_000));
            } else {
                next = System.nanoTime();
            }
        }
    }

    private static void handle(Server server, String[] a, String line) {
        // Words such as join, click, spawn or flow act directly on the worlds and players here; a
        // Bukkit server has no such console commands and sends typed lines to its command
        // handling.
        switch (a[0]) {
            case "":
                break;
            case "join":
                server.join(a[1], Arrays.copyOfRange(a, 2, a.length));
                break;
            case "quit":
                server.quit(server.getPlayer(a[1]));
                break;
            case "as":
                server.dispatch(server.getPlayer(a[1]), line.split("\\s+", 3)[2]);
                break;
            case "click":
                ClickType type = a.length > 3 ? ClickType.valueOf(a[3].toUpperCase()) : ClickType.LEFT;
                boolean done = server.click(server.getPlayer(a[1]), Integer.parseInt(a[2]), type);
                server.print("click " + type + " on slot " + a[2] + (done ? "" : " cancelled"));
                break;
            case "spawn":
                int count = a.length > 3 ? Integer.parseInt(a[3]) : 1;
                int spawned = server.spawn(server.getWorld(a[1]), EntityType.valueOf(a[2].toUpperCase()), count);
                server.print("spawned " + spawned + " of " + count + " " + a[2].toUpperCase() + " in " + a[1]);
                break;
            case "power":
                Block powered = block(server, a);
                int current = server.power(powered, a.length > 5 ? Integer.parseInt(a[5]) : 1);
                server.print("powered " + String.join(" ", Arrays.copyOfRange(a, 1, 5)) + ": " + powered.getType() + ", current " + current);
                break;
            case "flow":
                Block from = block(server, a);
                Block to = server.getWorld(a[1]).getBlockAt(Integer.parseInt(a[2]) + 1, Integer.parseInt(a[3]), Integer.parseInt(a[4]));
                server.print(server.flow(from, to) ? "water flowed east" : "water flow cancelled");
                break;
            case "players":
                server.print("online: " + server.getOnlinePlayers());
                break;
            case "entities":
                for (World world : server.getWorlds()) {
                    StringBuilder list = new StringBuilder(world.getName() + ":");
                    for (Entity entity : world.getEntities()) {
                        list.append(' ').append(entity.getName());
                    }
                    server.print(list.toString());
                }
                break;
            case "block":
                Block block = block(server, a);
                server.print(block.getType() + " " + Arrays.toString(block.getLines()));
                break;
            case "reload":
                server.reload();
                break;
            default:
                server.dispatch(server.getConsoleSender(), line);
        }
    }

    private static Block block(Server server, String[] a) {
        return server.getWorld(a[1]).getBlockAt(Integer.parseInt(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4]));
    }
}
