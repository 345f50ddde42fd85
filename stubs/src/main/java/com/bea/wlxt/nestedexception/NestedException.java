package com.bea.wlxt.nestedexception;

/**
 * Stand-in for the transformation engine's checked exception that carries a cause.
 */
public class NestedException extends Exception
{
    public NestedException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
