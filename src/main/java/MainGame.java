/*
 * Runs the game loop on its own thread: car physics advance in fixed 11 ms steps, the camera
 * trails the car, the sky follows the camera, then a frame is rendered. start launches the thread
 * once; stop ends it through the volatile mustRun read by that thread.
 */
import java.applet.Applet;

import net.dzzd.DzzD;
import net.dzzd.access.ICamera3D;
import net.dzzd.access.IDirectInput;
import net.dzzd.access.IMesh3D;
import net.dzzd.access.IPoint3D;
import net.dzzd.access.IRender3D;
import net.dzzd.access.IScene3D;
import net.dzzd.access.ITimer;

public class MainGame implements Runnable
{
	IRender3D render;
	IScene3D scene;
	ICamera3D camera;
	IDirectInput input;
	public ITimer timer;
	volatile boolean mustRun;
	Applet applet;
	
	private Car testCar;
	/**
	 * Camera target, moved 30% of the way toward a point 70 units above the car in each step.
	 */
	IPoint3D follow = DzzD.newPoint3D();
	
	public MainGame(IScene3D scene,IRender3D render,Applet app)
	{
	applet = app;		
	mustRun=false;
	timer = DzzD.newTimer();
	this.render = render;
	this.scene = scene;
	input = this.render.getDirectInput();
	camera = scene.getCurrentCamera3D();

	testCar = new Car(scene);

	scene.setBackgroundColor(0x240A04);
	IMesh3D car = scene.getMesh3DByName("CAR");
	follow.copy(car.getPosition());
	
	}
	
	public void run()
		{
		while( mustRun)
			{
			scene.setScene3DObjectToWorld();
			// Polls every millisecond until at least one step is due, so each frame follows a
			// state change.
			while (doLogic()==0)
				{
				DzzD.sleep(1);
				}
			renderSingleFrame();
			Thread.yield();
			}
		}


	public void start()
		{
		if (mustRun) return;
		mustRun=true;
		Thread t=new Thread(this);
		t.start();
		}
		
	public void stop()
		{
		mustRun=false;
		}
		
	private long gameLogicLastTime=-1;
	private long gameLogicRate=11;

	/**
	 * Returns the number of steps run. Keyboard input, including its speed decay, is applied on
	 * every call, even calls that run no step.
	 */
	public int doLogic()
		{
		testCar.doKeyboardInput(input);

       	long time=timer.getTime();
       	if (gameLogicLastTime==-1)
			{
  	        gameLogicLastTime=time;
  	        return 0;
  	        }
		long elapsedTime = time - gameLogicLastTime;
		if (elapsedTime<gameLogicRate)
				{
  	       		return 0;
				}
       	// Example: 25 ms elapsed gives 2 steps; the last time advances by 22, carrying 3 ms
       	// forward.
       	int nbGameLogic=(int)(elapsedTime/gameLogicRate);
		for(int gameLogicCount=0;gameLogicCount < nbGameLogic;gameLogicCount++)
			{
			testCar.move(scene);

			scene.setScene3DObjectToWorld();
			IMesh3D car = scene.getMesh3DByName("CAR");
			
			IPoint3D moveFollow = DzzD.newPoint3D();
			moveFollow.copy(car.getPosition());
			moveFollow.setY(moveFollow.getY() + 70);
			moveFollow.sub(follow);
			moveFollow.mul(0.3);
			follow.add(moveFollow);
			cameraLookAt(follow);
			
			scene.setScene3DObjectToWorld();
			}
		gameLogicLastTime+=nbGameLogic*gameLogicRate;
		IMesh3D sky = scene.getMesh3DByName("SKY.3DS");
		if (sky!=null)
			{
			sky.getRotation().set(0,0,0);
			sky.getPosition().copy(camera.getPosition());
			sky.getPosition().setY(-150);
			}
		return nbGameLogic;
		}

	IPoint3D localTarget = DzzD.newPoint3D();
	/**
	 * Pitch is asin of the vertical component; yaw is asin of the horizontal x component, mirrored
	 * to PI-ry when z is negative. The camera then moves half the gap to 200 along its Z axis (260
	 * moves 30 forward) and sits 50 above the target.
	 */
	private void cameraLookAt(IPoint3D target) 
		{
		localTarget.copy(target);
		localTarget.sub(camera.getPosition());
		
		double distance = localTarget.length();
		localTarget.mul(1.0/distance);
		double rx = Math.asin(localTarget.getY());


		localTarget.copy(target);
		localTarget.sub(camera.getPosition());
		localTarget.setY(0);
		distance = localTarget.length();
		localTarget.mul(1.0/distance);
		
		double ry = -Math.asin(localTarget.getX());
		if (localTarget.getZ()<0) ry = Math.PI - ry;
		
		camera.getRotation().set(rx,ry,0.001);
		
		double move = (distance - 200) * 0.5 ;
		localTarget.copy(camera.getAxis3D().getAZ());
		localTarget.sub(camera.getAxis3D().getOrigin());
		localTarget.mul(move);
		camera.getPosition().add(localTarget);

		camera.getPosition().setY(target.getY() + 50);
		}
			
	public void renderSingleFrame()
		{
		
		int w = render.getWidth();
		int h = render.getHeight();
		int w2 = applet.getParent().getWidth();
		int h2 = applet.getParent().getHeight();

		// On a parent size change, resizes the render and resets zoomY to the new aspect ratio.
		if (w != w2 || h != h2)
			{
			render.setSize(w2, h2);
			camera.setZoomY(((double)render.getWidth()) / render.getHeight());
			render.getCanvas().setLocation(0, 0);
			render.setCamera3D(scene.getCurrentCamera3D());
			}
		
		scene.setScene3DObjectToWorld();
		scene.setScene3DObjectToCamera();
		render.renderScene3D(scene);
		
		}

}
