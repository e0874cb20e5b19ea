/*
 * Drives /dorrano through TestServer.dispatch, sent by players and by the console, and checks the
 * printed lines and the static switches in Stuff. Each test builds a fresh TestServer and joins
 * players with or without dorrano.admin. Where only later output matters it clears the captured
 * text, then compares server.to(name) or server.printed() against lines built from PREFIX and
 * framed. Each switch is turned off and back on by sending the same subcommand twice, and its
 * effect is measured through the server's power, flow and spawn helpers. PREFIX and framed are
 * also imported by the other test classes.
 */
package de.dorrano;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dorrano.stuff.Messages;
import de.dorrano.stuff.Stuff;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.Test;

import standin.SimplePlayer;

/** /dorrano and its subcommands, run by players and the console on the stand-in server. */
class CommandTest {

	/**
	 * Starts every line the plugin sends; the other test classes build their expected text from
	 * it.
	 */
	static final String PREFIX = "§7>§b DorraNo§7 | ";
	/**
	 * Header line printed above and below a framed broadcast.
	 */
	static final String FRAME = "§7>         §bDorraNo         §7<";

	/** The lines that a text broadcast inside the header lines gives each receiver. */
	static String framed(String text) {
		// Five lines, each ending in a newline as TestServer.to returns them: header, Stuff.cl,
		// the prefixed text, Stuff.cl and header. For the text "x" the middle line is PREFIX +
		// "x".
		return FRAME + "\n" + Stuff.cl + "\n" + PREFIX + text + "\n" + Stuff.cl + "\n" + FRAME + "\n";
	}

	@Test
	void theConsoleAndPlayersWithoutThePermissionAreTurnedAway() throws Exception {
		TestServer server = new TestServer("autoUpdate: false");
		Player bob = server.join("Bob");
		server.clear();
		server.dispatch(server.getConsoleSender(), "dorrano");
		server.dispatch(server.getConsoleSender(), "dorrano redstone");
		server.dispatch(bob, "dorrano");
		server.dispatch(bob, "dorrano redstone");
		// The output keeps dispatch order. The console gets the unprefixed "must be a player" line
		// and Bob gets the prefixed permission message; neither "redstone" call toggles anything,
		// as the next assertion checks.
		assertEquals("[console] §7You must be a player to do this!\n[console] §7You must be a player to do this!\n"
				+ "[Bob] " + PREFIX + "§cYou have no permissions for that!\n[Bob] " + PREFIX + "§cYou have no permissions for that!\n", server.printed());
		assertTrue(Stuff.redstone);
	}

	@Test
	void reloadIsAnnouncedAndThenReloadsThePlugins() throws Exception {
		TestServer server = new TestServer("autoUpdate: false");
		Player alice = server.join("Alice", "dorrano.admin");
		server.join("Bob");
		server.clear();
		server.dispatch(alice, "dorrano reload");
		// Bob hears the announcement although he is no admin.
		assertTrue(server.to("Bob").contains(framed("§eThe server will be reloaded now!")));
		// The reload does not happen during the command; the stop and start only show up after the
		// next tick.
		assertFalse(server.printed().contains("was stopped."));
		server.tick();
		// (?s) lets .* span newlines, so the pattern only demands a stop line somewhere before a
		// start line.
		assertTrue(server.printed().matches("(?s).*was stopped\\..*was started\\..*"));
	}

	@Test
	void removeEntitiesKeepsPlayersAndTheConfiguredTypesInEveryWorld() throws Exception {
		// ZOMBIE and BOAT are configured as kept types; ARMOR_STAND and COW are not, so they are
		// expected to go.
		TestServer server = new TestServer("autoUpdate: false", "DontRemoveFollowingEntities: [ZOMBIE, BOAT]");
		Player alice = server.join("Alice", "dorrano.admin");
		World world = server.getWorld("world");
		World nether = server.getWorld("world_nether");
		server.spawn(world, EntityType.ZOMBIE, 2);
		server.spawn(world, EntityType.ARMOR_STAND, 1);
		server.spawn(nether, EntityType.COW, 1);
		server.spawn(nether, EntityType.BOAT, 1);
		server.clear();
		server.dispatch(alice, "dorrano removeEntities");
		assertEquals(framed("§cAll entities were deleted."), server.to("Alice"));
		StringBuilder left = new StringBuilder();
		for (Entity e : world.getEntities()) left.append(e.getName()).append(' ');
		for (Entity e : nether.getEntities()) left.append(e.getName()).append(' ');
		// Names are collected from the overworld first, then the nether: Alice and two zombies,
		// then the boat.
		assertEquals("Alice ZOMBIE ZOMBIE BOAT ", left.toString());
	}

