package com.bea.ide.control;

/**
 * Stand-in for the IDE's context of a control instance declared in a class.
 */
public interface ControlExtensionInstance extends ControlBehaviorContext
{
}
