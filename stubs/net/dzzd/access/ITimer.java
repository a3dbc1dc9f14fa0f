// Stand-in for the net.dzzd engine, written for this project from its callers.
package net.dzzd.access;

public interface ITimer
{
	/** Milliseconds. */
	long getTime();
}
