/*
 * Each public field is the ActionListener of one menu command, acting on the simulation given to
 * the constructor and on the galaxy and main frame reached through GalaxSee's static getters. The
 * file commands share currentFile: opening or saving a file sets it, closing clears it, and Save
 * falls back to Save As while it is null. Many listeners parse the label of the menu item that
 * fired, so the event's source must be an AbstractButton with the expected text. Dialog settings
 * go through setSeed, setupGalaxy and setModelSettings, which change nothing on bad text and
 * return false so the listener can show an error.
 */
package org.peltara.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.peltara.application.GalaxSee;
import org.peltara.graphics.Colors;
import org.peltara.graphics.RGBA;
import org.peltara.physics.Galaxy;
import org.peltara.physics.GalaxyProperties;
import org.peltara.physics.Star;
import org.peltara.pointviewer.JoglEvolvablePointViewer;
import org.peltara.simulation.GalaxSeeSimulation;

/**
 * One listener for each menu action of GalaxSee. Those that take a menu item's label or check state
 * read it from the event's source.
 */
public class Actions {
	/**
	 * Shown unchanged by galaxyHelp, so it has to be edited by hand when menu commands change.
	 */
	private static final String HELP = "GalaxSee shows a galaxy of stars moving under their own gravity.\n\n"
			+ "File: open and save galaxies (a star a line: mass, position,\n"
			+ "    velocity, colour), close them, save an image of the view, exit.\n"
			+ "View: zoom, the box, the trace of the stars' paths, a white\n"
			+ "    background, red shift or depth cueing of far stars, and\n"
			+ "    centring the image on the stars.\n"
			+ "Galaxy: seed the random numbers; a new galaxy of a shape; run,\n"
			+ "    pause and step; the stars' size and colour; hiding a colour;\n"
			+ "    statistics; the timestep and the animation speed; the list of\n"
			+ "    stars; the number of stars and the box; the integration\n"
			+ "    method and shield radius; the scale.";

	private GalaxSeeSimulation simulation;
	/**
	 * The file the last successful open or save used, or null before any and after a close; Save
	 * writes here without asking.
	 */
	private File currentFile;
	/**
	 * Built on the first toggle of the star list and reused after that; listText is its only
	 * content.
	 */
	private JDialog listWindow;
	private JTextArea listText = new JTextArea(20, 60);

	public Actions(GalaxSeeSimulation simulation) {
		this.simulation = simulation;
	}

