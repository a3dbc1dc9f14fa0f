// Stand-in for the net.dzzd engine, written for this project from its callers.
package net.dzzd.access;

public interface IRender3D
{
	void setSize(int width, int height);
	void setSize(int width, int height, int mode);
	int getWidth();
	int getHeight();
	void setCamera3D(ICamera3D camera);
	java.awt.Component getCanvas();
	IDirectInput getDirectInput();
	void renderScene3D(IScene3D scene);
}
