// Stand-in for the net.dzzd engine, written for this project from its callers.
package net.dzzd.access;

/** Origin and axes of an object; getAX/AY/AZ are origin + unit axis. */
public interface IAxis3D
{
	IPoint3D getOrigin();
	IPoint3D getAX();
	IPoint3D getAY();
	IPoint3D getAZ();
	void copy(IAxis3D a);
}
