/*
 * Drives the Road and RoadJOGL applets in real AWT windows opened through AppletFrame.open,
 * checking loading, the game loop thread's life, resizing, key input, fixed-step logic, driving
 * and the chase camera. Most tests go through road(), which swaps the game's timer for the shared
 * now[] clock so that doLogic() is stepped by hand. steps() moves that clock 11 ms before each
 * call. Private fields are read by reflection through field(), and loop threads are found by their
 * stack frames in loops().
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import net.dzzd.access.IMesh3D;
import net.dzzd.access.IPoint3D;

import org.junit.After;
import org.junit.Test;

/** The game's jobs, run through Road and RoadJOGL as AppletFrame starts them, under Xvfb. */
public class RoadTest
{
	static final String[] WHEELS = { "WFL", "WFR", "WBL", "WBR" };
	/**
	 * A one-element array, so that the timer lambdas read whatever value the test has last stored;
	 * it starts at 0.
	 */
	final long[] now = { 0 };
	Frame frame;

	@After
	public void close()
		{
		// Every test sets frame through open(); the first test disposes its first frame itself and
		// leaves the second one for here.
		frame.dispose();
		}

	@Test
	public void bothAppletsLoadStartAndStop() throws Exception
		{
		startAndStop(new Road());
		frame.dispose();
		startAndStop(new RoadJOGL());
		}

	private void startAndStop(Applet applet) throws Exception
		{
		open(applet, AppletFrame.classFolder());
		MainGame game = (MainGame) field(applet, "mainGame");
		for (String name : new String[] { "CAR", "WFL", "WFR", "WBL", "WBR", "BODY", "BOD" })
			assertNotNull(name, game.scene.getMesh3DByName(name));
		IMesh3D sky = game.scene.getMesh3DByName("SKY.3DS");
		assertEquals(100000, ((IPoint3D) field(sky, "scale")).getX(), 0);
		assertEquals(false, field(sky, "solid"));

		applet.start();
		Thread.sleep(500);
		// After start() exactly one loop thread must be running, destroy() must end it within 2 s,
		// and a later start() must not begin another.
		Thread[] loops = loops();
		assertEquals(1, loops.length);
		assertNotEquals("logic steps move the camera", 100, game.camera.getPosition().getY(), 1e-9);
		applet.destroy();
		loops[0].join(2000);
		assertFalse(loops[0].isAlive());
		applet.start();
		Thread.sleep(200);
		assertEquals(0, loops().length);
		}

	@Test
	public void missingSkyIsSkippedAndTheGameRuns() throws Exception
		{
		Path base = Files.createTempDirectory("road");
		Files.createDirectory(base.resolve("ROAD"));
		// Only the road and the car are copied, so SKY.3DS is missing from this code base.
		for (String file : new String[] { "ROAD.3DS", "CAR.3DS" })
			Files.copy(Path.of(new URL(AppletFrame.classFolder(), "ROAD/" + file).toURI()), base.resolve("ROAD/" + file));
		Road road = new Road();
		open(road, base.toUri().toURL());
		assertNull(road.mainGame.scene.getMesh3DByName("SKY.3DS"));
		road.mainGame.timer = () -> now[0];
		road.mainGame.doLogic();
		now[0] = 11;
		// The first call, at 0 ms, runs no step; at 11 ms one step has run.
		assertEquals(1, road.mainGame.doLogic());
		}

	@Test
	public void viewFollowsTheResizedWindow() throws Exception
		{
		MainGame game = road();
		frame.setSize(800, 500);
		// Waits until the resize has been handled before rendering, so the sizes read below are
		// the new ones.
		new Robot().waitForIdle();
		game.renderSingleFrame();
		Component parent = game.applet.getParent();
		assertEquals(800, parent.getWidth());
		assertEquals(800, game.render.getWidth());
		assertEquals(parent.getHeight(), game.render.getHeight());
		// The expected zoom is width over height, for example 800 / 480 ≈ 1.667 if the parent is
		// 480 high.
		assertEquals(800.0 / parent.getHeight(), (double) field(game.camera, "zoomY"), 1e-9);
		}

	@Test
	public void keysOnTheCanvasAreHeldUntilReleased() throws Exception
		{
		MainGame game = road();
		// Events are sent to the render canvas directly, so the test does not depend on which
		// component has the keyboard.
		key(game, KeyEvent.KEY_PRESSED, KeyEvent.VK_LEFT);
		assertTrue(game.input.isKey(KeyEvent.VK_LEFT));
		key(game, KeyEvent.KEY_RELEASED, KeyEvent.VK_LEFT);
		assertFalse(game.input.isKey(KeyEvent.VK_LEFT));
		}

	@Test
	public void logicRunsInFixedStepsCarryingTheRest() throws Exception
		{
		MainGame game = road();
		assertEquals(0, game.doLogic());
		now[0] = 25;
		// At 25 ms two steps have run and at 33 ms one more, so the part of a step not yet run is
		// carried to the next call rather than dropped.
		assertEquals(2, game.doLogic());
		now[0] = 33;
		assertEquals(1, game.doLogic());
		}

