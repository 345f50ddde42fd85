package com.bea.ide.util;

import com.bea.ide.lang.java.element.JavaElement;

/**
 * Stand-in for the IDE's source edits: each request is applied to the source model at once.
 */
public class TwoWayEditUtil
{
    /**
     * With no index the child goes first.
     */
    public static void requestAddChild(JavaElement parent, JavaElement child)
    {
        requestAddChild(parent, child, 0);
    }

    public static void requestAddChild(JavaElement parent, JavaElement child, int index)
    {
        parent.getChildren().add(index, child);
    }

    public static void requestRemoveChild(JavaElement parent, JavaElement child)
    {
        parent.getChildren().remove(child);
    }

    /**
     * Sets a property ("type", "value") through the element's setter.
     */
    public static void requestSetProperty(JavaElement element, String property, String value)
    {
        try
        {
            element.getClass().getMethod("set" + Character.toUpperCase(property.charAt(0)) + property.substring(1), String.class)
                    .invoke(element, value);
        }
        catch (ReflectiveOperationException ex)
        {
            throw new IllegalArgumentException(property, ex);
        }
    }
}
