package com.bea.ide.xmlmap;

import com.bea.data.RawData;
import com.bea.xml.XmlObject;

/**
 * Stand-in for the IDE's type element: a Java type with its kind (1 for XML types, 14 for
 * RawData, 3 for the other Java types).
 */
public class SchemaElement
{
    private final Class _javaClass;

    public SchemaElement(Class javaClass)
    {
        _javaClass = javaClass;
    }

    public int getType()
    {
        return XmlObject.class.isAssignableFrom(_javaClass) ? 1 : _javaClass == RawData.class ? 14 : 3;
    }

    public String getJavaQualifiedName()
    {
        return _javaClass.getCanonicalName();
    }

    public String getJavaName()
    {
        return _javaClass.getSimpleName();
    }

    public String toString()
    {
        return getJavaName();
    }
}
