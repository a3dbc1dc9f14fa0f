// Stand-in for the net.dzzd engine, written for this project from its callers.
package net.dzzd;

import java.util.ArrayList;
import java.util.List;

import net.dzzd.access.ICamera3D;
import net.dzzd.access.ILight3D;
import net.dzzd.access.IMesh3D;
import net.dzzd.access.IScene3D;
import net.dzzd.access.IScene3DLoader;

final class Scene3D implements IScene3D
{
	final List<Object3D> objects = new ArrayList<>();
	final List<Scene3DLoader> monitored = new ArrayList<>();
	Camera3D camera;
	int backgroundColor;

	public void setScene3DLoader(IScene3DLoader loader) { monitored.add((Scene3DLoader) loader); }
	public int getNbMonitoredSceneObject() { return monitored.size(); }

	/** Moves the objects of each finished loader into the world of the scene and stops watching it. */
	public void updateMonitoredSceneObjects()
		{
		for (Scene3DLoader loader : new ArrayList<>(monitored))
			if (loader.finished)
				{
				for (Object3D o : loader.objects) o.toWorld();
				objects.addAll(loader.objects);
				loader.objects.clear();
				monitored.remove(loader);
				}
		}

	Object3D byName(String name, Class<?> type)
		{
		for (Object3D o : objects)
			if (type.isInstance(o) && o.name.equals(name)) return o;
		return null;
		}

	public IMesh3D getMesh3DByName(String name) { return (IMesh3D) byName(name, Mesh3D.class); }
	public void setCurrentCamera3DByName(String name) { camera = (Camera3D) byName(name, Camera3D.class); }
	public ICamera3D getCurrentCamera3D() { return camera; }
	public void setBackgroundColor(int rgb) { backgroundColor = rgb; }

	public ILight3D getLight3DById(int id)
		{
		for (Object3D o : objects)
			if (o.getClass() == Object3D.class && id-- == 0) return o;
		return null;
		}

	public void setScene3DObjectToWorld()
		{
		for (Object3D o : objects) o.toWorld();
		}

	/** The renderer projects through the camera's axis itself; nothing more is needed here. */
	public void setScene3DObjectToCamera()
		{
		}
}
