/* Stand-in for the Bukkit server API (stubs/): not the real server. */
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Entity extends CommandSender {

    EntityType getType();

    void remove();
}
