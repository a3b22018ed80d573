/*
 * Starts the GalaxSee application and routes its menu commands. The constructor fills in defaults,
 * builds a GalaxSeeSimulation around the galaxy, renderer and point-group creator and evolver,
 * wraps it in Actions, and then builds the window and menu bar. Menu events come back through
 * actionPerformed. It matches the item's text, ignoring case, and forwards the event to one member
 * of actions. The galaxy, frame, simulation, creator and evolver live in static fields read by the
 * static getters. Those getters, getView in particular, depend on the constructor having run
 * first.
 */
package org.peltara.application;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.peltara.actions.Actions;
import org.peltara.actions.MenuCreator;
import org.peltara.geometry.GalaxyPointGroupCreator3D;
import org.peltara.geometry.dynamic.GalaxyPointGroupEvolver3D;
import org.peltara.graphics.Colors;
import org.peltara.graphics.RGBA;
import org.peltara.physics.Galaxy;
import org.peltara.pointviewer.JoglEvolvablePointViewer;
import org.peltara.pointviewer.JoglPointRenderer3D;
import org.peltara.simulation.GalaxSeeSimulation;

/**
 * This is the class that runs GalaxSee. It is here that the galaxy is
 * constructed along with the view, data panel, etc.
 * 
 */
public class GalaxSee implements ActionListener {
	public static final boolean DEBUG = false;
	public static final boolean DEBUG_DEPTH_CUEING_RED_SHIFT = false;
	public static final int MAX_STAR_SIZE = 6;

	public static final String OPEN_GALAXY = "Open Galaxy";
	public static final String CLOSE_GALAXY = "Close Galaxy";
	public static final String SAVE_GALAXY = "Save Galaxy";
	public static final String SAVE_GALAXY_AS = "Save Galaxy As";
	public static final String SAVE_GALAXY_IMAGE_AS = "Save Galaxy Image As";
	public static final String EXIT = "Exit";
	public static final String RUN_SIMULATION = "Run Simulation";
	public static final String SHOW_LIST = "Show List";

	private static final String SHOW_BOX = "Toggle Box";
	private static final String SHOW_TRACE = "Toggle Trace";
	private static final String SHOW_WHITE_BACKGROUND = "Show White Background";
	private static final String TOGGLE_RED_SHIFT = "Toggle Red Shift";
	private static final String TOGGLE_DEPTH_CUEING = "Toggle Depth Cueing";
	private static final String CENTER_IMAGE = "Center Image";

	private static final String STEP_SIMULATION = "Step Simulation";
	private static final String PAUSE_SIMULATION = "Pause Simulation";
	private static final String SHOW_INFO = "Show Info";
	private static final String HALVE = "Halve";
	private static final String DOUBLE = "Double";

	public static final String ANIMATION_UNIT = "frame";
	private static final String FPS_SINGULAR = " frame per second";
	private static final String FPS_PLURAL = " frames per second";
	private static final String GALAXY_SETUP = "Galaxy Setup";
	private static final String MODEL_SETTINGS = "Model Settings";
	public static final String[] SCALES = { "Galactic", "Solar System",
			"Earth Sun", "Moons" };

	private static final String BALLS = "balls";
	public static final String SEED_RANDOM = "Seed Random Number Generator";

	/**
	 * Frame-rate cap handed to the simulation. It is set to 100, which matches the fastest choice
	 * in the Max Animation Speed menu.
	 */
	private int maxFramesPerSecond;
	private RGBA backgroundRGBA;

	private JoglPointRenderer3D renderer;
	private float pointSize;

    /**
     * These are set when the class loads and replaced again in initializeParameters, so the
     * instances handed to the simulation are the replacements.
     */
    private static GalaxyPointGroupCreator3D pointGroupCreator = new GalaxyPointGroupCreator3D();
    private static GalaxyPointGroupEvolver3D pointGroupEvolver = new GalaxyPointGroupEvolver3D();

	/**
	 * The galaxy, frame and simulation are static so the static getters can expose them. A second
	 * GalaxSee would overwrite them for every caller.
	 */
	private static Galaxy galaxy;
	private static JFrame mainFrame;
	public JButton btn1;
	private static GalaxSeeSimulation simulation;
	private Actions actions;

