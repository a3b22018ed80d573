/*
 * Builds a Swing menu bar in which every plain, check box or radio item reports to the one
 * listener given to the constructor. The addMenuItem overloads fill in defaults and end in
 * addItem, which sets the mnemonic and accelerator, attaches the listener and adds the item. Radio
 * items share a ButtonGroup, either a new one or one passed in.
 */
package org.peltara.actions;

import java.awt.event.ActionListener;
import java.awt.event.InputEvent;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;

/**
 * A menu bar whose every item reports to one listener. A null mnemonic or key sets none.
 */
public class MenuCreator extends JMenuBar {
	private static final long serialVersionUID = 1L;

	private ActionListener listener;

	public MenuCreator(ActionListener listener) {
		this.listener = listener;
	}

	public JMenu addMenu(String text, Integer mnemonic) {
		// setMnemonic returns the menu it was given, and add returns it again, hence the cast.
		return (JMenu) add(setMnemonic(new JMenu(text), mnemonic));
	}

	public JMenu addSubMenu(JMenu parent, String text, Integer mnemonic) {
		return (JMenu) parent.add(setMnemonic(new JMenu(text), mnemonic));
	}

	public JMenuItem addMenuItem(JMenu menu, String text) {
		return addMenuItem(menu, text, false);
	}

	public JMenuItem addMenuItem(JMenu menu, String text, boolean checkBox) {
		return addMenuItem(menu, text, checkBox, null, null);
	}

	/**
	 * The accelerator is Ctrl and the key.
	 */
	public JMenuItem addMenuItem(JMenu menu, String text, boolean checkBox, Integer mnemonic, Integer key) {
		// For example a key of KeyEvent.VK_S gives Ctrl+S.
		return addMenuItem(menu, text, checkBox, mnemonic, key, Integer.valueOf(InputEvent.CTRL_DOWN_MASK));
	}

	/**
	 * The accelerator is the key with the modifiers, or with none when they are null.
	 */
	public JMenuItem addMenuItem(JMenu menu, String text, boolean checkBox, Integer mnemonic, Integer key,
			Integer modifiers) {
		return addItem(menu, checkBox ? new JCheckBoxMenuItem(text) : new JMenuItem(text), mnemonic, key, modifiers);
	}

	public void addSeparator(JMenu menu) {
		menu.addSeparator();
	}

	/**
	 * @return a new group holding the new radio item
	 */
	public ButtonGroup addNewRadioMenuItem(JMenu menu, String text, Integer mnemonic, Integer key,
			Integer modifiers) {
		ButtonGroup retValue = new ButtonGroup();
		addRadioMenuItem(retValue, menu, text, mnemonic, key, modifiers);
		return retValue;
	}

	public JMenuItem addRadioMenuItem(ButtonGroup group, JMenu menu, String text, Integer mnemonic, Integer key,
			Integer modifiers) {
		JMenuItem retValue = addItem(menu, new JRadioButtonMenuItem(text), mnemonic, key, modifiers);
		// The group keeps at most one of its radio items selected.
		group.add(retValue);
		return retValue;
	}

	private JMenuItem addItem(JMenu menu, JMenuItem item, Integer mnemonic, Integer key, Integer modifiers) {
		setMnemonic(item, mnemonic);
		if (key != null) {
			// Null modifiers become 0, so the key alone triggers the item.
			item.setAccelerator(KeyStroke.getKeyStroke(key.intValue(), modifiers == null ? 0 : modifiers.intValue()));
		}
		item.addActionListener(listener);
		return menu.add(item);
	}

	/**
	 * JMenu is a JMenuItem, so menus pass through here as well.
	 */
	private JMenuItem setMnemonic(JMenuItem item, Integer mnemonic) {
		if (mnemonic != null) {
			item.setMnemonic(mnemonic.intValue());
		}
		return item;
	}
}
