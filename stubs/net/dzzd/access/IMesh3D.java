// Stand-in for the net.dzzd engine, written for this project from its callers.
package net.dzzd.access;

public interface IMesh3D extends IObject3D
{
	void zoom(double x, double y, double z);
	IRender3DMode getRender3DMode();
	void setSolid(boolean solid);
	void setVisible(boolean visible);
}
