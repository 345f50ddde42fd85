/*
 * Builds a Swing panel for editing a list of named parameters, each pairing a typed name with a
 * type chosen from the SchemaElements looked up for the primitive-type constants. Edits to the
 * name field enable or disable Add through a document listener. Both buttons route through
 * actionPerformed into add and remove handlers that change the DefaultListModel, which
 * getInputTypes and setParameters also read and fill. Each add, and each remove of a selected row,
 * tells registered ICanApplyListener instances whether the list still has rows. Two renderers turn
 * SchemaElement and DtfMethodParameter values into display text.
 */
package com.bea.control.dialog.editorsupport;

import com.bea.control.DynamicTransformation.DynamicTransformationConstants;
import com.bea.control.DynamicTransformation.utils.ResourceUtil;
import com.bea.ide.lang.java.JavaUtil;
import com.bea.ide.xmlmap.SchemaElement;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.EventListenerList;
import javax.swing.text.Document;

import workshop.process.ProcessSvc;
import workshop.process.document.dtf.source.DtfMethodParameter;
import workshop.process.document.dtf.views.designview.builders.api.events.ICanApplyListener;
import workshop.process.document.dtf.views.designview.builders.events.CanApplyEvent;
import workshop.process.util.Util;

public class XSLTTransformationPanel extends JPanel implements ActionListener
{
    private JButton        _btnAdd;
    private JButton        _btnRemove;
    private JTextField     _edtParamName;
    private JComboBox      _comboParamType;
    private JList          _lstParameters;
    private DynamicTransformationPanel _panel;
    /**
     * Holds ICanApplyListener registrations as class/listener pairs, read back by fireCanApply.
     */
    private EventListenerList _listenerList = new EventListenerList();

    /**
     * The border is set before initComponents, which creates every child widget; the other public
     * methods use those widgets.
     */
    public XSLTTransformationPanel(DynamicTransformationPanel panel)
    {
        _panel = panel;
        setBorder( BorderFactory.createTitledBorder( ResourceUtil.getString( "border_transformation_parms" ) ) );
        initComponents();
    }

    /**
     * Copies the list model into a new array in displayed order; an empty list yields a
     * zero-length array holding no parameters.
     */
    public DtfMethodParameter [] getInputTypes()
    {
        DefaultListModel model = (DefaultListModel)_lstParameters.getModel();
        DtfMethodParameter [] params = new DtfMethodParameter[ model.getSize() ];

        for ( int i = 0; i < params.length; i++ )
            params[i] = (DtfMethodParameter)model.getElementAt( i );

        return params;
    }

    /**
     * Appends params from index 2 onward to whatever rows already exist, without clearing them; a
     * 5-element array adds rows for params[2], params[3] and params[4]. No can-apply event is
     * fired here.
     */
    public void setParameters( DtfMethodParameter [] params )
    {
        DefaultListModel model = (DefaultListModel)_lstParameters.getModel();

        for ( int i = 2; i < params.length; i++ )
            model.addElement( params[i] );

        // Remove is enabled on array length alone, so a one- or two-element array enables it while
        // adding no rows.
        if ( params.length > 0 )
            _btnRemove.setEnabled( true );
    }

