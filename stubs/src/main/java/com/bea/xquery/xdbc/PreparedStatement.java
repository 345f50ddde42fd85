package com.bea.xquery.xdbc;

import com.bea.xquery.exceptions.XQRLException;
import com.bea.xquery.iterators.TokenSourceWrapperIterator;
import com.bea.xquery.types.XQueryType;
import com.bea.xquery.xdbc.iterators.TokenIterator;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.sf.saxon.expr.instruct.GlobalParam;
import net.sf.saxon.expr.instruct.GlobalVariable;
import net.sf.saxon.s9api.QName;
import net.sf.saxon.s9api.SaxonApiException;
import net.sf.saxon.s9api.XQueryEvaluator;
import net.sf.saxon.s9api.XQueryExecutable;
import net.sf.saxon.s9api.XdmValue;

/**
 * Stand-in for the XQuery engine's prepared statement: one compiled Saxon query, with the values
 * and types bound to its external variables (named "$name"), which are the query's global
 * parameters.
 */
public class PreparedStatement
{
    private final Connection _conn;
    private final String _query;
    private XQueryExecutable _executable;
    private final Map _types = new HashMap();
    private final Map _values = new HashMap();

    PreparedStatement(Connection conn, String query)
    {
        _conn = conn;
        _query = query;
    }

    public Set getExternalVariableNames() throws XQRLException
    {
        compileQuery();
        Set names = new HashSet();
        for (GlobalVariable variable : _executable.getUnderlyingCompiledQuery().getMainModule().getAllGlobalVariables())
        {
            if (variable instanceof GlobalParam)
            {
                names.add("$" + variable.getVariableQName().getClarkName());
            }
        }
        return names;
    }

    public void setVariableType(String name, XQueryType type)
    {
        _types.put(name, type);
    }

    public void setComplex(String name, TokenIterator value)
    {
        _values.put(name, value);
    }

    public void compileQuery() throws XQRLException
    {
        if (_executable == null)
        {
            _executable = _conn.compile(_query);
        }
    }

    /**
     * The same compiled query, with the types set so far and no values bound.
     */
    public PreparedStatement cloneStatement() throws XQRLException
    {
        compileQuery();
        PreparedStatement clone = new PreparedStatement(_conn, _query);
        clone._executable = _executable;
        clone._types.putAll(_types);
        return clone;
    }

    /**
     * Saxon resolves every function call when it compiles the query, so none is left unbound.
     */
    public Set getUnboundExternalFunctions() throws XQRLException
    {
        compileQuery();
        return new HashSet();
    }

    public void bindExternalFunction(String functionName, String handlerClassName) throws XQRLException
    {
        throw new XQRLException("Saxon-HE binds no external function " + functionName, null);
    }

    /**
     * Every bound value must match the type set for its variable.
     */
    public TokenIterator executeQuery() throws XQRLException
    {
        compileQuery();
        XQueryEvaluator evaluator = _executable.load();
        for (Iterator i = _values.entrySet().iterator(); i.hasNext();)
        {
            Map.Entry entry = (Map.Entry) i.next();
            String name = (String) entry.getKey();
            XdmValue value = ((TokenIterator) entry.getValue()).getSequence();
            XQueryType type = (XQueryType) _types.get(name);
            if (type != null && !type.matches(value))
            {
                throw new XQRLException("The value of " + name + " is not of type " + type, null);
            }
            evaluator.setExternalVariable(QName.fromClarkName(name.substring(1)), value);
        }
        try
        {
            XdmValue result = evaluator.evaluate();
            return new TokenSourceWrapperIterator(_conn.getContext(), () -> result);
        }
        catch (SaxonApiException ex)
        {
            throw new XQRLException(ex.getMessage(), ex);
        }
    }
}
