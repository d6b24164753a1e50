/*
 * Checks a spin's flip energy and that toggling keeps its neighbours' counts of UP neighbours
 * current.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SpinTest {
	/** A spin whose four neighbours have the given states, with its count of UP neighbours made. */
	private static Spin spin(boolean state, boolean n, boolean w, boolean e, boolean s) {
		Spin spin = new Spin(state);
		spin.setNeightbours(new Spin(n), new Spin(w), new Spin(e), new Spin(s));
		// initSpin counts the UP neighbours, so it must follow setNeightbours.
		spin.initSpin();
		return spin;
	}

	@Test
	public void deltaHamiltonianIsTheEnergyOfAFlipAndGrowsWithAnAlignedField() {
		Spin up = spin(Spin.UP, Spin.UP, Spin.UP, Spin.UP, Spin.UP);
		assertEquals(8f, up.deltaHamiltonian(0f), 0f);
		// Four aligned neighbours cost 2*4 = 8 to flip; an aligned field H = 1 adds 2*1, giving
		// 10.
		assertEquals(10f, up.deltaHamiltonian(1f), 0f);
		Spin down = spin(Spin.DOWN, Spin.UP, Spin.UP, Spin.UP, Spin.UP);
		assertEquals(-8f, down.deltaHamiltonian(0f), 0f);
		assertEquals(-10f, down.deltaHamiltonian(1f), 0f);
	}

	@Test
	public void toggleKeepsTheNeighboursCountsInStep() {
		Spin centre = new Spin(Spin.UP);
		Spin north = new Spin(Spin.UP);
		north.setNeightbours(centre, new Spin(Spin.DOWN), new Spin(Spin.DOWN), new Spin(Spin.DOWN));
		north.initSpin();
		centre.setNeightbours(north, new Spin(Spin.DOWN), new Spin(Spin.DOWN), new Spin(Spin.DOWN));
		centre.initSpin();
		assertEquals(-4f, north.deltaHamiltonian(0f), 0f);
		assertEquals(-1, centre.toggle());
		// centre's toggle returns -1 going down and updates north's count without another
		// initSpin, so north's cost moves from 2*(1-3) = -4 to 2*(0-4) = -8.
		assertEquals(-8f, north.deltaHamiltonian(0f), 0f);
		assertEquals(1, centre.toggle());
		assertEquals(-4f, north.deltaHamiltonian(0f), 0f);
	}
}