	/**
	 * This method runs GalaxSee starting the Java Swing window and everything
	 */
	public GalaxSee() {
		// Must run first: the simulation constructor and the setters below read galaxy, renderer,
		// pointGroupCreator, pointGroupEvolver, maxFramesPerSecond and backgroundRGBA, which are
		// only set here.
		initializeParameters();

		simulation = new GalaxSeeSimulation(maxFramesPerSecond,
				backgroundRGBA, galaxy);
		// The same Galaxy object is both passed to the constructor and set as the initializer.
		simulation.setSimulatedSystemInitializer(galaxy);
		simulation.setUniversalRenderer(renderer);
		simulation.setUniversalPointGroupCreator(pointGroupCreator);
		simulation.setUniversalPointGroupEvolver(pointGroupEvolver);
		simulation.initialize();
		// Actions is built from the initialized simulation, and actionPerformed forwards every
		// recognised menu command to one of its members.
		actions = new Actions(simulation);

		// Makes popup menus heavyweight rather than lightweight. It is set before the menus are
		// built in createMainFrame.
		JPopupMenu.setDefaultLightWeightPopupEnabled(false);

		// createMainFrame adds simulation.getView(), so the simulation must exist before this
		// call. The frame is stored both in the static field and in the simulation.
		simulation.setMainFrame(mainFrame = createMainFrame());

		mainFrame.setVisible(true);

		// Start with a freshly generated galaxy of the default shape
		simulation.loadGalaxyFromVector(getGalaxy().newGalaxy(
				Galaxy.DEFAULT_SHAPE));
		simulation.getView().resetView();
		simulation.updateStats();
	}

	/**
	 * Create the window for GalaxSee
	 * 
	 * @return The JFrame for the main GalaxSee window
	 */
	private JFrame createMainFrame() {
		JFrame retValue = new JFrame();

		retValue.setTitle("GalaxSee");
		// Closing the window disposes only this frame.
		retValue.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		// Preferred, current and minimum sizes are all 500 by 500, so the window cannot shrink
		// below its starting size.
		retValue.setPreferredSize(new Dimension(500, 500));
		retValue.setSize(new Dimension(500, 500));
		retValue.setMinimumSize(new Dimension(500, 500));

		retValue.setJMenuBar(createMenuBar());
		retValue.add(simulation.getView());

		return retValue;
	}

