import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.applet.Applet;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for the browser's applet host, which no longer runs on Java 17: it hands the page's
 * parameters, given as name=value arguments, to the Ising applet, prints its status messages and
 * calls init, start and stop as a host does. It does the host's part and no more.
 *
 * java -cp target/classes examples/IsingPage.java bgkcolor=ffcc00 cellswidth=60 cellsheight=40 timeres=20
 */
@SuppressWarnings("removal")
public class IsingPage implements AppletStub, AppletContext {
	private final Map<String, String> params = new HashMap<>();

	public static void main(String[] args) {
		IsingPage page = new IsingPage();
		for (String arg : args) {
			int eq = arg.indexOf('=');
			// Como en HTML, los nombres de los parametros no distinguen mayusculas
			page.params.put(arg.substring(0, eq).toLowerCase(), arg.substring(eq + 1));
		}
		Ising applet = new Ising();
		applet.setStub(page);
		Frame frame = new Frame("Simulación de un modelo de Ising bidimensional");
		frame.add(applet);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				applet.stop();
				frame.dispose();
			}
		});
		applet.init();
		frame.setSize(850, 340);
		frame.setVisible(true);
		applet.start();
	}

	// AppletStub
	public String getParameter(String name) {return params.get(name.toLowerCase());}
	public AppletContext getAppletContext() {return this;}
	public boolean isActive() {return true;}
	public URL getDocumentBase() {return null;}
	public URL getCodeBase() {return null;}
	public void appletResize(int width, int height) {}

	// AppletContext
	public void showStatus(String status) {System.out.println(status);}
	public AudioClip getAudioClip(URL url) {return null;}
	public Image getImage(URL url) {return null;}
	public Applet getApplet(String name) {return null;}
	public Enumeration<Applet> getApplets() {return Collections.emptyEnumeration();}
	public void showDocument(URL url) {}
	public void showDocument(URL url, String target) {}
	public void setStream(String key, InputStream stream) {}
	public InputStream getStream(String key) {return null;}
	public Iterator<String> getStreamKeys() {return Collections.emptyIterator();}
}
