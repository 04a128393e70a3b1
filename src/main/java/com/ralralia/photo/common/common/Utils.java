package com.ralralia.photo.common.common;

/**
 * Checks and small numeric helpers for the gallery.
 */
public class Utils {
	public static void assertTrue(boolean cond) {
		if (!cond) {
			throw new AssertionError();
		}
	}

	public static void fail(String message, Object... args) {
		throw new AssertionError(args.length == 0 ? message : String.format(message, args));
	}

	/** x kept within [min, max]. */
	public static int clamp(int x, int min, int max) {
		if (x > max) {
			return max;
		}
		if (x < min) {
			return min;
		}
		return x;
	}
}
