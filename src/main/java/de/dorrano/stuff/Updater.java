package de.dorrano.stuff;

import de.dorrano.main.Main;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import org.bukkit.Bukkit;

public class Updater {
	public static void update() throws IOException {
		//check if folder exists and if not create it
		if(!(new File("plugins//DorraNo").exists())) {
			new File("plugins//DorraNo").mkdir();
		}
		if(new File("plugins//update").exists())
			new File("plugins//update").delete();
		//checking update
		Bukkit.getConsoleSender().sendMessage(Stuff.getPrefix() + Messages.messageHeaderAndFooter);
		Bukkit.getConsoleSender().sendMessage(Stuff.getPrefix() + "§7Looking for new update ...");
		//source
		String source = "https://updates.example/Updater/version.txt"; //source
		String save = "plugins//DorraNo//temp.txt"; //local file
		//download
		download(source, save);
		
		//check version
		FileReader fr = new FileReader("plugins//DorraNo//temp.txt");
		BufferedReader br = new BufferedReader(fr);
		String version = br.readLine();
		br.close();
		fr.close();
		if(version.equalsIgnoreCase(Main.getPlugin().getDescription().getVersion())) {
			//no update found
			Bukkit.getConsoleSender().sendMessage(Stuff.getPrefix() + "§aNo Updates found!");
			Bukkit.getConsoleSender().sendMessage(Stuff.getPrefix() + Messages.messageHeaderAndFooter);
			new File("plugins/DorraNo/temp.txt").delete();
		} 
		else {
			//update found
			new File("plugins//DorraNo//temp.txt").delete();
			Bukkit.getConsoleSender().sendMessage(Stuff.getPrefix() + "§cUpdate found!");
			Bukkit.getConsoleSender().sendMessage(Stuff.getPrefix() + "§7Downloading files...");
			if(!(new File("plugins//update").exists())) {
				new File("plugins//update").mkdir();
			}
			//string split for getting actual plugin file name
			String[] split = Bukkit.getPluginManager().getPlugin("DorraNo").getClass().getProtectionDomain().getCodeSource().getLocation().getFile().split("/");
			//source
			source = "https://updates.example/Updater/DorraNo.jar"; //source
			save = "plugins/update/" + split[split.length-1]; //local file
			//download
			download(source, save);
			
			Bukkit.getConsoleSender().sendMessage(Stuff.getPrefix() + "§aUpdate successfully downloaded.");
			Bukkit.getConsoleSender().sendMessage(Stuff.getPrefix() + "§7Server will be reloaded now");
			Bukkit.getConsoleSender().sendMessage(Stuff.getPrefix() + Messages.messageHeaderAndFooter);
			Bukkit.reload();
		}
	}
	
	private static void download(String source, String save) throws IOException {
		//download file
		URL url = new URL(source);
		// Open a connection to that source
		URLConnection con = url.openConnection();
		// Define InputStreams to read from the URLConnection.
		try (InputStream is = new BufferedInputStream(con.getInputStream());
				// Define OutputStreams to file location.
				OutputStream os = new BufferedOutputStream(new FileOutputStream(save))) {
			//saving in chunks of 1024 bytes
			byte[] chunk = new byte[1024];
			int chunksize = 0;
			while ((chunksize = is.read(chunk)) != -1) {
				os.write(chunk, 0, chunksize);
			}
			//the streams close when the try ends, on every path
			os.flush();
		}
	}
}
