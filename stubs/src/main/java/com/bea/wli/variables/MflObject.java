package com.bea.wli.variables;

import com.bea.data.RawData;
import com.bea.wlxt.WLXTException;
import com.bea.xml.XmlObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.stax.StAXSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import weblogic.xml.stream.XMLInputStream;

/**
 * Stand-in for the MFL engine's MflObject. No served package reads MFL, so this is a plain reader
 * and writer of a small subset: a MessageFormat root of FieldFormat elements (a name, and a fixed
 * length or a delim) and nested StructFormat groups. Binary data is read as ISO-8859-1 text; its
 * XML is an element named after the format, holding one element a field.
 */
public class MflObject
{
    private static final Map ROOTS = new HashMap();

    private final URL _root;
    private final String _data;
    private XmlObject _xml;

    public MflObject(byte[] bytes, URL root)
    {
        _data = new String(bytes, StandardCharsets.ISO_8859_1);
        _root = root;
    }

    public MflObject(InputStream in, URL root) throws IOException
    {
        this(in.readAllBytes(), root);
    }

    public MflObject(RawData data, URL root)
    {
        this(data.byteValue(), root);
    }

    public MflObject(String record, URL root)
    {
        this(record.getBytes(StandardCharsets.ISO_8859_1), root);
    }

    public MflObject(XmlObject xml, URL root) throws WLXTException
    {
        _data = toBinary(xml.getDomNode(), root);
        _xml = xml;
        _root = root;
    }

    public XmlObject convertToXmlObject(Class type) throws WLXTException
    {
        if (_xml == null)
        {
            try
            {
                _xml = XmlObjectVariableFactory.createProxy(toXml(_data, _root), type);
            }
            catch (ReflectiveOperationException ex)
            {
                throw new WLXTException(ex.getMessage(), ex);
            }
        }
        return _xml;
    }

    public RawData getRawData()
    {
        return new RawData(_data.getBytes(StandardCharsets.ISO_8859_1));
    }

    public static Element getMFLRoot(URL root)
    {
        return (Element) ROOTS.get(root.toString());
    }

    /**
     * Fetches the MFL document from the URL and registers it under that URL.
     */
    public static void registerMflForHttpURL(URL root, String path) throws Exception
    {
        try (InputStream in = root.openStream())
        {
            ROOTS.put(root.toString(), newDocumentFactory().newDocumentBuilder().parse(in).getDocumentElement());
        }
    }

    public static XMLInputStream streamBinaryToXML(InputStream in, URL root) throws Exception
    {
        String xml = new XmlObject(toXml(new String(in.readAllBytes(), StandardCharsets.ISO_8859_1), root)).xmlText();
        return XMLInputStream.open(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    public static InputStream streamXMLToBinary(XMLInputStream in, URL root) throws Exception
    {
        DOMResult xml = new DOMResult();
        TransformerFactory.newDefaultInstance().newTransformer().transform(new StAXSource(in), xml);
        return new ByteArrayInputStream(toBinary(xml.getNode(), root).getBytes(StandardCharsets.ISO_8859_1));
    }

    private static DocumentBuilderFactory newDocumentFactory()
    {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        return factory;
    }

    private static Element format(URL root) throws WLXTException
    {
        Element format = getMFLRoot(root);
        if (format == null)
        {
            throw new WLXTException("No MFL document is registered for " + root, null);
        }
        return format;
    }

    private static Document toXml(String data, URL root) throws WLXTException
    {
        Element format = format(root);
        try
        {
            Document doc = newDocumentFactory().newDocumentBuilder().newDocument();
            Element record = doc.createElement(format.getAttribute("name"));
            doc.appendChild(record);
            int end = read(format, data, 0, record);
            if (end != data.length())
            {
                throw new WLXTException("Data does not fit " + root + ": " + (data.length() - end) + " bytes left over", null);
            }
            return doc;
        }
        catch (javax.xml.parsers.ParserConfigurationException ex)
        {
            throw new WLXTException(ex.getMessage(), ex);
        }
    }

    /**
     * Reads the fields of a group from position pos into parent; returns the position after them.
     */
    private static int read(Element group, String data, int pos, Element parent) throws WLXTException
    {
        List fields = childElements(group);
        for (int i = 0; i < fields.size(); i++)
        {
            Element field = (Element) fields.get(i);
            Element value = parent.getOwnerDocument().createElement(field.getAttribute("name"));
            parent.appendChild(value);
            if (field.getTagName().equals("StructFormat"))
            {
                pos = read(field, data, pos, value);
                continue;
            }
            String delim = field.getAttribute("delim");
            int end = field.hasAttribute("length") ? pos + Integer.parseInt(field.getAttribute("length")) : data.indexOf(delim, pos);
            if (end < 0 || end > data.length())
            {
                throw new WLXTException("Data does not fit field " + field.getAttribute("name") + " at byte " + pos, null);
            }
            value.setTextContent(data.substring(pos, end));
            pos = field.hasAttribute("length") ? end : end + delim.length();
        }
        return pos;
    }

    private static String toBinary(Node xml, URL root) throws WLXTException
    {
        Element format = format(root);
        Element record = xml instanceof Document ? ((Document) xml).getDocumentElement() : (Element) xml;
        if (!record.getNodeName().equals(format.getAttribute("name")))
        {
            throw new WLXTException("Element " + record.getNodeName() + " is not MFL format " + format.getAttribute("name"), null);
        }
        StringBuffer out = new StringBuffer();
        write(format, record, out);
        return out.toString();
    }

    private static void write(Element group, Element parent, StringBuffer out) throws WLXTException
    {
        List fields = childElements(group);
        List values = childElements(parent);
        for (int i = 0; i < fields.size(); i++)
        {
            Element field = (Element) fields.get(i);
            String name = field.getAttribute("name");
            Element value = i < values.size() ? (Element) values.get(i) : null;
            if (value == null || !value.getNodeName().equals(name))
            {
                throw new WLXTException("Missing field " + name + " in " + parent.getNodeName(), null);
            }
            if (field.getTagName().equals("StructFormat"))
            {
                write(field, value, out);
                continue;
            }
            String text = value.getTextContent();
            if (field.hasAttribute("length") && text.length() != Integer.parseInt(field.getAttribute("length")))
            {
                throw new WLXTException("Field " + name + " must be " + field.getAttribute("length") + " bytes long", null);
            }
            out.append(text).append(field.getAttribute("delim"));
        }
    }

    private static List childElements(Node node)
    {
        List elements = new ArrayList();
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
        {
            if (child instanceof Element)
            {
                elements.add(child);
            }
        }
        return elements;
    }
}
