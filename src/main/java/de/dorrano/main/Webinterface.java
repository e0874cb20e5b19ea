/*
 * Writes server load samples into MySQL tables named after a server id and keeps a per-day
 * redstone counter there. startUpdate and startAnonymusUpdate each start an asynchronous repeating
 * task that caps TPS at 20, computes the memory percent and inserts a timestamped row into the
 * id's _ram and _tps tables. startUpdate takes the id from FileManager; startAnonymusUpdate takes
 * it from data.yml and first registers a new id in the users table if none is stored.
 * updateRedstone uses getDate to decide whether a stored row belongs to today.
 */
package de.dorrano.main;

import de.dorrano.stuff.FileManager;
import de.dorrano.stuff.MySQL;
import de.dorrano.stuff.Performance;
import de.dorrano.stuff.Stuff;
import de.dorrano.stuff.Tps;

import java.io.File;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Random;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;

public class Webinterface {

    public static void startUpdate() {
        // First run after 6000 ticks, then every 18000 ticks: five and fifteen minutes at 20 TPS.
        Bukkit.getScheduler().scheduleAsyncRepeatingTask(Main.getPlugin(), new Runnable() {
            @Override
            public void run() {
                // Rounded to two decimals and capped at 20, so a measured 20.04 is stored as 20.0.
                double tps = (Math.round(Tps.getTPS() * 100) / 100.0);
                if(tps > 20.0)
                    tps = 20;
                // Whole memory percent, since the *100/100.0 cancels out: 67.5 becomes 68.
                int workLoad = (int) Math.round(Performance.getUsedMemoryInPercent() * 100 / 100.0);
                // Runs on every cycle; IF NOT EXISTS makes it a no-op once the table exists. Table
                // names carry the id as prefix, e.g. id 1234 gives 1234_ram.
                MySQL.update("CREATE TABLE IF NOT EXISTS `" + FileManager.getID() + "_ram` (`id` INT NOT NULL AUTO_INCREMENT, `millis` BIGINT NOT NULL , `ram` INT NOT NULL, PRIMARY KEY (`id`)) ENGINE = InnoDB;");
                MySQL.update("INSERT INTO " + FileManager.getID() + "_ram (millis, ram) VALUES('" + System.currentTimeMillis() + "', '" + workLoad + "')");
                MySQL.update("INSERT INTO " + FileManager.getID() + "_tps (millis, tps) VALUES('" + System.currentTimeMillis() + "', '" + tps + "')");
            }
        }, 6000, 18000L);
    }

    /**
     * data.yml must already hold a numeric id, where 0 means none has been assigned yet; a missing
     * value makes Integer.parseInt throw.
     */
    public static void startAnonymusUpdate() throws SQLException {
        File file = new File("plugins//DorraNo//data.yml");
        YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);

