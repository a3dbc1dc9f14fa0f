// Stand-in for the net.dzzd engine, written for this project from its callers.
package net.dzzd;

import net.dzzd.access.IMesh3D;
import net.dzzd.access.IRender3DMode;

/** A triangle mesh; it is also its own render mode, whose bits it keeps. */
final class Mesh3D extends Object3D implements IMesh3D, IRender3DMode
{
	/** Local vertices, x y z after each other; faces, three vertex indices each. */
	double[] vertices = {};
	int[] faces = {};
	/** Vertices in the world, brought up to date by toWorld(). */
	Point3D[] world = {};
	final Point3D scale = new Point3D();
	boolean solid = true, visible = true;
	int render3DMode = -1;

	Mesh3D(String name)
		{
		super(name);
		scale.set(1, 1, 1);
		}

	public void zoom(double x, double y, double z) { scale.set(scale.x * x, scale.y * y, scale.z * z); }
	public IRender3DMode getRender3DMode() { return this; }
	public void disableRender3DMode(int mode) { render3DMode &= ~mode; }
	public void setSolid(boolean solid) { this.solid = solid; }
	public void setVisible(boolean visible) { this.visible = visible; }

	/** World vertex = R·(zoom·v) + position. */
	void toWorld()
		{
		super.toWorld();
		if (world.length != vertices.length / 3) world = new Point3D[vertices.length / 3];
		for (int i = 0; i < world.length; i++)
			{
			if (world[i] == null) world[i] = new Point3D();
			world[i].set(vertices[3 * i] * scale.x, vertices[3 * i + 1] * scale.y, vertices[3 * i + 2] * scale.z);
			world[i].rotate(rotation);
			world[i].add(position);
			}
		}
}
