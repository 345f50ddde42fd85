package com.bea.wli.transform.xslt;

import com.bea.xml.XmlObject;

import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.Node;

/**
 * Stand-in for the XSLT engine's helper: every name and value is a stylesheet parameter (an
 * XmlObject as its DOM node), and the first value, the input document, is also the source.
 */
public class XSLTHelper
{
    public static Node xsltTransform(Templates templates, String[] names, Object[] values) throws XSLTException
    {
        try
        {
            Transformer transformer = templates.newTransformer();
            for (int i = 0; i < names.length; i++)
            {
                transformer.setParameter(names[i], values[i] instanceof XmlObject ? ((XmlObject) values[i]).getDomNode() : values[i]);
            }
            DOMResult result = new DOMResult();
            transformer.transform(new DOMSource(((XmlObject) values[0]).getDomNode()), result);
            return result.getNode();
        }
        catch (TransformerException ex)
        {
            throw new XSLTException(ex.getMessage(), ex);
        }
    }
}
