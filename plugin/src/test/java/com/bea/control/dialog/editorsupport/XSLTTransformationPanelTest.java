/*
 * Tests the XSLT transformation panel: the Add button is enabled only for a name that is a Java
 * identifier, Add and Remove change the input types, and each change fires the can-apply listener
 * once.
 */
package com.bea.control.dialog.editorsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.Test;

public class XSLTTransformationPanelTest {
	@Test
	public void addTakesOnlyAnIdentifierAndAddAndRemoveFireCanApply() {
		XSLTTransformationPanel panel = new XSLTTransformationPanel(null);
		List fired = new ArrayList();
		panel.addCanApplyListener(e -> fired.add(Boolean.valueOf(e.getCanApply())));
		JTextField name = null;
		List buttons = new ArrayList();
		// Only the panel's direct children are scanned. Buttons are kept in component order: the
		// first is taken as Add and the second as Remove.
		for (Component child : panel.getComponents()) {
			if (child instanceof JTextField)
				name = (JTextField) child;
			if (child instanceof JButton)
				buttons.add(child);
		}
		JButton add = (JButton) buttons.get(0);
		// "1x" starts with a digit, so it is not an identifier and Add stays disabled.
		name.setText("1x");
		assertFalse(add.isEnabled());
		name.setText("width");
		assertTrue(add.isEnabled());
		add.doClick();
		assertEquals("width", panel.getInputTypes()[0].getName());
		((JButton) buttons.get(1)).doClick();
		assertEquals(0, panel.getInputTypes().length);
		// There are exactly two events, true after the add and false after the remove, so typing
		// in the name field fires none.
		assertEquals(Arrays.asList(Boolean.TRUE, Boolean.FALSE), fired);
	}
}
