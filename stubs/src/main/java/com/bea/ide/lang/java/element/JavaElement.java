package com.bea.ide.lang.java.element;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for an element of the IDE's Java source model: an ordered list of child elements.
 */
public class JavaElement
{
    private final List _children = new ArrayList();

    public void addChild(Object child)
    {
        _children.add(child);
    }

    /**
     * The live list of children, which the model's edits change.
     */
    public List getChildren()
    {
        return _children;
    }

    public List getChildrenByClass(Class type)
    {
        List children = new ArrayList();
        for (int i = 0; i < _children.size(); i++)
        {
            if (type.isInstance(_children.get(i)))
            {
                children.add(_children.get(i));
            }
        }
        return children;
    }

    /**
     * The children of a class, as source, each after the prefix and before the separator.
     */
    String toString(Class type, String prefix, String separator)
    {
        StringBuffer text = new StringBuffer();
        List children = getChildrenByClass(type);
        for (int i = 0; i < children.size(); i++)
        {
            text.append(prefix).append(children.get(i)).append(i + 1 < children.size() ? separator : "");
        }
        return text.toString();
    }
}
