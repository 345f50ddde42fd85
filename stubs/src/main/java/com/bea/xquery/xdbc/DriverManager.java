package com.bea.xquery.xdbc;

import com.bea.xquery.exceptions.XQRLException;

import java.io.StringWriter;

import javax.xml.transform.dom.DOMSource;

import net.sf.saxon.s9api.Processor;
import net.sf.saxon.s9api.SaxonApiException;
import net.sf.saxon.s9api.Serializer;
import net.sf.saxon.s9api.XdmNode;
import net.sf.saxon.s9api.XdmValue;
import net.sf.saxon.s9api.streams.Predicates;
import net.sf.saxon.s9api.streams.Steps;

import org.w3c.dom.Node;

/**
 * Stand-in for the XQuery engine's connection factory, handing on to Saxon-HE. Every node a query
 * reads must come from the one Saxon processor kept here.
 */
public class DriverManager
{
    public static final Processor PROCESSOR = new Processor(false);

    public static Connection getConnection()
    {
        return new Connection(PROCESSOR);
    }

    /**
     * The element of a DOM document (or the element itself) as a Saxon node.
     */
    public static XdmNode toElement(Node node) throws XQRLException
    {
        try
        {
            XdmNode document = PROCESSOR.newDocumentBuilder().build(new DOMSource(node));
            return document.select(Steps.child(Predicates.isElement())).asNode();
        }
        catch (Exception ex)
        {
            throw new XQRLException(ex.getMessage(), ex);
        }
    }

    public static String serialize(XdmValue value) throws XQRLException
    {
        try
        {
            StringWriter writer = new StringWriter();
            Serializer serializer = PROCESSOR.newSerializer(writer);
            serializer.setOutputProperty(Serializer.Property.OMIT_XML_DECLARATION, "yes");
            serializer.serializeXdmValue(value);
            return writer.toString();
        }
        catch (SaxonApiException ex)
        {
            throw new XQRLException(ex.getMessage(), ex);
        }
    }
}
