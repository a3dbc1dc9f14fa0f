// Stand-in for the net.dzzd engine, written for this project from its callers.
package net.dzzd;

import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import net.dzzd.access.IScene3DLoader;
import net.dzzd.utils.Log;

/** Reads the meshes, cameras and lights of a 3DS file; a file that can't be read gives none. */
final class Scene3DLoader implements IScene3DLoader
{
	final List<Object3D> objects = new ArrayList<>();
	volatile boolean finished;

	public void loadScene3D(String baseURL, String file)
		{
		try (InputStream in = new URL(baseURL + file).openStream())
			{
			ByteBuffer b = ByteBuffer.wrap(in.readAllBytes()).order(ByteOrder.LITTLE_ENDIAN);
			read(b, b.limit(), null);
			}
		catch (Exception e)
			{
			Log.log("Can't load " + baseURL + file + " : " + e);
			objects.clear();
			}
		finished = true;
		}

	/** Reads the chunks up to end; name is that of the named object they belong to. */
	private void read(ByteBuffer b, int end, String name)
		{
		while (b.position() < end)
			{
			int start = b.position();
			int id = b.getShort() & 0xFFFF;
			int next = start + b.getInt();
			Object3D last = objects.isEmpty() ? null : objects.get(objects.size() - 1);
			switch (id)
				{
				case 0x4D4D: case 0x3D3D: read(b, next, name); break;
				case 0x4000:
					StringBuilder s = new StringBuilder();
					for (byte c; (c = b.get()) != 0;) s.append((char) c);
					read(b, next, s.toString());
					break;
				case 0x4100: objects.add(new Mesh3D(name)); read(b, next, name); break;
				case 0x4110:
					double[] v = new double[3 * (b.getShort() & 0xFFFF)];
					for (int i = 0; i < v.length; i += 3) swapYZ(b, v, i);
					((Mesh3D) last).vertices = v;
					break;
				case 0x4120:
					int[] f = new int[3 * (b.getShort() & 0xFFFF)];
					for (int i = 0; i < f.length; i++)
						{
						f[i] = b.getShort() & 0xFFFF;
						if (i % 3 == 2) b.getShort();
						}
					((Mesh3D) last).faces = f;
					break;
				case 0x4160: b.position(b.position() + 36); position(b, last); break;
				case 0x4600: objects.add(new Object3D(name)); position(b, objects.get(objects.size() - 1)); break;
				case 0x4700: objects.add(new Camera3D(name)); position(b, objects.get(objects.size() - 1)); break;
				}
			b.position(next);
			}
		}

	/** Reads a file point (x, y, z), Z up, as the engine's (x, z, y) into v at i. */
	private static void swapYZ(ByteBuffer b, double[] v, int i)
		{
		v[i] = b.getFloat();
		v[i + 2] = b.getFloat();
		v[i + 1] = b.getFloat();
		}

	private static void position(ByteBuffer b, Object3D o)
		{
		double[] p = new double[3];
		swapYZ(b, p, 0);
		o.position.set(p[0], p[1], p[2]);
		}
}
