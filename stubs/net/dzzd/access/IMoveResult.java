// Stand-in for the net.dzzd engine, written for this project from its callers.
package net.dzzd.access;

/** What a move of a solid sphere gives back. */
public interface IMoveResult
{
	boolean isImpact();
}
