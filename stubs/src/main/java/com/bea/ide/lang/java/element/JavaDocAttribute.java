package com.bea.ide.lang.java.element;

/**
 * Stand-in for a javadoc tag attribute (name="value") of the IDE's Java source model.
 */
public class JavaDocAttribute extends JavaElement
{
    private String _name;
    private String _value;

    public String getName()
    {
        return _name;
    }

    public void setName(String name)
    {
        _name = name;
    }

    public String getValue()
    {
        return _value;
    }

    public void setValue(String value)
    {
        _value = value;
    }

    public String toString()
    {
        return _name + "=\"" + _value + "\"";
    }
}
