// Stand-in for the net.dzzd engine, written for this project from its callers.
package net.dzzd.utils;

public final class Log
{
	public static void log(String line) { System.out.println(line); }
}
