package workshop.process.document.dtf.views.designview.builders.xquery;

import com.bea.ide.xmlmap.SchemaElement;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import workshop.process.ProcessSvc;

/**
 * Stand-in for the IDE's list of types to choose from; choosing one fires the property
 * "TypeSelection" with its SchemaElement.
 */
public class TransformAvailableTypesPanel extends JPanel
{
    private static final String[] TYPE_NAMES = { "com.bea.xml.XmlObject", "com.bea.data.RawData", "java.lang.String",
            "boolean", "byte", "short", "int", "long", "float", "double" };

    private final JList _types = new JList(types());

    public TransformAvailableTypesPanel(String caption, boolean multipleSelection)
    {
        super(new BorderLayout());
        setBorder(BorderFactory.createTitledBorder(caption));
        _types.setSelectionMode(multipleSelection ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);
        _types.addListSelectionListener(e -> firePropertyChange("TypeSelection", null, _types.getSelectedValue()));
        add(new JScrollPane(_types));
    }

    static SchemaElement[] types()
    {
        SchemaElement[] types = new SchemaElement[TYPE_NAMES.length];
        for (int i = 0; i < types.length; i++)
        {
            types[i] = ProcessSvc.get().getTypeElement(TYPE_NAMES[i]);
        }
        return types;
    }

    public void reset()
    {
        _types.clearSelection();
    }
}
