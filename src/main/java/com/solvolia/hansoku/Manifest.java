/*
 * Exposes the app's C2D_MESSAGE custom permission name as a string constant.
 */
package com.solvolia.hansoku;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE="com.solvolia.hansoku.permission.C2D_MESSAGE";
	}
}
