package com.bea.ide.control;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JTextField;

/**
 * Stand-in for the IDE's editor support base class: behaviors by name.
 */
public class DefaultEditorSupport
{
    private final Map _behaviors = new HashMap();

    public void setBehavior(String behaviorName, Object behavior)
    {
        _behaviors.put(behaviorName, behavior);
    }

    public Object getBehavior(String behaviorName, ControlBehaviorContext context)
    {
        return _behaviors.get(behaviorName);
    }

    /**
     * A single-line text editor holding an attribute's value.
     */
    public static class SimpleAttributeEditor extends JTextField
    {
        public SimpleAttributeEditor(String value)
        {
            super(value);
        }
    }
}
