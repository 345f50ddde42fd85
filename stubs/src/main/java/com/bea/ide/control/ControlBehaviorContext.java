package com.bea.ide.control;

/**
 * Stand-in for the IDE's context of an editor request: the item asked about, inside its parent
 * (an attribute inside its tag, inside a method, interface or instance).
 */
public interface ControlBehaviorContext
{
    String getName();

    ControlBehaviorContext getParent();
}
