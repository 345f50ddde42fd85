package com.bea.ide.control;

/**
 * Stand-in for the IDE's context of a method of a control interface.
 */
public interface ControlMethod extends ControlBehaviorContext
{
}
