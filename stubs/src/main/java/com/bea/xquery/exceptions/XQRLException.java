package com.bea.xquery.exceptions;

/**
 * Stand-in for the XQuery engine's checked exception.
 */
public class XQRLException extends Exception
{
    public XQRLException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
