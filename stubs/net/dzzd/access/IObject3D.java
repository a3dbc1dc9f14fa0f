// Stand-in for the net.dzzd engine, written for this project from its callers.
package net.dzzd.access;

/** What has a position, a rotation (rx, ry, rz) and the axis they give. */
public interface IObject3D
{
	IPoint3D getPosition();
	IPoint3D getRotation();
	IAxis3D getAxis3D();
}
