/*
 * Checks that RollGraph keeps only as many samples as fit its width, drawn oldest to newest from
 * left to right.
 */
import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Frame;
import java.awt.image.BufferedImage;

import org.junit.After;
import org.junit.Test;

public class RollGraphTest {
	private final Frame frame = new Frame();

	@After
	public void close() {frame.dispose();}

	@Test
	public void oldestSampleIsDrawnLeftmostAndNewestRightmost() {
		RollGraph graph = new RollGraph(22, 22, 0.5f, Color.red, Color.white);
		frame.add(graph);
		frame.pack();
		frame.setVisible(true);
		// 20 samples fit: of 23, the first three are overwritten and the fourth is the oldest
		for (int i = 0; i < 23; i++)
			graph.addValue(i == 3 ? 0.25f : i == 22 ? -0.25f : 0f);
		BufferedImage image = new BufferedImage(22, 22, BufferedImage.TYPE_INT_RGB);
		graph.paint(image.getGraphics());
		// Column 1 holds the oldest sample, 0.25, on row 5; column 20 the newest, -0.25, on row
		// 15, evenly about the origin.
		assertEquals(Color.red.getRGB(), image.getRGB(1, 5));
		assertEquals(Color.red.getRGB(), image.getRGB(20, 15));
	}
}