	@Test
	void kickAllKicksEveryoneButTheAdminWhoAsked() throws Exception {
		TestServer server = new TestServer("autoUpdate: false");
		Player alice = server.join("Alice", "dorrano.admin");
		server.join("Bob");
		server.join("Carol", "dorrano.admin");
		server.dispatch(alice, "dorrano kickall");
		assertTrue(server.to("Bob").contains(framed("§cAll players will be kicked now because of performance problems!")));
		// A kick shows up as a "[kick Name]" line carrying the kick message.
		assertTrue(server.printed().contains("[kick Bob] " + PREFIX + "§eBecause of performance problems you were kicked from the server!"));
		// Carol is kicked although she holds dorrano.admin; only Alice, who sent the command,
		// stays online.
		assertTrue(server.printed().contains("[kick Carol] "));
		assertEquals(1, server.getOnlinePlayers().size());
		assertEquals(alice, server.getOnlinePlayers().get(0));
	}

	@Test
	void ramShowsAUsedFigureWithinTheAllocatedHeap() throws Exception {
		TestServer server = new TestServer("autoUpdate: false");
		server.dispatch(server.join("Alice", "dorrano.admin"), "dorrano ram");
		// Heap sizes in MiB (1048576 bytes), the unit the plugin prints.
		long allocated = Runtime.getRuntime().totalMemory() / 1048576;
		// The test needs the allocated heap to be below the maximum; only then does "used ≤
		// allocated" tell the used figure apart from one taken against the maximum.
		assertTrue(Runtime.getRuntime().maxMemory() / 1048576 > allocated, "the heap is at its maximum: nothing to tell apart");
		Matcher used = Pattern.compile("Used memory >§e (\\d+)\\.0 §7mb").matcher(server.printed());
		assertTrue(used.find(), server.printed());
		// For example, 120 MB used with 256 MB allocated passes.
		assertTrue(Long.parseLong(used.group(1)) <= allocated, used.group(1) + " MB used of " + allocated + " allocated");
		assertTrue(server.printed().contains("Free memory >§e "));
		// "Total memory" is expected to show the maximum heap, not the allocated one.
		assertTrue(server.printed().contains("Total memory > §e " + Runtime.getRuntime().maxMemory() / 1048576 + ".0 §7mb"));
		assertTrue(server.printed().matches("(?s).*Workload in percent > §e\\d+ %.*"));
	}

	@Test
	void redstoneOffGivesEveryRedstoneEventCurrentZero() throws Exception {
		TestServer server = new TestServer("autoUpdate: false");
		Player alice = server.join("Alice", "dorrano.admin");
		// server.power(block, n) sends n power events to the block and returns the current the
		// last one ends with.
		Block wire = server.getWorld("world").getBlockAt(1, 64, 1);
		server.dispatch(alice, "dorrano redstone");
		assertTrue(server.to("Alice").contains(framed("§cRedstone is temporary deactivated")));
		// With redstone off, three events all end at current 0; once redstone is back on, a single
		// event ends at 15.
		assertEquals(0, server.power(wire, 3));
		server.dispatch(alice, "dorrano redstone");
		assertTrue(server.to("Alice").contains(framed("§aredstone is now activated")));
		assertEquals(15, server.power(wire, 1));
	}

	@Test
	void waterlavaOffCancelsTheFlow() throws Exception {
		TestServer server = new TestServer("autoUpdate: false");
		Player alice = server.join("Alice", "dorrano.admin");
		World world = server.getWorld("world");
		server.dispatch(alice, "dorrano waterlava");
		assertTrue(server.to("Alice").contains(framed("§cwater and lava flow is temporary deactivated")));
		// flow(from, to) reports whether a flow from one block into its neighbour went through.
		assertFalse(server.flow(world.getBlockAt(0, 64, 0), world.getBlockAt(1, 64, 0)));
		server.dispatch(alice, "dorrano waterlava");
		assertTrue(server.to("Alice").contains(framed("§awater and lava flow is now activated")));
		assertTrue(server.flow(world.getBlockAt(0, 64, 0), world.getBlockAt(1, 64, 0)));
	}

