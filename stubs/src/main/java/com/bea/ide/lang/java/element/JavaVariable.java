package com.bea.ide.lang.java.element;

/**
 * Stand-in for a field of the IDE's Java source model.
 */
public class JavaVariable extends JavaElement
{
}