	/**
	 * Create the menu bar that is in the GalaxSee window
	 * 
	 * @return The JMenuBar
	 */
	private JMenuBar createMenuBar() {
		// The builder is handed this object, whose actionPerformed decodes the item texts chosen
		// below. Any text change here must be mirrored there.
		MenuCreator retValue = new MenuCreator(this);

		JMenu file = retValue.addMenu("File", new Integer(KeyEvent.VK_F));
		retValue.addMenuItem(file, OPEN_GALAXY, false,
				new Integer(KeyEvent.VK_O), new Integer(KeyEvent.VK_O));
		retValue.addMenuItem(file, CLOSE_GALAXY);
		retValue.addMenuItem(file, SAVE_GALAXY, false,
				new Integer(KeyEvent.VK_S), new Integer(KeyEvent.VK_S));
		retValue.addMenuItem(file, SAVE_GALAXY_AS, false,
				new Integer(KeyEvent.VK_A), new Integer(KeyEvent.VK_A));
		retValue.addMenuItem(file, SAVE_GALAXY_IMAGE_AS);
		retValue.addMenuItem(file, EXIT, false, new Integer(KeyEvent.VK_X),
				new Integer(KeyEvent.VK_X));

		JMenu view = retValue.addMenu("View", new Integer(KeyEvent.VK_V));

		// Three In items and two Out items share labels and differ only in their key arguments:
		// shift+equals, equals and the keypad plus zoom in; minus and keypad minus zoom out.
		// actionPerformed tells them apart only by label.
		JMenu zoom = retValue.addSubMenu(view, "Zoom", null);
		retValue.addMenuItem(zoom, "In", false, null, new Integer(
				KeyEvent.VK_EQUALS), new Integer(KeyEvent.SHIFT_MASK));
		retValue.addMenuItem(zoom, "In", false, null, new Integer(
				KeyEvent.VK_EQUALS), null);
		retValue.addMenuItem(zoom, "In", false, null, new Integer(
				KeyEvent.VK_ADD), null);
		retValue.addMenuItem(zoom, "Out", false, null, new Integer(
				KeyEvent.VK_MINUS), null);
		retValue.addMenuItem(zoom, "Out", false, null, new Integer(
				KeyEvent.VK_SUBTRACT), null);

		retValue.addMenuItem(view, SHOW_BOX, false, new Integer(KeyEvent.VK_B),
				new Integer(KeyEvent.VK_B));
		retValue.addMenuItem(view, SHOW_TRACE, false,
				new Integer(KeyEvent.VK_T), new Integer(KeyEvent.VK_T));
		retValue.addMenuItem(view, SHOW_WHITE_BACKGROUND, true, null, null);

		retValue.addMenuItem(view, TOGGLE_RED_SHIFT, false, null, null);
		retValue.addMenuItem(view, TOGGLE_DEPTH_CUEING, false, null, null);
		retValue.addMenuItem(view, CENTER_IMAGE, false, null, null);

		JMenu galaxy = retValue.addMenu("Galaxy", new Integer(KeyEvent.VK_G));

		retValue.addMenuItem(galaxy, SEED_RANDOM);
		retValue.addSeparator(galaxy);

		JMenu newGalaxyMenu = retValue.addSubMenu(galaxy, "New Galaxy", null);
		// One item per entry of Galaxy.SHAPES, labelled with the shape name. actionPerformed
		// compares a clicked item against the same array.
		for (int i = 0; i < Galaxy.SHAPES.length; i++) {
			retValue.addMenuItem(newGalaxyMenu, Galaxy.SHAPES[i]);
		}

		retValue.addSeparator(galaxy);

		retValue.addMenuItem(galaxy, RUN_SIMULATION, false,
				new Integer(KeyEvent.VK_R), new Integer(KeyEvent.VK_R));
		retValue.addMenuItem(galaxy, PAUSE_SIMULATION, false, new Integer(
				KeyEvent.VK_P), new Integer(KeyEvent.VK_P));
		retValue.addMenuItem(galaxy, STEP_SIMULATION, false, new Integer(
				KeyEvent.VK_E), new Integer(KeyEvent.VK_E));

		retValue.addSeparator(galaxy);

		JMenu setStarSize = retValue.addSubMenu(galaxy, "Set Star Size", null);

		// The first radio item creates the ButtonGroup and items 2 to MAX_STAR_SIZE join it, so at
		// most one size is selected at a time. Labels are single digits such as "1" to "6", which
		// isSizeSetting depends on.
		ButtonGroup starSizeGroup = retValue.addNewRadioMenuItem(setStarSize,
				"1", null, null, null);
		for (int i = 2; i <= GalaxSee.MAX_STAR_SIZE; i++) {
			retValue.addRadioMenuItem(starSizeGroup, setStarSize, i + "", null,
					null, null);
		}

		JMenu setColor = retValue.addSubMenu(galaxy, "Set Entire Galaxy Color",
				null);

		// Same pattern as the star sizes, with one radio item per entry of Colors.S_COLORS,
		// labelled with the bare color name.
		ButtonGroup starColorGroup = retValue.addNewRadioMenuItem(setColor,
				Colors.S_COLORS[0], null, null, null);
		for (int i = 1; i < Colors.S_COLORS.length; i++) {
			retValue.addRadioMenuItem(starColorGroup, setColor,
					Colors.S_COLORS[i], null, null, null);
		}

		JMenu hideColor = retValue.addSubMenu(galaxy, "Hide Star Color", null);

		// Labels are "Hide " plus the color name. actionPerformed uses the "Hide" prefix to tell
		// these items from the set-color items above.
		for (int i = 0; i < Colors.S_COLORS.length; i++) {
			retValue.addMenuItem(hideColor, "Hide " + Colors.S_COLORS[i],
					true);
		}

		retValue.addSeparator(galaxy);

		retValue.addMenuItem(galaxy, SHOW_INFO, false, new Integer(
				KeyEvent.VK_I), new Integer(KeyEvent.VK_I));

		retValue.addSeparator(galaxy);

		JMenu timestepMenu = retValue.addSubMenu(galaxy, "Change Timestep",
				null);
		retValue.addMenuItem(timestepMenu, HALVE, false, new Integer(
				KeyEvent.VK_H), new Integer(KeyEvent.VK_H));
		retValue.addMenuItem(timestepMenu, DOUBLE, false, new Integer(
				KeyEvent.VK_D), new Integer(KeyEvent.VK_D));

		JMenu animationMenu = retValue.addSubMenu(galaxy,
				"Max Animation Speed", null);
		// Labels are built by concatenation, so 1 gives "1 frame per second" and 5 gives "5 frames
		// per second". actionPerformed detects them by the singular or plural suffix.
		retValue.addMenuItem(animationMenu, 1 + FPS_SINGULAR);
		retValue.addMenuItem(animationMenu, 2 + FPS_PLURAL);
		retValue.addMenuItem(animationMenu, 5 + FPS_PLURAL);
		retValue.addMenuItem(animationMenu, 10 + FPS_PLURAL);
		retValue.addMenuItem(animationMenu, 15 + FPS_PLURAL);
		retValue.addMenuItem(animationMenu, 20 + FPS_PLURAL);
		retValue.addMenuItem(animationMenu, 100 + FPS_PLURAL);

		retValue.addSeparator(galaxy);

		retValue.addMenuItem(galaxy, SHOW_LIST, false, new Integer(
				KeyEvent.VK_L), new Integer(KeyEvent.VK_L));
		retValue.addMenuItem(galaxy, GALAXY_SETUP);
		retValue.addMenuItem(galaxy, MODEL_SETTINGS);

		retValue.addSeparator(galaxy);

		final JMenu scaleMenu = retValue.addSubMenu(galaxy, "Scale", null);

		for (int i = 0; i < SCALES.length; i++) {
			retValue.addMenuItem(scaleMenu, SCALES[i]);
		}

		JMenu help = retValue.addMenu("Help", null);
		retValue.addMenuItem(help, "Galaxy Help");
		retValue.addMenuItem(help, "About Galaxy");

		return retValue;
	}

