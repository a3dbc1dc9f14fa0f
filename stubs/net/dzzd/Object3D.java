// Stand-in for the net.dzzd engine, written for this project from its callers.
package net.dzzd;

import net.dzzd.access.IAxis3D;
import net.dzzd.access.ILight3D;
import net.dzzd.access.IPoint3D;

/** A named object with position, rotation and axis; lights are plain Object3D. */
class Object3D implements ILight3D
{
	final String name;
	final Point3D position = new Point3D(), rotation = new Point3D();
	final Axis3D axis = new Axis3D();

	Object3D(String name) { this.name = name; }

	public IPoint3D getPosition() { return position; }
	public IPoint3D getRotation() { return rotation; }
	public IAxis3D getAxis3D() { return axis; }

	/** Brings the axis up to date with position and rotation. */
	void toWorld() { axis.set(position, rotation); }
}
