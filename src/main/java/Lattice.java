import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Random;

/**
 * Square lattice of spins with periodic boundaries, drawn at 3 pixels per spin.
 */
class Lattice extends Canvas{
	public int netwidth;
	// Anchura y altura, en numero de espines
	public int netheight;
	private Spin[][] theNet; // El lattice cuadrado de dos dimensiones
	private int NUp; // El numero de espines que apuntan hacia arriba
	private Random random = new Random();
	Thread thread; // El thread de actualizacion
	
	public Lattice(int width, int height){
		netwidth = width;
		netheight = height;
		theNet = new Spin[netwidth][netheight];
		// Fraccion de espines hacia arriba al inicializar
		initialize(0.5); 
	}

	// Posicion con condiciones de contorno periodicas
	int wrap(int limit, int pos){
		// Correct for pos from -limit upward. Only -1..limit occurs here: wrap(100, -1) = 99 and
		// wrap(100, 100) = 0.
		return (pos + limit) % limit;
	}

	public int getNUp(){return NUp;}

	public Dimension getPreferredSize(){
		// 3 pixels per spin plus a 1-pixel border on each side. 100 cells give 302.
		return new Dimension(netwidth*3+2, netheight*3+2);
	}

	/**
	* Los espines se generan, se preparan y se copian en theNet.
	*/
	void initialize(double fractionUp){
	// Creacion de espines: Fraccion inicial de espines UP
		for(int i=0; i<netwidth; i++)
			for(int j=0; j<netheight; j++)
				theNet[i][j] = new Spin(Math.random()<=fractionUp);
		// Cada celda se enlaza con sus cuatro vecinos, con la red cerrada
		// sobre si misma
		for(int i=0; i<netwidth; i++)
			for(int j=0; j<netheight; j++){
				// All spins are created in the first pass, so every neighbour exists before
				// linking. The order is north, west, east, south.
				theNet[i][j].setNeightbours(
					theNet[wrap(netwidth, i)][wrap(netheight, j-1)],
					theNet[wrap(netwidth, i-1)][wrap(netheight, j)],
					theNet[wrap(netwidth, i+1)][wrap(netheight, j)],
					theNet[wrap(netwidth, i)][wrap(netheight, j+1)]);
				theNet[i][j].initSpin(); // Encontrar vecinos activos
				// NUp is not reset in this method, so the count is right only when starting from
				// 0, as on the constructor call.
				if(theNet[i][j].getState())NUp++; 
			}
	}

	/**
	 * Uniform in [0, n). Rejection sampling avoids the bias a plain modulo would give.
	 */
	int nextInt(Random re, int n) throws IllegalArgumentException {
		int bits, val;

		if (n <= 0) 
			throw new IllegalArgumentException("n debe ser positivo");
		if ((n & -n) == n) // i.e., n is a power of 2
			return (int)((n * (long)(re.nextInt() >>> 1)) >> 31);
		do {
			bits = re.nextInt() >>> 1;
			val = bits % n;
		} while (bits - val + (n - 1) < 0);
		return val;
	}

	public void paint(Graphics g){
		g.setColor(Color.darkGray); 
		g.draw3DRect(0, 0, netwidth*3+1, netheight*3+1, false);
		for(int y=0; y<netheight; y++)
			for(int x=0; x<netwidth; x++)
				paintSpin(g, x, y);
	}

	void paintSpin(Graphics g, int x, int y){
		if(theNet[x][y].getState()) g.setColor(Color.green);
		else g.setColor(Color.blue);
		g.fillRect(x*3 + 1, y*3 + 1, 3, 3);
	}

	// Metodo para actualizar un espin seleccionado aleatoriamente
	public boolean update(float kT, float z){ // Temperatura y campo externo
	boolean done = false;
		int x = nextInt(random, netwidth);
		int y = nextInt(random, netheight);
		float Delta = theNet[x][y].deltaHamiltonian(z);
			// Energy-lowering flips are always taken. Delta == 0 is also always accepted, since
			// exp(0) = 1 exceeds any nextDouble.
			if(Delta < 0.0){
				NUp += theNet[x][y].toggle();
				done = true;
				// Only the changed cell is drawn, avoiding a full repaint per flip.
				Graphics g = getGraphics();
				paintSpin(g, x, y);
				g.dispose();
			}
			else if(Math.exp(-Delta/kT)>random.nextDouble()){
				NUp += theNet[x][y].toggle();
				done = true;
				Graphics g = getGraphics();
				paintSpin(g, x, y);
				g.dispose();
			}
		return done;
	}
}
