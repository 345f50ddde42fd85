package com.bea.ide.actions;

import javax.swing.Action;

/**
 * Stand-in for the IDE's handle on an action, through which the IDE runs it.
 */
public interface IActionProxy
{
    Action getAction();
}
