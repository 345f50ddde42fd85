package com.bea.xquery.xdbc;

import com.bea.xquery.exceptions.XQRLException;

import net.sf.saxon.s9api.Processor;
import net.sf.saxon.s9api.SaxonApiException;
import net.sf.saxon.s9api.XQueryExecutable;

import org.xml.sax.EntityResolver;

/**
 * Stand-in for the XQuery engine's connection: compiles queries with Saxon-HE, each one behind the
 * prologue loaded on the connection.
 */
public class Connection
{
    private final Processor _processor;
    private String _prologue = "";
    private EntityResolver _entityResolver;
    private boolean _closed;

    Connection(Processor processor)
    {
        _processor = processor;
    }

    public void setEntityResolver(EntityResolver entityResolver)
    {
        _entityResolver = entityResolver;
    }

    /**
     * The prologue must compile on its own; it is then put in front of every query prepared here.
     */
    public void loadPrologue(String prologue) throws XQRLException
    {
        compile(prologue + " ()");
        _prologue = prologue + "\n";
    }

    public PreparedStatement prepareStatement(String query)
    {
        return new PreparedStatement(this, _prologue + query);
    }

    public Object getContext()
    {
        return _processor;
    }

    public boolean isClosed()
    {
        return _closed;
    }

    public void close()
    {
        _closed = true;
    }

    XQueryExecutable compile(String query) throws XQRLException
    {
        try
        {
            return _processor.newXQueryCompiler().compile(query);
        }
        catch (SaxonApiException ex)
        {
            throw new XQRLException(ex.getMessage(), ex);
        }
    }
}
