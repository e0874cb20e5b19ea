/*
 * Powers one block many times through server.power and checks when RedstoneEvent replaces it with
 * a sign, what the sign says and who is told. The limit counts the power events of the last 40
 * ticks, and an admin gets at most one report per 50 ticks. The last test shows that
 * removeRedstone set to false leaves the wire in place.
 */
package de.dorrano;

import static de.dorrano.CommandTest.PREFIX;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.junit.jupiter.api.Test;

/** Redstone clocks turned into signs by RedstoneEvent. */
class RedstoneClockTest {

	/**
	 * Matches the block at (3, 64, -7) that the clock tests power.
	 */
	static final String REPORT = PREFIX + "§7Removed redstone @ World: world X: 3 Y: 64 Z: -7\n";

	@Test
	void aBlockPoweredMoreThan40TimesIn40TicksBecomesASignAndAdminsAreTold() throws Exception {
		TestServer server = new TestServer("autoUpdate: false");
		server.join("Alice", "dorrano.admin");
		server.join("Bob");
		Block block = server.getWorld("world").getBlockAt(3, 64, -7);
		// 41 events within the window still leave the wire.
		server.power(block, 41);
		assertEquals(Material.REDSTONE_WIRE, block.getType());
		server.clear();
		server.power(block, 1);
		// The 42nd event turns the wire into a sign.
		assertEquals(Material.SIGN_POST, block.getType());
		assertEquals("[§7[§b DorraNo§7 ], §4Removed Redstone, §cPlease dont use, §credstone clocks]", java.util.Arrays.toString(block.getLines()));
		// Only the admin gets the report; Bob hears nothing.
		assertEquals(REPORT, server.to("Alice"));
		assertEquals("", server.to("Bob"));
	}

	@Test
	void countsLastFortyTicksAndTheReportComesOncePerFiftyTicks() throws Exception {
		TestServer server = new TestServer("autoUpdate: false");
		server.join("Alice", "dorrano.admin");
		Block block = server.getWorld("world").getBlockAt(3, 64, -7);
		server.power(block, 41);
		// After 40 ticks the first 41 events have left the window, so another 41 still leave the
		// wire.
		server.ticks(40);
		server.power(block, 41);
		assertEquals(Material.REDSTONE_WIRE, block.getType());
		server.power(block, 1);
		assertEquals(Material.SIGN_POST, block.getType());
		// The wire is put back at once: a sign again, but no second report within 50 ticks.
		block.setType(Material.REDSTONE_WIRE);
		server.power(block, 1);
		assertEquals(Material.SIGN_POST, block.getType());
		assertEquals(REPORT, server.to("Alice"));
		server.ticks(50);
		block.setType(Material.REDSTONE_WIRE);
		server.power(block, 42);
		// Once 50 ticks have passed, the next removal is reported again.
		assertEquals(REPORT + REPORT, server.to("Alice"));
	}

	@Test
	void withRemoveRedstoneFalseTheClockStays() throws Exception {
		TestServer server = new TestServer("autoUpdate: false", "removeRedstone: false");
		Block block = server.getWorld("world").getBlockAt(3, 64, -7);
		// With removeRedstone false, all 100 events go through and the last one still ends at
		// current 15.
		assertEquals(15, server.power(block, 100));
		assertEquals(Material.REDSTONE_WIRE, block.getType());
	}
}
