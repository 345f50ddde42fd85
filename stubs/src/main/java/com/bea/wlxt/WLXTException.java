package com.bea.wlxt;

import com.bea.wlxt.nestedexception.NestedException;

/**
 * Stand-in for the MFL engine's checked exception.
 */
public class WLXTException extends NestedException
{
    public WLXTException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
