package com.bea.xquery.parsers;

import com.bea.xquery.exceptions.XQRLException;
import com.bea.xquery.xdbc.DriverManager;
import com.bea.xquery.xdbc.iterators.TokenIterator;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.stream.XMLStreamException;

import weblogic.xml.stream.XMLInputStream;

/**
 * Stand-in for the XQuery engine's writer of a sequence as an XML event stream.
 */
public class TokenIteratorAdaptor
{
    public static XMLInputStream getXMLInputStream(TokenIterator tokens) throws XQRLException, XMLStreamException
    {
        String xml = DriverManager.serialize(tokens.getSequence());
        return XMLInputStream.open(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }
}
