// Stand-in for the net.dzzd engine, written for this project from its callers: a sphere moved
// against the triangles of its scene's solid meshes.
package net.dzzd;

import net.dzzd.access.IMoveResult;
import net.dzzd.access.IPoint3D;
import net.dzzd.access.IScene3D;
import net.dzzd.access.ISolidSphere3D;

final class SolidSphere3D implements ISolidSphere3D
{
	private final Point3D source = new Point3D(), destination = new Point3D();
	/** Scratch points for moveBounce, each written before it is read. */
	private final Point3D m = new Point3D(), n = new Point3D(), e1 = new Point3D(), e2 = new Point3D();
	private final Point3D p = new Point3D(), normal = new Point3D();
	private double radius;
	private Scene3D scene;

	public void setRadius(double radius) { this.radius = radius; }
	public void setScene3D(IScene3D scene) { this.scene = (Scene3D) scene; }
	public IPoint3D getSource() { return source; }
	public IPoint3D getDestination() { return destination; }
	public IMoveResult moveSlide(double factor) { return moveBounce(factor, 0); }

	/**
	 * Moves the source by factor × (destination − source) up to the first triangle it meets; there
	 * the rest of the move loses (1 + bounce) times its part along the triangle's normal and becomes
	 * the new destination.
	 */
	public IMoveResult moveBounce(double factor, double bounce)
		{
		m.copy(destination).sub(source).mul(factor);
		double first = 2;
		for (Object3D o : scene.objects)
			{
			if (!(o instanceof Mesh3D) || !((Mesh3D) o).solid) continue;
			Mesh3D mesh = (Mesh3D) o;
			for (int f = 0; f < mesh.faces.length; f += 3)
				{
				Point3D a = mesh.world[mesh.faces[f]], b = mesh.world[mesh.faces[f + 1]], c = mesh.world[mesh.faces[f + 2]];
				n.copy(b).sub(a).cross(e1.copy(c).sub(a));
				n.normalize();
				double d = p.copy(source).sub(a).dot(n);
				if (d < 0)
					{
					n.mul(-1);
					d = -d;
					}
				double nm = n.dot(m);
				if (nm >= 0) continue;
				double t = Math.max(0, (d - radius) / -nm);
				if (t > 1 || t >= first) continue;
				// The centre at t, projected on the plane, must lie inside the triangle.
				p.copy(m).mul(t).add(source).sub(a);
				p.sub(e1.copy(n).mul(p.dot(n))).add(a);
				double s1 = side(p, a, b, n, e1, e2), s2 = side(p, b, c, n, e1, e2), s3 = side(p, c, a, n, e1, e2);
				if (Math.min(s1, Math.min(s2, s3)) >= 0 || Math.max(s1, Math.max(s2, s3)) <= 0)
					{
					first = t;
					normal.copy(n);
					}
				}
			}
		if (first > 1)
			{
			source.add(m);
			return () -> false;
			}
		source.add(e1.copy(m).mul(first));
		m.mul(1 - first);
		m.sub(normal.mul((1 + bounce) * m.dot(normal)));
		destination.copy(source).add(m);
		return () -> true;
		}

	/** Which side of edge a→b p lies on, seen along n: p is inside when all three edges agree. */
	private static double side(Point3D p, Point3D a, Point3D b, Point3D n, Point3D e1, Point3D e2)
		{
		return e1.copy(b).sub(a).cross(e2.copy(p).sub(a)).dot(n);
		}
}
