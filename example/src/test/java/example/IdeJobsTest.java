/*
 * Drives IdeHost's wizard, prologue editor and method dialog as a user would. edit starts the
 * method editor's action on its own thread and polls every 100 ms for a showing JDialog. It then
 * runs the test's UserPart and clicks OK on the event thread, and returns the method source as the
 * dialog rewrote it. showing and button find showing components depth-first in container order, so
 * the indexes the tests pass follow the dialog's layout. The wizard check compiles the generated
 * source with the system Java compiler against the class paths holding the control, XmlBeans and
 * connector classes.
 */
package example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bea.control.DynamicTransformation.DynamicTransformation;
import com.bea.ide.actions.IActionProxy;
import com.bea.ide.lang.java.element.JavaMethod;
import com.bea.xml.XmlObject;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.resource.ResourceException;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The IDE jobs through the plug-in as the IDE host joins it; the dialog needs a display.
 */
public class IdeJobsTest
{
    /**
     * Each test gets a fresh temporary folder.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static String path(Class type) throws Exception
    {
        // Returns the jar or class folder the type was loaded from; these are joined into the
        // compile class path.
        return new File(type.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
    }

    @Test
    public void theWizardWritesAControlExtensionThatCompiles() throws Exception
    {
        // With an empty package the wizard's source has no package declaration.
        assertFalse(IdeHost.wizard("", "Plain").contains("package"));
        String source = IdeHost.wizard("demo", "MyTransform");
        // The expected header keeps a space before the newline.
        assertTrue(source.startsWith("package demo; \n"));
        File file = new File(folder.newFolder("demo"), "MyTransform.java");
        Files.writeString(file.toPath(), source);
        String classPath = path(DynamicTransformation.class) + File.pathSeparator + path(XmlObject.class) + File.pathSeparator + path(ResourceException.class);
        // run returns 0 only when compilation succeeds; the class files go under the temporary
        // root.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", folder.getRoot().getPath(), "-cp", classPath, file.getPath()));
    }

    @Test
    public void thePrologueGetsASingleLineEditorHoldingItsValue() throws Exception
    {
        assertEquals("declare namespace a = 'urn:a';", IdeHost.editPrologue("declare namespace a = 'urn:a';").getText());
    }

    /**
     * Runs the method's editor, lets the user's part act on the open dialog, then clicks OK.
     */
    static String edit(JavaMethod method, String label, UserPart user) throws Exception
    {
        IActionProxy proxy = IdeHost.editMethod(method);
        // The action's name shows whether the method is taken as untagged ("Add Transformation
        // Method...") or already tagged ("Reconfigure Transformation Method...").
        assertEquals(label, proxy.getAction().getValue(Action.NAME));
        // The action runs on its own thread so the test thread stays free to find and drive the
        // dialog while the action runs.
        Thread ide = new Thread(() -> proxy.getAction().actionPerformed(new ActionEvent(method, ActionEvent.ACTION_PERFORMED, null)));
        ide.start();
        JDialog[] dialog = new JDialog[1];
        // Stops once a dialog shows or the action ends without one; in the latter case dialog[0]
        // stays null.
        while (dialog[0] == null && ide.isAlive())
        {
            Thread.sleep(100);
            // Window state is read on the event thread.
            SwingUtilities.invokeAndWait(() -> {
                for (Window window : Window.getWindows())
                {
                    if (window instanceof JDialog && window.isShowing())
                    {
                        dialog[0] = (JDialog) window;
                    }
                }
            });
        }
        // An Exception thrown by the user's part is carried out of the event thread and rethrown
        // once the action thread has been joined.
        Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try
            {
                user.act(dialog[0]);
                // OK is clicked after the user's part so the dialog closes and the action writes
                // the method back.
                button(dialog[0], "OK", 0).doClick();
            }
            catch (Exception ex)
            {
                failure[0] = ex;
            }
        });
        // Waits at most ten seconds for the action to finish.
        ide.join(10000);
        if (failure[0] != null)
        {
            throw failure[0];
        }
        // toString gives the method with its rewritten doc comment, and the tests compare it
        // whole.
        return method.toString();
    }

    interface UserPart
    {
        void act(JDialog dialog) throws Exception;
    }

    /**
     * Descends into every child container, even hidden ones, but keeps only showing components of
     * the type.
     */
    static List showing(Container root, Class type)
    {
        List found = new ArrayList();
        for (Component child : root.getComponents())
        {
            if (child.isShowing() && type.isInstance(child))
            {
                found.add(child);
            }
            if (child instanceof Container)
            {
                found.addAll(showing((Container) child, type));
            }
        }
        return found;
    }

    static JButton button(Container root, String text, int index)
    {
        List buttons = showing(root, JButton.class);
        // index counts only buttons with exactly this caption, so index 1 is the second showing
        // "Add".
        buttons.removeIf(button -> !text.equals(((AbstractButton) button).getText()));
        return (JButton) buttons.get(index);
    }

    @Test
    public void theDialogAddsAnXQueryMethod() throws Exception
    {
        // Types an input name and adds it, ticks the first check box, and picks the first entry of
        // the second list before the second Add.
        String source = edit(IdeHost.method("void transform()", new String[0]), "Add Transformation Method...", dialog -> {
            ((JTextField) showing(dialog, JTextField.class).get(0)).setText("order");
            button(dialog, "Add", 0).doClick();
            ((AbstractButton) showing(dialog, javax.swing.JCheckBox.class).get(0)).setSelected(true);
            ((JList) showing(dialog, JList.class).get(1)).setSelectedIndex(0);
            button(dialog, "Add", 1).doClick();
        });
        // design-time-encoding takes the JVM's file.encoding, and the attributes are written in
        // this order.
        assertEquals("/**\n * @jc:xquery xquery-arg-names=\"order;\" design-time-encoding=\"" + System.getProperty("file.encoding")
                + "\" validate-return=\"false\" validate-parms=\"true\"\n */\n"
                + "public com.bea.xml.XmlObject transform(String xqName, com.bea.xml.XmlObject order);", source);
    }

    @Test
    public void theDialogOpensForAnXQueryMethodWithNoArgumentsAndOkFollowsTheShownPanel() throws Exception
    {
        // An empty xquery-arg-names still marks the method as tagged, so the dialog reconfigures
        // it with no inputs.
        String source = edit(IdeHost.method("void transform()", new String[] { "jc:xquery", "xquery-arg-names=" }), "Reconfigure Transformation Method...", dialog -> {
            ((JList) showing(dialog, JList.class).get(1)).setSelectedIndex(0);
            button(dialog, "Add", 1).doClick();
            assertTrue(button(dialog, "OK", 0).isEnabled());
            JComboBox type = (JComboBox) showing(dialog, JComboBox.class).get(0);
            type.setSelectedItem("XSLT");
            // OK is disabled under XSLT and enabled again under XQuery; OK is then clicked with no
            // input added, leaving only xqName.
            assertFalse(button(dialog, "OK", 0).isEnabled());
            type.setSelectedItem("XQuery");
        });
        assertTrue(source.endsWith("public com.bea.xml.XmlObject transform(String xqName);"));
    }

    @Test
    public void theDialogReconfiguresAnXQueryMethodWrittenWithSimpleNames() throws Exception
    {
        JavaMethod method = IdeHost.method("XmlObject lookup(String xqName, XmlObject lib, int since)",
                new String[] { "jc:xquery", "xquery-arg-names=lib;since;" });
        String source = edit(method, "Reconfigure Transformation Method...", dialog -> {
            JList inputs = (JList) showing(dialog, JList.class).get(0);
            assertEquals("int since", String.valueOf(inputs.getModel().getElementAt(1)));
            // The input list's visible area is at least four rows high.
            assertTrue(inputs.getParent().getHeight() >= 4 * inputs.getCellBounds(0, 0).height);
            ((JTextField) showing(dialog, JTextField.class).get(0)).setText("extra");
            button(dialog, "Add", 0).doClick();
        });
        // The simple name XmlObject is written back fully qualified, the new input is appended as
        // an XmlObject argument, and validate-parms comes out false.
        assertEquals("/**\n * @jc:xquery design-time-encoding=\"" + System.getProperty("file.encoding")
                + "\" validate-return=\"false\" validate-parms=\"false\" xquery-arg-names=\"lib;since;extra;\"\n */\n"
                + "public com.bea.xml.XmlObject lookup(String xqName, com.bea.xml.XmlObject lib, int since, com.bea.xml.XmlObject extra);", source);
    }

    @Test
    public void theDialogShowsTheXsltPanelOfAnXsltMethodAndReconfiguresIt() throws Exception
    {
        JavaMethod method = IdeHost.method("XmlObject render(String xslUriLocation, XmlObject source, String title)",
                new String[] { "jc:xslt", "xslt-arg-names=source;title;" });
        String source = edit(method, "Reconfigure Transformation Method...", dialog -> {
            // The jc:xslt tag selects the XSLT type, and that panel shows one text field.
            assertEquals("XSLT", ((JComboBox) showing(dialog, JComboBox.class).get(0)).getSelectedItem());
            assertEquals(1, showing(dialog, JTextField.class).size());
            ((JTextField) showing(dialog, JTextField.class).get(0)).setText("width");
            ((JComboBox) showing(dialog, JComboBox.class).get(1)).setSelectedIndex(4);
            button(dialog, "Add", 0).doClick();
        });
        assertEquals("/**\n * @jc:xslt xslt-arg-names=\"source;title;width;\"\n */\npublic com.bea.xml.XmlObject render("
                + "java.lang.String xslUriLocation, com.bea.xml.XmlObject source, java.lang.String title, int width);", source);
    }
}
