package com.bea.ide.lang.java.element;

/**
 * Stand-in for a method argument of the IDE's Java source model.
 */
public class JavaArgument extends JavaElement
{
    private String _name;
    private String _type;

    public String getName()
    {
        return _name;
    }

    public void setName(String name)
    {
        _name = name;
    }

    public String getType()
    {
        return _type;
    }

    public void setType(String type)
    {
        _type = type;
    }

    public String toString()
    {
        return _type + " " + _name;
    }
}
