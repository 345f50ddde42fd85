package com.bea.xquery.xdbc.iterators;

import com.bea.xquery.exceptions.XQRLException;

import net.sf.saxon.s9api.XdmValue;

/**
 * Stand-in for the XQuery engine's token source: a sequence of items (nodes or atomic values),
 * held as a Saxon value.
 */
public interface TokenSource
{
    XdmValue getSequence() throws XQRLException;

    default void close() throws XQRLException
    {
    }
}
