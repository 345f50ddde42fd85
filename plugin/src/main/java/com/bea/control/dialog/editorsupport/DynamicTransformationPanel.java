package com.bea.control.dialog.editorsupport;

import com.bea.control.DynamicTransformation.utils.ResourceUtil;
import com.bea.ide.lang.java.element.JavaArgument;
import com.bea.ide.lang.java.element.JavaComment;
import com.bea.ide.lang.java.element.JavaDocTag;
import com.bea.ide.lang.java.element.JavaMethod;
import com.bea.ide.xmlmap.SchemaElement;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.OverlayLayout;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

import workshop.process.ProcessSvc;
import workshop.process.document.dtf.source.DtfMethodParameter;
import workshop.process.document.dtf.views.designview.builders.api.events.ICanApplyListener;
import workshop.process.document.dtf.views.designview.builders.events.CanApplyEvent;
import workshop.process.util.Util;

/**
 * This panel holds the main components for building a xquerry or xslt.
 */
public class DynamicTransformationPanel extends JPanel implements ActionListener, ChangeListener, ICanApplyListener {
	private static final String XQUERY_TYPE = "XQuery";
	private static final String XSLT_TYPE = "XSLT";
	private static final String[] TRANSFORMATION_TYPES = {
		XQUERY_TYPE, XSLT_TYPE
	};
	/**
	 * The tab pane gets a change listener but is never added to this panel; switching between the
	 * two editors goes through the combo box and the layered container instead.
	 */
	private JTabbedPane _tabPaneMain;
	private XQueryConfigPanel _xqPanel;
	private XSLTTransformationPanel _xsltPanel;
	private JComboBox _comboParamType;
	private JLabel _label;
	private JavaMethod _method;
	boolean _canApplyXQ;
	boolean _canApplyXSLT;
	private final int XQUERY_INDEX = 0;
	private final int XSLT_INDEX = 1;
	//listeners
	private EventListenerList _listenerList = new EventListenerList();

	private JLayeredPane _panelContainer;

