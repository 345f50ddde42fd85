package com.bea.ide.control;

/**
 * Stand-in for the IDE's context of an annotation attribute.
 */
public interface ControlAttribute extends ControlBehaviorContext
{
    String getValue();
}
