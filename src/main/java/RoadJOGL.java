import java.awt.Graphics;

import net.dzzd.DzzD;
import net.dzzd.DzzDApplet;
import net.dzzd.access.ICamera3D;
import net.dzzd.access.IMesh3D;
import net.dzzd.access.IPoint3D;
import net.dzzd.access.IRender3D;
import net.dzzd.access.IScene3D;
import net.dzzd.access.IScene3DLoader;

public final class RoadJOGL extends DzzDApplet {
    public static final long serialVersionUID = 1L;
    private int nbStart = 0;
    MainGame mainGame ;


    public void init() {
	DzzD.extensionBaseURL = getBaseURL() + "LIB/";

	loadGame();
    }

    /**
     * lance le jeu, les threads
     */
    public void start() {
	System.out.println("Start : " + Thread.currentThread());
	// Counted so that only the first start() launches the game; later calls do nothing, and after
	// destroy() nothing starts it again.
	if (nbStart++ == 0) startGame();
    }


    public void destroy() {
	System.out.println("Destroy : " + Thread.currentThread());

	if (mainGame != null)
	    mainGame.stop();
	mainGame = null;

    }

    /**
     * Chargement du jeu
     */
    public void loadGame() {
	// Chargement
	IScene3DLoader dzzdRoad;
	dzzdRoad = DzzD.newScene3DLoader();
	dzzdRoad.loadScene3D(getBaseURL() + "ROAD/", "ROAD.3DS");

	IScene3DLoader dzzdCar;
	dzzdCar = DzzD.newScene3DLoader();
	dzzdCar.loadScene3D(getBaseURL() + "ROAD/", "CAR.3DS");

	IScene3DLoader dzzdSky;
	dzzdSky = DzzD.newScene3DLoader();
	dzzdSky.loadScene3D(getBaseURL() + "ROAD/", "SKY.3DS");

	IScene3D scene3D = DzzD.newScene3D();

	// Attend la scene
	scene3D.setScene3DLoader(dzzdRoad);
	scene3D.setScene3DLoader(dzzdCar);
	scene3D.setScene3DLoader(dzzdSky);
	// Blocks until every loader has finished, checking every 200 ms; if a file never finishes
	// loading, init() never returns.
	do {


	    scene3D.updateMonitoredSceneObjects();
	    DzzD.sleep(200);
	    Thread.yield();

	}
	while (scene3D.getNbMonitoredSceneObject() != 0);

	// creation du render
	IRender3D render3D = DzzD.newRender3D("JOGL", null);

	// Oriente la lumiere
	IPoint3D lightRotation = scene3D.getLight3DById(0).getRotation();
	lightRotation.set( -0.8, 0.5, 0);


	// Donne la taille du renderer
	render3D.setSize(getWidth(), getHeight(), 1);

	// Utilise la camera
	scene3D.setCurrentCamera3DByName("Camera01");
	ICamera3D camera = scene3D.getCurrentCamera3D();

	// Configure la camera en fonction du renderer
	camera.setZoomY( (double) render3D.getWidth() / render3D.getHeight());
	camera.setFOV(70);

	// The sky mesh may be missing; then the sky settings are skipped.
	IMesh3D mesh = scene3D.getMesh3DByName("SKY.3DS");
	if (mesh != null) {

	    // Retire le z buffer pour le ciel (mode de rendu 9)
	    mesh.zoom(100000, 100000, 100000);
	    mesh.getRender3DMode().disableRender3DMode(9);
	    mesh.setSolid(false);

	}

	// Attribue la camera active au renderer
	render3D.setCamera3D(scene3D.getCurrentCamera3D());

	// Created here so that start() finds it ready, which means init() must run first.
	mainGame = new MainGame(scene3D, render3D, this);

	// Met le renderer a x=0 et y=0
	render3D.getCanvas().setLocation(0, 0);
	add(render3D.getCanvas());

    }

    /**
     * lance le jeu, les threads
     */
    public void startGame() {
	mainGame.start();
    }

    /**
     * Left empty because all drawing is done by the render canvas.
     */
    public void paint(Graphics g) {
    }

    public void update(Graphics g) {
    }
}
