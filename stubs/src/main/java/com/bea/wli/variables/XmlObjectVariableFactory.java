package com.bea.wli.variables;

import com.bea.xml.XmlObject;

import org.w3c.dom.Node;

/**
 * Stand-in for the container's factory of XmlObject variables: an XmlObject of the given class
 * over a DOM node.
 */
public class XmlObjectVariableFactory
{
    public static XmlObject createProxy(Node node, Class type) throws ReflectiveOperationException
    {
        return (XmlObject) type.getConstructor(Node.class).newInstance(node);
    }
}
