package com.solvolia.hansoku;

/**
 * Stand-in for the app's generated build config: the init test points AuthorizationURL at the
 * back-end stand-in.
 */
public final class BuildConfig {
	public static String AuthorizationURL = "";
}
