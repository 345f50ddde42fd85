package com.bea.wli.xquery.util;

import com.bea.xquery.exceptions.XQRLException;
import com.bea.xquery.xdbc.iterators.TokenIterator;

import net.sf.saxon.s9api.Processor;
import net.sf.saxon.s9api.QName;
import net.sf.saxon.s9api.SaxonApiException;
import net.sf.saxon.s9api.XQueryEvaluator;
import net.sf.saxon.s9api.XdmValue;

/**
 * Stand-in for the engine's filter that passes a sequence through without the
 * xsi:noNamespaceSchemaLocation attribute of its elements.
 */
public class NoNamespaceSchemaLocationFilter implements TokenIterator
{
    private static final String QUERY = "declare namespace xsi = 'http://www.w3.org/2001/XMLSchema-instance';"
            + " declare variable $in external; for $i in $in return if ($i instance of element())"
            + " then element {node-name($i)} {$i/@* except $i/@xsi:noNamespaceSchemaLocation, $i/node()} else $i";

    private final Processor _processor;
    private final TokenIterator _source;

    public NoNamespaceSchemaLocationFilter(Object context, TokenIterator source)
    {
        _processor = (Processor) context;
        _source = source;
    }

    public XdmValue getSequence() throws XQRLException
    {
        try
        {
            XQueryEvaluator evaluator = _processor.newXQueryCompiler().compile(QUERY).load();
            evaluator.setExternalVariable(new QName("in"), _source.getSequence());
            return evaluator.evaluate();
        }
        catch (SaxonApiException ex)
        {
            throw new XQRLException(ex.getMessage(), ex);
        }
    }

    public void close() throws XQRLException
    {
        _source.close();
    }
}
