/*
 * Keeps one shared JDBC connection to a MySQL database in static state and runs SQL text through
 * it. connect opens the connection, update and getResult use it, and closeConnection ends it; all
 * four first check isConnected.
 */
package de.dorrano.stuff;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.bukkit.Bukkit;

public class MySQL {

	/**
	 * Read once, when the class is first loaded, so later edits to the Enabled key in login.yml
	 * are not seen by this field.
	 */
	public static boolean mysqlEnabled = FileManager.isEnabled();
	public static String host = "db.example";
	public static String databasename = "exampledb";
	public static String username = "exampleuser";
	public static String password = "YOUR_PASSWORD";
	public static String port = "3306";
	public static Connection con;
	
	/**
	 * Returns false whenever mysqlEnabled is off. Otherwise it only tests that con is non-null,
	 * not that the link is still open.
	 */
	public static boolean isConnected() {
		
		if(mysqlEnabled) {
		
		return (con == null ? false : true);
		
		} else {
			
			return false;
		}
	}
	
	public static void connect() {
		
		if(!isConnected()) {
		
			try {
				
				con = DriverManager.getConnection("jdbc:mysql://" + host + ":" + port + "/" + databasename, username, password);
				Bukkit.getConsoleSender().sendMessage(Stuff.getPrefix() + "Successfully connected to database!");
				
			} catch (SQLException e) {
				
				e.printStackTrace();
				Bukkit.getConsoleSender().sendMessage(Stuff.getPrefix() + "Can't connect to database at the moment!");
			}
			
		}
	}
	
	public static void closeConnection() {
		
		if(isConnected()) {
			
			try {
				
				con.close();
				
				Bukkit.getConsoleSender().sendMessage(Stuff.getPrefix() + "Successfully disconnect from database.");
			} catch (SQLException e) {
				
				e.printStackTrace();
				Bukkit.getConsoleSender().sendMessage(Stuff.getPrefix() + "Can't disconnect from database at the moment! ");
			}
		}
	}
	
	public static void update(String sql) {
		
		if(isConnected()) {
			
			// try-with-resources closes the statement, and an SQLException is printed rather than
			// thrown.
			try (Statement statement = con.createStatement()) {
				statement.executeUpdate(sql);
			} catch (SQLException e) {
				
				e.printStackTrace();
			}
			
		}
	}
	
	/**
	 * Returns the rows of a query, or null when not connected or when the query fails, so callers
	 * must check for null before reading.
	 */
	public static ResultSet getResult(String sql) {
		
		if(isConnected()) {
			
			try {
				return con.createStatement().executeQuery(sql);
			} catch (SQLException e) {
				
				e.printStackTrace();
			}
		}
		
		return null;
		
	}
	
	
}
