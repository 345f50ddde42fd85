/*
 * Stacks an input-types panel, a separator and an OutputPanel vertically, and combines their
 * can-apply events. It listens to both child panels, records each one's latest answer, and
 * re-broadcasts the logical AND of the two to its own listeners, so applying is possible only when
 * both sides allow it. setInputOutputTypes seeds both panels from an existing method, and the
 * getters pass each panel's current choices back to the caller.
 */
package com.bea.control.dialog.editorsupport;

import com.bea.ide.lang.java.element.JavaMethod;
import com.bea.ide.xmlmap.SchemaElement;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.net.URI;

import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.event.EventListenerList;

import workshop.process.ProcessSvc;
import workshop.process.document.dtf.source.DtfMethodParameter;
import workshop.process.document.dtf.views.designview.builders.api.events.ICanApplyListener;
import workshop.process.document.dtf.views.designview.builders.events.CanApplyEvent;
import workshop.process.document.dtf.views.designview.builders.xquery.ConfigInputTypesPanel;
import workshop.process.util.Util;

public class XQueryConfigPanel 
    extends JPanel
    implements ICanApplyListener 
{
    private URI _uriXQueryDocPath;
    private String _xqFileName;
    private ConfigInputTypesPanel _paneInput;
    private OutputPanel _paneOutput;
    private EventListenerList _listenerList = new EventListenerList();
    /**
     * Latest answers from the two panels. Input starts true and output false, so the combined
     * answer stays false until the output panel reports a type.
     */
    private boolean _canApplyInput = true;
    private boolean _canApplyOutput = false;
    
    private DynamicTransformationPanel _panel;
    
    public XQueryConfigPanel(DynamicTransformationPanel panel) {
        
    
        _panel = panel;
        initComponents();
    }
	
	/**
	 * Listeners receive the combined answer built in canApply, not the child panels' own events.
	 */
	public void addCanApplyListener(ICanApplyListener listener) {
		_listenerList.add(ICanApplyListener.class, listener);
	}
	
    private void initComponents() {
        _paneInput = new ConfigInputTypesPanel();
        _paneOutput = new OutputPanel();
       
        // Construct the form
        GridBagConstraints gbc = Util.initGridBagLayout(this);
                
        Util.gblAddComponent(this, _paneInput,gbc,0,0,1,1,1,
                             GridBagConstraints.NORTHWEST, 100, 100, new Insets(5,0,5,0));
        Util.gblAddComponent(this, new JSeparator(),gbc,0,1,1,1,2,
                             GridBagConstraints.NORTHWEST, 100, 0, new Insets(5,5,5,5));
        Util.gblAddComponent(this, _paneOutput, gbc,0,2,1,1,1,
                             GridBagConstraints.NORTHWEST, 100, 100, new Insets(5,0,5,0));
       
		// From here on, every event either child fires reaches canApply.
		_paneInput.addCanApplyListener(this);
		_paneOutput.addCanApplyListener(this);
		
    }

    public SchemaElement getSelectedTargetType() {
        return _paneOutput.getSelectedType();
    }
    
    public boolean getValidateParameters() {
        return _paneInput.getValidateParameters();
    }
    
    public boolean getValidateReturn() {
        return _paneOutput.getValidateReturn();
    }
    
    public Component getComponent() {
        return this;
    }
    
    public DtfMethodParameter[] getInputTypes() {
        return _paneInput.getSelectedParameters();
    }
    
    /**
     * Output is preloaded first. A void return, or a return type for which ProcessSvc gives no
     * element, leaves the output pane as it was. setSelectedType fires through canApply, so
     * listeners hear the combined state before the inputs are set.
     */
    public void setInputOutputTypes(JavaMethod method, DtfMethodParameter[] methodParms) {
        // set return type
        String returnType = method.getType();
        if (!returnType.equals("void")) {
            SchemaElement returnTypeElement = ProcessSvc.get().getTypeElement(returnType);
            if (returnTypeElement != null) {
                _paneOutput.setSelectedType(returnTypeElement);
            }
        }
        _paneInput.setSelectedParameters(methodParms);
    }

    /**
     * Example: if input last said true and output now says false, listeners receive false; once
     * output says true, they receive true. An event from any other source still re-broadcasts the
     * unchanged pair.
     */
    public void canApply(CanApplyEvent e) {
        if (e.getSource().equals(_paneInput)) {
        	_canApplyInput = e.getCanApply();
        }
        else if (e.getSource().equals(_paneOutput)) {
            _canApplyOutput = e.getCanApply();
        }
        // A fresh event with this panel as its source, so listeners never see a child panel as the
        // source.
        CanApplyEvent evt = new CanApplyEvent(this);
        evt.setCanApply(_canApplyInput && _canApplyOutput);
        
        // Guaranteed to return a non-null array
        Object[] list = _listenerList.getListenerList();
        // This weird loop is the bullet proof way of
        // notifying all listeners.
        for (int i = 0; i < list.length; i += 2) {
            if (list[i] == ICanApplyListener.class) {
                ICanApplyListener listener = (ICanApplyListener)list[i+1];
                listener.canApply(evt);
            }
            
        }
    }
}
