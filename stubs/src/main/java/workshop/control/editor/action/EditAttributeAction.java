package workshop.control.editor.action;

import com.bea.ide.actions.IActionProxy;
import com.bea.ide.lang.java.element.JavaMethod;
import com.bea.ide.sourceeditor.ISourceDocument;

import javax.swing.AbstractAction;

/**
 * Stand-in for the IDE's action that edits an attribute of a method in a source document.
 */
public abstract class EditAttributeAction extends AbstractAction
{
    protected JavaMethod _method;

    public EditAttributeAction(String label, ISourceDocument document, JavaMethod method)
    {
        super(label);
        _method = method;
    }

    public EditAttributeAction(String label, ISourceDocument document)
    {
        this(label, document, null);
    }

    public IActionProxy getProxy()
    {
        return () -> this;
    }
}
