/* Stand-in for the Bukkit server API (stubs/): not the real server. */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.bukkit.plugin.Plugin;

/** Runs tasks by ticks: sync ones on the tick, async ones on other threads. */
public class BukkitScheduler {

    private final List<Task> tasks = new ArrayList<>();
    private final ExecutorService async = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "async task");
        thread.setDaemon(true);
        return thread;
    });
    private long currentTick;
    private int lastId;

    private static class Task {
        final Plugin plugin;
        final Runnable runnable;
        final long period;
        final boolean async;
        long next;

        Task(Plugin plugin, Runnable runnable, long next, long period, boolean async) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.next = next;
            this.period = period;
            this.async = async;
        }
    }

    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        return add(plugin, task, delay, period, false);
    }

    public int scheduleAsyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        return add(plugin, task, delay, period, true);
    }

    public int runTaskLater(Plugin plugin, Runnable task, long delay) {
        return add(plugin, task, delay, 0, false);
    }

    /** A delay under one tick runs the task on the next tick. */
    private synchronized int add(Plugin plugin, Runnable task, long delay, long period, boolean async) {
        tasks.add(new Task(plugin, task, currentTick + Math.max(1, delay), period, async));
        return ++lastId;
    }

    public synchronized void cancelTasks(Plugin plugin) { tasks.removeIf(t -> t.plugin == plugin); }

    /** Advances one tick and runs the tasks that are due. */
    public void tick() {
        List<Task> due = new ArrayList<>();
        synchronized (this) {
            currentTick++;
            for (Task task : tasks) {
                if (task.next <= currentTick) {
                    due.add(task);
                    task.next += task.period;
                }
            }
            // A period of zero or less makes a task run once here, even one scheduled as
            // repeating; Bukkit turns a repeating period of zero into one tick, so such a task
            // runs every tick.
            tasks.removeIf(t -> t.period <= 0 && due.contains(t));
        }
        for (Task task : due) {
            if (task.async) {
                async.execute(() -> run(task));
            } else {
                run(task);
            }
        }
    }

    private static void run(Task task) {
        try {
            task.runnable.run();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
