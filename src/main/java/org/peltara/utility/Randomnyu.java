package org.peltara.utility;

import java.util.Random;

/**
 * A 48-bit multiplicative congruential generator. State and multiplier are each held as four
 * 12-bit limbs (base 4096), with index 1 the most significant and index 0 unused. The static
 * fields form one generator shared by every caller, separate from each instance's own.
 */
public class Randomnyu {
	
	static int[] s_iseed = new int[]{0, 0, 0, 0, 1};
	static double s_twom12;
	static double s_twom24;
	static double s_twom36;
	static double s_twom48;
	static double s_two12;
	static int[] s_l = new int[5];
	static int[] s_m = new int[5];
	
	static {
		// The shared generator starts from the seed held in s_iseed until setrn is called.
		setrn(s_iseed[1], s_iseed[2], s_iseed[3], s_iseed[4]);
	}
	
	int[] iseed = new int[]{0, 0, 0, 0, 1};
	double twom12;
	double twom24;
	double twom36;
	double twom48;
	double two12;
	int[] l = new int[5];
	int[] m = new int[5];
	
	
	/**
	 *  The default constructor.
	 */
	
	public Randomnyu(){
		//Takes a system estimate of whats random...
		
		long t = System.currentTimeMillis();
		// Spins for at least 10 ms of clock time before the seeds are drawn.
		while(System.currentTimeMillis() - t < 10){
		}
		
		Random jrand = new Random();
		
		int[] seeds = new int[4];
		for(int i = 0; i < 4; i++){
			seeds[i] = jrand.nextInt();
			// Divides until the magnitude is at most 10000. Example: 123456789 becomes 1234.
			while(Math.abs(seeds[i]) > 10000){
				seeds[i] = seeds[i] / 10;
			}
		}
		
		this.setSeed(Math.abs(seeds[0]), Math.abs(seeds[1]), Math.abs(seeds[2]), Math.abs(seeds[3]));
		// Construction also reseeds the shared static generator, restarting its sequence for all
		// users.
		Randomnyu.setrn(Math.abs(seeds[0]), Math.abs(seeds[1]), Math.abs(seeds[2]), Math.abs(seeds[3]));
	}
	
		public Randomnyu(int[] seeds) {
		
			// Needs at least four entries, in the order getSeed returns them.
			this.setSeed(seeds[0], seeds[1], seeds[2], seeds[3]);
	}
	
	/**
	 *  The main routine for the generator
	 */
	
	public double ranMain() {
		int[] i = new int[5];
		
		// Limb-wise product of state and multiplier modulo 2^48. Terms that would carry above limb
		// 1 are dropped. With every limb below 4096, each sum stays under 2^26 and fits an int.
		i[1] = l[1] * m[4] + l[2] * m[3] + l[3] * m[2] + l[4] * m[1];
		i[2] = l[2] * m[4] + l[3] * m[3] + l[4] * m[2];
		i[3] = l[3] * m[4] + l[4] * m[3];
		i[4] = l[4] * m[4];
		
		// Carries run from the lowest limb upward, each limb keeping its value modulo 4096.
		l[4] = i[4] % (int) two12;
		i[3] = i[3] + (int) (i[4] / two12);
		l[3] = i[3] % (int) two12;
		i[2] = i[2] + (int) (i[3] / two12);
		l[2] = i[2] % (int) two12;
		l[1] = (int) (i[1] + i[2] / two12) % (int) two12;
		
		// Reads the limbs as a base-4096 fraction, so the result always lies in [0, 1).
		return (twom12 * l[1] + twom24 * l[2] + twom36 * l[3] + twom48 * l[4]);
		
	}	
	
	public static double rannyu() {
		int[] i = new int[5];
		
		i[1] = s_l[1] * s_m[4] + s_l[2] * s_m[3] + s_l[3] * s_m[2] + s_l[4] * s_m[1];
		i[2] = s_l[2] * s_m[4] + s_l[3] * s_m[3] + s_l[4] * s_m[2];
		i[3] = s_l[3] * s_m[4] + s_l[4] * s_m[3];
		i[4] = s_l[4] * s_m[4];
		
		s_l[4] = i[4] % (int) s_two12;
		i[3] = i[3] + (int) (i[4] / s_two12);
		s_l[3] = i[3] % (int) s_two12;
		i[2] = i[2] + (int) (i[3] / s_two12);
		s_l[2] = i[2] % (int) s_two12;
		s_l[1] = (int) (i[1] + i[2] / s_two12) % (int) s_two12;
		
		return (s_twom12 * s_l[1] + s_twom24 * s_l[2] + s_twom36 * s_l[3] + s_twom48 * s_l[4]);
		
	}
	

	
	/**
	 *  This routine returns a random integer from 0 to argument - 1
	 */
	
