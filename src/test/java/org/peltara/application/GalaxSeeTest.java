/*
 * Starts the program once for the whole class and drives it through its menu bar, as a user would.
 * Before each test it resets to a paused, galactic-scale spherical galaxy. The tests rely on that
 * default: 500 stars, a timestep of 5 and a black background. Checks read the galaxy and the
 * simulation, or the pixels of the view's rendered image. All tests share one running program, so
 * tests that change a lasting setting (frames per second, point size, star count, method) set it
 * back before they end.
 */
package org.peltara.application;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.security.Permission;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.peltara.actions.Actions;
import org.peltara.physics.Galaxy;
import org.peltara.physics.Star;
import org.peltara.pointviewer.JoglEvolvablePointViewer;
import org.peltara.pointviewer.JoglPointRenderer3D;
import org.peltara.simulation.GalaxSeeSimulation;

/**
 * The menus, from the program's start, by clicking their items.
 */
public class GalaxSeeTest {
	private static GalaxSeeSimulation simulation;
	private static Galaxy galaxy;
	private static JoglEvolvablePointViewer view;

	@BeforeClass
	public static void start() {
		// Constructing GalaxSee starts the program, and its static getters then hand out the parts
		// that every test shares.
		new GalaxSee();
		simulation = GalaxSee.getSimulation();
		galaxy = GalaxSee.getGalaxy();
		view = GalaxSee.getView();
	}

	@Before
	public void newDefaultGalaxy() throws Exception {
		// Pausing first means no animation frame changes the stars during the test, and choosing
		// the scale and then the shape builds a fresh default galaxy.
		click("Pause Simulation");
		click("Galactic");
		click("Spherical");
	}

