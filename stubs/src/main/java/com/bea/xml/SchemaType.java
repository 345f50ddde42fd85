package com.bea.xml;

/**
 * Stand-in for the container's SchemaType: the Java class that represents an XML value's type.
 */
public interface SchemaType
{
    Class getJavaClass();
}
