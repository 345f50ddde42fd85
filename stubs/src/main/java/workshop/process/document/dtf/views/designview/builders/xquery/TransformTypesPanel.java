package workshop.process.document.dtf.views.designview.builders.xquery;

import com.bea.ide.xmlmap.ISchemaNode;
import com.bea.ide.xmlmap.SchemaElement;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;

/**
 * Stand-in for the IDE's tree of chosen types: every type is a child of the root, whose kind is 1.
 */
public class TransformTypesPanel extends JPanel
{
    private final TreePane _treePane = new TreePane();

    public TransformTypesPanel(String caption)
    {
        super(new BorderLayout());
        setBorder(BorderFactory.createTitledBorder(caption));
        add(_treePane);
    }

    public TreePane getTreePane()
    {
        return _treePane;
    }

    public void insertSchemaType(SchemaElement type)
    {
        _treePane._root.add(new SchemaNode(type));
        _treePane.reload();
    }

    public void removeSchemaType(ISchemaNode node)
    {
        _treePane._root.remove((MutableTreeNode) node);
        _treePane.reload();
    }

    public void removeAllSchemaTypes()
    {
        _treePane._root.removeAllChildren();
        _treePane.reload();
    }

    public static class TreePane extends JScrollPane
    {
        private final SchemaNode _root = new SchemaNode(null);
        private final JTree _tree = new JTree(_root);

        TreePane()
        {
            setViewportView(_tree);
            _tree.setRootVisible(false);
            _tree.setShowsRootHandles(true);
            _tree.setVisibleRowCount(4);
        }

        public JTree getJTree()
        {
            return _tree;
        }

        public SchemaElement[] getSelectedSchemaTypes()
        {
            SchemaElement[] types = new SchemaElement[_root.getChildCount()];
            for (int i = 0; i < types.length; i++)
            {
                types[i] = ((SchemaNode) _root.getChildAt(i)).getSchemaElement();
            }
            return types;
        }

        void reload()
        {
            ((DefaultTreeModel) _tree.getModel()).reload();
        }
    }

    static class SchemaNode extends DefaultMutableTreeNode implements ISchemaNode
    {
        SchemaNode(SchemaElement type)
        {
            super(type);
        }

        public int getNodeType()
        {
            return isRoot() ? 1 : getSchemaElement().getType();
        }

        public SchemaElement getSchemaElement()
        {
            return (SchemaElement) getUserObject();
        }
    }
}
