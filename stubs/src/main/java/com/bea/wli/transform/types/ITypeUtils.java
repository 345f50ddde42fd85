package com.bea.wli.transform.types;

import com.bea.wli.transform.types.marshall.ITypeMarshallPlan;
import com.bea.wli.transform.types.marshall.ITypeUnmarshallPlan;
import com.bea.xml.XmlObject;
import com.bea.xquery.exceptions.XQRLException;
import com.bea.xquery.types.XQueryType;
import com.bea.xquery.xdbc.DriverManager;
import com.bea.xquery.xdbc.iterators.TokenIterator;
import com.bea.xquery.xdbc.iterators.TokenSource;

import java.io.Serializable;
import java.lang.invoke.MethodType;
import java.util.Map;

import net.sf.saxon.s9api.XdmAtomicValue;
import net.sf.saxon.s9api.XdmItem;
import net.sf.saxon.s9api.XdmNode;
import net.sf.saxon.s9api.XdmValue;

/**
 * Stand-in for the type system's plan resolver. Plans cover XmlObject (and XmlObject[] as a
 * return), String, the Java primitives and their boxes; an XmlObject goes to a query as its
 * element.
 */
public class ITypeUtils
{
    public static final String ITYPE_MARSHAL_BUILDER = "marshall";
    public static final String ITYPE_UNMARSHAL_BUILDER = "unmarshall";
    public static final Resolver ITYPE_RESOLVER = new Resolver();

    private static final Map ATOMIC_TYPES = Map.of(String.class, "xs:string", Boolean.class, "xs:boolean",
            Byte.class, "xs:byte", Short.class, "xs:short", Integer.class, "xs:int", Long.class, "xs:long",
            Float.class, "xs:float", Double.class, "xs:double", Character.class, "xs:string");

    public static class Resolver
    {
        public Object resolveObject(Class type, String builder, Object options) throws ITypeException
        {
            boolean returnOnly = type == XmlObject[].class || type == void.class;
            if (type == XmlObject.class || ATOMIC_TYPES.containsKey(box(type))
                    || (returnOnly && ITYPE_UNMARSHAL_BUILDER.equals(builder)))
            {
                return new Plan(type);
            }
            throw new ITypeException("No " + builder + " plan for " + type.getName(), null);
        }
    }

    static Class box(Class type)
    {
        return MethodType.methodType(type).wrap().returnType();
    }

    static class Plan implements ITypeMarshallPlan, ITypeUnmarshallPlan, Serializable
    {
        private final Class _type;

        Plan(Class type)
        {
            _type = type;
        }

        public XQueryType getXqueryType()
        {
            return _type == XmlObject.class ? XQueryType.ANYELEMENT : new XQueryType((String) ATOMIC_TYPES.get(box(_type)));
        }

        public TokenSource marshall(Object value) throws XQRLException
        {
            XdmValue sequence = value instanceof XmlObject ? DriverManager.toElement(((XmlObject) value).getDomNode())
                    : value instanceof Character ? new XdmAtomicValue(value.toString()) : XdmAtomicValue.makeAtomicValue(value);
            return () -> sequence;
        }

        public Object unmarshall(TokenIterator tokens) throws XQRLException
        {
            XdmValue sequence = tokens.getSequence();
            if (_type == XmlObject[].class)
            {
                XmlObject[] result = new XmlObject[sequence.size()];
                for (int i = 0; i < result.length; i++)
                {
                    result[i] = toXmlObject(sequence.itemAt(i));
                }
                return result;
            }
            if (_type == void.class || sequence.size() == 0)
            {
                return null;
            }
            if (_type == XmlObject.class)
            {
                return toXmlObject(sequence.itemAt(0));
            }
            String text = sequence.itemAt(0).getStringValue();
            Class box = box(_type);
            try
            {
                return box == String.class ? text : box == Character.class ? Character.valueOf(text.charAt(0))
                        : box.getMethod("valueOf", String.class).invoke(null, text);
            }
            catch (Exception ex)
            {
                throw new XQRLException("Cannot read '" + text + "' as " + _type.getName(), ex);
            }
        }

        private XmlObject toXmlObject(XdmItem item) throws XQRLException
        {
            if (!(item instanceof XdmNode))
            {
                throw new XQRLException("Not an XML node: " + item, null);
            }
            try
            {
                return XmlObject.parse(DriverManager.serialize(item));
            }
            catch (Exception ex)
            {
                throw new XQRLException(ex.getMessage(), ex);
            }
        }

        public String getNamespace()
        {
            return null;
        }

        public String getSchemaSystemId()
        {
            return null;
        }
    }
}
