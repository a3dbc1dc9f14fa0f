// Stand-in for the net.dzzd engine, written for this project from its callers: a plain wireframe
// renderer on an AWT canvas, which is also the keyboard. It is not the engine's renderer.
package net.dzzd;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.BitSet;

import net.dzzd.access.ICamera3D;
import net.dzzd.access.IDirectInput;
import net.dzzd.access.IRender3D;
import net.dzzd.access.IScene3D;

final class Render3D extends Canvas implements IRender3D, IDirectInput
{
	private final BitSet keys = new BitSet();
	private Camera3D camera;
	/** The frame drawn off screen, kept while the canvas keeps its size. */
	private BufferedImage image;

	Render3D()
		{
		addKeyListener(new KeyAdapter()
			{
			public void keyPressed(KeyEvent e) { keys.set(e.getKeyCode()); }
			public void keyReleased(KeyEvent e) { keys.clear(e.getKeyCode()); }
			});
		// Takes the keyboard when its window is shown.
		addHierarchyListener(e -> { if (isShowing()) requestFocusInWindow(); });
		}

	/** The mode is not acted on: this renderer draws one way only. */
	public void setSize(int width, int height, int mode) { setSize(width, height); }
	public void setCamera3D(ICamera3D camera) { this.camera = (Camera3D) camera; }
	public Component getCanvas() { return this; }
	public IDirectInput getDirectInput() { return this; }
	public boolean isKey(int keyCode) { return keys.get(keyCode); }

	/** Draws the visible meshes' triangles as lines, seen through the camera, then shows them. */
	public void renderScene3D(IScene3D scene3D)
		{
		Scene3D scene = (Scene3D) scene3D;
		int w = getWidth(), h = getHeight();
		Graphics screen = getGraphics();
		if (w <= 0 || h <= 0 || screen == null) return;
		if (image == null || image.getWidth() != w || image.getHeight() != h) image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(new Color(scene.backgroundColor));
		g.fillRect(0, 0, w, h);
		g.setColor(Color.LIGHT_GRAY);
		Axis3D a = camera.axis;
		double fx = w / 2.0 / Math.tan(Math.toRadians(camera.fov) / 2), fy = fx * camera.zoomY * h / w;
		Point3D d = new Point3D(), x = new Point3D(), y = new Point3D(), z = new Point3D();
		x.copy(a.ax).sub(a.origin);
		y.copy(a.ay).sub(a.origin);
		z.copy(a.az).sub(a.origin);
		for (Object3D o : scene.objects)
			{
			if (!(o instanceof Mesh3D) || !((Mesh3D) o).visible) continue;
			Mesh3D m = (Mesh3D) o;
			int n = m.world.length;
			int[] sx = new int[n], sy = new int[n];
			boolean[] front = new boolean[n];
			for (int i = 0; i < n; i++)
				{
				d.copy(m.world[i]).sub(a.origin);
				double depth = d.dot(z);
				front[i] = depth > 1;
				sx[i] = (int) (w / 2.0 + fx * d.dot(x) / depth);
				sy[i] = (int) (h / 2.0 - fy * d.dot(y) / depth);
				}
			for (int f = 0; f < m.faces.length; f++)
				{
				int i = m.faces[f], j = m.faces[f % 3 == 2 ? f - 2 : f + 1];
				if (front[i] && front[j]) g.drawLine(sx[i], sy[i], sx[j], sy[j]);
				}
			}
		g.dispose();
		screen.drawImage(image, 0, 0, null);
		screen.dispose();
		}
}
