/*
 * Editor action that opens a modal DynamicTransformationDialog for one Java method when it is
 * fired, so the user can pick a transformation and have the method's signature and comment tags
 * rewritten. The static getInstance factories build the action on the method's own document and
 * return its proxy rather than the action itself.
 */
package com.bea.control.dialog.editorsupport;

import com.bea.control.DynamicTransformation.utils.ResourceUtil;
import com.bea.ide.actions.IActionProxy;
import com.bea.ide.lang.java.element.JavaMethod;
import com.bea.ide.sourceeditor.ISourceDocument;

import java.awt.event.ActionEvent;

import workshop.control.editor.action.EditAttributeAction;

public class AddTransformationMethodAction extends EditAttributeAction {
	
	private String _tagName;
	private String _attrName;
	private String _label; 
	
	/**
	 * The classLoader argument is ignored; the call goes to the four-argument factory.
	 */
	public static IActionProxy getInstance(JavaMethod method,String tagName, String attrName, String label, ClassLoader classLoader)
    {
        return getInstance(method,tagName,attrName,label);
    }

    public static IActionProxy getInstance(JavaMethod method,String tagName, String attrName, String label)
    {
        // The method's document is cast through Object to ISourceDocument before it is handed to
        // the constructor.
        return (new AddTransformationMethodAction((ISourceDocument)(Object)method.getDocument(), method,tagName,attrName,label)).getProxy();
    }
	
	public AddTransformationMethodAction(ISourceDocument doc,JavaMethod method, String tagName, String attrName, String label) { 
		super(label,doc,method);
		
		_tagName = tagName;
		_attrName = attrName;
		_label = label;
	}
	
	/**
	 * This constructor uses the "add_method" label and leaves the method, tag and attribute fields
	 * unset.
	 */
	public AddTransformationMethodAction(ISourceDocument doc) { 
		super(ResourceUtil.getString("add_method"),doc);
	}
	
	 /**
	  * The dialog is modal, so show returns only after the dialog has been hidden by its create or
	  * cancel button.
	  */
	 public void actionPerformed(ActionEvent e) {
		 DynamicTransformationDialog dialog = 
	          new DynamicTransformationDialog(_method,_tagName,_attrName);
	      dialog.show();
	 }

}
