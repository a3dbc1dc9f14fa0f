/*
 * Runs an applet as a desktop program: main builds the class named by its first argument, open()
 * gives it a stub whose code and document base are the given folder, puts it in a frame and calls
 * init(), and main then calls start() before showing the frame. Closing the window stops and
 * destroys the applet and exits the JVM.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Host example: does an applet viewer's part, since none runs here.
 * java -cp target/classes AppletFrame Road (or RoadJOGL)
 */
public final class AppletFrame
{
	public static void main(String[] args) throws Exception
		{
		// A missing argument throws ArrayIndexOutOfBoundsException, and a class that is not an
		// Applet fails at the cast.
		Applet applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
		Frame frame = open(applet, classFolder());
		applet.start();
		frame.setVisible(true);
		}

	/** The code base: the folder holding ROAD/. */
	static URL classFolder() throws MalformedURLException
		{
		// Resolving ".." against a folder URL such as file:/x/classes/ROAD/ gives its parent,
		// file:/x/classes/.
		return new URL(AppletFrame.class.getResource("/ROAD/"), "..");
		}

	/**
	 * Puts the applet in a 640 × 480 frame under the given code base, sizes it and calls init().
	 * Closing the frame stops and destroys the applet, then exits.
	 */
	static Frame open(final Applet applet, final URL codeBase)
		{
		applet.setStub(new AppletStub()
			{
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return codeBase; }
			public URL getCodeBase() { return codeBase; }
			public String getParameter(String name) { return null; }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int width, int height) { }
			});
		Frame frame = new Frame(applet.getClass().getName());
		frame.add(applet);
		frame.setSize(640, 480);
		// The applet is sized directly because init() below runs before the frame is shown and
		// lays it out.
		applet.setSize(640, 480);
		frame.addWindowListener(new WindowAdapter()
			{
			public void windowClosing(WindowEvent e)
				{
				applet.stop();
				applet.destroy();
				System.exit(0);
				}
			});
		applet.init();
		return frame;
		}
}
