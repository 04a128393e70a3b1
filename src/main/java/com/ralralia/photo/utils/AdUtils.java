package com.ralralia.photo.utils;

/**
 * Stand-in for the picker's ad service: no network, nothing is loaded or shown.
 */
public class AdUtils {
	/** Tells the ad service which screen (type) is up and its state; the stand-in does nothing. */
	public static void update(int type, int state) {
	}
}