	/**
	 * Clicks the first menu item of that label on the event thread.
	 */
	private static void click(String label) throws Exception {
		final JMenuItem item = find(GalaxSee.getMainFrame().getJMenuBar(), label);
		// invokeAndWait returns only after the click's handler has finished, so the effects are in
		// place for the next assertion; an exception from the handler comes back wrapped in
		// InvocationTargetException.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				item.doClick();
			}
		});
	}

	private static JMenuItem find(MenuElement menu, String label) {
		for (MenuElement child : menu.getSubElements()) {
			// A JMenu is itself a JMenuItem, so menus are excluded here, to keep a submenu title
			// from matching a leaf label; the search is depth-first and takes the first match in
			// menu order.
			if (!(child instanceof JMenu) && child instanceof JMenuItem && ((JMenuItem) child).getText().equals(label)) {
				return (JMenuItem) child;
			}
			JMenuItem retValue = find(child, label);
			if (retValue != null) {
				return retValue;
			}
		}
		return null;
	}

	private static JDialog showing(String title) {
		for (Window window : Window.getWindows()) {
			// Only a dialog that is currently showing counts, so a hidden dialog of the same title
			// gives null.
			if (window instanceof JDialog && window.isShowing() && ((JDialog) window).getTitle().equals(title)) {
				return (JDialog) window;
			}
		}
		return null;
	}

	/**
	 * @return the RGB colours in the view's image
	 */
	private static Set<Integer> colours() {
		BufferedImage image = view.getImage();
		Set<Integer> retValue = new HashSet<Integer>();
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				// Masking off the alpha byte lets these values compare with star colours masked
				// the same way.
				retValue.add(Integer.valueOf(image.getRGB(x, y) & 0xffffff));
			}
		}
		return retValue;
	}

	private static int litPixels() {
		BufferedImage image = view.getImage();
		int retValue = 0;
		for (int pixel : image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth())) {
			// Any pixel that isn't black counts, so this is meaningful only against the black
			// background.
			retValue += (pixel & 0xffffff) == 0 ? 0 : 1;
		}
		return retValue;
	}

	@Test
	public void newGalaxyMakesEachShape() throws Exception {
		// The box edge is the diameter of the spherical galaxy, so each star of the default shape
		// must lie within half of it.
		double radius = galaxy.getBoxEdge() / 2.0;
		for (Star star : simulation.getStars()) {
			assertTrue(Math.hypot(Math.hypot(star.getX(), star.getY()), star.getZ()) <= radius);
		}
		click("Disk");
		assertEquals(500, simulation.getStars().size());
		for (Star star : simulation.getStars()) {
			double r = Math.hypot(star.getX(), star.getY());
			assertTrue(Math.abs(star.getZ()) <= radius / 20);
			// circular speed: v^2 = G M(r) / r, M(r) = 500 (r / R)^2
			assertEquals(1.5608e5 * 500 * r / radius / radius, star.getVx() * star.getVx() + star.getVy()
					* star.getVy(), 1e-6);
		}
		click("Cube");
		boolean outsideBall = false;
		for (Star star : simulation.getStars()) {
			assertTrue(Math.max(Math.abs(star.getX()), Math.max(Math.abs(star.getY()), Math.abs(star.getZ()))) <= radius);
			// Every star is inside the box, but at least one must lie beyond the inscribed ball,
			// or the cube would be indistinguishable from the sphere.
			outsideBall |= Math.hypot(Math.hypot(star.getX(), star.getY()), star.getZ()) > radius;
		}
		assertTrue(outsideBall);
	}

	@Test
	public void runAnimatesAndPauseStops() throws Exception {
		click("Run Simulation");
		Thread.sleep(1000);
		click("Pause Simulation");
		double elapsed = galaxy.getElapsedTime();
		assertTrue(elapsed > 0);
		// After the pause, elapsed time must stay exactly the same while the test waits.
		Thread.sleep(300);
		assertEquals(elapsed, galaxy.getElapsedTime(), 0);
	}

	@Test
	public void maxAnimationSpeedWorksPausedAndRunning() throws Exception {
		click("10 frames per second");
		click("Run Simulation");
		click("5 frames per second");
		Thread.sleep(1000);
		click("Pause Simulation");
		assertEquals(5, simulation.getMaxFramesPerSecond());
		// The upper bound allows ten steps of the default timestep 5, twice the five frames
		// expected in one second at 5 per second, which leaves room for timing.
		assertTrue(galaxy.getElapsedTime() > 0 && galaxy.getElapsedTime() <= 10 * 5);
		// Restores the fastest rate for the tests that follow.
		click("100 frames per second");
	}

	@Test
	public void stepMovesTheStarsOneTimestep() throws Exception {
		double x = simulation.getStars().get(0).getX();
		click("Step Simulation");
		// One step of the default timestep 5 takes the elapsed time from 0 to exactly 5.
		assertEquals(5, galaxy.getElapsedTime(), 0);
		assertTrue(simulation.getStars().get(0).getX() != x);
	}

	@Test
	public void halveAndDoubleTheTimestep() throws Exception {
		click("Halve");
		assertEquals(2.5, simulation.getTimeStep(), 0);
		click("Double");
		click("Double");
		// Halving gives 2.5, and doubling twice gives 2.5 × 4 = 10.
		assertEquals(10, simulation.getTimeStep(), 0);
	}

	@Test
	public void scaleSetsItsUnitsAndMakesANewGalaxy() throws Exception {
		click("Solar System");
		assertEquals(100, galaxy.getBoxEdge());
		assertEquals(0.01, galaxy.getTimestep(), 0);
		assertEquals("AU", galaxy.getUnits()[0]);
		for (Star star : simulation.getStars()) {
			assertTrue(Math.hypot(Math.hypot(star.getX(), star.getY()), star.getZ()) <= 50);
		}
	}

	@Test
	public void zoomAndCenterImageKeepTheStars() throws Exception {
		double fit = view.getHalfHeight();
		click("In");
		assertEquals(fit / 2, view.getHalfHeight(), 0);
		click("Out");
		click("Out");
		assertEquals(fit * 2, view.getHalfHeight(), 0);
		Star star = simulation.getStars().get(0);
		// Centring restores the fitted height, and assertSame shows the stars were not replaced to
		// do it.
		click("Center Image");
		assertEquals(fit, view.getHalfHeight(), 0);
		assertSame(star, simulation.getStars().get(0));
	}

	@Test
	public void viewTogglesFlip() throws Exception {
		JoglPointRenderer3D renderer = simulation.getUniversalRenderer();
		click("Toggle Box");
		click("Toggle Red Shift");
		click("Toggle Depth Cueing");
		assertTrue(view.isBoxShown() && renderer.isRedShift() && renderer.isDepthCueing());
		click("Toggle Box");
		click("Toggle Red Shift");
		click("Toggle Depth Cueing");
		assertFalse(view.isBoxShown() || renderer.isRedShift() || renderer.isDepthCueing());
	}

	@Test
	public void traceKeepsTheStarsPaths() throws Exception {
		click("Disk");
		int lit = litPixels();
		click("Toggle Trace");
		for (int i = 0; i < 10; i++) {
			simulation.step();
			litPixels();
		}
		// With trace on, the stars' paths stay drawn, so ten steps must light more than twice the
		// pixels of the untraced disk.
		assertTrue(litPixels() > 2 * lit);
		click("Toggle Trace");
		assertFalse(view.isTraceShown());
	}

	@Test
	public void viewShowsTheStarsColoursSizeAndBackground() throws Exception {
		Set<Integer> starColours = new HashSet<Integer>();
		for (Star star : simulation.getStars()) {
			starColours.add(Integer.valueOf(star.getColor().getRGB() & 0xffffff));
		}
		// The black background is the only colour expected besides those of the stars.
		starColours.add(Integer.valueOf(0));
		assertEquals(starColours, colours());

		click("Hide Red");
		assertFalse(colours().contains(Integer.valueOf(0xff0000)));
		// The second click shows red again.
		click("Hide Red");
		assertTrue(galaxy.isColorVisible(Color.red));

		click("Blue");
		assertEquals(new HashSet<Integer>(java.util.Arrays.asList(0, 0x0000ff)), colours());
		click("Show White Background");
		assertTrue(colours().contains(Integer.valueOf(0xffffff)) && !colours().contains(Integer.valueOf(0)));
		click("Show White Background");

		int lit = litPixels();
		// Point size 4 is twice the default 2, so each point covers about four times the area and
		// lit pixels must more than double; clicking "2" afterwards restores the default.
		click("4");
		assertEquals(4f, simulation.getUniversalRenderer().getPointSize(), 0);
		assertTrue(litPixels() > 2 * lit);
		click("2");
	}

	@Test
	public void closeGalaxyEmptiesTheView() throws Exception {
		click("Close Galaxy");
		assertEquals(0, simulation.getStars().size());
		assertEquals(Collections.singleton(Integer.valueOf(0)), colours());
	}

	@Test
	public void showListTogglesTheStarList() throws Exception {
		click("Show List");
		JDialog list = showing("Star List");
		String text = ((JTextArea) ((JScrollPane) list.getContentPane().getComponent(0)).getViewport().getView())
				.getText();
		// The list holds one line more than the 500 stars, and its last line is the description of
		// the last star.
		assertEquals(501, text.split("\n").length);
		assertTrue(text.endsWith(simulation.getStars().lastElement().toDescription()));
		click("Show List");
		assertFalse(list.isShowing());
	}

	@Test
	public void showInfoStatistics() throws Exception {
		click("Step Simulation");
		simulation.updateStats();
		assertEquals("Spherical", simulation.getStats().getGalaxyType());
		assertEquals(500, simulation.getStats().getNumStars());
		assertEquals(5, simulation.getStats().getElapsed_time(), 0);
		assertTrue(simulation.getStats().getEnergy() < 0);
		assertArrayEquals(new double[3], simulation.getStats().getMomentum(), 1e-6);
	}

	@Test(timeout = 20000)
	public void galaxyHelpShowsItsMessage() throws Exception {
		final JMenuItem item = find(GalaxSee.getMainFrame().getJMenuBar(), "About Galaxy");
		// invokeLater is used instead of click, so the test thread is free to poll for the dialog
		// and close it even if showing it blocks inside the click; the timeout bounds that poll.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				item.doClick();
			}
		});
		while (showing("Galaxy Help") == null) {
			Thread.sleep(100);
		}
		showing("Galaxy Help").dispose();
	}

	@Test
	public void savedGalaxyOpensToTheSameStars() throws Exception {
		// Stepping first makes the elapsed time nonzero, so the check that reopening gives 0 means
		// something.
		click("Step Simulation");
		File file = File.createTempFile("galaxy", ".txt");
		file.deleteOnExit();
		Vector<Star> saved = simulation.getStars();
		simulation.saveGalaxy(file);
		simulation.openGalaxy(file);
		assertEquals(0, galaxy.getElapsedTime(), 0);
		assertEquals(saved.size(), simulation.getStars().size());
		for (int i = 0; i < saved.size(); i++) {
			assertEquals(saved.get(i).toString(), simulation.getStars().get(i).toString());
		}
	}

	@Test
	public void malformedGalaxyFileIsRefusedWhole() throws Exception {
		Vector<Star> before = simulation.getStars();
		// The three lines have a non-number field, only seven fields, and a colour of "red"; each
		// follows a valid line, so any refusal must drop the whole file.
		for (String line : new String[] { "1 0 0 0 0 0 x FF0000", "1 0 0 0 0 0 FF0000", "1 0 0 0 0 0 0 red" }) {
			File file = File.createTempFile("galaxy", ".txt");
			file.deleteOnExit();
			FileWriter out = new FileWriter(file);
			out.write("1 2 3 4 5 6 7 FF0000\n" + line + "\n");
			out.close();
			try {
				simulation.openGalaxy(file);
				fail(line);
			} catch (IOException expected) {
				assertEquals(before, simulation.getStars());
			}
		}
	}

	@Test
	public void seedMakesTheSameGalaxyAgain() throws Exception {
		Actions actions = new Actions(simulation);
		assertTrue(actions.setSeed("1 2 3 4"));
		click("Spherical");
		String first = simulation.getStars().toString();
		// A non-number or a wrong count of numbers is refused, and the earlier seed stays in
		// force.
		assertFalse(actions.setSeed("5 6 x 8"));
		assertFalse(actions.setSeed("5 6 7"));
		assertArrayEquals(new int[] { 1, 2, 3, 4 }, galaxy.getRandom().getSeed());
		assertTrue(actions.setSeed("1 2 3 4"));
		click("Spherical");
		assertEquals(first, simulation.getStars().toString());
	}

	@Test
	public void galaxySetupAppliesWholeNumbersOnly() throws Exception {
		Actions actions = new Actions(simulation);
		// The first argument is the star count and the second the box edge; an empty count and an
		// edge of 0 are refused, and the galaxy keeps its 500 stars.
		assertFalse(actions.setupGalaxy("", "2000"));
		assertFalse(actions.setupGalaxy("100", "0"));
		assertEquals(500, simulation.getStars().size());
		assertTrue(actions.setupGalaxy("100", "2000"));
		assertEquals(100, simulation.getStars().size());
		assertEquals(2000, galaxy.getBoxEdge());
		// Puts back the default star count for the tests that follow.
		galaxy.setNumStars(500);
	}

	@Test
	public void modelSettingsApplyValidValuesOnly() throws Exception {
		Actions actions = new Actions(simulation);
		// A timestep of 0, a negative shield radius and an empty shield radius are each refused,
		// and the method stays Leapfrog.
		assertFalse(actions.setModelSettings("0", "Euler", "1"));
		assertFalse(actions.setModelSettings("1", "Euler", "-1"));
		assertFalse(actions.setModelSettings("1", "Euler", ""));
		assertEquals("Leapfrog", galaxy.getMethod());
		assertTrue(actions.setModelSettings("2", "Euler", "10"));
		assertEquals(2, galaxy.getTimestep(), 0);
		assertEquals("Euler", galaxy.getMethod());
		assertEquals(10, galaxy.getShieldRadius(), 0);
		galaxy.setMethod("Leapfrog");
	}

	@Test
	public void exitEndsTheProgram() throws Exception {
		// The manager allows everything except exiting, which it turns into a SecurityException
		// carrying the status; invokeAndWait then wraps that exception for the catch below.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission permission) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			click("Exit");
			fail();
		} catch (InvocationTargetException e) {
			assertEquals("exit 0", e.getCause().getMessage());
		} finally {
			// Removing the manager in finally lets the program exit normally after the test.
			System.setSecurityManager(null);
		}
	}
}
