package com.bea.wli.transform.types.marshall.iterators;

import com.bea.xquery.xdbc.iterators.TokenSource;

import net.sf.saxon.s9api.XdmEmptySequence;
import net.sf.saxon.s9api.XdmValue;

/**
 * Stand-in for the engine's empty sequence.
 */
public class NullTokenSource implements TokenSource
{
    public XdmValue getSequence()
    {
        return XdmEmptySequence.getInstance();
    }
}
