package de.dorrano;

import de.dorrano.main.PerformanceCheck1;
import de.dorrano.stuff.MySQL;
import de.dorrano.stuff.Stuff;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.bukkit.Server;

/**
 * The stand-in server in the tests' working directory (target/server), with DorraNo enabled from
 * the class path as the server enables a plugin; it keeps what the server prints.
 */
public class TestServer extends Server {

	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

	/** Starts on an empty plugins folder, with config.yml holding these lines first when given. */
	public TestServer(String... configLines) throws IOException {
		this(Collections.<String>emptyList(), configLines);
	}

	/** The same, with login.yml holding the login lines first when given. */
	public TestServer(List<String> loginLines, String... configLines) throws IOException {
		super(new File("plugins"));
		if (new File("plugins").exists()) {
			Files.walk(new File("plugins").toPath()).sorted(Comparator.reverseOrder()).map(p -> p.toFile()).forEach(File::delete);
		}
		if (configLines.length > 0) {
			new File("plugins/DorraNo").mkdirs();
			Files.write(new File("plugins/DorraNo/config.yml").toPath(), Arrays.asList(configLines));
		}
		if (!loginLines.isEmpty()) {
			new File("plugins/DorraNo").mkdirs();
			Files.write(new File("plugins/DorraNo/login.yml").toPath(), loginLines);
		}
		MySQL.con = null;
		// A fresh start loads the plugin's classes anew; here they stay, so their state is reset.
		Stuff.admins.clear();
		Stuff.doNotRemove.clear();
		Stuff.redstone = Stuff.waterLava = Stuff.mobSpawn = true;
		Stuff.noJoin = false;
		PerformanceCheck1.checkCount = PerformanceCheck1.coolDown = 0;
		PerformanceCheck1.hadExtraCheck = false;
		out = new PrintStream(printed, true, "UTF-8");
		enableClassPathPlugin(getClass().getClassLoader());
	}

	public String printed() {
		return new String(printed.toByteArray(), StandardCharsets.UTF_8);
	}

	/** What went to one receiver ("Alice", "console", "kick Bob"), a line each, without its name. */
	public String to(String who) {
		StringBuilder lines = new StringBuilder();
		for (String line : printed().split("\n")) {
			if (line.startsWith("[" + who + "] ")) lines.append(line.substring(who.length() + 3)).append('\n');
		}
		return lines.toString();
	}

	/** Forgets what was printed so far. */
	public void clear() {
		printed.reset();
	}

	public void ticks(int count) {
		for (int i = 0; i < count; i++) tick();
	}

	/** Ticks with a pause before each, which lowers the measured TPS. */
	public void slowTicks(int count, long millis) throws InterruptedException {
		for (int i = 0; i < count; i++) {
			Thread.sleep(millis);
			tick();
		}
	}
}
