/*
 * Starts the plugin with login.yml set to Enabled: true, so it connects to the database at enable,
 * and reads back the tables it writes over JDBC. TPS and RAM samples reach their tables from an
 * asynchronous task, so awaitRows polls for them. Removed redstone clocks are counted in a single
 * row, and startAnonymusUpdate stores a new id's password both in the users table and in data.yml.
 * Each test first empties or drops the tables it counts.
 */
package de.dorrano;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dorrano.main.Webinterface;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

/** The web interface's data in the MariaDB that .ci/run starts (stubs/mysql-setup.sh). */
class WebinterfaceTest {

	static Connection db() throws SQLException {
		// Opens a new connection on each call; the callers close it.
		return DriverManager.getConnection("jdbc:mysql://db.example:3306/exampledb", "exampleuser", "YOUR_PASSWORD");
	}

	static List<String> query(String sql) throws SQLException {
		List<String> rows = new ArrayList<>();
		// Only the first column of each row is kept, read as a string.
		try (Connection c = db(); ResultSet rs = c.createStatement().executeQuery(sql)) {
			while (rs.next()) rows.add(rs.getString(1));
		}
		return rows;
	}

	/** Waits up to ten seconds for the async task to write the rows. */
	static void awaitRows(int count) throws Exception {
		// Polls every 100 ms, up to 100 times, until enough tps rows exist. The extra 200 ms wait
		// lets an unwanted extra row show up, so the exact counts below also prove that no second
		// row was written.
		for (int i = 0; i < 100 && Integer.parseInt(query("SELECT COUNT(*) FROM `1234_tps`").get(0)) < count; i++) Thread.sleep(100);
		Thread.sleep(200);
		assertEquals("" + count, query("SELECT COUNT(*) FROM `1234_tps`").get(0));
		assertEquals("" + count, query("SELECT COUNT(*) FROM `1234_ram`").get(0));
	}

	static TestServer start() throws Exception {
		TestServer server = new TestServer(Arrays.asList("Enabled: true"), "autoUpdate: false");
		assertTrue(server.to("console").contains("Successfully connected to database!"), server.printed());
		return server;
	}

	@Test
	void samplesLandAfter6000TicksAndEvery18000After() throws Exception {
		try (Connection c = db()) {
			// The ram table is dropped rather than emptied, so the plugin has to create it again.
			c.createStatement().executeUpdate("DROP TABLE IF EXISTS `1234_ram`");
			c.createStatement().executeUpdate("DELETE FROM `1234_tps`");
		}
		TestServer server = start();
		server.ticks(5999);
		Thread.sleep(300);
		// 5999 ticks write nothing; the 6000th tick writes the first sample.
		assertEquals(Arrays.asList("0"), query("SELECT COUNT(*) FROM `1234_tps`"));
		server.tick();
		awaitRows(1);
		// 18000 more ticks add exactly one more sample.
		server.ticks(18000);
		awaitRows(2);
		// Every stored tps is at most 20, and every ram value is below 100.
		for (String tps : query("SELECT tps FROM `1234_tps`")) assertTrue(Double.parseDouble(tps) <= 20);
		for (String ram : query("SELECT ram FROM `1234_ram`")) assertTrue(Integer.parseInt(ram) < 100);
		// Disabling closes the connection and reports it on the console.
		server.disablePlugins();
		assertTrue(server.to("console").contains("Successfully disconnect from database."));
	}

	@Test
	void removedRedstoneClocksAreCountedInOneRowADay() throws Exception {
		try (Connection c = db()) {
			c.createStatement().executeUpdate("DELETE FROM `1234_redstone`");
		}
		TestServer server = start();
		server.join("Alice", "dorrano.admin");
		long before = System.currentTimeMillis();
		// 42 power events make a clock, as in RedstoneClockTest. A second clock in another world
		// raises the same row's count to 2 instead of adding a row.
		server.power(server.getWorld("world").getBlockAt(0, 64, 0), 42);
		assertEquals(Arrays.asList("1"), query("SELECT redstone FROM `1234_redstone`"));
		server.power(server.getWorld("world_nether").getBlockAt(9, 9, 9), 42);
		assertEquals(Arrays.asList("2"), query("SELECT redstone FROM `1234_redstone`"));
		// millis holds a time no earlier than the start of this test.
		assertTrue(Long.parseLong(query("SELECT millis FROM `1234_redstone`").get(0)) >= before);
	}

	@Test
	void aNewIdGetsAPasswordOfItsOwnInDataYml() throws Exception {
		try (Connection c = db()) {
			// The users table is created if missing, so the update has somewhere to insert.
			c.createStatement().executeUpdate("CREATE TABLE IF NOT EXISTS users (id INT, password VARCHAR(64), servername VARCHAR(64))");
		}
		start();
		File data = new File("plugins/DorraNo/data.yml");
		// Overwrites data.yml with id 0 before the update, which then writes an id and a password
		// back into the file.
		Files.write(data.toPath(), "id: 0\n".getBytes(StandardCharsets.UTF_8));
		Webinterface.startAnonymusUpdate();
		YamlConfiguration saved = YamlConfiguration.loadConfiguration(data);
		List<String> passwords = query("SELECT password FROM users WHERE id = " + saved.getInt("id"));
		// The password saved in data.yml must equal the one stored in the database for that id.
		assertEquals(Arrays.asList(saved.getString("password")), passwords);
		// The stored password must not be the literal word "password".
		assertNotEquals("password", passwords.get(0));
	}
}
