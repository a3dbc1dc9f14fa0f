// Stand-in for the net.dzzd engine, written for this project from its callers.
package net.dzzd;

import net.dzzd.access.ICamera3D;

final class Camera3D extends Object3D implements ICamera3D
{
	double zoomY = 1, fov = 60;

	Camera3D(String name) { super(name); }

	public void setZoomY(double zoomY) { this.zoomY = zoomY; }
	public void setFOV(double fov) { this.fov = fov; }
}
