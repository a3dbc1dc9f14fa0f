// Stand-in for the net.dzzd engine, written for this project from its callers.
package net.dzzd;

import java.applet.Applet;

public class DzzDApplet extends Applet
{
	public static final long serialVersionUID = 1L;

	/** The code base, ending in "/". */
	public String getBaseURL()
		{
		String base = getCodeBase().toString();
		return base.endsWith("/") ? base : base + "/";
		}
}
