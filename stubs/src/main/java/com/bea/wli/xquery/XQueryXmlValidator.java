package com.bea.wli.xquery;

import com.bea.xquery.exceptions.XQRLException;
import com.bea.xquery.iterators.TokenSourceWrapperIterator;
import com.bea.xquery.types.XQueryType;
import com.bea.xquery.xdbc.Connection;
import com.bea.xquery.xdbc.PreparedStatement;
import com.bea.xquery.xdbc.iterators.TokenSource;

import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for the engine's validator: runs a value through a query that declares its type, so a
 * value of another type fails. A type with a schema adds that schema's import to the prologue
 * (which Saxon-HE cannot compile); the types without one add nothing.
 */
public class XQueryXmlValidator
{
    private static final String VALUE = "$value";

    public static String getValidationQuery(String namespace, String systemId, Map importMap)
    {
        if (systemId != null)
        {
            importMap.put(namespace == null ? "" : namespace, systemId);
        }
        return "declare variable " + VALUE + " external; " + VALUE;
    }

    public static String getValidationPrologue(Map importMap)
    {
        StringBuffer prologue = new StringBuffer();
        for (Iterator i = importMap.entrySet().iterator(); i.hasNext();)
        {
            Map.Entry entry = (Map.Entry) i.next();
            prologue.append("import schema \"").append(entry.getKey()).append("\" at \"").append(entry.getValue()).append("\";\n");
        }
        return prologue.toString();
    }

    public static TokenSource validate(Connection conn, String query, XQueryType type, TokenSource source) throws XQRLException
    {
        PreparedStatement statement = conn.prepareStatement(query);
        statement.setVariableType(VALUE, type);
        statement.setComplex(VALUE, new TokenSourceWrapperIterator(conn.getContext(), source));
        return statement.executeQuery();
    }
}
