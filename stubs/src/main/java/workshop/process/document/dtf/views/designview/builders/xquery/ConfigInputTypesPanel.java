package workshop.process.document.dtf.views.designview.builders.xquery;

import com.bea.ide.lang.java.JavaUtil;
import com.bea.ide.xmlmap.SchemaElement;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.EventListenerList;

import workshop.process.document.dtf.source.DtfMethodParameter;
import workshop.process.document.dtf.views.designview.builders.api.events.ICanApplyListener;
import workshop.process.document.dtf.views.designview.builders.events.CanApplyEvent;

/**
 * Stand-in for the IDE's panel of a query's input parameters (a name and a type each) with a box
 * to validate them. Any list of parameters can be applied.
 */
public class ConfigInputTypesPanel extends JPanel
{
    private final JTextField _name = new JTextField(12);
    private final JComboBox _type = new JComboBox(TransformAvailableTypesPanel.types());
    private final DefaultListModel _parameters = new DefaultListModel();
    private final JList _list = new JList(_parameters);
    private final JCheckBox _validate = new JCheckBox("Validate parameters");
    private final EventListenerList _listenerList = new EventListenerList();

    public ConfigInputTypesPanel()
    {
        super(new BorderLayout());
        setBorder(BorderFactory.createTitledBorder("Input parameters"));
        JButton add = new JButton("Add");
        JButton remove = new JButton("Remove");
        JPanel entry = new JPanel();
        entry.add(_name);
        entry.add(_type);
        entry.add(add);
        entry.add(remove);
        add(entry, BorderLayout.NORTH);
        add(new JScrollPane(_list), BorderLayout.CENTER);
        add(_validate, BorderLayout.SOUTH);
        add.addActionListener(e -> {
            if (JavaUtil.isIdentifier(_name.getText()))
            {
                _parameters.addElement(new DtfMethodParameter(_name.getText(), (SchemaElement) _type.getSelectedItem()));
                _name.setText("");
                fireCanApply();
            }
        });
        remove.addActionListener(e -> {
            if (_list.getSelectedIndex() >= 0)
            {
                _parameters.remove(_list.getSelectedIndex());
                fireCanApply();
            }
        });
    }

    public void addCanApplyListener(ICanApplyListener listener)
    {
        _listenerList.add(ICanApplyListener.class, listener);
    }

    public boolean getValidateParameters()
    {
        return _validate.isSelected();
    }

    public DtfMethodParameter[] getSelectedParameters()
    {
        DtfMethodParameter[] parameters = new DtfMethodParameter[_parameters.size()];
        _parameters.copyInto(parameters);
        return parameters;
    }

    public void setSelectedParameters(DtfMethodParameter[] parameters)
    {
        _parameters.clear();
        for (int i = 0; i < parameters.length; i++)
        {
            _parameters.addElement(parameters[i]);
        }
    }

    private void fireCanApply()
    {
        CanApplyEvent event = new CanApplyEvent(this);
        event.setCanApply(true);
        ICanApplyListener[] listeners = (ICanApplyListener[]) _listenerList.getListeners(ICanApplyListener.class);
        for (int i = 0; i < listeners.length; i++)
        {
            listeners[i].canApply(event);
        }
    }
}
