package com.bea.xquery.types;

import com.bea.xquery.exceptions.XQRLException;
import com.bea.xquery.xdbc.DriverManager;

import java.io.Serializable;

import net.sf.saxon.s9api.QName;
import net.sf.saxon.s9api.SaxonApiException;
import net.sf.saxon.s9api.XPathCompiler;
import net.sf.saxon.s9api.XPathSelector;
import net.sf.saxon.s9api.XdmValue;

/**
 * Stand-in for the XQuery engine's type of a variable: an XQuery sequence type such as
 * "element()*" or "xs:int".
 */
public class XQueryType implements Serializable
{
    public static final XQueryType ANYELEMENT = new XQueryType("element()*");

    private final String _sequenceType;

    public XQueryType(String sequenceType)
    {
        _sequenceType = sequenceType;
    }

    public boolean matches(XdmValue value) throws XQRLException
    {
        try
        {
            XPathCompiler compiler = DriverManager.PROCESSOR.newXPathCompiler();
            QName name = new QName("value");
            compiler.declareVariable(name);
            XPathSelector selector = compiler.compile("$value instance of " + _sequenceType).load();
            selector.setVariable(name, value);
            return selector.effectiveBooleanValue();
        }
        catch (SaxonApiException ex)
        {
            throw new XQRLException(ex.getMessage(), ex);
        }
    }

    public String toString()
    {
        return _sequenceType;
    }
}
