package workshop.process.document.dtf.views.designview.builders.events;

import java.util.EventObject;

/**
 * Stand-in for the IDE's event saying whether a panel's input can be applied.
 */
public class CanApplyEvent extends EventObject
{
    private boolean _canApply;

    public CanApplyEvent(Object source)
    {
        super(source);
    }

    public boolean getCanApply()
    {
        return _canApply;
    }

    public void setCanApply(boolean canApply)
    {
        _canApply = canApply;
    }
}