	@Test
	void theJoinStopKicksNewPlayersButLetsTheBypassInWithAWarning() throws Exception {
		TestServer server = new TestServer("autoUpdate: false");
		Player alice = server.join("Alice", "dorrano.admin");
		server.dispatch(alice, "dorrano join");
		assertTrue(server.to("Alice").contains(framed("§eBecause of performance problems the whitelist is temporary activated")));
		// Carl has no permission and is expected to be kicked; Dora holds the bypass permission
		// and gets in with a warning instead.
		server.join("Carl");
		server.join("Dora", "dorrano.nojoinbypass");
		assertTrue(server.printed().contains("[kick Carl] " + PREFIX + "§eYou can't join the server at the moment because of performance problems!"));
		assertTrue(server.printed().contains("[Dora] " + PREFIX + "Aktuell liegt die Auslastung des Servers bei über 90%"));
		server.dispatch(alice, "dorrano join");
		assertTrue(server.to("Alice").contains(framed("§aWhitelist deactivated")));
		server.join("Erin");
		// Carl is missing from the list, while Erin, who joins after the whitelist is lifted, is
		// listed with no permissions.
		assertEquals("[Alice [dorrano.admin], Dora [dorrano.nojoinbypass], Erin []]", server.getOnlinePlayers().toString());
	}

	@Test
	void mobspawnOffCancelsEverySpawnButDroppedItems() throws Exception {
		TestServer server = new TestServer("autoUpdate: false");
		Player alice = server.join("Alice", "dorrano.admin");
		World world = server.getWorld("world");
		server.dispatch(alice, "dorrano mobspawn");
		assertTrue(server.to("Alice").contains(framed("§cmobspawning is temporary deactivated")));
		// spawn returns how many of the requested entities came into being: no zombies while
		// spawning is off, but the dropped item still appears.
		assertEquals(0, server.spawn(world, EntityType.ZOMBIE, 2));
		assertEquals(1, server.spawn(world, EntityType.DROPPED_ITEM, 1));
		server.dispatch(alice, "dorrano mobspawn");
		assertTrue(server.to("Alice").contains(framed("§amobspawning is now activated")));
		assertEquals(2, server.spawn(world, EntityType.ZOMBIE, 2));
	}

	@Test
	void guiOpensTheToolsInventory() throws Exception {
		TestServer server = new TestServer("autoUpdate: false");
		SimplePlayer alice = (SimplePlayer) server.join("Alice", "dorrano.admin");
		server.dispatch(alice, "dorrano gui");
		// openInventory is SimplePlayer's record of what the player has open, which is why the
		// joined player is cast.
		Inventory inventory = alice.openInventory;
		assertEquals(18, inventory.getSize());
		assertEquals("§bDorraNo§7 | §bTools", inventory.getTitle());
		for (int slot = 0; slot < 18; slot++) {
			// Only the odd slots 1, 3, … 17 hold items, so the nine tools alternate with empty
			// slots across the 18.
			assertEquals(slot % 2 == 1, inventory.getItem(slot) != null, "slot " + slot);
		}
		assertEquals(Messages.GUIredstoneItem, inventory.getItem(1).getItemMeta().getDisplayName());
		assertEquals("§eDeactivate / Activate mob spawning", inventory.getItem(17).getItemMeta().getDisplayName());
		// For slot 11 only the presence of a display name is required.
		assertNotNull(inventory.getItem(11).getItemMeta().getDisplayName());
	}

	@Test
	void tpsIsRoundedToTwoDecimalsAndAnUnknownWordGetsTheHint() throws Exception {
		TestServer server = new TestServer("autoUpdate: false");
		Player alice = server.join("Alice", "dorrano.admin");
		// Well over the 21 tick times Tps keeps, so the TPS comes from a full window.
		server.ticks(102);
		server.dispatch(alice, "dorrano tps");
		server.dispatch(alice, "dorrano nothing");
		// The figure must have one or two decimals, as in 19.87 or 20.0, followed by a newline.
		assertTrue(server.printed().matches("(?s).*\\[Alice] " + Pattern.quote(PREFIX) + "§7Tps value at the moment > §e\\d+\\.\\d{1,2}\n.*"), server.printed());
		// An unknown subcommand ends the output with the help hint.
		assertTrue(server.printed().endsWith("[Alice] " + PREFIX + "§7Use §e/dorrano§7 for help!\n"));
	}
}
