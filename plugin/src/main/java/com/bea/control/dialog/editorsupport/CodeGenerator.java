/*
 * Rewrites one Java method's argument list, return type and comment tag attributes through
 * TwoWayEditUtil requests. createXQueryTransform puts a String xqName argument first, replaces
 * every existing argument, sets the return type, and records the validation flags, the design-time
 * encoding and the semicolon-joined parameter names on the jc:xquery tag. createXSLTTransform puts
 * a String xslUriLocation and an XmlObject source first, returns XmlObject and records the names
 * on the jc:xslt tag. updateAttributeValue, using findTag and findAttribute, adds, removes or
 * changes one attribute, and creates the tag or the comment when it is absent. All tag lookups go
 * through the method's first JavaComment child.
 */
package com.bea.control.dialog.editorsupport;

import com.bea.control.DynamicTransformation.DynamicTransformationConstants;
import com.bea.control.DynamicTransformation.utils.DdtfUtil;
import com.bea.ide.lang.java.element.JavaArgument;
import com.bea.ide.lang.java.element.JavaComment;
import com.bea.ide.lang.java.element.JavaDocAttribute;
import com.bea.ide.lang.java.element.JavaDocTag;
import com.bea.ide.lang.java.element.JavaMethod;
import com.bea.ide.util.TwoWayEditUtil;
import com.bea.ide.xmlmap.SchemaElement;

import java.util.List;

import workshop.process.ProcessSvc;
import workshop.process.document.dtf.source.DtfMethodParameter;
import workshop.process.document.dtf.source.DtfReturnType;

class CodeGenerator {
	DtfMethodParameter[] inputParms;

	JavaMethod _method;

	CodeGenerator(JavaMethod method) {
		_method = method;
	}

	/**
	 * For parameters a:int and b:Foo, the method becomes (String xqName, int a, Foo b) and
	 * xquery-arg-names becomes "a;b;", which leaves out xqName.
	 */
	public void createXQueryTransform(DtfMethodParameter[] parms,
			DtfReturnType dtfReturnType, boolean valInputParms,
			boolean valRetValue) {
		
		// plus one, we adding URI for xquery
		JavaArgument[] newArguments = new JavaArgument[parms.length + 1];
		newArguments[0] = new JavaArgument();
		newArguments[0].setName("xqName");
		newArguments[0].setType("String");
		
		for (int iParam = 0; iParam < parms.length; iParam++) {
			newArguments[iParam + 1] = new JavaArgument();
			newArguments[iParam + 1].setName(parms[iParam].getName());
			newArguments[iParam + 1].setType(parms[iParam].getType()
					.getJavaQualifiedName());
		}
		// The current arguments are listed and removed before the new ones are added, so no
		// argument of the old signature remains.
		List lstOldArgs = (List) _method
                .getChildrenByClass(JavaArgument.class);
		for (int i = 0; i < lstOldArgs.size(); i++) {
			JavaArgument oldArg = (JavaArgument) lstOldArgs.get(i);
			TwoWayEditUtil.requestRemoveChild(_method, oldArg);
		}

		for (int i = 0; i < newArguments.length; i++) {
			JavaArgument argument = newArguments[i];
			// Each argument is inserted at an explicit index, so the final order matches
			// newArguments.
			TwoWayEditUtil.requestAddChild(_method, argument, i);
		}
		
		SchemaElement returnType = dtfReturnType.getType();
		TwoWayEditUtil.requestSetProperty(_method,
				"type",
				returnType.getJavaQualifiedName());
		// The flags are stored as the literal strings "true" or "false".
		String validateInputParms = (valInputParms ? "true" : "false");
		updateAttributeValue(DynamicTransformationConstants.XQUERY_TAG, 
				DynamicTransformationConstants.XQUERY_VALIDATE_INPUT_PARMS, validateInputParms);
		String validateReturnType = (valRetValue ? "true" : "false");
		updateAttributeValue(DynamicTransformationConstants.XQUERY_TAG, 
				DynamicTransformationConstants.XQUERY_VALIDATE_RETURN_PARM, validateReturnType);
		// Records the IDE JVM's file.encoding. If that property is null, updateAttributeValue
		// removes an existing attribute or adds nothing.
		updateAttributeValue(DynamicTransformationConstants.XQUERY_TAG, 
				DynamicTransformationConstants.XQUERY_DESIGN_TIME_ENCODING, 
				System.getProperty("file.encoding"));
		try {
			updateAttributeValue(DynamicTransformationConstants.XQUERY_TAG, 
					DynamicTransformationConstants.XQUERY_ATTR, compilePlans(parms));
		} catch (Exception ex) {
			// A failure here is only printed; the attributes written above stay in place.
			ex.printStackTrace();
		}
	}

