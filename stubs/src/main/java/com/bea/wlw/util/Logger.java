package com.bea.wlw.util;

/**
 * Stand-in for the container's Logger.
 */
public interface Logger
{
    void debug(String message);

    void error(String message, Throwable cause);

    boolean isDebugEnabled();
}
