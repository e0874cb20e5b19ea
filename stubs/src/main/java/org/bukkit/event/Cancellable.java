/* Stand-in for the Bukkit server API (stubs/): not the real server. */
package org.bukkit.event;

/** An event that the server does not carry out once it is cancelled. */
public interface Cancellable {

    boolean isCancelled();

    void setCancelled(boolean cancel);
}