	/**
	 * For parameters p and q, the method becomes (String xslUriLocation, XmlObject source, p, q)
	 * and returns XmlObject; all three type elements are resolved through ProcessSvc.
	 */
	public void createXSLTTransform(DtfMethodParameter[] parms) {
		SchemaElement xsltParam = ProcessSvc.get().getTypeElement(
				"com.bea.xml.XmlObject");
		SchemaElement returnType = ProcessSvc.get().getTypeElement(
		"com.bea.xml.XmlObject");
		SchemaElement xsltFile = ProcessSvc.get().getTypeElement(
		"java.lang.String");

		DtfMethodParameter[] params = new DtfMethodParameter[parms.length + 2];
		params[0] = new DtfMethodParameter("xslUriLocation",xsltFile);
		params[1] = new DtfMethodParameter("source",xsltParam);
        // The caller's parameter objects fill slots 2 onward after the two fixed parameters.
        System.arraycopy(parms,0,params,2,parms.length);  	
        
		// let's create arguments
		JavaArgument[] newArguments = new JavaArgument[params.length];
        for(int iParam = 0; iParam < params.length; iParam++)
        {
        	newArguments[iParam] = new JavaArgument();
        	newArguments[iParam].setName(params[iParam].getName());
        	newArguments[iParam].setType(params[iParam].getType().getJavaQualifiedName());
        }
        // Remove old arguments
        List lstOldArgs = (List) _method
                .getChildrenByClass(JavaArgument.class);
		for (int i = 0; i < lstOldArgs.size(); i++) {
			JavaArgument oldArg = (JavaArgument) lstOldArgs.get(i);
			TwoWayEditUtil.requestRemoveChild(_method, oldArg);
		}
		// Add new arguments
		for (int i = 0; i < params.length; i++) {
			// Walks newArguments from last to first and adds each one without an index, unlike the
			// indexed inserts in createXQueryTransform.
			JavaArgument argument = newArguments[params.length - 1 - i];
			TwoWayEditUtil.requestAddChild(_method, argument);
		}
		// set correct return type
		TwoWayEditUtil.requestSetProperty(_method, "type",
                returnType.getJavaQualifiedName());
		
		// For parameters p and q the value is "source;p;q;"; xslUriLocation is not listed.
		updateAttributeValue(DynamicTransformationConstants.XSLT_TAG, 
				DynamicTransformationConstants.XSLT_ATTR, 
				"source;"+DdtfUtil.toString(parms));
		
	}
	
	/**
	 * Wraps the schema type with null and false as the other two DtfReturnType constructor values.
	 */
	public DtfReturnType getReturnType(SchemaElement retType) {
		return new DtfReturnType(retType, null, false);
	}

	/**
	 * Returns null when the tag is missing or none of its attributes has exactly that name; the
	 * first match wins.
	 */
	protected JavaDocAttribute findAttribute(String tagName, String attrName) {
		JavaDocTag tag = findTag(tagName);
		if (tag == null)
			return null;

		List l = (List) tag
                .getChildrenByClass(JavaDocAttribute.class);
		for (int j = 0; j < l.size(); j++) {
			JavaDocAttribute attr = (JavaDocAttribute) l.get(j);
			if (attr.getName().equals(attrName))
				return attr;
		}

		return null;
	}

	/**
	 * Only the method's first comment is searched, and names are matched with endsWith, so asking
	 * for "xquery" also finds a "jc:xquery" tag; the first match is returned.
	 */
	protected JavaDocTag findTag(String tagName) {
		List l = (List) _method
                .getChildrenByClass(JavaComment.class);
		if (l.size() == 0)
			return null;
		JavaComment comment = (JavaComment) l.get(0);

		l = (List) comment
                .getChildrenByClass(JavaDocTag.class);
		for (int i = 0; i < l.size(); i++) {
			JavaDocTag tag = (JavaDocTag) l.get(i);
			if (tag.getName().endsWith(tagName))
				return tag;
		}

		return null;
	}

	/**
	 * A null value removes the attribute, a new value adds it, and a different value replaces it;
	 * a null value for a missing attribute does nothing.
	 */
	protected void updateAttributeValue(String tagName, String attrName,
			String attrValue) {
		JavaDocAttribute attrOld = findAttribute(tagName, attrName);

		if (attrOld == null && attrValue != null) {
			// no attribute and we want it there
			JavaDocAttribute attrNew = new JavaDocAttribute();
			attrNew.setName(attrName);
			attrNew.setValue(attrValue);
			// The tag is looked up again because a null from findAttribute does not show whether
			// the tag exists.
			JavaDocTag tag = findTag(tagName);
			if (tag == null) {
				tag = new JavaDocTag();
				tag.setName(tagName);
				// A new tag is assembled in memory with addChild and then inserted with a single
				// edit request, either into the first comment or inside a new comment.
				tag.addChild(attrNew);

				List l = (List) _method.getChildrenByClass(JavaComment.class);

				if (l.size() != 0) {
					TwoWayEditUtil.requestAddChild((JavaComment) l.get(0), tag);
				} else {
					JavaComment comment = new JavaComment();
					comment.addChild(tag);
					TwoWayEditUtil.requestAddChild(_method, comment);
				}
				return;
			}
			TwoWayEditUtil.requestAddChild(tag, attrNew);
			return;
		} else if (attrOld != null && attrValue == null) {
			// want to remove
			JavaDocTag tag = findTag(tagName);
			TwoWayEditUtil.requestRemoveChild(tag, attrOld);
			return;
		}

		// looks like we want to update
		if (attrOld != null && attrValue != null) {
			// An unchanged value issues no edit request.
			if (attrOld.getValue() == null
					|| !attrOld.getValue().equals(attrValue))
				TwoWayEditUtil.requestSetProperty(attrOld,
						"value", attrValue);
		}
	}

	/**
	 * Only joins the names, e.g. "a;b;", even though it declares Exception.
	 */
	private String compilePlans(DtfMethodParameter[] args) throws Exception
    {
        return DdtfUtil.toString(args);
    }

}
