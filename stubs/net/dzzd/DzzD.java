// Stand-in for the net.dzzd engine, written for this project from its callers.
package net.dzzd;

import net.dzzd.access.IAxis3D;
import net.dzzd.access.IPoint3D;
import net.dzzd.access.IRender3D;
import net.dzzd.access.IScene3D;
import net.dzzd.access.IScene3DLoader;
import net.dzzd.access.ISolidSphere3D;
import net.dzzd.access.ITimer;

public final class DzzD
{
	/** Where the engine's extensions are looked for; this stand-in has none to load. */
	public static String extensionBaseURL;

	public static IPoint3D newPoint3D() { return new Point3D(); }
	public static IAxis3D newAxis3D() { return new Axis3D(); }
	public static ITimer newTimer() { return System::currentTimeMillis; }
	public static ISolidSphere3D newSolidSphere3D() { return new SolidSphere3D(); }
	public static IScene3D newScene3D() { return new Scene3D(); }
	public static IScene3DLoader newScene3DLoader() { return new Scene3DLoader(); }

	/** "SOFT" and "JOGL" give the same plain wireframe renderer. */
	public static IRender3D newRender3D(String name, String options) { return new Render3D(); }

	public static void sleep(long ms)
		{
		try
			{
			Thread.sleep(ms);
			}
		catch (InterruptedException e)
			{
			Thread.currentThread().interrupt();
			}
		}
}
