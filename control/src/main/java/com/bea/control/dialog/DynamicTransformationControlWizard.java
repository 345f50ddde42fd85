/*
 * Design-time wizard for a Dynamic Transformation control that produces the Java source of a
 * control extension interface. The IDE supplies the name and package through the setters, and
 * getExtensionFileContent then fills two MessageFormat templates. One is a package line, emitted
 * only when a package is given. The other is an interface that extends DynamicTransformation and
 * ControlExtension and carries a @jc:ddtf annotation recording the design-time file encoding.
 * getComponent supplies no component and returns null.
 */
package com.bea.control.dialog;

import com.bea.ide.control.ControlWizardSimple;

import java.text.MessageFormat;

import javax.swing.JComponent;

public class DynamicTransformationControlWizard extends ControlWizardSimple {
    String m_Package = null;
    String m_Name = null;
    
    public int getConfigurationInfo() {
        return 3;
    }
    
    public JComponent getComponent() {
        return null;
    }
    
    /**
     * Succeeds exactly when the superclass finish succeeds; nothing extra is done here.
     */
    public boolean onFinish() {
        if (!super.onFinish()) {
            return false;
        }
        return true;
    }
    
    public void setPackage(String packageName) {
        m_Package=packageName;
    }
    
    public void setName(String name) {
        m_Name=name;
    }
    
    /**
     * Encoding of the JVM running the wizard, written into the annotation as argument {1}.
     */
    private String getDesignTimeEncoding() {
        return System.getProperty("file.encoding");
    }
    
    /**
     * Uses the values stored by setName and setPackage; if no name was set, MessageFormat writes
     * "null" as the interface name.
     */
    public String getExtensionFileContent() {
      return getExtensionFileContent(m_Name, m_Package);
    }
    
    /**
     * Returns a detailed placeholder implementation for a DDTF extension jcx.
     */
    public String getExtensionFileContent(String name, String packageName) {
        String pkgTemplate, ddtfTemplate;
        
        pkgTemplate = this.getPackageTemplate();
        ddtfTemplate = this.getddtfTemplate();
        
        StringBuffer fullddtfTemplate = new StringBuffer();
        
        // A null or empty package emits no package statement, so the interface lands in the
        // default package; "org.sample" yields "package org.sample; " followed by a blank line.
        if (packageName != null && packageName.length() != 0) {
            fullddtfTemplate.append(MessageFormat.format(pkgTemplate, packageName));
        }
        
        // Argument {0} is the interface name and {1} the encoding, so the name "MyXform" produces
        // "public interface MyXform extends DynamicTransformation, ...".
        fullddtfTemplate.append(MessageFormat.format(
          ddtfTemplate,
          name,
          getDesignTimeEncoding()
        ));
        
        return fullddtfTemplate.toString();
    }
    
    private String getPackageTemplate()
    {
        String packageTemplate="package {0}; \n\n";
        return packageTemplate;
    }
      
    
    /**
     * The interface braces are written as '{' and '}' because MessageFormat reads bare braces as
     * argument placeholders; it strips the quotes in the output, and any apostrophe added to this
     * text would need doubling.
     */
    private String getddtfTemplate() {
        String template =
        "import com.bea.control.*; \n import com.bea.xml.XmlObject; \n import com.bea.data.RawData; \n" + 
        " import java.io.InputStream; \n" +
        " import com.bea.control.DynamicTransformation.*; \n" +
        
        "\n" +
        "     /* \n" +
        "     * A custom Dynamic Transformation control. \n" +
        "     * \n" +
        "     */ \n" +
        
        "      \n" +
        "      \n" +
        "    /** \n" +
        "     * @jc:ddtf control-design-time-encoding=\"{1}\" \n" +
        "     */ \n" +
        "      \n" +
        "      \n" +
        "public interface {0} extends DynamicTransformation, com.bea.control.ControlExtension \n " +
        "'{' \n" +
        " \n" +
        "    /* \n" +
        "     * A version number for this JCX. This will be incremented in new versions of \n" +
        "     * this control to ensure that conversations for instances of earlier \n" +
        "     * versions were invalid. \n" +
        "     */ \n" +
        "    static final long serialVersionUID = 1L; \n" +
        " \n" +
        "'}' \n " ;
        return template;
    }
}
