package com.bea.xquery.iterators;

import com.bea.xquery.exceptions.XQRLException;
import com.bea.xquery.xdbc.iterators.TokenIterator;
import com.bea.xquery.xdbc.iterators.TokenSource;

import net.sf.saxon.s9api.XdmValue;

/**
 * Stand-in for the XQuery engine's wrapper that reads a token source as a token iterator.
 */
public class TokenSourceWrapperIterator implements TokenIterator
{
    private final TokenSource _source;

    public TokenSourceWrapperIterator(Object context, TokenSource source)
    {
        _source = source;
    }

    public XdmValue getSequence() throws XQRLException
    {
        return _source.getSequence();
    }

    public void close() throws XQRLException
    {
        _source.close();
    }
}
