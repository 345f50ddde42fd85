/*
 * Holds the string names of the comment tags and tag attributes that the transformation code reads
 * and writes, plus a list of simple type names. The values with a "jc:" prefix are full tag names,
 * while the matching *_TAG_NAME values are the same tags without the prefix. CodeGenerator uses
 * the XQuery and XSLT tag and attribute names when it rewrites a method's comment.
 */
package com.bea.control.DynamicTransformation;

public class DynamicTransformationConstants {
	public static final String XQUERY_ATTR = "xquery-arg-names";
    public static final String XQUERY_TAG = "jc:xquery";
    public static final String XQUERY_TAG_NAME = "xquery";
    
    public static final String XQUERY_VALIDATE_RETURN_PARM = "validate-return";
    public static final String XQUERY_VALIDATE_INPUT_PARMS = "validate-parms";
    public static final String XQUERY_DESIGN_TIME_ENCODING = "design-time-encoding";
    
    public static final String XSLT_TAG = "jc:xslt";
    public static final String XSLT_TAG_NAME = "xslt";
    public static final String XSLT_ATTR = "xslt-arg-names";
    
    public static final String CONTROL_TAG = "jc:ddtf";
    public static final String CONTROL_TAG_NAME = "ddtf";
    public static final String CONTROL_XQUERY_PROLOGUE_ATTR = "xquery-prologue";
    public static final String CONTROL_XQUERY_EAR_REPNAME_ATTR = "rep-app-name";
    public static final String CONTROL_DESIGN_TIME_ENCODING = "control-design-time-encoding";
    
    /**
     * Seven primitive keyword names followed by java.lang.String, all stored as plain strings.
     */
    public static final String[] JAVA_PRIMITIVE_TYPES = new String[] { "boolean", "byte", "double", "float", "int", "long", "short", "java.lang.String" };
    }
