// Stand-in for the net.dzzd engine, written for this project from its callers.
package net.dzzd;

import net.dzzd.access.IAxis3D;
import net.dzzd.access.IPoint3D;

final class Axis3D implements IAxis3D
{
	final Point3D origin = new Point3D(), ax = new Point3D(), ay = new Point3D(), az = new Point3D();

	Axis3D() { set(origin, new Point3D()); }

	public IPoint3D getOrigin() { return origin; }
	public IPoint3D getAX() { return ax; }
	public IPoint3D getAY() { return ay; }
	public IPoint3D getAZ() { return az; }

	public void copy(IAxis3D a)
		{
		origin.copy(a.getOrigin());
		ax.copy(a.getAX());
		ay.copy(a.getAY());
		az.copy(a.getAZ());
		}

	/** Places the axes of an object at position p with rotation r. */
	void set(IPoint3D p, IPoint3D r)
		{
		origin.copy(p);
		ax.set(1, 0, 0);
		ay.set(0, 1, 0);
		az.set(0, 0, 1);
		for (Point3D a : new Point3D[] { ax, ay, az })
			{
			a.rotate(r);
			a.add(p);
			}
		}
}
