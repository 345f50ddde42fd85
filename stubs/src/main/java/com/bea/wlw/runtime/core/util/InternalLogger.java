package com.bea.wlw.runtime.core.util;

import com.bea.wlw.util.Logger;

import java.util.logging.Level;

/**
 * Stand-in for the container's InternalLogger, writing to java.util.logging.
 */
public class InternalLogger implements Logger
{
    private final java.util.logging.Logger _logger;

    public InternalLogger(String name)
    {
        _logger = java.util.logging.Logger.getLogger(name);
    }

    public void debug(String message)
    {
        _logger.fine(message);
    }

    public void error(String message, Throwable cause)
    {
        _logger.log(Level.SEVERE, message, cause);
    }

    public boolean isDebugEnabled()
    {
        return _logger.isLoggable(Level.FINE);
    }
}
