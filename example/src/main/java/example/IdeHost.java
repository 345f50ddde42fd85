package example;

import com.bea.control.dialog.DynamicTransformationControlWizard;
import com.bea.control.dialog.editorsupport.MyEditor;
import com.bea.ide.actions.IActionProxy;
import com.bea.ide.control.ControlAttribute;
import com.bea.ide.control.ControlBehaviorContext;
import com.bea.ide.control.ControlExtensionInterface;
import com.bea.ide.control.ControlMethod;
import com.bea.ide.lang.java.element.JavaArgument;
import com.bea.ide.lang.java.element.JavaClass;
import com.bea.ide.lang.java.element.JavaComment;
import com.bea.ide.lang.java.element.JavaDocAttribute;
import com.bea.ide.lang.java.element.JavaDocTag;
import com.bea.ide.lang.java.element.JavaMethod;
import com.bea.ide.sourceeditor.ISourceDocument;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

import workshop.control.editorsupport.util.EditorSupportContextFactory;

/**
 * The IDE host example: does the IDE's part for the plug-in, no more. It runs the new control
 * wizard, keeps a method in the source model and runs the editor that the plug-in's editor support
 * gives for its arg-names attribute (the method dialog), and shows the editor of a control
 * extension's xquery-prologue. The plug-in is loaded from workshop.extensions, the folder
 * target/extensions beside the example's classes unless set.
 *
 * Usage: IdeHost wizard PACKAGE NAME | IdeHost method 'SIGNATURE' [TAG [name=value]...]... | IdeHost prologue VALUE
 */
public class IdeHost
{
    /**
     * Groups are return type, name and argument list: "XmlObject price(String xqName, XmlObject
     * order)" gives "XmlObject", "price" and "String xqName, XmlObject order".
     */
    private static final Pattern SIGNATURE = Pattern.compile("\\s*(\\S+)\\s+(\\w+)\\s*\\((.*)\\)\\s*");

    public static void main(String[] args) throws Exception
    {
        // Any first argument other than "wizard" or "method" runs the prologue editor on args[1].
        switch (args[0])
        {
            case "wizard":
                System.out.print(wizard(args[1], args[2]));
                break;
            case "method":
                JavaMethod method = method(args[1], Arrays.copyOfRange(args, 2, args.length));
                // The editor's action is fired once with the method as its source, and the method
                // is printed afterwards so the edits show.
                editMethod(method).getAction().actionPerformed(new ActionEvent(method, ActionEvent.ACTION_PERFORMED, null));
                System.out.println(method);
                break;
            default:
                JTextField editor = editPrologue(args[1]);
                JOptionPane.showMessageDialog(null, editor, "jc:ddtf xquery-prologue", JOptionPane.PLAIN_MESSAGE);
                System.out.println(editor.getText());
        }
        // Exits explicitly, since the dialog and editor start AWT threads that would otherwise
        // keep the JVM running.
        System.exit(0);
    }

    public static String wizard(String packageName, String name)
    {
        DynamicTransformationControlWizard wizard = new DynamicTransformationControlWizard();
        wizard.setPackage(packageName);
        wizard.setName(name);
        return wizard.onFinish() ? wizard.getExtensionFileContent() : null;
    }

    /**
     * A method from its signature ("XmlObject price(String xqName, XmlObject order)") and its doc
     * comment's tags, each a tag name followed by its name=value attributes.
     */
    public static JavaMethod method(String signature, String[] tags)
    {
        Matcher parts = SIGNATURE.matcher(signature);
        if (!parts.matches())
        {
            throw new IllegalArgumentException(signature);
        }
        JavaMethod method = new JavaMethod(parts.group(2), parts.group(1), new ISourceDocument() {});
        for (String text : parts.group(3).split(","))
        {
            if (!text.isBlank())
            {
                JavaArgument argument = new JavaArgument();
                // Each non-blank piece must be a type and a name separated by whitespace; a piece
                // of one word throws ArrayIndexOutOfBoundsException.
                argument.setType(text.trim().split("\\s+")[0]);
                argument.setName(text.trim().split("\\s+")[1]);
                method.addChild(argument);
            }
        }
        JavaComment comment = new JavaComment();
        JavaDocTag tag = null;
        for (String text : tags)
        {
            // The first tag argument must be a tag name; an attribute before any tag leaves tag
            // null and throws NullPointerException. The split is at the first "=", so "a=b=c"
            // gives the value "b=c".
            if (text.contains("="))
            {
                JavaDocAttribute attribute = new JavaDocAttribute();
                attribute.setName(text.substring(0, text.indexOf('=')));
                attribute.setValue(text.substring(text.indexOf('=') + 1));
                tag.addChild(attribute);
            }
            else
            {
                tag = new JavaDocTag();
                tag.setName(text);
                comment.addChild(tag);
            }
        }
        // The comment is attached only when at least one tag was given, and goes first among the
        // method's children.
        if (tag != null)
        {
            method.getChildren().add(0, comment);
        }
        return method;
    }

    /**
     * The editor of the method's jc:xslt xslt-arg-names attribute for a method tagged jc:xslt, of
     * its jc:xquery xquery-arg-names attribute otherwise.
     */
    public static IActionProxy editMethod(JavaMethod method)
    {
        // The tag is detected in the method's rendered text, so it must appear in what toString
        // prints.
        boolean xslt = method.toString().contains("@jc:xslt");
        String attrName = xslt ? "xslt-arg-names" : "xquery-arg-names";
        // Only the first quoted value is taken; with no such attribute the editor gets null.
        Matcher value = Pattern.compile(attrName + "=\"([^\"]*)\"").matcher(method.toString());
        return (IActionProxy) editor(new MethodContext(method), xslt ? "jc:xslt" : "jc:xquery", attrName, value.find() ? value.group(1) : null);
    }

    public static JTextField editPrologue(String value)
    {
        return (JTextField) editor(new InterfaceContext(new JavaClass()), "jc:ddtf", "xquery-prologue", value);
    }

    private static Object editor(ControlBehaviorContext owner, String tagName, String attrName, String value)
    {
        // Kept if already set; otherwise the folder beside the classes location, so target/classes
        // gives target/extensions.
        if (System.getProperty("workshop.extensions") == null)
        {
            File classes = new File(IdeHost.class.getProtectionDomain().getCodeSource().getLocation().getPath());
            System.setProperty("workshop.extensions", new File(classes.getParentFile(), "extensions").getPath());
        }
        ControlBehaviorContext tag = new EditorSupportContextFactory.Impl(tagName, owner, null);
        return new MyEditor().getBehavior("attribute.getEditor", new AttributeContext(attrName, tag, value));
    }

    static class MethodContext extends EditorSupportContextFactory.Impl implements ControlMethod
    {
        MethodContext(JavaMethod method)
        {
            super(null, null, method);
        }
    }

    static class InterfaceContext extends EditorSupportContextFactory.Impl implements ControlExtensionInterface
    {
        InterfaceContext(JavaClass clazz)
        {
            super(null, null, clazz);
        }
    }

    static class AttributeContext extends EditorSupportContextFactory.Impl implements ControlAttribute
    {
        private final String _value;

        AttributeContext(String name, ControlBehaviorContext tag, String value)
        {
            super(name, tag, null);
            _value = value;
        }

        public String getValue()
        {
            return _value;
        }
    }
}
