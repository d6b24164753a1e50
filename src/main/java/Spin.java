class Spin{
	public static final boolean UP=true;
	// La constante de espin arriba
	public static final boolean DOWN=false;
	// La constante de espin abajo
	private boolean state;
	// El estado del espin: arriba o abajo
	private int neightup; 
	// el numero de espines vecinos que apuntan arriba
	private int nneight; 
	// El numero de vecinos. Internamente se cubre el lattice de 
	// manera que nunca hay bordes de manera que no aparezcan efectos de frontera
	private Spin[] neightbours; // La matriz de vecinos
	
	Spin(boolean spin){state = spin;}
	
	public float Hamiltonian_i(float extField){
		// Local energy with coupling 1. For DOWN, the aligned neighbours are nneight - neightup.
		return (state== Spin.UP)?(-neightup -extField):(-nneight+neightup+extField);
	}
	
	/**
	 * 2*s*(sum of neighbour spins + z), with the sum = 2*neightup - nneight. An UP spin with 4 UP
	 * neighbours and z = 0 gives 8.
	 */
	public float deltaHamiltonian(float z){
		// Incremento de H con signo si se invirtiera el espin
		return (state == UP)?2.0f*(2.0f*neightup-nneight + z):
			2.0f*(nneight-2.0f*neightup - z);
	}
	
	public boolean getState(){return state;}
	
	public void incneightup(int n){neightup += n;}
	
	/**
	 * Must follow setNeightbours. Before that nneight is 0 and the count stays 0.
	 */
	public void initSpin(){ // Cuenta los vecinos que apuntan arriba
		neightup = 0;
		for(int i = 0; i<nneight; i++)
			if(neightbours[i].getState()) 
				neightup++;
	}
	
	/**
	 * Keeps every neighbour's neightup in step after a flip, without recounting.
	 */
	private void notify(int n){ 
	// Avisa a LOS VECINOS de un cambio de espin cualquiera
		for(int i = 0; i<nneight; i++)
			neightbours[i].incneightup(n);
	}
	/**
	* Se crean todos siguiendo un mismo patrón
	*/
	void setNeightbours(Spin n, Spin w, Spin e, Spin s){
		nneight = 4;
		neightbours = new Spin[nneight];
		neightbours[0] = n;
		neightbours[1] = w;
		neightbours[2] = e;
		neightbours[3] = s;
	}
	
	void setNeightbours(Spin a, Spin b, Spin c, Spin d, Spin e, Spin f, Spin g, Spin h){
		nneight = 8;
		neightbours = new Spin[nneight];
		neightbours[0] = a;
		neightbours[1] = b;
		neightbours[2] = c;
		neightbours[3] = d;
		neightbours[4] = e;
		neightbours[5] = f;
		neightbours[6] = g;
		neightbours[7] = h;
	}
	
	/**
	 * Does not notify neighbours, so their counts go stale unless initSpin is run again.
	 */
	public void setState(boolean newState){state = newState;}
	
	public int toggle(){
		// Intercambia el espin devolviendo el cambio en el numero de espines arriba
		state=!state;
		// Returns +1 or -1, which the caller adds to the lattice's up-count.
		if(state==UP) {notify(1); return 1;}
		else{notify(-1); return -1;}
	}
}
