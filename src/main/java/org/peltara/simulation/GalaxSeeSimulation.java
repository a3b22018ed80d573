/*
 * Star data moves between the galaxy and the view's point group. loadGalaxyFromVector pushes stars
 * into the galaxy and rebuilds the point group from them. getStars reads the evolved positions
 * back out, and saving and statistics use that. The point group exists only after initialize,
 * which reads the renderer, creator and evolver, so those setters must be called first. run
 * records a start time and step count that updateStats turns into a steps-per-second rate.
 * openGalaxy parses the whole file before it touches the galaxy.
 */
package org.peltara.simulation;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

import javax.swing.JFrame;

import org.peltara.geometry.PointGroupCreator3D;
import org.peltara.geometry.dynamic.PointGroupEvolver3D;
import org.peltara.graphics.RGBA;
import org.peltara.physics.Galaxy;
import org.peltara.physics.GalaxyProperties;
import org.peltara.physics.Star;
import org.peltara.pointviewer.JoglEvolvablePointGroup3D;
import org.peltara.pointviewer.JoglEvolvablePointViewer;
import org.peltara.pointviewer.JoglPointRenderer3D;
import org.peltara.simulator.FixedTimeStepSimulator;
import org.peltara.simulator.JoglSimulator;

/**
 * Joins the galaxy, its view and the view's animator: run, pause and step, galaxy files, and the
 * galaxy's statistics.
 */
public class GalaxSeeSimulation extends JoglSimulator implements FixedTimeStepSimulator {
	private JoglEvolvablePointViewer view;
	private Galaxy galaxy;
	private JoglPointRenderer3D renderer;
	private PointGroupCreator3D pointGroupCreator;
	private PointGroupEvolver3D pointGroupEvolver;
	private JFrame mainFrame;
	private GalaxyProperties stats;
	/**
	 * Stays 0 until run is first called; updateStats reports a rate of 0 while it is 0.
	 */
	private long runStartTime;
	private long runStartSteps;

	/**
	 * The viewer is made here and handed to the private constructor, because one new instance must
	 * reach both super and the view field, and a local cannot be declared before super().
	 */
	public GalaxSeeSimulation(int maxFramesPerSecond, RGBA background, Galaxy galaxy) {
		this(new JoglEvolvablePointViewer(background), maxFramesPerSecond, galaxy);
	}

	private GalaxSeeSimulation(JoglEvolvablePointViewer view, int maxFramesPerSecond, Galaxy galaxy) {
		super(view, maxFramesPerSecond);
		this.view = view;
		this.galaxy = galaxy;
	}

	/**
	 * Gives the view the point group built from the renderer, creator and evolver.
	 */
	public void initialize() {
		// The star colours come from the galaxy's current stars, so the point group starts with
		// one colour per star in the same order.
		view.setPointGroup(new JoglEvolvablePointGroup3D(starColors(), renderer, pointGroupCreator,
				pointGroupEvolver));
	}

	/**
	 * The array has one entry per star, in the galaxy's order, so an empty galaxy gives an empty
	 * array.
	 */
	private RGBA[] starColors() {
		Vector<Star> stars = galaxy.getStars();
		RGBA[] retValue = new RGBA[stars.size()];
		for (int i = 0; i < retValue.length; i++) {
			retValue[i] = RGBA.colorToRGBA(stars.get(i).getColor());
		}
		return retValue;
	}

	/**
	 * Makes the stars the galaxy's and shows them from elapsed time 0.
	 */
	public void loadGalaxyFromVector(Vector<Star> stars) {
		galaxy.load(stars);
		// The point group is rebuilt after galaxy.load, and the colours are reset after it,
		// because the number of stars may have changed.
		view.getPointGroup().createPointGroup();
		view.getPointGroup().setRGBA(starColors());
		view.repaint();
	}

	/**
	 * @return the stars as they have evolved
	 */
	public Vector<Star> getStars() {
		// Reads the view's point group rather than the galaxy's stored vector, so the result
		// includes every step taken since the last load.
		return Galaxy.toStars(view.getPointGroup().getPointGroup());
	}

