package de.dorrano.stuff;

import java.util.ArrayDeque;

/**
 * Runs every tick and keeps the wall-clock times of the last ticks. getTPS measures the ticks per
 * second over them, so it may give more than 20 while the server catches up.
 */
public class Tps implements Runnable {

	private static final int TICKS = 20;
	private static final ArrayDeque<Long> times = new ArrayDeque<>();

	@Override
	public void run() {
		synchronized (times) {
			times.addLast(System.nanoTime());
			if (times.size() > TICKS + 1) times.removeFirst();
		}
	}

	/** 20 until two ticks are recorded. */
	public static double getTPS() {
		synchronized (times) {
			if (times.size() < 2) return 20;
			return (times.size() - 1) * 1000000000.0 / (times.getLast() - times.getFirst());
		}
	}
}