	public DynamicTransformationPanel(JavaMethod method) {
		_method = method;
		initComponents();
	}
	private void initComponents() {

		_comboParamType = new JComboBox();
		_label = new JLabel(ResourceUtil.getString("lbl_transformation_type"));
		for (int i = 0; i < TRANSFORMATION_TYPES.length; i++) {
			_comboParamType.addItem(TRANSFORMATION_TYPES[i]);
		}
		_comboParamType.addActionListener(this);

		_tabPaneMain = new JTabbedPane();
		//setup panels
		_xqPanel = new XQueryConfigPanel(this);
		_xqPanel.addCanApplyListener(this);
		_xsltPanel = new XSLTTransformationPanel(this);
		_xsltPanel.addCanApplyListener(this);

		_panelContainer = new JLayeredPane();
		_panelContainer.setLayout(new OverlayLayout(_panelContainer));
		_panelContainer.setEnabled(true);
		_panelContainer.setVisible(true);

		// Both panels always go into the layered container, each over its whole area. The second add
		// argument is the position in the layer, which only orders them; actionPerformed shows the
		// chosen panel and hides the other.
		if (findTag("jc:xquery")) {
			_panelContainer.add(_xsltPanel, 0);
			_panelContainer.add(_xqPanel, 1);
		} else {
			_panelContainer.add(_xsltPanel, 1);
			_panelContainer.add(_xqPanel, 0);
		}
		_tabPaneMain.addChangeListener(this);

		this.setLayout(new BorderLayout());
		this.add(_panelContainer, BorderLayout.CENTER);
		this.setEnabled(true);
		this.setVisible(true);

		// The BorderLayout set above is replaced here by the grid-bag layout from Util, so the
		// three gblAddComponent calls decide the final placement.
		GridBagConstraints gbc = Util.initGridBagLayout(this);
		Util.gblAddComponent(this, _label, gbc, 0, 0, 1, 1, 0, GridBagConstraints.NORTHWEST, 0, 0, new Insets(5, 5, 0, 5));
		Util.gblAddComponent(this, _comboParamType, gbc, 1, 0, 1, 1, 0, GridBagConstraints.NORTHWEST, 100, 0, new Insets(5, 5, 0, 5));
		Util.gblAddComponent(this, _panelContainer, gbc, 0, 1, 0, 1, 1, GridBagConstraints.NORTHWEST, 100, 100, new Insets(5, 5, 5, 5));

		// This runs last, after the listener is attached to the combo box, so setSelectedIndex
		// fires actionPerformed and brings the matching panel to the front.
		initializePanels();
	}
	public void addCanApplyListener(ICanApplyListener listener) {
		_listenerList.add(ICanApplyListener.class, listener);
	}
	public void initializePanels() {
		SchemaElement inputType;
		DtfMethodParameter methodParms[];

		// The jc:xquery tag is checked before jc:xslt, so a method carrying both tags is set up as
		// XQuery only.
		List lstOldArgs = (List) _method.getChildrenByClass(JavaArgument.class);

		//initialize types
		if (findTag("jc:xquery")) {
			// The array has one slot fewer than the argument list because the first argument is
			// skipped. For three arguments the array holds the second and third, at indexes 0 and
			// 1. A method with zero arguments gives an empty array.
			methodParms = new DtfMethodParameter[Math.max(lstOldArgs.size() - 1, 0)];
			//need to skip first parameter
			for (int i = 1; i < lstOldArgs.size(); i++) {
				JavaArgument arg = (JavaArgument) lstOldArgs.get(i);
				inputType = ProcessSvc.get().getTypeElement(arg.getType());
				methodParms[i - 1] = new DtfMethodParameter(arg.getName(), inputType);
			}
			_xqPanel.setInputOutputTypes(_method, methodParms);
			_comboParamType.setSelectedIndex(XQUERY_INDEX);
		} else if (findTag("jc:xslt")) {
			// All arguments are kept for XSLT. Only the XQuery branch drops the first one.
			methodParms = new DtfMethodParameter[lstOldArgs.size()];
			for (int i = 0; i < lstOldArgs.size(); i++) {
				JavaArgument arg = (JavaArgument) lstOldArgs.get(i);
				inputType = ProcessSvc.get().getTypeElement(arg.getType());
				methodParms[i] = new DtfMethodParameter(arg.getName(), inputType);
			}
			_xsltPanel.setParameters(methodParms);
			_comboParamType.setSelectedIndex(XSLT_INDEX);
		} else {
			// A method with neither tag defaults to XQuery, and neither panel receives parameters.
			_comboParamType.setSelectedIndex(XQUERY_INDEX);
		}
	}
	public JPanel getPanel() {
		String selItem = (String) _comboParamType.getSelectedItem();
		JPanel retPanel = null;
		// Returns null if the selected item matches neither type name; the combo box only ever
		// holds these two.
		if (selItem.equalsIgnoreCase(XQUERY_TYPE)) {
			retPanel = _xqPanel;
		} else if (selItem.equalsIgnoreCase(XSLT_TYPE)) {
			retPanel = _xsltPanel;
		}
		return retPanel;
	}
	/**
	 * Each panel's last reported state is stored separately. The combined result is the state of
	 * the panel that is shown.
	 */
	public void canApply(CanApplyEvent e) {
		if (e.getSource().equals(_xqPanel)) {
			_canApplyXQ = e.getCanApply();
		} else if (e.getSource().equals(_xsltPanel)) {
			_canApplyXSLT = e.getCanApply();
		}
		CanApplyEvent evt = new CanApplyEvent(this);

		//panel is valid if the visible one of the panels is valid
		evt.setCanApply(getPanel() == _xqPanel ? _canApplyXQ : _canApplyXSLT);

		// Guaranteed to return a non-null array
		Object[] list = _listenerList.getListenerList();

		// Process the listeners first to last, notifying
		// those that are interested in this event
		for (int i = 0; i < list.length; i += 2) {
			// The listener list stores pairs of class then listener, which is why the loop steps
			// by 2 and reads the listener at i + 1.
			Class listenerClass = (Class) list[i];
			if (listenerClass == ICanApplyListener.class) {
				ICanApplyListener listener = (ICanApplyListener) list[i + 1];
				listener.canApply(evt);
			}
		}
	}
	/**
	 * Moving the chosen panel to the front of its layer and hiding the other shows it without
	 * removing either one.
	 */
	public void actionPerformed(final ActionEvent actionEvent) {
		if (actionEvent.getSource() == _comboParamType) {
			JPanel panel = getPanel();
			_panelContainer.moveToFront(panel);
			_xqPanel.setVisible(panel == _xqPanel);
			_xsltPanel.setVisible(panel == _xsltPanel);
			canApply(new CanApplyEvent(this));
		}
	}

	public void stateChanged(ChangeEvent event) {
	}

	public Component getComponent() {
		return this;
	}

	/**
	 * Returns whether the method's doc comment has a tag whose name ends with tagName.
	 */
	protected boolean findTag(String tagName) {
		// Matching uses endsWith, so a tag named with any prefix ending in tagName also counts.
		// Only the first doc comment is searched.
		List l = (List) _method.getChildrenByClass(JavaComment.class);
		if (l.size() == 0) {
			return false;
		}
		JavaComment comment = (JavaComment) l.get(0);
		l = (List) comment.getChildrenByClass(JavaDocTag.class);
		for (int i = 0; i < l.size(); i++) {
			JavaDocTag tag = (JavaDocTag) l.get(i);
			if (tag.getName().endsWith(tagName)) {
				return true;
			}
		}
		return false;
	}
}