	@Test
	public void carRestsOnTheRoad() throws Exception
		{
		MainGame game = road();
		// 300 steps of 11 ms let the car settle; each wheel must then be within 0.05 of height 8,
		// with finite x and z.
		steps(game, 300);
		for (String wheel : WHEELS)
			{
			IPoint3D p = game.scene.getMesh3DByName(wheel).getPosition();
			assertEquals(wheel, 8, p.getY(), 0.05);
			assertFalse(wheel, Double.isNaN(p.getX() + p.getZ()));
			}
		}

	@Test
	public void arrowKeysDriveTheCar() throws Exception
		{
		MainGame game = road();
		IPoint3D car = game.scene.getMesh3DByName("CAR").getPosition();
		// The car first settles for 50 steps before the throttle is pressed.
		steps(game, 50);
		key(game, KeyEvent.KEY_PRESSED, KeyEvent.VK_UP);
		steps(game, 100);
		assertTrue("forward is +z", car.getZ() > 100);
		assertEquals(0, car.getX(), 1);

		key(game, KeyEvent.KEY_RELEASED, KeyEvent.VK_UP);
		key(game, KeyEvent.KEY_PRESSED, KeyEvent.VK_DOWN);
		double braked = car.getZ();
		steps(game, 200);
		assertTrue("stops, then backs toward -z", car.getZ() < braked - 100);

		key(game, KeyEvent.KEY_RELEASED, KeyEvent.VK_DOWN);
		key(game, KeyEvent.KEY_PRESSED, KeyEvent.VK_UP);
		key(game, KeyEvent.KEY_PRESSED, KeyEvent.VK_RIGHT);
		steps(game, 100);
		assertTrue("right turns toward +x", car.getX() > 50);
		}

	@Test
	public void cameraChasesTheCarAndTheSkyStaysAroundIt() throws Exception
		{
		MainGame game = road();
		IMesh3D sky = game.scene.getMesh3DByName("SKY.3DS");
		IPoint3D camera = game.camera.getPosition();
		// A first call at 0 ms, before any key, so the steps below all count from that time.
		game.doLogic();
		key(game, KeyEvent.KEY_PRESSED, KeyEvent.VK_UP);
		for (int i = 0; i < 400; i++)
			{
			if (i == 150) key(game, KeyEvent.KEY_RELEASED, KeyEvent.VK_UP);
			steps(game, 1);
			// Every step keeps the camera 50 above the followed point and the sky centred on the
			// camera in x and z, at height -150.
			assertEquals(game.follow.getY() + 50, camera.getY(), 1e-9);
			assertEquals(camera.getX(), sky.getPosition().getX(), 0);
			assertEquals(camera.getZ(), sky.getPosition().getZ(), 0);
			assertEquals(-150, sky.getPosition().getY(), 0);
			}
		assertTrue(game.follow.getZ() > 500);
		// After the drive and coast, the camera trails the followed point at a horizontal distance
		// of 200, give or take 1.
		assertEquals(200, Math.hypot(camera.getX() - game.follow.getX(), camera.getZ() - game.follow.getZ()), 1);
		}

	/** Road as AppletFrame starts it, its window shown, the loop not started and its clock the test's. */
	private MainGame road() throws Exception
		{
		Road road = new Road();
		open(road, AppletFrame.classFolder());
		// The timer is replaced after open(), so init() ran on the real clock; start() is never
		// called, so no loop thread competes with the test's calls.
		road.mainGame.timer = () -> now[0];
		return road.mainGame;
		}

	private void open(Applet applet, URL codeBase) throws Exception
		{
		frame = AppletFrame.open(applet, codeBase);
		frame.setVisible(true);
		// Waits until the window is shown and laid out, so sizes and the canvas are ready.
		new Robot().waitForIdle();
		}

	private void steps(MainGame game, int n)
		{
		for (int i = 0; i < n; i++)
			{
			// Each step moves the clock by 11 ms before doLogic() reads it.
			now[0] += 11;
			game.doLogic();
			}
		}

	private static void key(MainGame game, int id, int keyCode)
		{
		Component canvas = game.render.getCanvas();
		// dispatchEvent delivers the event on the test thread, not through the system event queue;
		// its time and modifiers are 0.
		canvas.dispatchEvent(new KeyEvent(canvas, id, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED));
		}

	/** The running game loops: threads in MainGame.run. */
	private static Thread[] loops()
		{
		// Counts only threads with a MainGame.run frame on their stack at this moment, so a thread
		// that has left run is not counted.
		return Thread.getAllStackTraces().entrySet().stream()
			.filter(e -> Arrays.stream(e.getValue()).anyMatch(f -> f.getClassName().equals("MainGame") && f.getMethodName().equals("run")))
			.map(e -> e.getKey()).toArray(Thread[]::new);
		}

	private static Object field(Object o, String name) throws Exception
		{
		// getDeclaredField looks only at the object's runtime class, not its superclasses, so the
		// field must be declared there.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
		}
}
