import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

/**
 * Esta clase implementa una grafica rodante que, a partir de una lista circular
 * lineal dibuja una serie de puntos, consecutivos en un tiempo recibido 
 * mediante el método addValue
 */
class RollGraph extends Component{
	private float[] values; // Valores a representar en la grafica
	private int width, height; // Anchura y alto, en pixels
	private int index = 0; // El actual elemento en el array
	private float origin; // El punto de origen para el eje x (entre 0 y 1)
	private Color inkColor; // El color de la linea de la grafica
	private Color paperColor;// El color de fondo de la grafica
	private Image offscreen;
	
	public RollGraph(int w, int h, float y, Color i, Color p){
		// Circular buffer with one sample per interior pixel column. The 2 is the border.
		values = new float[w-2]; // Sin incluir borde
		height = h;
		width = w;
		origin = y;
		inkColor = i;
		paperColor = p;
	}
	
	
	/**
	 * Añade un nuevo valor a la grafica y repinta la ultima
	 * @param newValue El nuevo valor a añadir a la grafica
	 */
	public void addValue(float newValue){
		values[index] = newValue; 
		// After this step, index points at the oldest sample, which is the next slot to overwrite.
		index = ++index % (width-2);
		Graphics g = getGraphics();
		paint(g);
		g.dispose();
	}
	
	public Dimension getMaximumSize(){return new Dimension(width, height);}
	
	public Dimension getMinimumSize(){return new Dimension(width, height);}
	
	public Dimension getPreferredSize(){return new Dimension(width, height);}
	
	/**
	 * Drops the off-screen image so the next paint recreates it at the current size.
	 */
	public void invalidate(){
		super.invalidate();
		offscreen = null;
	}
	
	public void paint(Graphics g){
		if(offscreen == null)
			offscreen = createImage(getSize().width, getSize().height);
		Graphics img = offscreen.getGraphics();
		
		img.setClip(0, 0, getSize().width, getSize().height);
		img.setColor(Color.darkGray); 
		img.draw3DRect(0, 0, width, height, false);
		img.setColor(paperColor);
		img.fillRect(1, 1, width-2, height-2);
		img.setColor(Color.black);
		// Origin row = (height-2)*origin. With h = 100 and origin 0.5 this is row 49. A value
		// equal to origin plots at row 0.
		img.drawLine(1, (int) ((height-2)*origin), width-2, (int) ((height-2)*origin)); 
		// Se dibuja la linea de origen; la resta del borde va con ella
		img.setColor(inkColor);
		// Starts at index so the oldest sample is drawn leftmost and the newest rightmost.
		for(int i = 1; i<width-2; i++)
			img.drawLine(i,  (int)((height-2)*(origin - values[(index+i-1)%(width-2)])), 
				i+1, (int)((height-2)*(origin - values[(index+i)%(width-2)])));
		g.drawImage(offscreen, 0, 0, null);
		img.dispose();
	}
	
	public void setSize(int w, int h){
		// Primero la anchura: hay que truncar o rellenar valores, y eso a la grafica
		if(w != width){
			float[] nuevo = new float[w-2];
			
			// Copies starting from the oldest sample, so the new array is in time order and index
			// can restart at 0.
			for(int i = 0; i<w-2; i++) 
				nuevo[i] = values[(index+i)%(width-2)];
			// Ahora estan ordenados como si no hubiese vuelta de rosca
			values = nuevo;
			index = 0;
			width = w;
		}
		// Ahora la altura: solo hay que repintar
		if(h!=height) height = h; 
			// Basta con un redimensionado para que se considere el nuevo
		super.setSize(w, h);
		repaint();
	}
	
		/**
		 * Skips the default clear, since paint covers the whole area from the off-screen image.
		 * This avoids flicker.
		 */
		public void update(Graphics g){paint(g);}
	
}
