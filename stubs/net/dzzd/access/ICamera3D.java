// Stand-in for the net.dzzd engine, written for this project from its callers.
package net.dzzd.access;

public interface ICamera3D extends IObject3D
{
	/** Width/height ratio of the view. */
	void setZoomY(double zoomY);
	/** Field of view in degrees. */
	void setFOV(double fov);
}