    private void initComponents()
    {
        JLabel lblParamName = new JLabel( ResourceUtil.getString( "lbl_name" ) );
        JLabel lblParamType = new JLabel( ResourceUtil.getString( "lbl_type" ) );

        _edtParamName  = new JTextField();
        _comboParamType = new JComboBox();

        // Adds one SchemaElement per JAVA_PRIMITIVE_TYPES entry, in that order, as returned by
        // ProcessSvc; the renderer set below shows each by its Java name.
        for ( int i = 0; i < DynamicTransformationConstants.JAVA_PRIMITIVE_TYPES.length; i++ )
        {
            SchemaElement type = ProcessSvc.get().getTypeElement( DynamicTransformationConstants.JAVA_PRIMITIVE_TYPES[i] );
            _comboParamType.addItem( type );
        }

        _comboParamType.setRenderer( new ParamTypeCellRenderer() );

        _btnAdd    = new JButton( ResourceUtil.getString( "lbl_add" ) );
        _btnRemove = new JButton( ResourceUtil.getString( "lbl_remove" ) );

        JLabel lblParameters = new JLabel( ResourceUtil.getString( "lbl_parameters" ) );
        // Every other method casts getModel() to DefaultListModel, so the list must keep a model
        // of that class.
        _lstParameters = new JList( new DefaultListModel() );
        JScrollPane scrollPane = new JScrollPane( _lstParameters );
        _lstParameters.setCellRenderer( new ParameterCellRenderer() );

        GridBagConstraints gbc = Util.initGridBagLayout( this );
        Util.gblAddComponent( this, lblParamName, gbc, 0, 0, 1, 1, 0, GridBagConstraints.NORTHWEST, 0, 0, new Insets( 5, 5, 0, 5 ) );
        Util.gblAddComponent( this, lblParamType, gbc, 1, 0, 2, 1, 0, GridBagConstraints.NORTHWEST, 0, 0, new Insets( 5, 5, 0, 5 ) );
        Util.gblAddComponent( this, _edtParamName, gbc, 0, 1, 1, 1, 2, GridBagConstraints.NORTHWEST, 100, 0, new Insets( 5, 5, 0, 5 ) );
        Util.gblAddComponent( this, _comboParamType, gbc, 1, 1, 1, 1, 2, GridBagConstraints.NORTHWEST, 100, 0, new Insets( 5, 5, 0, 5 ) );
        Util.gblAddComponent( this, _btnAdd, gbc, 2, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, 0, 0, new Insets( 5, 5, 0, 5 ) );
        Util.gblAddComponent( this, lblParameters, gbc, 0, 2, 2, 1, 0, GridBagConstraints.NORTHWEST, 0, 0, new Insets( 5, 5, 0, 5 ) );
        Util.gblAddComponent( this, scrollPane, gbc, 0, 3, 2, 1, 1, GridBagConstraints.NORTHWEST, 100, 100, new Insets( 5, 5, 5, 5 ) );
        Util.gblAddComponent( this, _btnRemove, gbc, 2, 3, 1, 1, 0, GridBagConstraints.NORTHWEST, 0, 0, new Insets( 5, 5, 0, 5 ) );

        _btnAdd.addActionListener( this );
        _btnRemove.addActionListener( this );
        // Both buttons start disabled: Add waits for an acceptable name, Remove for at least one
        // row.
        _btnAdd.setEnabled( false );
        _btnRemove.setEnabled( false );

        // Listening on the Document catches every text change, including the programmatic clear in
        // onAddParameter.
        Document doc = _edtParamName.getDocument();

        if ( doc != null )
            doc.addDocumentListener( new MyDocumentListener() );
    }


    /**
     * Both buttons share this listener, so the event source picks the handler; any other source is
     * ignored.
     */
    public void actionPerformed( ActionEvent evt )
    {
        if ( evt.getSource() == _btnAdd )
            onAddParameter();
        else if ( evt.getSource() == _btnRemove )
            onRemoveParameter();
    }

    /**
     * All three document notifications run the same check, so Add tracks the current text whatever
     * kind of edit occurred.
     */
    protected class MyDocumentListener implements DocumentListener
    {
        public void insertUpdate(DocumentEvent e)
        {
            onDocChange();
        }

        public void removeUpdate(DocumentEvent e)
        {
            onDocChange();
        }

        public void changedUpdate(DocumentEvent e)
        {
            onDocChange();
        }

        /**
         * Add is enabled only while JavaUtil.isIdentifier accepts the whole current text of the
         * name field.
         */
        private void onDocChange()
        {
            if ( JavaUtil.isIdentifier( _edtParamName.getText() ) )
                _btnAdd.setEnabled( true );
            else
                _btnAdd.setEnabled( false );
        }
    }

