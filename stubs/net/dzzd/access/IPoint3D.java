// Stand-in for the net.dzzd engine, written for this project from its callers.
package net.dzzd.access;

public interface IPoint3D
{
	double getX();
	double getY();
	double getZ();
	void setX(double x);
	void setY(double y);
	void setZ(double z);
	void set(double x, double y, double z);
	IPoint3D copy(IPoint3D p);
	IPoint3D add(IPoint3D p);
	IPoint3D sub(IPoint3D p);
	IPoint3D mul(double k);
	IPoint3D div(double k);
	/** This becomes this × p. */
	IPoint3D cross(IPoint3D p);
	void normalize();
	double norm();
	double length();
	/** Turns about the y axis: (x·cos a − z·sin a, y, x·sin a + z·cos a). */
	void rotateY(double a);
}
