/*
 * Lets the user choose one output schema type. A type picked in the available-types pane is
 * filtered into _curSelType, the Add button copies it into the selected-type pane, and Remove
 * takes a removable node back out. Every selection change or button press ends in enableButtons,
 * which recomputes both buttons and the Validate Return checkbox from the selected tree's model
 * and the two current-selection fields. It then fires a can-apply event that is true only while
 * that tree's root has children. Listeners registered through addCanApplyListener receive these
 * events, and setSelectedType lets a caller preload the type.
 */
package com.bea.control.dialog.editorsupport;

import com.bea.ide.core.ResourceSvc;
import com.bea.ide.xmlmap.ISchemaNode;
import com.bea.ide.xmlmap.SchemaElement;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import workshop.process.document.dtf.views.designview.builders.api.events.ICanApplyListener;
import workshop.process.document.dtf.views.designview.builders.events.CanApplyEvent;
import workshop.process.document.dtf.views.designview.builders.xquery.TransformAvailableTypesPanel;
import workshop.process.document.dtf.views.designview.builders.xquery.TransformTypesPanel;
import workshop.process.util.Util;

public class OutputPanel
    extends JPanel 
    implements ActionListener, TreeSelectionListener 
{
    /**
     * Supplies the button, caption and checkbox labels read in initComponents.
     */
    static ResourceSvc.IResourcePkg rsrcPkg = ResourceSvc.get().getResourcePackage("strings.workshop.xml.xmlmap.xmlmap");
    // Used only for messages in pop up dialogs
    static ResourceSvc.IResourcePkg _xqueryRsrcPkg = ResourceSvc.get().getResourcePackage("strings.workshop.process.transformation.dialogs.xquerytransformdialog");
    
    /**
     * Fixed widths that the two panes report as their preferred and minimum width; their height
     * still comes from each pane's own preferred size.
     */
    private static int SELECTED_PANEL_WIDTH = 215;
    private static int AVAILABLE_PANEL_WIDTH = 285;
    
    private JButton _btnAdd;
    private JButton _btnRemove;
    private JCheckBox _chkValidateReturn;
    private TransformAvailableTypesPanel _paneAvailableTypes;
    private TransformTypesPanel _paneSelectedType;
    
    /**
     * Type currently picked in the available pane after filtering, or null when nothing eligible
     * is picked; Add is enabled only while this is set.
     */
    private SchemaElement _curSelType = null;
    /**
     * Set to true by each Add or Remove click; only setDirty clears it again.
     */
    private boolean _isDirty = false;
    private EventListenerList _listenerList = new EventListenerList();
    /**
     * Node in the selected-type tree that Remove would take out; valueChanged sets it only when
     * the node's parent qualifies.
     */
    private ISchemaNode _curSelSelectedNode = null;
    
    
    
    public OutputPanel() {
        initComponents();
    }
    
    public void addCanApplyListener(ICanApplyListener listener) {
		_listenerList.add(ICanApplyListener.class, listener);
	}
    
    /**
     * Replaces any current output type. Listeners are told applying is possible only when a type
     * is passed; null clears the pane and reports false. The buttons and Validate Return follow.
     */
    public void setSelectedType(SchemaElement selectedType) {
    	
    	_paneSelectedType.removeAllSchemaTypes();
        if (selectedType != null) {
            
            _paneSelectedType.insertSchemaType(selectedType);
            // enableButtons below fires again from the tree's child count, so listeners receive
            // two events for one call.
            fireCanApply(true);
        } else {
            fireCanApply(false);
        }
        enableButtons();
    }
    
    /**
     * Returns the first entry the tree pane reports, or null when it reports a null or empty
     * array.
     */
    public SchemaElement getSelectedType() {
        SchemaElement[] selTypes = 
            _paneSelectedType.getTreePane().getSelectedSchemaTypes();
        if (selTypes != null && selTypes.length > 0) {
            return selTypes[0];
        }
        
        return null;
    }
    
    public boolean getValidateReturn() {
        return _chkValidateReturn.isSelected();
    }
    
    public void setValidateReturn(boolean validate) {
        _chkValidateReturn.setSelected(validate);
    }
    
    public boolean getIsDirty() {
        return _isDirty;
    }
    
    public void setDirty(boolean isDirty) {
        _isDirty = isDirty;
    }
    
    private void initComponents() {
    	
    	// Controls
        _btnAdd = new DynamicTransformationDialog.XQueryConfigButton(rsrcPkg.getString("lblAdd"));
        _btnRemove = new DynamicTransformationDialog.XQueryConfigButton(rsrcPkg.getString("lblRemove"));
                     
        // The minimum size uses the preferred height as well, so the layout keeps these panes at
        // full height and a fixed width.
        _paneAvailableTypes = new TransformAvailableTypesPanel(rsrcPkg.getString("captionAvailableOutputType"), false) {
            public Dimension getPreferredSize() {
                return new Dimension(AVAILABLE_PANEL_WIDTH, super.getPreferredSize().height);
            }
            public Dimension getMinimumSize() {
                return new Dimension(AVAILABLE_PANEL_WIDTH, super.getPreferredSize().height);
            }
        };
        
        _paneSelectedType = new TransformTypesPanel(rsrcPkg.getString("captionSelectedOutputType")) {
            public Dimension getPreferredSize() {
                return new Dimension(SELECTED_PANEL_WIDTH, super.getPreferredSize().height);
            }
            public Dimension getMinimumSize() {
                return new Dimension(SELECTED_PANEL_WIDTH, super.getPreferredSize().height);
            }
        };
        
        _chkValidateReturn = new JCheckBox(rsrcPkg.getString("lblValidateReturn"));
 
        // Construct form
        GridBagConstraints gbc = Util.initGridBagLayout(this);
        
        Util.gblAddComponent(this,_paneAvailableTypes,gbc,0,0,1,3,1,GridBagConstraints.NORTHWEST,
                             100,100, new Insets(5,5,5,3));
        Util.gblAddComponent(this,_btnAdd,gbc,1,0,1,1,0,GridBagConstraints.NORTHWEST,
                             0,0, new Insets(5,2,0,2));
        Util.gblAddComponent(this,_btnRemove,gbc,1,1,1,1,0,GridBagConstraints.NORTHWEST,
                             0,0, new Insets(5,2,0,2));
        
        Util.gblAddComponent(this,_paneSelectedType,gbc,2,0,1,2,1,GridBagConstraints.NORTHWEST,
                             100,100, new Insets(5,3,5,5));
        Util.gblAddComponent(this,_chkValidateReturn,gbc,2,2,1,1, 2, GridBagConstraints.NORTHWEST,
                             100,0, new Insets(0,3,5,5));
        
        // Both buttons start disabled; enableButtons turns them on once the current selections
        // allow it.
        _btnAdd.setEnabled(false);
        _btnAdd.addActionListener(this);
        
        _btnRemove.setEnabled(false);
        _btnRemove.addActionListener(this);
        _paneAvailableTypes.addPropertyChangeListener(
                "TypeSelection",
                new PropertyChangeListener() {
                    public void propertyChange(PropertyChangeEvent evt) {
                        // A null new value means nothing is picked, which leaves Add disabled.
                        _curSelType = (SchemaElement)evt.getNewValue();
                        // Types 20 and 13, and types without a Java name, can't be selected
                        if (_curSelType != null && 
                            (_curSelType.getType() == 20 ||
                             _curSelType.getType() == 13 ||
                             _curSelType.getJavaQualifiedName() == null)) {
                            _curSelType = null;
                        }
                        
                        enableButtons();
                    }
                }
        );
        // Selection changes in the selected-type tree go to valueChanged, which decides whether
        // Remove applies.
        _paneSelectedType.getTreePane().getJTree().addTreeSelectionListener(this);
    }

    /**
     * Add inserts _curSelType when it passes the check below, then resets the available pane,
     * clears the pick and marks the panel dirty. Remove follows the same steps for
     * _curSelSelectedNode.
     */
    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == _btnAdd) {
            if (_curSelType != null) {
            	//if type is RawData, don't let it as output
            	if(_curSelType.getType() == 14)
                {
                	JOptionPane.showMessageDialog(this, _xqueryRsrcPkg.getString("msgRawData"), _xqueryRsrcPkg.getString("xml_mapper"), JOptionPane.ERROR_MESSAGE);
                	// Returning here skips the reset, so the picked type stays selected and the
                	// dirty flag is left unchanged.
                	return;
                }    	                
                insertToReturnType();
            }
            // This also runs when _curSelType is null, so a click with no eligible pick still
            // marks the panel dirty.
            _paneAvailableTypes.reset();
            _curSelType = null;

            _isDirty = true;
            
            enableButtons();
        }
        else if (evt.getSource() == _btnRemove) {
            removeFromReturnType();
            _paneAvailableTypes.reset();
            
            _curSelSelectedNode = null;
            _isDirty = true;
            
            enableButtons();
        }
    }

    public void valueChanged(TreeSelectionEvent evt) {
        if (evt.getSource() == _paneSelectedType.getTreePane().getJTree()) {
            TreePath selPath = evt.getPath();
            Object lastComponent = selPath.getLastPathComponent();
            
            // Cleared first so that selecting a non-removable node, or deselecting, disables Remove.
            _curSelSelectedNode = null;
            if (evt.isAddedPath() && lastComponent instanceof ISchemaNode) {
                ISchemaNode selNode = (ISchemaNode)lastComponent;
                // The selected node is cast to TreeNode to reach its parent, and the parent's node
                // type code decides whether the node can be removed.
                MutableTreeNode parentNode = (MutableTreeNode)((TreeNode)selNode).getParent();
                if (parentNode instanceof ISchemaNode) {
                    ISchemaNode parentSchemaNode = (ISchemaNode)parentNode;
                    // Only top-level nodes (or inner class return types) can be removed
                    if (parentSchemaNode.getNodeType() == 1) {
                        _curSelSelectedNode = selNode;
                    }
                    else if (parentSchemaNode.getNodeType() == 4 &&
                            isInnerClassReturnType(parentSchemaNode.getSchemaElement())) {
                        _curSelSelectedNode = selNode;
                    }
                }
            }
        }
        // This runs for events from any source, so the buttons are refreshed either way.
        enableButtons();
    }

    private void enableButtons() {
        // Example: with one type in the selected tree the root has one child, so Add is disabled,
        // Remove depends on a removable node being selected, and listeners hear true. With an
        // empty tree, Add needs a filtered pick and listeners hear false.
        TreeModel model = _paneSelectedType.getTreePane().getJTree().getModel();
        if (model != null) {
            _btnRemove.setEnabled(model.getChildCount(model.getRoot()) > 0 &&
                                  (_curSelSelectedNode != null));
            _btnAdd.setEnabled(model.getChildCount(model.getRoot()) == 0 &&
                               (_curSelType != null) &&
                               (_curSelType.getType() != 20));

            fireCanApply(model.getChildCount(model.getRoot()) > 0);
        }
        else {
            _btnRemove.setEnabled(false);
            _btnAdd.setEnabled(false);
            
            fireCanApply(false);
        }

        // Disable the Validate Return option for non-XML outputs
        SchemaElement[] selTypes = 
            _paneSelectedType.getTreePane().getSelectedSchemaTypes();
        boolean enableValidate = true;
        // An empty array leaves the checkbox enabled; any type whose code is neither 1 nor 2
        // disables it.
        for (int i = 0; i < selTypes.length; i++) {
            if (selTypes[i].getType() != 1 &&
                selTypes[i].getType() != 2) {
                enableValidate = false;
                break;
            }
        }
        if (enableValidate == false) {
            // Reset to defaults when disabled
            // Its okay to do this since only XML is applicable to this option
            _chkValidateReturn.setSelected(false);
        }
        _chkValidateReturn.setEnabled(enableValidate);
    }

    /**
     * Builds one event per call with this panel as its source and hands it to each registered
     * ICanApplyListener in the order they were added.
     */
    private void fireCanApply(boolean canApply) {
        CanApplyEvent evt = new CanApplyEvent(this);
        evt.setCanApply(canApply);
        
        // Guaranteed to return a non-null array
        Object[] list = _listenerList.getListenerList();
        // This weird loop is the bullet proof way of
        // notifying all listeners.
        for (int i = 0; i < list.length; i += 2) {
			if( list[ i ] == ICanApplyListener.class ) {
                ICanApplyListener listener = (ICanApplyListener)list[i+1];
                listener.canApply(evt);
            }
        }
    }

    private String getInnerClassType()
    {
        return null;
    }
    
    /**
     * Inserts only when getSelectedSchemaTypes returns an empty array; otherwise the click leaves
     * the selected pane unchanged.
     */
    private void insertToReturnType() 
    {
        SchemaElement[] selTypes = _paneSelectedType.getTreePane().getSelectedSchemaTypes();
        if (selTypes.length == 0) {
            _paneSelectedType.insertSchemaType(_curSelType);
        }
    }
    
    public boolean isInnerClassReturnType(SchemaElement se) {
        return false;
    }

    /**
     * Does nothing when no removable node is selected.
     */
    private void removeFromReturnType() {
        if (_curSelSelectedNode == null) {
            return;
        }
        _paneSelectedType.removeSchemaType(_curSelSelectedNode);
    }
}
