/*
 * Drives the Ising applet as a page host would: applet() builds the stub and context as proxies,
 * serving parameters regardless of case and recording each status message. start() shows a 4x4
 * applet in a frame, sets both sliders and starts its worker; waitFor polls a label until the
 * worker catches up, and newestAt renders a graph off screen. close() stops the applet and
 * disposes the frame after each test so no worker or window outlives it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Label;
import java.awt.image.BufferedImage;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

@SuppressWarnings("removal")
public class IsingTest {
	private final List<String> status = new ArrayList<>();
	private Ising ising;
	private Frame frame;

	@After
	public void close() {
		// The parameter test keeps its applets in locals, so both fields can be null here.
		if (ising != null) ising.stop();
		if (frame != null) frame.dispose();
	}

	/** The host's part: the page's parameters, found without regard to case, and its status line. */
	private Ising applet(String... params) {
		Map<String, String> page = new HashMap<>();
		for (String param : params)
			page.put(param.substring(0, param.indexOf('=')).toLowerCase(), param.substring(param.indexOf('=') + 1));
		AppletContext context = (AppletContext) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] {AppletContext.class}, (proxy, method, args) -> {
				if (method.getName().equals("showStatus")) status.add((String) args[0]);
				return null;
			});
		Ising applet = new Ising();
		// Answers getParameter from the page map and getAppletContext with the recording context;
		// other stub calls get null.
		applet.setStub((AppletStub) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] {AppletStub.class}, (proxy, method, args) ->
				method.getName().equals("getParameter") ? page.get(((String) args[0]).toLowerCase())
				: method.getName().equals("getAppletContext") ? context : null));
		return applet;
	}

	/** A 4x4 lattice that refreshes at every flip, shown with its sliders at kT = 1 and the given H. */
	private void start(int fieldValue) {
		ising = applet("bgkcolor=ffffff", "cellswidth=4", "cellsheight=4", "timeres=1");
		frame = new Frame();
		frame.add(ising);
		ising.init();
		frame.setSize(850, 340);
		frame.setVisible(true);
		// Both sliders are set before start, so the worker runs with these values from the outset.
		ising.tempSB.setValue(901);
		ising.fieldSB.setValue(fieldValue);
		ising.start();
	}

	private static void waitFor(Label label, String text) throws InterruptedException {
		// Up to 1000 polls 10 ms apart; the final assert reports both texts if the label never
		// matches.
		for (int i = 0; i < 1000 && !label.getText().equals(text); i++) Thread.sleep(10);
		assertEquals(text, label.getText());
	}

	/** Whether the graph draws its newest sample, in its rightmost column, at the given row. */
	private static boolean newestAt(RollGraph graph, Color ink, int row) {
		BufferedImage image = new BufferedImage(graph.getWidth(), graph.getHeight(), BufferedImage.TYPE_INT_RGB);
		graph.paint(image.getGraphics());
		// A TYPE_INT_RGB image reads back opaque pixels, so an exact match with the ink's getRGB
		// means the sample was drawn there.
		return image.getRGB(398, row) == ink.getRGB();
	}

	@Test
	public void mainOpensTheWindowAndStartsTheUpdates() throws Exception {
		Ising.main(new String[0]);
		// main returns nothing, so the frame is found by its title; keeping it lets close()
		// dispose it.
		for (Frame f : Frame.getFrames())
			if (f.isShowing() && f.getTitle().equals("Simulación de un modelo de Ising bidimensional")) frame = f;
		ising = (Ising) frame.getComponent(0);
		BorderLayout layout = (BorderLayout) ising.getLayout();
		assertSame(ising.lattice, layout.getLayoutComponent(BorderLayout.WEST));
		assertSame(ising.tempSB.getParent().getParent(), layout.getLayoutComponent(BorderLayout.CENTER));
		assertSame(ising.TGraph.getParent(), layout.getLayoutComponent(BorderLayout.EAST));
		assertTrue(ising.thread.isAlive());
		waitFor(ising.TLabel, "kT=0.02");
	}

	@Test
	public void temperatureSliderSetsKTAndItsGraph() throws Exception {
		start(0);
		// At field slider 0 and kT=1 the 4x4 lattice settles fully up.
		waitFor(ising.MLabel, "M=1.0");
		assertEquals("kT=1.0", ising.TLabel.getText());
		// (1000 - 901)/1000 under an origin of 1.0, on 98 rows
		assertTrue(newestAt(ising.TGraph, Color.magenta, 88));
	}

	@Test
	public void fieldSliderSetsHAndItsGraph() throws Exception {
		start(900);
		waitFor(ising.MLabel, "M=-1.0");
		assertEquals("H=-4.0", ising.HLabel.getText());
		// (500 - 900)/1000 under an origin of 0.5
		assertTrue(newestAt(ising.HGraph, Color.blue, 88));
	}

	@Test
	public void magnetizationFollowsTheSpins() throws Exception {
		start(0);
		waitFor(ising.MLabel, "M=1.0");
		// Full magnetization is drawn on row 0; once the field reverses it, M=-1 lands on row 98.
		assertTrue(newestAt(ising.MGraph, Color.red, 0));
		ising.fieldSB.setValue(900);
		waitFor(ising.MLabel, "M=-1.0");
		assertTrue(newestAt(ising.MGraph, Color.red, 98));
	}

	@Test
	public void stopThenStartLeavesOneWorker() throws Exception {
		start(500);
		Thread old = ising.thread;
		// stop must end the old worker within a second and start must launch a live new one.
		ising.stop();
		ising.start();
		old.join(1000);
		assertFalse(old.isAlive());
		assertTrue(ising.thread.isAlive());
	}

	@Test
	public void parametersComeFromTheHostWithDefaults() {
		Ising given = applet("bgkcolor=ffcc00", "cellswidth=6", "cellsheight=4", "timeres=20");
		given.init();
		assertEquals(new Color(0xffcc00), given.getBackground());
		assertEquals(6, given.lattice.netwidth);
		assertEquals(4, given.lattice.netheight);
		assertEquals(20, given.timeres);
		assertTrue(status.isEmpty());

		Ising malformed = applet("bgkcolor=ffcc00", "cellswidth=abc", "cellsheight=4", "timeres=20");
		malformed.init();
		// The unparsable width falls back to 100 and yields exactly one status message.
		assertEquals(100, malformed.lattice.netwidth);
		assertEquals(List.of("Formato de numero erroneo. Usando ancho por defecto"), status);

		Ising noHost = new Ising();
		// With no stub at all, init still runs and takes every default.
		noHost.init();
		assertEquals(Color.white, noHost.getBackground());
		assertEquals(100, noHost.lattice.netwidth);
		assertEquals(100, noHost.lattice.netheight);
		assertEquals(100, noHost.timeres);
	}
}
