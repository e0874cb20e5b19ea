/*
 * Runs a script that serves the folder above update-site/Updater on port 443, then starts the
 * plugin with autoUpdate left on. publish sets the version the site offers. A matching version
 * leaves the plugin as it is. A different version makes the plugin download DorraNo.jar into
 * plugins/update, and the next tick reloads the server.
 */
package de.dorrano;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The auto-update against the update site stand-in (stubs/update-site.sh) on port 443. */
class UpdaterTest {

	static final File SITE = new File("update-site/Updater");
	static Process site;
	static String version;

	@BeforeAll
	static void startSite() throws Exception {
		SITE.mkdirs();
		// The script gets the parent of the Updater folder as the root it serves.
		site = new ProcessBuilder("bash", System.getProperty("basedir") + "/stubs/update-site.sh", SITE.getParent()).inheritIO().start();
		// Up to 100 tries, 100 ms apart (about ten seconds), until the port accepts a connection.
		// If it never does, the tests go on and fail on their own assertions.
		for (int i = 0; i < 100; i++) {
			try (Socket socket = new Socket("updates.example", 443)) {
				break;
			} catch (java.io.IOException notYet) {
				Thread.sleep(100);
			}
		}
		try (InputStream in = UpdaterTest.class.getResourceAsStream("/plugin.yml"); Scanner yml = new Scanner(in, "UTF-8")) {
			// Horizon 0 searches the whole stream; substring(9) drops "version: ", which leaves
			// the plugin's own version.
			version = yml.findWithinHorizon("version: (.*)", 0).substring(9).trim();
		}
	}

	@AfterAll
	static void stopSite() {
		site.destroy();
	}

	static void publish(String siteVersion) throws Exception {
		Files.write(new File(SITE, "version.txt").toPath(), (siteVersion + "\n").getBytes(StandardCharsets.UTF_8));
	}

	@Test
	void theSameVersionFindsNoUpdate() throws Exception {
		publish(version);
		TestServer server = new TestServer();
		assertTrue(server.to("console").contains("§aNo Updates found!"), server.printed());
		// No temp.txt is left in the plugin folder after the check.
		assertFalse(new File("plugins/DorraNo/temp.txt").exists());
		server.tick();
		assertFalse(server.printed().contains("was stopped."));
	}

	@Test
	void anotherVersionIsDownloadedIntoUpdateAndTheServerReloads() throws Exception {
		byte[] jar = "the new DorraNo.jar".getBytes(StandardCharsets.UTF_8);
		Files.write(new File(SITE, "DorraNo.jar").toPath(), jar);
		// "9.9" differs from the built version, so it counts as an update.
		publish("9.9");
		TestServer server = new TestServer();
		assertTrue(server.to("console").contains("§cUpdate found!"), server.printed());
		assertTrue(server.to("console").contains("§aUpdate successfully downloaded."));
		File[] downloaded = new File("plugins/update").listFiles();
		assertEquals(1, downloaded.length);
		assertArrayEquals(jar, Files.readAllBytes(downloaded[0].toPath()));

		// Publishing the built version before the tick means the check made during the reload
		// finds nothing new.
		publish(version);
		server.clear();
		server.tick();
		// The log order is: stop, then the new check's result, then start.
		assertTrue(server.printed().matches("(?s).*was stopped\\..*No Updates found!.*was started\\..*"), server.printed());
	}
}
