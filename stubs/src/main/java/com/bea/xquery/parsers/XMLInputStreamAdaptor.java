package com.bea.xquery.parsers;

import com.bea.xquery.exceptions.XQRLException;
import com.bea.xquery.xdbc.DriverManager;
import com.bea.xquery.xdbc.iterators.TokenIterator;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.stax.StAXSource;

import net.sf.saxon.s9api.XdmNode;

import weblogic.xml.stream.XMLInputStream;

/**
 * Stand-in for the XQuery engine's reader of an XML event stream: the stream's document as a
 * sequence holding its element.
 */
public class XMLInputStreamAdaptor
{
    public static TokenIterator getTokenIterator(XMLInputStream stream, Object options) throws XQRLException
    {
        try
        {
            DOMResult result = new DOMResult();
            TransformerFactory.newDefaultInstance().newTransformer().transform(new StAXSource(stream), result);
            XdmNode element = DriverManager.toElement(result.getNode());
            return () -> element;
        }
        catch (Exception ex)
        {
            throw new XQRLException(ex.getMessage(), ex);
        }
    }
}
