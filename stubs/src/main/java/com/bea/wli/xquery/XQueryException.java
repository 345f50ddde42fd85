package com.bea.wli.xquery;

import com.bea.xquery.exceptions.XQRLException;

/**
 * Stand-in for the engine's XQuery exception, carrying an error code.
 */
public class XQueryException extends XQRLException
{
    public static final int LD_INVALID_PROLOGUE = 1;

    public XQueryException(int code, Throwable cause)
    {
        super("XQuery error " + code + ": " + cause.getMessage(), cause);
    }
}
