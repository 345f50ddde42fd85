package workshop.process.document.dtf.views.designview.builders.api.events;

import java.util.EventListener;

import workshop.process.document.dtf.views.designview.builders.events.CanApplyEvent;

/**
 * Stand-in for the IDE's listener told whether a panel's input can be applied.
 */
public interface ICanApplyListener extends EventListener
{
    void canApply(CanApplyEvent event);
}
