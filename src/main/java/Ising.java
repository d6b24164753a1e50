import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Applet that runs single-spin Metropolis updates on a background thread and plots kT, H and the
 * magnetization as rolling graphs.
 */
public class Ising extends Applet implements Runnable {
	// Los controles
	Lattice lattice;
	RollGraph TGraph, HGraph, MGraph;
	Scrollbar tempSB, fieldSB; // Los scrollbar
	Label TLabel, HLabel, MLabel; // Las etiquetas informativas de las barras
	
	volatile Thread thread;
	Color bgkColor; // Color de fondo establecido a traves de param
	int cellswidth;
	// Ancho de la red en celdas
	int cellsheight;
	// Alto de la red en celdas
	int timeres;
	// Intervalo de muestreo de las graficas
	public String[][] getParameterInfo() {
		String[][] info = { 
			{ "bgkcolor", "000000 - ffffff", "Color de fondo" },			{ "cellswidth", "decimal", "Ancho en celdas de la red" },			{ "cellsheight", "decimal", "Alto en celdas de la red" },			{ "timeres", "decimal", "Resolucion temporal de las graficas" }
		};
		return info;
	}

	public void init() {
		// Los paneles
		Container sliderPanel = new Panel(); // El panel de sliders
		Container graphPanel = new Panel(); // Panel para graficas
		Container tempPanel = new Panel(); // Panel de informacion de barras
		Container fieldPanel = new Panel();
		Container MPanel = new Panel();
		Container tempTextPanel = new Panel(); // Paneles internos, mas
		Container fieldTextPanel = new Panel(); // pequeños, para el control
		Container MTextPanel = new Panel();
		
		// Must run before setBackground and before the Lattice is built, because both read the
		// fields it fills in.
		parseParameters();
		setBackground(bgkColor); // Fijar color de fondo
		
		// Los layouts
		sliderPanel.setLayout(new GridLayout(3, 1, 2, 2));
		graphPanel.setLayout(new GridLayout(3, 1, 2, 2));
		tempPanel.setLayout(new BorderLayout());
		fieldPanel.setLayout(new BorderLayout());
		tempTextPanel.setLayout(new GridLayout(3, 1, 5, 0));
		fieldTextPanel.setLayout(new GridLayout(3, 1, 5, 0));
		MTextPanel.setLayout(new GridLayout(3, 1, 5, 0));
		sliderPanel.add(tempPanel);
		sliderPanel.add(fieldPanel);
		sliderPanel.add(MPanel);
		setLayout(new BorderLayout());
		
		// La rejilla de espines
		lattice = new Lattice(cellswidth, cellsheight);
		
		// Barras de seleccion y sus etiquetas
		tempSB = new Scrollbar(Scrollbar.VERTICAL, 1000, 0, 0, 1000);
		// Barras para variar kT y H externo
		fieldSB = new Scrollbar(Scrollbar.VERTICAL, 500, 0, 0, 1000);
		TLabel = new Label("", Label.CENTER);
		HLabel = new Label("", Label.CENTER);
		MLabel = new Label("", Label.CENTER);
		
		// Los controles
		tempTextPanel.add(new Label("Temperatura", Label.CENTER));
		tempTextPanel.add(TLabel);
		fieldTextPanel.add(new Label("Campo externo", Label.CENTER));
		fieldTextPanel.add(HLabel);
		MTextPanel.add(new Label("Magnetizacion", Label.CENTER));
		MTextPanel.add(MLabel);
		
		tempPanel.add(tempSB, "East");
		tempPanel.add(tempTextPanel, "Center");
		fieldPanel.add(fieldSB, "East");
		fieldPanel.add(fieldTextPanel, "Center");
		MPanel.add(MTextPanel, "Center");
		
		
		// Las graficas
		TGraph = new RollGraph(400, 100, 1.0f, Color.magenta, 
		new Color(1.0f, 1.0f, 0.75f)); 
		// Grafica de la temperatura, 400x100 pixels, limite superior = 1, 
		// fondo beige, en magenta
		HGraph = new RollGraph(400, 100, 0.5f, Color.blue, 
		new Color(1.0f, 1.0f, 0.75f)); // Grafica de H
		MGraph = new RollGraph(400, 100, 0.5f, Color.red, 
		new Color(1.0f, 1.0f, 0.75f)); // Grafica de M
		
		// Establecimiento de layout
		graphPanel.add(TGraph, "Center");
		graphPanel.add(HGraph, "Center");
		graphPanel.add(MGraph, "Center");
		add(lattice, "West");
		add(sliderPanel, "Center");
		add(graphPanel, "East");
	}

