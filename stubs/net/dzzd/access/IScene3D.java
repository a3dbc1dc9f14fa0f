// Stand-in for the net.dzzd engine, written for this project from its callers.
package net.dzzd.access;

public interface IScene3D
{
	void setScene3DLoader(IScene3DLoader loader);
	void updateMonitoredSceneObjects();
	int getNbMonitoredSceneObject();
	IMesh3D getMesh3DByName(String name);
	ILight3D getLight3DById(int id);
	void setCurrentCamera3DByName(String name);
	ICamera3D getCurrentCamera3D();
	void setBackgroundColor(int rgb);
	void setScene3DObjectToWorld();
	void setScene3DObjectToCamera();
}
