/*
 * Opens the tools inventory as Alice with /dorrano gui and clicks slots through server.click. It
 * checks each tool's effect, and that the click is cancelled and closes the inventory. The first
 * test runs every tool in one sequence on a single server, so the order matters: broadcasts reach
 * Bob only before kickall removes him, and reload comes last. The second test checks clicks that
 * must do nothing.
 */
package de.dorrano;

import static de.dorrano.CommandTest.PREFIX;
import static de.dorrano.CommandTest.framed;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dorrano.stuff.Stuff;

import org.bukkit.World;
import org.bukkit.entity.EntityType;
import org.bukkit.event.inventory.ClickType;
import org.junit.jupiter.api.Test;

import standin.SimplePlayer;

/** Clicks on the tools inventory that /dorrano gui opens. */
class ToolsInventoryTest {

	/**
	 * Set by each test before click is used.
	 */
	TestServer server;
	SimplePlayer alice;

	/** Alice opens the tools inventory and clicks a slot; the click is cancelled (the item stays) and closes it. */
	void click(int slot, ClickType type) {
		// The inventory is opened anew before every click, because each handled click closes it.
		server.dispatch(alice, "dorrano gui");
		server.clear();
		// server.click returns false when the click event ends cancelled.
		assertFalse(server.click(alice, slot, type));
		assertNull(alice.openInventory);
	}

	@Test
	void eachItemDoesItsJobAndClosesTheInventory() throws Exception {
		server = new TestServer("autoUpdate: false");
		alice = (SimplePlayer) server.join("Alice", "dorrano.admin");
		server.join("Bob");
		World world = server.getWorld("world");
		server.spawn(world, EntityType.ZOMBIE, 2);

		click(3, ClickType.LEFT);
		assertEquals(framed("§cAll entities were deleted."), server.to("Alice"));
		// The removal leaves only the two players and takes both zombies.
		assertEquals("[Alice [dorrano.admin], Bob []]", world.getEntities().toString());
		// A shift-right click also runs the tool, unlike the plain right click in the next test.
		click(1, ClickType.SHIFT_RIGHT);
		assertTrue(server.to("Bob").contains(framed("§cRedstone is temporary deactivated")));
		assertFalse(Stuff.redstone);
		click(9, ClickType.LEFT);
		assertFalse(Stuff.waterLava);
		// Slot 11 toggles the join stop; the shift-left click turns it on and the left click turns
		// it off.
		click(11, ClickType.SHIFT_LEFT);
		assertTrue(server.to("Alice").contains(framed("§eBecause of performance problems the whitelist is temporary activated")));
		assertTrue(Stuff.noJoin);
		click(11, ClickType.LEFT);
		assertFalse(Stuff.noJoin);
		click(7, ClickType.LEFT);
		// The memory tool sends prefixed lines to Alice, starting with free memory, rather than a
		// framed broadcast.
		assertTrue(server.to("Alice").startsWith(PREFIX + "§7Free memory >§e "));
		assertTrue(server.to("Alice").contains(PREFIX + "§7Workload in percent > §e"));
		click(15, ClickType.LEFT);
		assertTrue(server.to("Alice").startsWith(PREFIX + "§7Tps value at the moment > §e"));
		click(17, ClickType.LEFT);
		assertEquals(framed("§cmobspawning is temporary deactivated"), server.to("Alice"));
		assertFalse(Stuff.mobSpawn);
		click(5, ClickType.LEFT);
		assertTrue(server.to("kick Bob").contains("§eBecause of performance problems you were kicked from the server!"));
		// After the kickall slot only Alice is still online.
		assertEquals(1, server.getOnlinePlayers().size());
		click(13, ClickType.LEFT);
		assertTrue(server.to("Alice").contains(framed("§eThe server will be reloaded now!")));
		// The reload happens on the next tick.
		server.tick();
		assertTrue(server.printed().matches("(?s).*was stopped\\..*was started\\..*"));
	}

	@Test
	void aClickByANonAdminARightClickOrOnAnEmptySlotIsCancelled() throws Exception {
		server = new TestServer("autoUpdate: false");
		alice = (SimplePlayer) server.join("Alice", "dorrano.admin");
		SimplePlayer bob = (SimplePlayer) server.join("Bob");
		server.dispatch(alice, "dorrano gui");
		// Bob is given Alice's open inventory, so his click lands on the tools inventory without
		// him holding the permission.
		bob.openInventory = alice.openInventory;
		server.clear();
		assertFalse(server.click(bob, 1, ClickType.LEFT));
		assertFalse(server.click(alice, 1, ClickType.RIGHT));
		assertFalse(server.click(alice, 0, ClickType.LEFT));
		// None of the three clicks prints anything, and redstone stays on.
		assertEquals("", server.printed());
		assertTrue(Stuff.redstone);
	}
}
