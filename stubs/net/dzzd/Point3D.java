// Stand-in for the net.dzzd engine, written for this project from its callers.
package net.dzzd;

import net.dzzd.access.IPoint3D;

final class Point3D implements IPoint3D
{
	double x, y, z;

	public double getX() { return x; }
	public double getY() { return y; }
	public double getZ() { return z; }
	public void setX(double x) { this.x = x; }
	public void setY(double y) { this.y = y; }
	public void setZ(double z) { this.z = z; }
	public void set(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

	public Point3D copy(IPoint3D p) { set(p.getX(), p.getY(), p.getZ()); return this; }
	public Point3D add(IPoint3D p) { set(x + p.getX(), y + p.getY(), z + p.getZ()); return this; }
	public Point3D sub(IPoint3D p) { set(x - p.getX(), y - p.getY(), z - p.getZ()); return this; }
	public Point3D mul(double k) { set(x * k, y * k, z * k); return this; }
	public Point3D div(double k) { return mul(1 / k); }

	public Point3D cross(IPoint3D p)
		{
		set(y * p.getZ() - z * p.getY(), z * p.getX() - x * p.getZ(), x * p.getY() - y * p.getX());
		return this;
		}

	double dot(IPoint3D p) { return x * p.getX() + y * p.getY() + z * p.getZ(); }
	public double norm() { return Math.sqrt(dot(this)); }
	public double length() { return norm(); }

	public void normalize()
		{
		double l = norm();
		if (l > 0) mul(1 / l);
		}

	public void rotateY(double a)
		{
		double c = Math.cos(a), s = Math.sin(a);
		set(x * c - z * s, y, x * s + z * c);
		}

	/** Applies R = Ry(-r.y)·Rz(-r.z)·Rx(-r.x), the rotation of an object whose angles are r. */
	void rotate(IPoint3D r)
		{
		double c = Math.cos(r.getX()), s = Math.sin(r.getX());
		set(x, y * c + z * s, z * c - y * s);
		c = Math.cos(r.getZ());
		s = Math.sin(r.getZ());
		set(x * c + y * s, y * c - x * s, z);
		rotateY(r.getY());
		}

	public String toString() { return "(" + x + ", " + y + ", " + z + ")"; }
}
