package com.bea.ide.lang.java.element;

import com.bea.ide.sourceeditor.ISourceDocument;

/**
 * Stand-in for a method of the IDE's Java source model: its doc comment and arguments are
 * children; it prints as source.
 */
public class JavaMethod extends JavaElement
{
    private final String _name;
    private String _type;
    private final ISourceDocument _document;

    public JavaMethod(String name, String type, ISourceDocument document)
    {
        _name = name;
        _type = type;
        _document = document;
    }

    public String getType()
    {
        return _type;
    }

    public void setType(String type)
    {
        _type = type;
    }

    public Object getDocument()
    {
        return _document;
    }

    public String toString()
    {
        return toString(JavaComment.class, "", "\n") + (getChildrenByClass(JavaComment.class).isEmpty() ? "" : "\n")
                + "public " + _type + " " + _name + "(" + toString(JavaArgument.class, "", ", ") + ");";
    }
}
