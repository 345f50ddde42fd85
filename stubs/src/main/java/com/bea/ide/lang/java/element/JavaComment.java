package com.bea.ide.lang.java.element;

/**
 * Stand-in for a doc comment of the IDE's Java source model: its tags are children.
 */
public class JavaComment extends JavaElement
{
    public String toString()
    {
        return "/**\n" + toString(JavaDocTag.class, " * ", "\n") + "\n */";
    }
}