	/**
	 * This method handles all events in the GalaxSee JFrame including events
	 * from the menu bar
	 * 
	 * @param e
	 *            This is the event.
	 */
	public void actionPerformed(ActionEvent e) {
		// Only menu items are decoded; any other source falls through to the final trace reset.
		// Each matched branch runs its action, resets the trace window and returns, so the order
		// of the checks decides which action wins.
		if (e.getSource() instanceof JMenuItem) {
			JMenuItem menuItem = (JMenuItem) e.getSource();

			if (menuItemIs(menuItem, OPEN_GALAXY)) {
				actions.openSavedSimulationState.actionPerformed(e);
				this.getView().resetTraceWindow();
				return;
			} else if (menuItemIs(menuItem, CLOSE_GALAXY)) {
				actions.closeSimulation.actionPerformed(e);
				this.getView().resetTraceWindow();
				return;
			} else if (menuItemIs(menuItem, SAVE_GALAXY)) {
				actions.saveSimulationState.actionPerformed(e);
				this.getView().resetTraceWindow();
				return;
			} else if (menuItemIs(menuItem, SAVE_GALAXY_AS)) {
				actions.saveSimulationStateAs.actionPerformed(e);
				this.getView().resetTraceWindow();
				return;
			} else if (menuItemIs(menuItem, SAVE_GALAXY_IMAGE_AS)) {
				actions.saveViewerImageAs.actionPerformed(e);
				this.getView().resetTraceWindow();
				return;
			} else if (menuItemIs(menuItem, EXIT)) {
				actions.exitApplication.actionPerformed(e);
				this.getView().resetTraceWindow();
				return;
			}

			// shapes
			for (int i = 0; i < Galaxy.SHAPES.length; i++) {
				if (menuItemIs(menuItem, Galaxy.SHAPES[i])) {
					actions.createNewGalaxy.actionPerformed(e);
					this.getView().resetTraceWindow();
					return;
				}
			}

			if (menuItemIs(menuItem, SEED_RANDOM)) {
				actions.showSeed.actionPerformed(e);
				this.getView().resetTraceWindow();
				return;
			} else if (menuItemIs(menuItem, RUN_SIMULATION)) {
				actions.runSimulation.actionPerformed(e);
				this.getView().resetTraceWindow();
				return;
			} else if (menuItemIs(menuItem, PAUSE_SIMULATION)) {
				actions.pauseSimulation.actionPerformed(e);
				this.getView().resetTraceWindow();
				return;
			} else if (menuItemIs(menuItem, STEP_SIMULATION)) {
				actions.stepSimulation.actionPerformed(e);
				this.getView().resetTraceWindow();
				return;
			} else if (menuItemIs(menuItem, SHOW_INFO)) {
				actions.showInfo.actionPerformed(e);
				this.getView().resetTraceWindow();
				return;
			} else if (menuItemIs(menuItem, HALVE)
					|| menuItemIs(menuItem, DOUBLE)) {
				actions.changeTimeStep.actionPerformed(e);
				this.getView().resetTraceWindow();
				return;
			} else if (menuItemIs(menuItem, SHOW_LIST)) {
				actions.toggleShowHideList.actionPerformed(e);
				this.getView().resetTraceWindow();
				return;
			} else if (menuItemIs(menuItem, SHOW_BOX)) {
				actions.toggleShowHideBox.actionPerformed(e);
				this.getView().resetTraceWindow();
				return;
			} else if (menuItemIs(menuItem, SHOW_TRACE)) {
				actions.toggleShowHideTrace.actionPerformed(e);
				this.getView().resetTraceWindow();
				return;
			} else if (menuItemIs(menuItem, SHOW_WHITE_BACKGROUND)) {
				actions.toggleWhiteBlackBackground.actionPerformed(e);
				this.getView().resetTraceWindow();
				return;
			} else if (menuItemIs(menuItem, TOGGLE_RED_SHIFT)) {
				actions.toggleRedShift.actionPerformed(e);
				this.getView().resetTraceWindow();
				return;
			} else if (menuItemIs(menuItem, TOGGLE_DEPTH_CUEING)) {
				actions.toggleDepthCueing.actionPerformed(e);
				this.getView().resetTraceWindow();
				return;
			} else if (menuItemIs(menuItem, CENTER_IMAGE)) {
				actions.centerImage.actionPerformed(e);
				this.getView().resetTraceWindow();
				return;
			} else if (menuItemIs(menuItem, GALAXY_SETUP)) {
				actions.openGalaxySetupDialog.actionPerformed(e);
				this.getView().resetTraceWindow();
				return;
			} else if (menuItemIs(menuItem, MODEL_SETTINGS)) {
				actions.openModelSettingsDialog.actionPerformed(e);
				this.getView().resetTraceWindow();
				return;
			} else {
				// The scale branch does not return. After setScale it continues through the later
				// checks and reaches the trace reset at the end of the method.
				for (int i = 0; i < SCALES.length; i++) {
					if (menuItemIs(menuItem, SCALES[i])) {
						actions.setScale.actionPerformed(e);
					}
				}
			}// end else

			// Runs only after every exact-name check has missed, so a one-digit label here is
			// taken as a star size.
			if (isSizeSetting(menuItem)) {
				actions.setStarSize.actionPerformed(e);
				this.getView().resetTraceWindow();
				return;
			}

			// Zoom
			if (menuItemIs(menuItem, "in")
					|| menuItemIs(menuItem, "out")) {
				actions.zoomInOut.actionPerformed(e);
				this.getView().resetTraceWindow();
				return;
			}

			// " frame per second" and " frames per second" are both needed: "5 frames per second"
			// does not contain the singular text, because "frame" is followed by "s".
			if (menuItemContains(menuItem, FPS_SINGULAR)
					|| menuItemContains(menuItem, FPS_PLURAL)) {
				actions.animationSpeed.actionPerformed(e);
				this.getView().resetTraceWindow();
				return;
			}

			// Substring matching lets one loop cover both color menus. "Hide" plus a color goes to
			// hideShowColor, and a bare color name goes to setGlobalColor.
			for (int i = 0; i < Colors.S_COLORS.length; i++) {
				if (menuItemContains(menuItem, Colors.S_COLORS[i])) {
					if (menuItemContains(menuItem, "Hide")) {
						actions.hideShowColor.actionPerformed(e);
					} else {
						actions.setGlobalColor.actionPerformed(e);
					}
					this.getView().resetTraceWindow();
					return;
				}
			}

			// Help items are matched by substring: "Galaxy Help" contains "Help" and "About
			// Galaxy" contains "About". Both go to the same action.
			if (menuItemContains(menuItem, "Help")
					|| menuItemContains(menuItem, "About")) {
				actions.galaxyHelp.actionPerformed(e);
			}
		}
		// Reached when no branch returned, for example a scale item, a help item or a non-menu
		// source.
		this.getView().resetTraceWindow();
	}