	public int randint(int arg){
		return (int) (this.ranMain() * arg);
	}
	
	
	/**
	 *  This routine returns an random integer from a range id. 1 - 3 returns
	 *  1,2, or 3.
	 */
	
	public int intInRange(int min, int max){
		if(min == max){
			return min;
		}else{
			// Both ends are included. Example: (1, 3) gives 1 + randint(3), which is 1, 2 or 3.
			return min + this.randint(max - min + 1);
		}
	}
	
	/**
	 *  Method to return a double value between 0.0 and 1.0
	 */
	
	public double nextDouble(){
		return this.ranMain();
	}
	
	/**
	 *  Method to return a float value between 0.0 and 1.0
	 */
	
	public float nextFloat(){
		return (float) this.ranMain();
	}
	
	/**
	 *  Method to return a 32 bit integer from this generator.
	 */
	
	public int nextInt() {
		
		double range = 2.0 * Integer.MAX_VALUE + 1.0;
		
		return (int) (Integer.MIN_VALUE + this.ranMain() * range);
		
	}
	
	/**
	 *  Method to return a 64 bit integer from this generator.
	 */
	
	public long nextLong() {
		
		double range = 2.0 * (Long.MAX_VALUE + 1.0);
		
		return (long) (Long.MIN_VALUE + this.ranMain() * range);
		
	}
	
	
	/**
	 *  Method for setting the seed (to keep from having to use the main class constructor).
	 */
	
	public void setSeed(int seed1, int seed2, int seed3, int seed4) {
		
		
		iseed[1] = seed1;
		iseed[2] = seed2;
		iseed[3] = seed3;
		iseed[4] = seed4;
		
		m[1] = 502;
		m[2] = 1521;
		m[3] = 4071;
		m[4] = 2107;
		
		l[1] = 0;
		l[2] = 0;
		l[3] = 0;
		this.l[4] = 1;
		
		
		two12 = Math.pow(2.0, 12.0);
		
		// setting up hard values that should never change for the generator
		this.twom12 = Math.pow(2.0, -12.0);
		this.twom24 = this.twom12 * this.twom12;
		this.twom36 = this.twom12 * this.twom24;
		this.twom48 = this.twom12 * this.twom36;
		
		
		for (int i = 1; i <= 4; i++) {
			
			l[i] = iseed[i];
			
		}
		
		// Forces the lowest limb odd, for example 10 becomes 11 and 7 stays 7. With the odd
		// multiplier limb 2107 the state then stays odd and its low bit never sticks at zero.
		l[4] = 2 * (l[4] / 2) + 1;
	}
	

	
	/**
	 *  Static method for setting the seed (to keep from having to use the main class constructor).
	 */
	
	public static void setrn(int seed1, int seed2, int seed3, int seed4) {
		
		
		s_iseed[1] = seed1;
		s_iseed[2] = seed2;
		s_iseed[3] = seed3;
		s_iseed[4] = seed4;
		
		s_m[1] = 502;
		s_m[2] = 1521;
		s_m[3] = 4071;
		s_m[4] = 2107;
		
		s_l[1] = 0;
		s_l[2] = 0;
		s_l[3] = 0;
		s_l[4] = 1;
		
		
		s_two12 = Math.pow(2.0, 12.0);
		
		// setting up hard values that should never change for the generator
		s_twom12 = Math.pow(2.0, -12.0);
		s_twom24 = s_twom12 * s_twom12;
		s_twom36 = s_twom12 * s_twom24;
		s_twom48 = s_twom12 * s_twom36;
		
		
		for (int i = 1; i <= 4; i++) {
			
			s_l[i] = s_iseed[i];
			
		}
		
		s_l[4] = 2 * (s_l[4] / 2) + 1;
	}
	
	/** 
	 *  Method to return the currently used seed values - the seed array returned
	 *  can then be used to initialize a new Randomnyu instance, which will return
	 *  the same "random" numbers as any other instance initialized with the
	 *  same seed.
	 */
	
	public int[] getSeed(){
		
		int[] retval = new int[4];
		
		// Returns the seeds as they were given, not the advanced state. An instance built from
		// them replays the sequence from its start.
		retval[0] = this.iseed[1];
		retval[1] = this.iseed[2];
		retval[2] = this.iseed[3];
		retval[3] = this.iseed[4]; 
		
		return retval;
	}
	
}