	public void updateStats() {
		Vector<Star> stars = getStars();
		String[] units = galaxy.getUnits();
		// Example: 200 steps taken in 4 seconds since run gives a rate of 50; units[0] labels the
		// lengths (box edge, shield radius) and units[1] the times.
		double seconds = (System.currentTimeMillis() - runStartTime) / 1000.0;
		stats = new GalaxyProperties(galaxy.getShape(), stars.size(), galaxy.getBoxEdge(), units[0],
				galaxy.getTimestep(), units[1], galaxy.getMethod(), galaxy.getShieldRadius(), units[0],
				galaxy.getElapsedTime(), units[1], runStartTime > 0 ? (galaxy.getSteps() - runStartSteps) / seconds : 0,
				galaxy.getEnergy(stars), galaxy.getCenterOfMass(stars), galaxy.getMomentum(stars));
	}

	public GalaxyProperties getStats() {
		return stats;
	}

	@Override
	public void run() {
		// Both values are recorded before super.run, so the rate counts only the steps and time of
		// this run.
		runStartTime = System.currentTimeMillis();
		runStartSteps = galaxy.getSteps();
		super.run();
	}

	/**
	 * Pauses, then moves the stars on by one timestep.
	 */
	@Override
	public void step() {
		// Pausing first stops the animator from evolving the stars at the same time, so exactly
		// one evolution happens here.
		pause();
		view.getPointGroup().evolvePointGroup();
		view.repaint();
	}

	public void setTimeStep(double newTimeStep) {
		galaxy.setTimestep(newTimeStep);
	}

	public double getTimeStep() {
		return galaxy.getTimestep();
	}

	/**
	 * Writes the stars as they have evolved, one a line.
	 */
	public void saveGalaxy(File file) throws IOException {
		PrintWriter out = new PrintWriter(new FileWriter(file));
		// Each line must stay in the eight whitespace-separated fields that openGalaxy parses, so
		// a saved galaxy reads back.
		for (Star star : getStars()) {
			out.println(star);
		}
		out.close();
		// PrintWriter swallows I/O errors, so a failed write shows only through checkError after
		// close.
		if (out.checkError()) {
			throw new IOException("could not write " + file);
		}
	}

	/**
	 * Loads the stars of a saved galaxy; a malformed line refuses the whole file.
	 */
	public void openGalaxy(File file) throws IOException {
		// Stars collect in a local vector, and the galaxy is loaded only after every line parses,
		// so any error leaves the current galaxy as it was.
		Vector<Star> stars = new Vector<Star>();
		BufferedReader in = new BufferedReader(new FileReader(file));
		try {
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				String[] fields = line.trim().split("\\s+");
				// Blank lines must be skipped before the field count is checked, because an empty
				// line splits into one empty field and would be refused.
				if (line.trim().length() == 0) {
					continue;
				} else if (fields.length != 8) {
					throw new IOException("not a star: " + line);
				}
				// The first seven fields are numbers, in the Star constructor's order, and the
				// eighth is passed through as text; for example, "1 2 3 4 5 6 7 FF0000" gives
				// values 1 to 7 and colour "FF0000".
				double[] values = new double[7];
				for (int i = 0; i < values.length; i++) {
					values[i] = Double.parseDouble(fields[i]);
				}
				stars.add(new Star(values[0], values[1], values[2], values[3], values[4], values[5], values[6],
						fields[7]));
			}
		} catch (NumberFormatException e) {
			// A bad number is rethrown as an IOException, so callers handle a single exception
			// type for every malformed file.
			throw new IOException("not a star: " + e.getMessage());
		} finally {
			// Closing in finally releases the file on success and on both kinds of refusal.
			in.close();
		}
		loadGalaxyFromVector(stars);
	}

	public void setSimulatedSystemInitializer(Galaxy galaxy) {
		this.galaxy = galaxy;
	}

	public void setUniversalRenderer(JoglPointRenderer3D renderer) {
		this.renderer = renderer;
	}

	public JoglPointRenderer3D getUniversalRenderer() {
		return renderer;
	}

	public void setUniversalPointGroupCreator(PointGroupCreator3D pointGroupCreator) {
		this.pointGroupCreator = pointGroupCreator;
	}

	public void setUniversalPointGroupEvolver(PointGroupEvolver3D pointGroupEvolver) {
		this.pointGroupEvolver = pointGroupEvolver;
	}

	public void setMainFrame(JFrame mainFrame) {
		this.mainFrame = mainFrame;
	}

	public JoglEvolvablePointViewer getView() {
		return view;
	}
}