        if (Integer.parseInt(cfg.getString("id")) == 0) {
            System.out.println("Creating new ID...");
            Random random = new Random();
            // nextInt(8999) yields 0 to 8998, so after adding 1000 the id lies between 1000 and
            // 9998.
            int id = random.nextInt(9999 - 1000);
            id = id + 1000;
            System.out.println("Created ID...");

            System.out.println("Checking ID");
            ResultSet rs = MySQL.getResult("SELECT * FROM `users` WHERE id = '" + id + "'");
            assert rs != null;
            if (rs != null) {
                System.out.println("rs != null");
                // draw new ids until one is not taken yet
                while (rs.next()) {
                    System.out.println("while rs.next()");
                    id = random.nextInt(9999 - 1000);
                    id = id + 1000;

                    // Each query's statement is closed before the next query replaces rs.
                    rs.getStatement().close();
                    rs = MySQL.getResult("SELECT * FROM `users` WHERE id = '" + id + "'");
                }
                rs.getStatement().close();
            }
            // The id and a password of its own are saved to data.yml before the users row is
            // inserted; if saving fails, no row is inserted and nothing is sent.
            String password = UUID.randomUUID().toString();
            cfg.set("id", id);
            cfg.set("password", password);
            System.out.println("Set id in the config");
            try {
                cfg.save(file);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

            System.out.println("Saved Config");
            MySQL.update("INSERT INTO users (id, password, servername) VALUES (" + id + ", '" + password + "', '" + Bukkit.getServer().getName() + "')");
            System.out.println("Updated MySQL");
        }

        // Read after the possible set above, so a freshly created id is used without reloading the
        // file.
        final int finalID = cfg.getInt("id");
        // Starts after 20 ticks and repeats every 20 ticks (once per second at 20 TPS), printing
        // the console notice on every run.
        Bukkit.getScheduler().scheduleAsyncRepeatingTask(Main.getPlugin(), new Runnable() {
            @Override
            public void run() {
                double tps = (Math.round(Tps.getTPS() * 100) / 100.0);
                if(tps > 20.0)
                    tps = 20;
                int workLoad = (int) Math.round(Performance.getUsedMemoryInPercent() * 100 / 100.0);
                MySQL.update("CREATE TABLE IF NOT EXISTS `" + finalID + "_ram` (`id` INT NOT NULL AUTO_INCREMENT, `millis` BIGINT NOT NULL , `ram` INT NOT NULL, PRIMARY KEY (`id`)) ENGINE = InnoDB;");
                MySQL.update("INSERT INTO " + finalID + "_ram (millis, ram) VALUES('" + System.currentTimeMillis() + "', '" + workLoad + "')");
                MySQL.update("INSERT INTO " + finalID + "_tps (millis, tps) VALUES('" + System.currentTimeMillis() + "', '" + tps + "')");
                Bukkit.getConsoleSender().sendMessage(Stuff.getPrefix() + "§cDorraNo has a web interface! You can use it to see the ramusage and the tps values from the last hours! -> http://dorrano-web.example/dorrano/");
            }
        }, 20, 20L);
    }

    /**
     * Wraps a millisecond timestamp in a Calendar in the default time zone, so day comparisons
     * follow the server's local date.
     */
    public static Calendar getDate(long timeStamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        return calendar;
    }

    /**
     * Adds one to today's redstone count. It scans every row of the id's _redstone table for a
     * millis value on the current local day and keeps the last match in result order. If one is
     * found, that row's counter is incremented by matching its exact millis; otherwise a new row
     * stamped now starts at 1. A row stamped 08:00 today matches at 22:00 today but not after
     * midnight.
     */
    public static void updateRedstone() throws SQLException {
        ResultSet rs = MySQL.getResult("SELECT * FROM " + FileManager.getID() + "_redstone");
        boolean found = false;
        long lastMillis = 0L;
        // look for an entry from today
        while(rs.next()) {
            // Year, month and day of month must all match; comparing the day alone would treat the
            // same date in another month as today.
            if(getDate(System.currentTimeMillis()).get(Calendar.YEAR) == getDate(Long.parseLong(rs.getString("millis"))).get(Calendar.YEAR) &&
                    getDate(System.currentTimeMillis()).get(Calendar.MONTH) == getDate(Long.parseLong(rs.getString("millis"))).get(Calendar.MONTH) &&
                    getDate(System.currentTimeMillis()).get(Calendar.DAY_OF_MONTH) == getDate(Long.parseLong(rs.getString("millis"))).get(Calendar.DAY_OF_MONTH)) {
                found = true;
                lastMillis = Long.parseLong(rs.getString("millis"));
            }
        }
        rs.getStatement().close();
        if(found) {
            MySQL.update("UPDATE " + FileManager.getID() + "_redstone SET redstone = redstone + 1 WHERE millis = '" + lastMillis + "'");
        } else {
            MySQL.update("INSERT INTO  " + FileManager.getID() + "_redstone (millis, redstone) VALUES(" + System.currentTimeMillis() + ",1)");
        }


    }
}
