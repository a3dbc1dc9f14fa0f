import java.awt.Graphics;

import net.dzzd.DzzD;
import net.dzzd.DzzDApplet;
import net.dzzd.access.ICamera3D;
import net.dzzd.access.IMesh3D;
import net.dzzd.access.IPoint3D;
import net.dzzd.access.IRender3D;
import net.dzzd.access.IScene3D;
import net.dzzd.access.IScene3DLoader;
import net.dzzd.utils.Log;

public final class Road extends DzzDApplet
{
	public static final long serialVersionUID = 1L;

	// nb fois où le start est appelé
	private int nbStart=0;
	
		/** La fenetre de jeu elle même */
		MainGame mainGame;
	
	public void init()
		{
		// Must be set before loadGame starts loading.
		DzzD.extensionBaseURL = getBaseURL() + "LIB/";
		// lancement du chargement du JEU
		loadGame();
		}

	public void start()
		{
		System.out.println("Start : " + Thread.currentThread());
		// Only the first start launches the game; later starts do not start a second loop.
		if( nbStart++ == 0)
			{
			// lancement du jeu
			startGame();
			}
		}
		
	public void destroy()
		{
		System.out.println("Destroy : " + Thread.currentThread());
		if (mainGame!=null)
			{
			mainGame.stop();
			}
		// stop only clears the run flag, so the loop thread ends after its current frame.
		mainGame=null;
		}
	
	public void loadGame()
		{
		IScene3DLoader roadLoader = DzzD.newScene3DLoader();
		roadLoader.loadScene3D(getBaseURL() + "ROAD/", "ROAD.3DS");		
		IScene3DLoader carLoader = DzzD.newScene3DLoader();
		carLoader.loadScene3D(getBaseURL() + "ROAD/", "CAR.3DS");	
		IScene3DLoader skyLoader = DzzD.newScene3DLoader();
		skyLoader.loadScene3D(getBaseURL() + "ROAD/", "SKY.3DS");	
		IScene3D scene = DzzD.newScene3D();
		// Add the Scene3DLoader to the Scene.
		scene.setScene3DLoader(roadLoader);
		scene.setScene3DLoader(carLoader);
		scene.setScene3DLoader(skyLoader);
		
		// Blocks init, polling every 200 ms until all three loaders are done.
		do 
			{
			// This will update the monitored objects of the Scene.
			scene.updateMonitoredSceneObjects();
			DzzD.sleep(200);
			// allows other Threads to do their work (For example, the Scene3DLoader trying to download...)
			Thread.yield();
			}
		while (scene.getNbMonitoredSceneObject() != 0);
		
		Log.log("Plan rot =" + scene.getMesh3DByName("Plan01").getRotation());

		IRender3D render = DzzD.newRender3D("SOFT", null);		
		IPoint3D lRot = scene.getLight3DById(0).getRotation();
		lRot.set(-0.8, 0.5, 0);
		render.setSize(getWidth(),getHeight(),0);

		scene.setCurrentCamera3DByName("Camera01");
		ICamera3D camera =scene.getCurrentCamera3D();
		camera.setZoomY(((double)render.getWidth()) / render.getHeight());
		camera.setFOV(70);
	
		IMesh3D sky = scene.getMesh3DByName("SKY.3DS");
		if (sky!=null)
		{
		// Scaled up so the sky surrounds the scene, and made non-solid so collisions ignore it.
		sky.zoom(100000, 100000, 100000);
		sky.getRender3DMode().disableRender3DMode(9);
		sky.setSolid(false);
		}
		
		render.setCamera3D(scene.getCurrentCamera3D());
		
		// create the game
		mainGame=new MainGame(scene,render,this);
		
		render.getCanvas().setLocation(0,0);
		add(render.getCanvas());
		}

	public void startGame()
		{	
		mainGame.start();
		}
		
	/**
	 * The applet draws nothing itself; the render canvas added in loadGame shows the view.
	 */
	public void paint(Graphics g) 
		{
		}
		
	public void update(Graphics g) 
		{
		}
}