	public static void main(String args[]) {
		// Standalone entry point. init and start are called by hand because no browser calls them
		// here.
		Ising ventana = new Ising();
		Frame ventanota = new Frame("Simulación de un modelo de Ising bidimensional");
		ventanota.add(ventana);
		ventanota.addWindowListener (new WindowAdapter(){
			public void windowClosing(WindowEvent e){System.exit(0);}
		});
		// Ajustando los parámetros

		ventana.init();
		ventanota.setSize(850, 340);
		ventanota.setVisible(true);
		ventana.start();
		}

	void parseParameters() {
		// Fija el color de fondo
		try {
			// When run through main there is no applet stub, so getParameter throws
			// NullPointerException. The second catch supplies the default in that case.
			int colorVal = Integer.parseInt(getParameter("bgkColor"), 16);
			bgkColor = new Color(colorVal);
		} 
		catch (NumberFormatException e) {
			showStatus("Formato de numero erroneo. Usando color por defecto");
			bgkColor = Color.white;
		} 
		catch (NullPointerException e) {
			bgkColor = Color.white;
		} 
		// Ancho en celdas de la red
		try {
			cellswidth = Integer.parseInt(getParameter("CellsWidth"), 10);
		} 
		catch (NumberFormatException e) {
			showStatus("Formato de numero erroneo. Usando ancho por defecto");
			cellswidth = 100;
		} 
		catch (NullPointerException e) {
			cellswidth = 100;
		} 
		// Alto en celdas de la red
		try {
			cellsheight = Integer.parseInt(getParameter("CellsHeight"), 10);
		} 
		catch (NumberFormatException e) {
			showStatus("Formato de numero erroneo. Usando alto por defecto");
			cellsheight = 100;
		} 
		catch (NullPointerException e) {
			cellsheight = 100;
		} 
		// Intervalo de actualizacion de las graficas
		try {
			// A zero or negative value never equals ++count in practice, so the graphs and labels
			// would not refresh.
			timeres = Integer.parseInt(getParameter("timeres"), 10);
		} 
		catch (NumberFormatException e) {
			showStatus("Formato de numero erroneo. Usando intervalo por defecto");
			timeres =100;
		} 
		catch (NullPointerException e) {
			timeres = 100;
		} 
	}

	/**
	 * Dependiendo de la temperatura o el campo externo, se actualiza la
	 * temperatura y el lattice.
	 */
	public void run() {
		float temperature, field; // Temperatura y campo externo
		int count = 0;
		
		while (thread == Thread.currentThread()) {
			try {
				// One flip attempt per millisecond at most. This keeps the loop from monopolising
				// the CPU.
				Thread.sleep(1);
			} catch (InterruptedException e) { 
			}; // Nada
			
			// The scrollbar yields 0..1000, so kT runs from 10.01 down to 0.01. The 1001 keeps kT
			// above zero, so -Delta/kT never divides by zero. At the initial value 1000, kT =
			// 0.01.
			temperature = (1001-tempSB.getValue())/100.0f; 
			// De 0 a 10, centesimas
			field = (500-fieldSB.getValue())/100.0f; 
			// Mas razonable de -5 a +5, z
			if(lattice.update(temperature, field))
				if(++count == timeres){
					// Scaled to 0..1 to match this graph's origin of 1.0, so roughly kT/10.
					TGraph.addValue((1000-tempSB.getValue())/1000.0f);
					TLabel.setText("kT="+truncate(10000, temperature));
					// H/10, in -0.5..0.5 around the 0.5 origin.
					HGraph.addValue((500-fieldSB.getValue())/1000.0f);
					HLabel.setText("H="+truncate(10000, field));
					// Fraccion de espines arriba, centrada en 0
					MGraph.addValue((float)(lattice.getNUp())/(cellswidth * cellsheight) - 0.5f); 
					MLabel.setText("M="+ 
					truncate(10000, 2*(float)(lattice.getNUp())/(cellswidth * cellsheight) -1));
					count = 0;
				}	
		}
		if (thread == Thread.currentThread()) thread= null;
	}

	public void start() {
		repaint();
		// A new thread is created only when none is set; stop() clears the field so that a
		// later start() can create one again. A worker runs only while the field holds it.
		if (thread == null) {
			thread = new Thread(this);
			thread.start();
		}
	}

	public void stop() {thread = null;}

	/**
	 * Truncates toward zero rather than rounding. truncate(10000, 1.23456f) gives 1.2345.
	 */
	private float truncate(int precision, float number){ // Precision=4 decimales
		return ((float) (((int) (precision * number))))/precision;
	}
}
