package com.bea.ide.control;

/**
 * Stand-in for the IDE's new control wizard base class.
 */
public abstract class ControlWizardSimple
{
    /**
     * The IDE writes the new file after this returns true.
     */
    public boolean onFinish()
    {
        return true;
    }
}
