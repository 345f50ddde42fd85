package com.bea.transform;

import com.bea.xquery.exceptions.XQRLException;

/**
 * Stand-in for the transformation engine's exception; its message starts with the error code. It is an
 * XQRLException, so any engine call may raise it.
 */
public class TransformException extends XQRLException
{
    public TransformException(int code, String message, Throwable cause)
    {
        super(code + ": " + message, cause);
    }

    public TransformException(int code, Throwable cause)
    {
        this(code, String.valueOf(cause), cause);
    }
}
