package com.bea.xml;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Stand-in for the container's XmlObject: an XML document held as a DOM node. Untyped documents
 * report XmlObject itself as their Java class.
 */
public class XmlObject
{
    private final Node _node;

    public XmlObject(Node node)
    {
        _node = node;
    }

    public static XmlObject parse(String xmlText) throws Exception
    {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        return new XmlObject(factory.newDocumentBuilder().parse(new InputSource(new StringReader(xmlText))));
    }

    public Node getDomNode()
    {
        return _node;
    }

    public SchemaType schemaType()
    {
        return this::getClass;
    }

    public String xmlText()
    {
        try
        {
            Transformer transformer = TransformerFactory.newDefaultInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter writer = new StringWriter();
            transformer.transform(new DOMSource(_node), new StreamResult(writer));
            return writer.toString();
        }
        catch (Exception ex)
        {
            throw new IllegalStateException(ex);
        }
    }

    public String toString()
    {
        return xmlText();
    }
}
