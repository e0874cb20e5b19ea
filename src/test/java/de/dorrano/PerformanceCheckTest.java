/*
 * Drives PerformanceCheck1 by setting its static counters directly and by slowing ticks with
 * sleeps, so the measured TPS falls into a chosen band. Each test then reads what the console got
 * and the switches in Stuff. checkAt first fills the Tps window with slow ticks, then sets
 * checkCount so the scheduled check falls within the following slow ticks. It returns only what
 * the console got during those ticks.
 */
package de.dorrano;

import static de.dorrano.CommandTest.PREFIX;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dorrano.main.PerformanceCheck1;
import de.dorrano.stuff.Stuff;

import org.bukkit.World;
import org.bukkit.entity.EntityType;
import org.junit.jupiter.api.Test;

/** PerformanceCheck1: the check every 2400 counts and the unscheduled intervention. */
class PerformanceCheckTest {

	static int count(String text, String part) {
		// Splitting with limit -1 keeps trailing empty pieces: "AxBx" split on "x" gives ["A",
		// "B", ""], so the count is 2.
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	/** Ticks slowly enough for the measured TPS to fill, then lets the next check run. */
	static String checkAt(TestServer server, long millisPerTick) throws Exception {
		// Plain ticks first, then 21 slow ones, which is the number of tick times Tps keeps, so
		// every gap in the window is a slow one.
		server.ticks(100);
		server.slowTicks(21, millisPerTick);
		// Puts the counter where the first test shows the check falls due, so the check runs on
		// the next tick.
		PerformanceCheck1.checkCount = 2400;
		server.clear();
		// The slow ticks go on, so the TPS is still low when the check reads it.
		server.slowTicks(20, millisPerTick);
		return server.to("console");
	}

	@Test
	void theFirstCheckComesAfter2400TicksAndSwitchesEverythingBackOn() throws Exception {
		TestServer server = new TestServer("autoUpdate: false");
		World world = server.getWorld("world");
		server.spawn(world, EntityType.ZOMBIE, 1);
		// All three switches are turned off by hand; the first check is expected to turn them back
		// on and to remove the zombie.
		Stuff.redstone = Stuff.waterLava = Stuff.mobSpawn = false;
		server.ticks(2400);
		// After exactly 2400 ticks no check has run yet; the next tick runs it.
		assertFalse(server.printed().contains("At the moment are used"));
		server.tick();
		String said = server.to("console");
		assertTrue(said.matches("(?s).*" + java.util.regex.Pattern.quote(PREFIX) + "§7At the moment are used §e\\d+ %§7 of the memory of the server\\..*"), said);
		// The messages come in a fixed order: flow, mob spawning, redstone, then the entity
		// removal.
		assertTrue(said.contains(PREFIX + "§awater and lava flow is now activated\n" + PREFIX + "§amobspawning is now activated\n" + PREFIX + "§aredstone is now activated\n" + PREFIX + "§cAll entities were deleted."));
		assertTrue(Stuff.redstone && Stuff.waterLava && Stuff.mobSpawn);
		assertEquals(0, world.getEntities().size());
	}

	@Test
	void underThirteenTpsEverythingGoesOff() throws Exception {
		TestServer server = new TestServer("autoUpdate: false");
		// At 90 ms a tick the TPS is about 11, below the 12 that triggers an unscheduled
		// intervention. With hadExtraCheck already true, the message comes from the scheduled
		// check's lowest band.
		PerformanceCheck1.hadExtraCheck = true;
		String said = checkAt(server, 90);
		assertTrue(said.contains(PREFIX + "§cAt the moment is the memoryusage over 90 % or the tps value is under 13!"), said);
		assertFalse(Stuff.redstone || Stuff.waterLava || Stuff.mobSpawn);
	}

	@Test
	void underSixteenTpsRedstoneAndMobSpawningGoOffAndFlowComesBack() throws Exception {
		TestServer server = new TestServer("autoUpdate: false");
		Stuff.waterLava = false;
		// 70 ms a tick gives about 14.3 TPS, between 13 and 16.
		String said = checkAt(server, 70);
		assertTrue(said.contains(PREFIX + "§cAt the moment is the memoryusage over 85 % or the tps value is under 16!"), said);
		assertTrue(said.contains(PREFIX + "§awater and lava flow is now activated"));
		assertFalse(Stuff.redstone || Stuff.mobSpawn);
		assertTrue(Stuff.waterLava);
	}

	@Test
	void underEighteenTpsOnlyRedstoneGoesOff() throws Exception {
		TestServer server = new TestServer("autoUpdate: false");
		Stuff.mobSpawn = false;
		// 58 ms a tick gives about 17.2 TPS, between 16 and 18.
		String said = checkAt(server, 58);
		assertTrue(said.contains(PREFIX + "§cAt the moment is the memoryusage over 80 % or the tps value is under 18!"), said);
		assertTrue(said.contains(PREFIX + "§amobspawning is now activated"));
		assertFalse(Stuff.redstone);
		assertTrue(Stuff.waterLava && Stuff.mobSpawn);
	}

	@Test
	void underTwelveTpsOneUnscheduledInterventionUntilTheCoolDownLifts() throws Exception {
		TestServer server = new TestServer("autoUpdate: false");
		String intervention = PREFIX + "§eThis is a unscheduled Intervention in the gameplay because the Tps is quickly sunken under 12!";
		server.ticks(100);
		// About 10 TPS over 41 slow ticks triggers exactly one intervention, even with no
		// scheduled check due.
		server.slowTicks(41, 100);
		assertEquals(1, count(server.to("console"), intervention));
		assertFalse(Stuff.redstone || Stuff.waterLava || Stuff.mobSpawn);
		// Setting coolDown to 2400 lets a second intervention come during the next slow ticks.
		PerformanceCheck1.coolDown = 2400;
		server.slowTicks(40, 100);
		assertEquals(2, count(server.to("console"), intervention));
	}
}
