package com.bea.ide.control;

/**
 * Stand-in for the IDE's context of a control extension (JCX) interface.
 */
public interface ControlExtensionInterface extends ControlBehaviorContext
{
}
