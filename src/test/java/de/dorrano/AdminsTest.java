/*
 * Checks that Stuff.admins follows the players holding dorrano.admin as they join and quit. It
 * also checks that the broadcastMessages setting decides who hears the redstone switch made from
 * the tools inventory. When the setting is false only admins get the message; when it is not set,
 * Bob and the console get it too. Each test builds its own TestServer, whose constructor clears
 * Stuff.admins, so the list starts empty.
 */
package de.dorrano;

import static de.dorrano.CommandTest.framed;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dorrano.stuff.Stuff;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.junit.jupiter.api.Test;

/** Stuff.admins and broadcastMessages. */
class AdminsTest {

	@Test
	void adminsAreKeptWhileOnlineAndAloneGetTheAnnouncementsWhenBroadcastingIsOff() throws Exception {
		// The given lines are written to config.yml before the plugin is enabled, so
		// broadcastMessages is false from the start.
		TestServer server = new TestServer("autoUpdate: false", "broadcastMessages: false");
		Player alice = server.join("Alice", "dorrano.admin");
		Player carol = server.join("Carol", "dorrano.admin");
		server.join("Bob");
		// Bob has no permission, so only the two admins are listed, in join order, each shown with
		// its permissions.
		assertEquals("[Alice [dorrano.admin], Carol [dorrano.admin]]", Stuff.admins.toString());
		server.quit(carol);
		assertEquals("[Alice [dorrano.admin]]", Stuff.admins.toString());

		server.dispatch(alice, "dorrano gui");
		// Clearing after the inventory opens leaves only what the click itself prints.
		server.clear();
		// Slot 1 holds the redstone item, so a left click switches redstone off and announces it.
		server.click(alice, 1, ClickType.LEFT);
		assertEquals(framed("§cRedstone is temporary deactivated"), server.to("Alice"));
		assertEquals("", server.to("Bob"));
		assertEquals("", server.to("console"));
	}

	@Test
	void withBroadcastingOnEveryoneGetsThem() throws Exception {
		TestServer server = new TestServer("autoUpdate: false");
		Player alice = server.join("Alice", "dorrano.admin");
		server.join("Bob");
		server.dispatch(alice, "dorrano gui");
		server.click(alice, 1, ClickType.LEFT);
		// The announcement reaches Bob, who is no admin, and the console, because this config
		// leaves broadcastMessages out.
		assertTrue(server.to("Bob").contains(framed("§cRedstone is temporary deactivated")));
		assertTrue(server.to("console").contains(framed("§cRedstone is temporary deactivated")));
	}
}