    /**
     * Builds a parameter from the selected type and the typed name and appends it; names already
     * in the list are not checked, so duplicates can be added.
     */
    private void onAddParameter()
    {
        SchemaElement paramType = (SchemaElement)_comboParamType.getSelectedItem();
        String paramName = _edtParamName.getText();
        DtfMethodParameter parameter = new DtfMethodParameter( paramName, paramType );
        DefaultListModel model = (DefaultListModel)_lstParameters.getModel();
        model.addElement( parameter );
        // Selecting the new last row gives Remove a target at once.
        _lstParameters.setSelectedIndex( model.getSize() - 1 );
        _lstParameters.requestFocus();
        // Clearing the field triggers the document listener; Add is then disabled explicitly too,
        // so a new name must be typed before the next add.
        _edtParamName.setText( "" );
        _btnRemove.setEnabled( true );
        _btnAdd.setEnabled( false );
        fireCanApply( true );
    }

    /**
     * Does nothing when no row is selected. Otherwise removes that row and selects the last
     * remaining one: removing index 0 of three rows leaves two and selects index 1.
     */
    private void onRemoveParameter()
    {
        int selIndex = _lstParameters.getSelectedIndex();

        if ( selIndex != -1 )
        {
            DefaultListModel model = (DefaultListModel)_lstParameters.getModel();
            model.removeElementAt( selIndex );

            // An emptied list disables Remove and tells listeners the parameters can no longer be
            // applied.
            if ( model.getSize() == 0 )
            {
                _btnRemove.setEnabled( false );
                fireCanApply( false );
            }
            else
            {
                _lstParameters.setSelectedIndex( model.getSize() - 1 );
                _btnRemove.setEnabled( true );

                // In this branch at least one row remains, so canApply is always true.
                boolean canApply = model.getSize() > 0;
                fireCanApply( canApply );
            }
        }
    }

    /**
     * EventListenerList does not reject duplicates, so a listener added twice is notified twice.
     */
    public void addCanApplyListener( ICanApplyListener listener )
    {
        _listenerList.add( ICanApplyListener.class, listener );
    }

    /**
     * One CanApplyEvent is built per call and handed to every registered ICanApplyListener.
     */
    private void fireCanApply( boolean canApply )
    {
        CanApplyEvent evt = new CanApplyEvent( this );
        evt.setCanApply( canApply );

        // getListenerList returns a flat array alternating listener class and listener, hence the
        // step of 2 and the read of list[i+1].
        Object [] list = _listenerList.getListenerList();        
        for ( int i = 0; i < list.length; i += 2 ) {
            Class listenerClass = (Class)list[i];

            if ( listenerClass == ICanApplyListener.class ) {
                ICanApplyListener listener =
                    (ICanApplyListener)list[i+1];
                listener.canApply( evt );
            }
        }
    }

    /**
     * A SchemaElement shows its Java name with the list's selection or normal colors, font and
     * enabled state; any other value, including null when nothing is selected, renders as a new
     * empty label.
     */
    private class ParamTypeCellRenderer extends DefaultListCellRenderer
    {
        public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus )
        {
            Component comp;

            if ( value instanceof SchemaElement )
            {
                SchemaElement element = (SchemaElement)value;
                setText( element.getJavaName() );

                if ( isSelected ) {
                    setBackground( list.getSelectionBackground() );
                    setForeground( list.getSelectionForeground() );
                } else {
                    setBackground( list.getBackground() );
                    setForeground( list.getForeground() );
                }

                setEnabled( list.isEnabled() );
                setFont( list.getFont() );
                // Opacity makes the background colors set above actually paint.
                setOpaque( true );
                comp = this;
            }
            else
                comp = new JLabel();

            return comp;
        }
    }

    /**
     * Renders each row as the type's Java name, a space and the parameter name, so a parameter
     * count of type int reads "int count"; other values render as an empty label.
     */
    private class ParameterCellRenderer extends DefaultListCellRenderer
    {
        public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus )
        {
            Component comp;

            if ( value instanceof DtfMethodParameter )
            {
                DtfMethodParameter parameter = (DtfMethodParameter)value;
                String label = parameter.getType().getJavaName() + " " + parameter.getName();
                setText( label );

                if ( isSelected ) {
                    setBackground( list.getSelectionBackground() );
                    setForeground( list.getSelectionForeground() );
                } else {
                    setBackground( list.getBackground() );
                    setForeground( list.getForeground() );
                }

                setEnabled( list.isEnabled() );
                setFont( list.getFont() );
                setOpaque( true );
                comp = this;
            }
            else
                comp = new JLabel();

            return comp;
        }
    }
}
