package com.bea.transform;

import com.bea.xquery.exceptions.XQRLException;

/**
 * Stand-in for the transformation engine's exception, carrying an error code. It is an
 * XQRLException, so any engine call may raise it.
 */
public class TransformException extends XQRLException
{
    private final int _code;

    public TransformException(int code, String message, Throwable cause)
    {
        super(code + ": " + message, cause);
        _code = code;
    }

    public TransformException(int code, Throwable cause)
    {
        this(code, String.valueOf(cause), cause);
    }
}
