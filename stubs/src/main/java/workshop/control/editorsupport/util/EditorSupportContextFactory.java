package workshop.control.editorsupport.util;

import com.bea.ide.control.ControlBehaviorContext;

/**
 * Stand-in for the IDE's editor contexts: each one also holds its source model element.
 */
public class EditorSupportContextFactory
{
    public static class Impl implements ControlBehaviorContext
    {
        private final String _name;
        private final ControlBehaviorContext _parent;
        private final Object _element;

        public Impl(String name, ControlBehaviorContext parent, Object element)
        {
            _name = name;
            _parent = parent;
            _element = element;
        }

        public String getName()
        {
            return _name;
        }

        public ControlBehaviorContext getParent()
        {
            return _parent;
        }

        public Object getElement()
        {
            return _element;
        }
    }
}
