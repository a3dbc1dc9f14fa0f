// Stand-in for the net.dzzd engine, written for this project from its callers.
package net.dzzd.access;

public interface IRender3DMode
{
	void disableRender3DMode(int mode);
}
