// Stand-in for the net.dzzd engine, written for this project from its callers.
package net.dzzd.access;

public interface IDirectInput
{
	/** True while the key (KeyEvent.VK_…) is held. */
	boolean isKey(int keyCode);
}
