// Stand-in for the net.dzzd engine, written for this project from its callers.
package net.dzzd.access;

public interface IScene3DLoader
{
	void loadScene3D(String baseURL, String file);
}
