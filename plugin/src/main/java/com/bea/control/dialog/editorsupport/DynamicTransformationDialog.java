/*
 * Modal dialog that shows a DynamicTransformationPanel for a method above a create button and a
 * cancel button. The panel's CanApplyEvents enable or disable the create button. Pressing it sets
 * _isOK, asks the panel which configuration panel is active, passes that panel's choices to a
 * CodeGenerator for the same method, and hides the dialog. The dialog size is read from and saved
 * to user preferences under the DtfPreferences width and height keys, with 600 by 600 as the
 * default and minimum size.
 */
package com.bea.control.dialog.editorsupport;

import com.bea.control.DynamicTransformation.utils.ResourceUtil;
import com.bea.ide.Application;
import com.bea.ide.core.PreferencesSvc;
import com.bea.ide.lang.java.element.JavaMethod;
import com.bea.ide.ui.frame.FrameSvc;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import workshop.process.document.dtf.DtfPreferences;
import workshop.process.document.dtf.views.designview.builders.api.events.ICanApplyListener;
import workshop.process.document.dtf.views.designview.builders.events.CanApplyEvent;
import workshop.process.util.Util;

public class DynamicTransformationDialog extends JDialog implements
		ActionListener, ICanApplyListener {
	/**
	 * The labels are resolved once when the class loads; a missing key appears as "#" plus the
	 * key.
	 */
	private static final String TITLE = ResourceUtil
			.getString("dialog_title");
	
	static String CREATE_TRANSFORM = ResourceUtil.getString("create_transform");
	
	static String EDIT_TRANSFORM = ResourceUtil.getString("edit_transform");
	
	static String CANCEL = ResourceUtil.getString("cancel");

	/**
	 * Fixed width used for all three sizes of XQueryConfigButton.
	 */
	private static int BUTTON_WIDTH = 70;

	private JButton _btnOk;

	private JButton _btnCancel;

	private DynamicTransformationPanel _panel;
	
	/**
	 * Set only by the create button and read by IsOK and doApply.
	 */
	private boolean _isOK = false;

	CodeGenerator _generator = null;

	public DynamicTransformationDialog(JavaMethod method,String tagName,String attrName) {
		// The dialog is modal and owned by the IDE root frame, so show blocks the caller until the
		// dialog is hidden.
		super(FrameSvc.get().getRootFrame(), TITLE, true);
		
		_generator = new CodeGenerator(method);

		JPanel pnlButtons = new JPanel();
		_btnOk = new JButton(CREATE_TRANSFORM);

		_btnCancel = new JButton(CANCEL);

		// Create buttons Panel
		GridBagConstraints gbc = Util.initGridBagLayout(pnlButtons);

		Util.gblAddComponent(pnlButtons, _btnOk, gbc, 0, 0, 1, 1, 0,
				GridBagConstraints.SOUTHEAST, 100, 0, new Insets(5, 10, 10, 5));

		Util.gblAddComponent(pnlButtons, _btnCancel, gbc, 1, 0, 1, 1, 0,
				GridBagConstraints.SOUTHEAST, 0, 0, new Insets(5, 5, 10, 10));

		_btnOk.addActionListener(this);
		// The create button stays disabled until the panel reports through canApply that its
		// settings can be applied.
		_btnOk.setEnabled(false);

		_btnCancel.addActionListener(this);

		_panel = new DynamicTransformationPanel(method);
		_panel.addCanApplyListener(this);
		getContentPane().add(_panel.getComponent(), BorderLayout.CENTER);
		getContentPane().add(pnlButtons, BorderLayout.SOUTH);
		// Every resize stores the new width and height so the next dialog opens at that size.
		addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent evt) {
				Util.enforceMinimumSize(evt.getComponent());

				if (evt.getID() != ComponentEvent.COMPONENT_RESIZED) {
					return;
				} // end of if (evt.getID() !=
				// ComponentEvent.COMPONENT_RESIZED)
				try {
					// The preference class is loaded by name; if it cannot be found, the exception
					// is swallowed and nothing is saved.
					Class cls = Class
							.forName("workshop.process.document.dtf.DtfPreferences");
					PreferencesSvc.IPreferencePkg pkg = PreferencesSvc.get()
							.getUserPreferences(Application.get(), cls);

					Component comp = (Component) evt.getSource();
					if (comp == null)
						return;

					Rectangle rect = comp.getBounds();
					pkg.putInt(DtfPreferences.XQUERY_CONFIG_DIALOG_WIDTH,
							rect.width);
					pkg.putInt(DtfPreferences.XQUERY_CONFIG_DIALOG_HEIGHT,
							rect.height);
				} // end of try
				catch (ClassNotFoundException cnf) {
				} // end of catch ()
			} // end of componentResized()
		});
		// pack sizes the dialog from getPreferredSize, which reads the saved dimensions.
		pack();
		setLocationRelativeTo(FrameSvc.get().getRootFrame());
	}

	public boolean IsOK() {
		return _isOK;
	} 

	public Dimension getPreferredSize() {
		// The 600 by 600 default stays when the preference class or package is unavailable;
		// otherwise saved values override each dimension.
		int width = 600;
		int height = 600;

		try {
			Class cls = Class
					.forName("workshop.process.document.dtf.DtfPreferences");
			PreferencesSvc.IPreferencePkg pkg = PreferencesSvc.get()
					.getUserPreferences(Application.get(), cls);

			if (pkg != null) {
				width = pkg.getInt(
						DtfPreferences.XQUERY_CONFIG_DIALOG_WIDTH, width);
				height = pkg.getInt(
						DtfPreferences.XQUERY_CONFIG_DIALOG_HEIGHT, height);
			}
		} // end of try
		catch (ClassNotFoundException cnf) {
		} // end of catch ()

		return new Dimension(width, height);
	}

	public Dimension getMinimumSize() {
		return new Dimension(600, 600);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == _btnOk) {
			_isOK = true;
			JPanel panel = _panel.getPanel(); 
			// If the panel is neither configuration type, no code is generated, but _isOK is still
			// true and the dialog still hides.
			if(panel instanceof XQueryConfigPanel) {
				_generator.createXQueryTransform(((XQueryConfigPanel)panel).getInputTypes(), 
						_generator.getReturnType(((XQueryConfigPanel)panel).getSelectedTargetType()),
						((XQueryConfigPanel)panel).getValidateParameters(),
						((XQueryConfigPanel)panel).getValidateReturn());
			} else if(panel instanceof XSLTTransformationPanel) {
				_generator.createXSLTTransform(((XSLTTransformationPanel)panel).getInputTypes());
			}
			this.setVisible(false);
		}

		// Cancel hides the dialog without touching _isOK, so IsOK stays false unless create was
		// pressed.
		if (e.getSource() == _btnCancel) {
			setVisible(false);
		}
	}

	public Component getComponent() {

		return null;
	}

	public boolean doApply() {

		return _isOK;

	}

	/**
	 * Mirrors the panel's current can-apply state onto the create button.
	 */
	public void canApply(CanApplyEvent e) {

		_btnOk.setEnabled(e.getCanApply());

	}

	/**
	 * Preferred, minimum and maximum sizes all use BUTTON_WIDTH with the normal preferred height,
	 * so layouts cannot stretch or shrink the button horizontally.
	 */
	public static class XQueryConfigButton extends JButton {
		public XQueryConfigButton(String label) {
			super(label); 
		}

		public Dimension getPreferredSize() {

			return new Dimension(BUTTON_WIDTH, super.getPreferredSize().height);
		}

		public Dimension getMaximumSize() {
			return new Dimension(BUTTON_WIDTH, super.getPreferredSize().height);
		}

		public Dimension getMinimumSize() {
			return new Dimension(BUTTON_WIDTH, super.getPreferredSize().height);
		}
	}
}