	/**
	 * Whether the menu item is one of the star size choices
	 */
	private boolean isSizeSetting(JMenuItem menuItem) {
		// A label of "balls", in any case, also counts as a size choice.
		if (menuItemIs(menuItem, BALLS)) {
			return true;
		}

		// Only a single trimmed character can qualify. For example "3" matches at i = 3, "7"
		// matches nothing and returns false, and "10" is rejected here by its length.
		String text = menuItem.getText().trim();

		if (text.length() != 1) {
			return false;
		}

		char c = text.charAt(0);

		// Compares the character with the first character of each number from 1 to MAX_STAR_SIZE,
		// so with a maximum of 6 only '1' to '6' are accepted.
		for (int i = 1; i <= GalaxSee.MAX_STAR_SIZE; i++) {
			if (c == (i + "").charAt(0)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * this method returns whether or not a particular menu name is in the menu
	 * item
	 * 
	 * @param menuItem
	 *            the given menu item
	 * @param text
	 *            the text we are checking for
	 * 
	 * @return are they there?
	 */
	public static boolean menuItemContains(JMenuItem menuItem, String text) {
		// Case-insensitive substring test: both sides are lowercased, so "Hide X" contains "hide",
		// and an empty text always matches.
		if (menuItem.getText().toLowerCase().indexOf(text.toLowerCase()) != -1) {
			return true;
		}

		return false;
	}

	/**
	 * this method returns whether or not a particular menu name is what it is
	 * called
	 * 
	 * @param menuItem
	 *            the given menu item
	 * @param text
	 *            what it is called
	 * 
	 * @return whether the menu item's text matches, ignoring case
	 */
	public static boolean menuItemIs(JMenuItem menuItem, String text) {
		// Whole-label comparison ignoring case. Lowercasing text first does not change the result,
		// since equalsIgnoreCase already ignores case.
		return menuItem.getText().equalsIgnoreCase(text.toLowerCase());
	}

	/**
	 * This method initializes defaults for the program.
	 */
	private void initializeParameters() {
		// Replaces the static galaxy on each call, and the constructor then hands this new
		// instance to the simulation.
		galaxy = new Galaxy();

		maxFramesPerSecond = 100;
		backgroundRGBA = RGBA.BLACK;

		// The renderer is built from this point size.
		pointSize = 2f;
		renderer = new JoglPointRenderer3D(pointSize);
		pointGroupCreator = new GalaxyPointGroupCreator3D();
		pointGroupEvolver = new GalaxyPointGroupEvolver3D();
	}

	public static JFrame getMainFrame() {
		return mainFrame;
	}

	public static Galaxy getGalaxy() {
		return galaxy;
	}

	public static GalaxyPointGroupCreator3D getPointGroupCreator() {
		return pointGroupCreator;
	}

	public static GalaxyPointGroupEvolver3D getPointGroupEvolver() {
		return pointGroupEvolver;
	}

	/**
	 * Reads the view from the stored simulation on every call, so it depends on the constructor
	 * having assigned simulation.
	 */
	public static JoglEvolvablePointViewer getView() {
		return simulation.getView();
	}

	public static GalaxSeeSimulation getSimulation() {
		return simulation;
	}

	/**
	 * This has to be here to start up GalaxSee
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		// Constructing the object does all the setup. No reference is kept here, and the instance
		// stays reachable through the menu builder it was handed to.
		new GalaxSee();
	}
}// end GalaxSee
