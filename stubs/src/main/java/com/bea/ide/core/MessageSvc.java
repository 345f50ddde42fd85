package com.bea.ide.core;

import java.util.logging.Logger;

/**
 * Stand-in for the IDE's message service: debug messages go to java.util.logging.
 */
public class MessageSvc
{
    private static final MessageSvc INSTANCE = new MessageSvc();

    public static MessageSvc get()
    {
        return INSTANCE;
    }

    public void debugLog(String message)
    {
        Logger.getLogger(MessageSvc.class.getName()).fine(message);
    }
}
