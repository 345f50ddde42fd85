package com.bea.ide.lang.java.element;

/**
 * Stand-in for a class or interface of the IDE's Java source model.
 */
public class JavaClass extends JavaElement
{
}
