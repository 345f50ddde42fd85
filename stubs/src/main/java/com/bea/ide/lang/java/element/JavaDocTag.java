package com.bea.ide.lang.java.element;

/**
 * Stand-in for a javadoc tag of the IDE's Java source model: its attributes are children.
 */
public class JavaDocTag extends JavaElement
{
    private String _name;

    public String getName()
    {
        return _name;
    }

    public void setName(String name)
    {
        _name = name;
    }

    public String toString()
    {
        return "@" + _name + toString(JavaDocAttribute.class, " ", "");
    }
}
