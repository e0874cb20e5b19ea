/*
 * Starts the plugin on an empty plugins folder with no config lines, then checks the files it
 * writes, the start-up log and the help list an admin gets. The second test checks that a
 * messages.yml edited on disk is read again after a reload and is kept as edited. read loads a
 * file from plugins/DorraNo, relative to the working directory.
 */
package de.dorrano;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dorrano.stuff.Stuff;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class EnableTest {

	static String read(String file) throws Exception {
		// Read as UTF-8, since the stored messages and the text compared against them may hold
		// non-ASCII characters.
		return new String(Files.readAllBytes(Paths.get("plugins/DorraNo", file)), StandardCharsets.UTF_8);
	}

	@Test
	void enableWritesTheFilesAndAnAdminGetsTheHelpList() throws Exception {
		TestServer server = new TestServer();
		assertTrue(read("config.yml").startsWith("# If you disable autoUpdate"));
		// The default config keeps this key order and lists ARMOR_STAND first among the kept
		// entities.
		assertTrue(read("config.yml").contains("removeRedstone: true\nbroadcastMessages: true\nDontRemoveFollowingEntities:\n- ARMOR_STAND"));
		assertTrue(read("login.yml").contains("Enabled: false"));
		assertTrue(read("messages.yml").contains("noPermission: '&cYou have no permissions for that!'"));
		// With no config given, the kept-type set is still filled from the defaults at enable.
		assertTrue(Stuff.doNotRemove.contains(EntityType.MINECART_TNT));
		// No update site runs here: the check fails and the start goes on.
		assertTrue(server.printed().contains("§7Looking for new update ..."));
		// Only the start of the update check appears; it prints neither of its outcomes, yet the
		// plugin still finishes starting.
		assertFalse(server.printed().contains("Update found!") || server.printed().contains("No Updates found!"));
		assertTrue(server.printed().contains("[console] §7>§b DorraNo§7 | DorraNo 1.0 by ExampleAuthor & SampleAuthor was started."));
		assertTrue(server.printed().contains("[console] §7>§b DorraNo§7 | PerformanceCheck started! First Check in two minutes!"));

		server.clear();
		Player admin = server.join("Alice", "dorrano.admin");
		server.dispatch(admin, "/dorrano");
		String[] lines = server.printed().split("\n");
		// Fourteen lines: the header comes first and last, and the command lines sit in between.
		assertEquals(14, lines.length);
		assertEquals("[Alice] §7>         §bDorraNo         §7<", lines[0]);
		assertEquals("[Alice] §7>§b DorraNo§7 | §e/dorrano reload§7 - reloads the server", lines[2]);
		assertEquals("[Alice] §7>§b DorraNo§7 | §e/dorrano tps§7 - shows the actually tps-value", lines[11]);
		assertEquals(lines[0], lines[13]);
	}

	@Test
	void anEditedMessageShowsAfterAReloadAndStays() throws Exception {
		TestServer server = new TestServer("autoUpdate: false");
		Path messages = new File("plugins/DorraNo/messages.yml").toPath();
		// Edits the file on disk between start and reload, replacing one message in its quoted
		// YAML form.
		Files.write(messages, read("messages.yml").replace("'&cYou have no permissions for that!'", "'&cNot for you'").getBytes(StandardCharsets.UTF_8));
		server.clear();
		server.reload();
		// As with the command, the reload runs on the next tick.
		server.tick();
		assertTrue(server.printed().contains("DorraNo 1.0 by ExampleAuthor & SampleAuthor was stopped."));
		assertTrue(server.printed().contains("was started."));
		server.dispatch(server.join("Bob"), "dorrano");
		assertTrue(server.printed().contains("[Bob] §7>§b DorraNo§7 | §cNot for you"));
		// The edit is not overwritten with the default when the plugin writes its files again.
		assertTrue(read("messages.yml").contains("noPermission: '&cNot for you'"));
	}
}