	/**
	 * currentFile is set only after openGalaxy returns without an IOException, so a failed open
	 * keeps the earlier file as the save target; the view is then recentred on the stars.
	 */
	public ActionListener openSavedSimulationState = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			JFileChooser chooser = new JFileChooser();
			if (chooser.showOpenDialog(GalaxSee.getMainFrame()) == JFileChooser.APPROVE_OPTION) {
				try {
					simulation.openGalaxy(chooser.getSelectedFile());
					currentFile = chooser.getSelectedFile();
					view().resetView();
				} catch (IOException ex) {
					showError("Could not open " + chooser.getSelectedFile() + ": " + ex.getMessage());
				}
			}
		}
	};

	/**
	 * The simulation is paused before an empty vector is loaded, and clearing currentFile makes
	 * the next Save ask for a file.
	 */
	public ActionListener closeSimulation = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			simulation.pause();
			simulation.loadGalaxyFromVector(new Vector<Star>());
			currentFile = null;
		}
	};

	/**
	 * With no current file this runs Save As with the same event.
	 */
	public ActionListener saveSimulationState = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if (currentFile == null) {
				saveSimulationStateAs.actionPerformed(e);
			} else {
				save(currentFile);
			}
		}
	};

	/**
	 * save sets currentFile on success, so Save As also changes where later Saves go.
	 */
	public ActionListener saveSimulationStateAs = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			JFileChooser chooser = new JFileChooser();
			if (chooser.showSaveDialog(GalaxSee.getMainFrame()) == JFileChooser.APPROVE_OPTION) {
				save(chooser.getSelectedFile());
			}
		}
	};

	/**
	 * The chosen name is used as it is, with no .png added.
	 */
	public ActionListener saveViewerImageAs = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			JFileChooser chooser = new JFileChooser();
			if (chooser.showSaveDialog(GalaxSee.getMainFrame()) == JFileChooser.APPROVE_OPTION) {
				try {
					ImageIO.write(view().getImage(), "png", chooser.getSelectedFile());
				} catch (IOException ex) {
					showError("Could not save " + chooser.getSelectedFile() + ": " + ex.getMessage());
				}
			}
		}
	};

	public ActionListener exitApplication = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			simulation.pause();
			System.exit(0);
		}
	};

	public ActionListener zoomInOut = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// A label of In, in any case, halves halfHeight and so shows half the width; any other
			// label doubles it, for example 10 becoming 20.
			view().zoom(label(e).equalsIgnoreCase("In") ? 0.5 : 2);
		}
	};

	public ActionListener toggleShowHideBox = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			view().toggleBox();
		}
	};

	public ActionListener toggleShowHideTrace = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			view().toggleTrace();
		}
	};

	public ActionListener toggleWhiteBlackBackground = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// The background follows the check state: a selected item gives white, an unselected
			// one black.
			view().setBackgroundRGBA(((AbstractButton) e.getSource()).isSelected() ? RGBA.WHITE : RGBA.BLACK);
		}
	};

	public ActionListener toggleRedShift = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// The repaint shows the change without waiting for the next frame.
			simulation.getUniversalRenderer().toggleRedShift();
			view().repaint();
		}
	};

	public ActionListener toggleDepthCueing = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			simulation.getUniversalRenderer().toggleDepthCueing();
			view().repaint();
		}
	};

	public ActionListener centerImage = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			view().resetView();
		}
	};

	public ActionListener showSeed = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// The dialog is filled with the current four values, separated by spaces; Cancel
			// returns null and leaves the seed alone.
			int[] seed = GalaxSee.getGalaxy().getRandom().getSeed();
			String text = JOptionPane.showInputDialog(GalaxSee.getMainFrame(), "Four whole numbers:", seed[0] + " "
					+ seed[1] + " " + seed[2] + " " + seed[3]);
			if (text != null && !setSeed(text)) {
				showError("The seed must be four whole numbers.");
			}
		}
	};

	public ActionListener createNewGalaxy = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// The label is the shape name, such as Disk, which newGalaxy compares against
			// Galaxy.SHAPES.
			loadNewGalaxy(label(e));
		}
	};

	public ActionListener runSimulation = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			simulation.run();
		}
	};

	public ActionListener pauseSimulation = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			simulation.pause();
		}
	};

	public ActionListener stepSimulation = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			simulation.step();
		}
	};

	public ActionListener setStarSize = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// The item's label itself is handed to setSize.
			view().getPointGroup().setSize(label(e));
			view().repaint();
		}
	};

	public ActionListener setGlobalColor = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// The colour name is looked up in Colors.S_COLORS and its index used in
			// Star.STAR_COLORS, which lie in the same order; a name not in the list gives -1 and
			// the array access throws.
			view().getPointGroup().setRGBA(RGBA.colorToRGBA(Star.STAR_COLORS[colorIndex(label(e))]));
			view().repaint();
		}
	};

	public ActionListener hideShowColor = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// A label such as Hide Red loses its Hide prefix to leave the colour name; a checked
			// item hides that colour, an unchecked one shows it again.
			GalaxSee.getGalaxy().setColorVisible(Star.STAR_COLORS[colorIndex(label(e).substring("Hide ".length()))],
					!((AbstractButton) e.getSource()).isSelected());
			view().repaint();
		}
	};

	public ActionListener showInfo = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// The statistics are refreshed first so the dialog does not show stale values.
			simulation.updateStats();
			GalaxyProperties stats = simulation.getStats();
			JOptionPane.showMessageDialog(GalaxSee.getMainFrame(), "Galaxy: " + stats.getGalaxyType()
					+ "\nStars: " + stats.getNumStars()
					+ "\nBox edge: " + stats.getBox_edge() + " " + stats.getBox_units()
					+ "\nTimestep: " + Star.round(stats.getTimestep()) + " " + stats.getTimestep_units()
					+ "\nIntegration method: " + stats.getIntegration_method()
					+ "\nShield radius: " + Star.round(stats.getShield_radius()) + " " + stats.getShield_radius_units()
					+ "\nElapsed time: " + Star.round(stats.getElapsed_time()) + " " + stats.getElapsed_time_units()
					+ "\nIterations per second: " + Star.round(stats.getIterations_per_second())
					+ "\nEnergy: " + Star.round(stats.getEnergy())
					+ "\nCenter of mass: " + describe(stats.getCenterOfMass())
					+ "\nMomentum: " + describe(stats.getMomentum()), "Galaxy Info", JOptionPane.INFORMATION_MESSAGE);
		}
	};

	public ActionListener changeTimeStep = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// Halve halves the timestep and any other label doubles it, for example 0.01 becoming
			// 0.02.
			simulation.setTimeStep(simulation.getTimeStep() * (label(e).equals("Halve") ? 0.5 : 2));
		}
	};

	public ActionListener animationSpeed = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// The number before the first space is parsed, so 30 fps sets 30; a label with no
			// space gives indexOf -1 and substring throws.
			simulation.setMaxFramesPerSecond(Integer.parseInt(label(e).substring(0, label(e).indexOf(' '))));
		}
	};

	public ActionListener toggleShowHideList = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if (listWindow == null) {
				listWindow = new JDialog(GalaxSee.getMainFrame(), "Star List");
				listText.setEditable(false);
				listWindow.add(new JScrollPane(listText));
				listWindow.pack();
			}
			// The text is rebuilt only when the window is about to open, so it lists the stars as
			// they are then; the header names the columns of toDescription.
			if (!listWindow.isVisible()) {
				StringBuilder text = new StringBuilder("mass, x, y, z, vx, vy, vz, color");
				for (Star star : simulation.getStars()) {
					text.append('\n').append(star.toDescription());
				}
				listText.setText(text.toString());
				// Moves the caret to the start so the scroll pane opens at the top of the list.
				listText.setCaretPosition(0);
			}
			listWindow.setVisible(!listWindow.isVisible());
		}
	};

	public ActionListener openGalaxySetupDialog = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			Galaxy galaxy = GalaxSee.getGalaxy();
			JTextField numStars = new JTextField("" + galaxy.getNumStars());
			JTextField boxEdge = new JTextField("" + galaxy.getBoxEdge());
			// setupGalaxy runs only after OK, and the error shows only when it rejects the text;
			// index 0 of the units is the length unit.
			if (confirm("Galaxy Setup", new Object[] { "Number of stars", numStars,
					"Box edge (" + galaxy.getUnits()[0] + ")", boxEdge })
					&& !setupGalaxy(numStars.getText(), boxEdge.getText())) {
				showError("The number of stars and the box edge must be whole numbers of at least 1.");
			}
		}
	};

	public ActionListener openModelSettingsDialog = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			Galaxy galaxy = GalaxSee.getGalaxy();
			JTextField timestep = new JTextField("" + galaxy.getTimestep());
			JComboBox<String> method = new JComboBox<String>(Galaxy.METHODS);
			method.setSelectedItem(galaxy.getMethod());
			JTextField shieldRadius = new JTextField("" + galaxy.getShieldRadius());
			// Index 1 of the units is the time unit; the method is passed unchecked, as the combo
			// box offers only Galaxy.METHODS.
			if (confirm("Model Settings", new Object[] { "Timestep (" + galaxy.getUnits()[1] + ")", timestep,
					"Integration method", method, "Shield radius (" + galaxy.getUnits()[0] + ")", shieldRadius })
					&& !setModelSettings(timestep.getText(), (String) method.getSelectedItem(), shieldRadius.getText())) {
				showError("The timestep must be a number above 0, and the shield radius a number of at least 0.");
			}
		}
	};

	public ActionListener setScale = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			GalaxSee.getGalaxy().setScale(label(e));
			// setScale resets G, box edge, timestep and shield radius, so a galaxy of the current
			// shape is generated again to match them.
			loadNewGalaxy(GalaxSee.getGalaxy().getShape());
		}
	};

	public ActionListener galaxyHelp = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			JOptionPane.showMessageDialog(GalaxSee.getMainFrame(), HELP, "Galaxy Help",
					JOptionPane.INFORMATION_MESSAGE);
		}
	};

	/**
	 * Reseeds the galaxy's generator from four whole numbers in the text.
	 * 
	 * @return false, with the seed unchanged, when the text is anything else
	 */
	public boolean setSeed(String text) {
		// The text is split on runs of spaces or commas, so 1, 2 3,4 gives four numbers; min 0
		// rejects negatives, and blank text leaves one empty piece that fails to parse.
		int[] seed = wholeNumbers(text.trim().split("[\\s,]+"), 0);
		if (seed == null || seed.length != 4) {
			return false;
		}
		GalaxSee.getGalaxy().getRandom().setSeed(seed[0], seed[1], seed[2], seed[3]);
		return true;
	}

	/**
	 * Sets the number of stars and the box edge, and loads a new galaxy of the current shape.
	 * 
	 * @return false, with nothing changed, unless both are whole numbers of at least 1
	 */
	public boolean setupGalaxy(String numStars, String boxEdge) {
		// Both values are checked before either is set, so a bad box edge leaves the star count
		// unchanged as well.
		int[] values = wholeNumbers(new String[] { numStars, boxEdge }, 1);
		if (values == null) {
			return false;
		}
		GalaxSee.getGalaxy().setNumStars(values[0]);
		GalaxSee.getGalaxy().setBoxEdge(values[1]);
		loadNewGalaxy(GalaxSee.getGalaxy().getShape());
		return true;
	}

	/**
	 * @return false, with nothing changed, unless the timestep is a number above 0 and the shield
	 *         radius one of at least 0
	 */
	public boolean setModelSettings(String timestep, String method, String shieldRadius) {
		double dt;
		double shield;
		try {
			// Both are parsed before anything is set, so one bad field changes neither.
			dt = Double.parseDouble(timestep.trim());
			shield = Double.parseDouble(shieldRadius.trim());
		} catch (NumberFormatException e) {
			return false;
		}
		// Written as a negation so that NaN, which parses but fails every comparison, is rejected
		// too.
		if (!(dt > 0 && shield >= 0)) {
			return false;
		}
		simulation.setTimeStep(dt);
		GalaxSee.getGalaxy().setMethod(method);
		GalaxSee.getGalaxy().setShieldRadius(shield);
		return true;
	}

	/**
	 * @return the numbers, or null when a text is not a whole number of at least min
	 */
	private static int[] wholeNumbers(String[] texts, int min) {
		// Returns at the first bad entry: with min 1, the texts 5 and 0 give null.
		int[] retValue = new int[texts.length];
		try {
			for (int i = 0; i < texts.length; i++) {
				// trim lets surrounding spaces through, while parseInt rejects decimals such as
				// 2.5 and values outside the int range.
				retValue[i] = Integer.parseInt(texts[i].trim());
				if (retValue[i] < min) {
					return null;
				}
			}
		} catch (NumberFormatException e) {
			return null;
		}
		return retValue;
	}

	/**
	 * newGalaxy records the shape and builds stars from the current count, box and scale; the
	 * simulation loads them and the view is recentred.
	 */
	private void loadNewGalaxy(String shape) {
		simulation.loadGalaxyFromVector(GalaxSee.getGalaxy().newGalaxy(shape));
		view().resetView();
	}

	private void save(File file) {
		try {
			simulation.saveGalaxy(file);
			// Set only after saveGalaxy succeeds, so a failed save keeps the previous target.
			currentFile = file;
		} catch (IOException ex) {
			showError("Could not save " + file + ": " + ex.getMessage());
		}
	}

	private JoglEvolvablePointViewer view() {
		return simulation.getView();
	}

	private static String label(ActionEvent e) {
		// Throws ClassCastException when the source is not an AbstractButton.
		return ((AbstractButton) e.getSource()).getText();
	}

	private static int colorIndex(String name) {
		// Gives -1 when the name is absent.
		return Arrays.asList(Colors.S_COLORS).indexOf(name);
	}

	private static String describe(double[] vector) {
		return "(" + Star.round(vector[0]) + ", " + Star.round(vector[1]) + ", " + Star.round(vector[2]) + ")";
	}

	private static boolean confirm(String title, Object[] fields) {
		// True only for OK; Cancel or closing the dialog gives false.
		return JOptionPane.showConfirmDialog(GalaxSee.getMainFrame(), fields, title, JOptionPane.OK_CANCEL_OPTION)
				== JOptionPane.OK_OPTION;
	}

	private static void showError(String message) {
		JOptionPane.showMessageDialog(GalaxSee.getMainFrame(), message, "GalaxSee", JOptionPane.ERROR_MESSAGE);
	}
}
