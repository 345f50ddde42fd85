package com.bea.wli.transform.xslt;

/**
 * Stand-in for the XSLT engine's checked exception.
 */
public class XSLTException extends Exception
{
    public XSLTException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
