/*
 * Checks Lattice's Monte Carlo step, its periodic wrap and its bounded random draw; the drawing
 * tests show the lattice in a frame first, since it paints spins itself as they flip.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.util.Random;

import org.junit.After;
import org.junit.Test;

public class LatticeTest {
	private final Frame frame = new Frame();

	@After
	public void close() {frame.dispose();}

	/** Lattice draws through getGraphics(), which is null until it is shown. */
	private Lattice show(Lattice lattice) throws Exception {
		frame.add(lattice);
		frame.pack();
		frame.setVisible(true);
		// Waits until the frame is on screen and pending events are handled, so update has
		// somewhere to draw.
		new Robot().waitForIdle();
		return lattice;
	}

	@Test
	public void updateFlipsSingleSpinsAndDrawsEachOne() throws Exception {
		Lattice lattice = show(new Lattice(5, 5));
		for (int i = 0; i < 500; i++) {
			int before = lattice.getNUp();
			boolean flipped = lattice.update(2f, 0f);
			// Each update reports whether it flipped, and the up count then moves by exactly one
			// or not at all.
			assertEquals(flipped ? 1 : 0, Math.abs(lattice.getNUp() - before));
		}
		// Nothing has repainted the lattice since it was shown: what is on screen was drawn by update
		Toolkit.getDefaultToolkit().sync();
		BufferedImage screen = new Robot().createScreenCapture(
			new Rectangle(lattice.getLocationOnScreen(), lattice.getSize()));
		int green = 0;
		for (int x = 0; x < 5; x++)
			for (int y = 0; y < 5; y++) {
				// One pixel per spin on a 3-pixel pitch: green counts as up, blue as down, and no
				// other colour may appear.
				int rgb = screen.getRGB(x*3 + 2, y*3 + 2);
				assertTrue(rgb == Color.green.getRGB() || rgb == Color.blue.getRGB());
				if (rgb == Color.green.getRGB()) green++;
			}
		assertEquals(lattice.getNUp(), green);
	}

	@Test
	public void strongFieldAtLowTemperatureAlignsEverySpin() throws Exception {
		Lattice lattice = show(new Lattice(5, 4));
		// At kT 0.01, 2000 tries on 20 spins let a field of 5 align them all, then -5 reverse
		// them.
		for (int i = 0; i < 2000; i++) lattice.update(0.01f, 5f);
		assertEquals(20, lattice.getNUp());
		for (int i = 0; i < 2000; i++) lattice.update(0.01f, -5f);
		assertEquals(0, lattice.getNUp());
	}

	@Test
	public void wrapClosesTheLatticeOnItself() {
		Lattice lattice = new Lattice(100, 100);
		assertEquals(99, lattice.wrap(100, -1));
		assertEquals(0, lattice.wrap(100, 100));
		assertEquals(5, lattice.wrap(100, 5));
	}

	@Test
	public void nextIntStaysInRangeAndRefusesNoPositiveBound() {
		Lattice lattice = new Lattice(1, 1);
		Random random = new Random(1);
		// 4 takes the power-of-two branch, 3 the rejection loop
		for (int n : new int[] {3, 4}) {
			boolean[] seen = new boolean[n];
			// An out-of-range result would index past seen and throw, so this checks the range as
			// well as coverage.
			for (int i = 0; i < 1000; i++) seen[lattice.nextInt(random, n)] = true;
			for (boolean s : seen) assertTrue(s);
		}
		assertThrows(IllegalArgumentException.class, () -> lattice.nextInt(random, 0));
		assertThrows(IllegalArgumentException.class, () -> lattice.nextInt(random, -1));
	}
}
