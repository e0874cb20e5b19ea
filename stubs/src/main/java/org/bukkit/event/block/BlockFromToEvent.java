/* Stand-in for the Bukkit server API (stubs/): not the real server. */
package org.bukkit.event.block;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/** Water or lava flows from one block to the next. */
public class BlockFromToEvent extends Event implements Cancellable {

    private boolean cancelled;

    public boolean isCancelled() { return cancelled; }

    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
