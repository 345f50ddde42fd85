/*
 * Runs an XQuery over an XDBC connection and returns its result as an XML input stream. Each
 * external variable in the query is bound to a stream taken from a caller-supplied map by name.
 * Each call opens its own connection and sets the schema entity resolver before preparing the
 * query. It closes the connection afterward if it is still open. Any failure is logged and
 * rethrown as a ResourceException.
 */
package com.bea.control.DynamicTransformation;

import com.bea.control.DynamicTransformation.utils.ResourceUtil;
import com.bea.wli.xquery.XBeanSchemaEntityResolver;
import com.bea.wlw.runtime.core.util.InternalLogger;
import com.bea.wlw.util.Logger;
import com.bea.xquery.parsers.TokenIteratorAdaptor;
import com.bea.xquery.parsers.XMLInputStreamAdaptor;
import com.bea.xquery.types.XQueryType;
import com.bea.xquery.xdbc.Connection;
import com.bea.xquery.xdbc.DriverManager;
import com.bea.xquery.xdbc.PreparedStatement;
import com.bea.xquery.xdbc.iterators.TokenIterator;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.resource.ResourceException;

import org.xml.sax.EntityResolver;

import weblogic.xml.stream.XMLInputStream;

public class XdbcWrapper {
    /**
     * Shared by all calls and set on every connection before the query is prepared, so schema
     * references in the query resolve through XBean schemas.
     */
    private static final EntityResolver ENTITY_RESOLVER = new XBeanSchemaEntityResolver();
    private static final String VARIABLE_MARKER = "$";
    private static Logger _log = new InternalLogger(XdbcWrapper.class.getName());

    /**
     * Map keys are the variable names without the leading "$", and values must be XMLInputStream;
     * any other value type fails the cast and ends up as a ResourceException.
     */
    public XMLInputStream execute(String xquery, HashMap streams) throws ResourceException {
        Connection conn = null;
        try {
            conn = DriverManager.getConnection();
            conn.setEntityResolver(ENTITY_RESOLVER);
            PreparedStatement pstmt = conn.prepareStatement(xquery);
            Set extVarNames = pstmt.getExternalVariableNames();

            Iterator extVarNamesIterator = extVarNames.iterator();
            while (extVarNamesIterator.hasNext()) {
                String extVarName = (String) extVarNamesIterator.next();

                // Every external variable is declared as any element before its value is bound, so
                // each binding must be element content.
                pstmt.setVariableType(extVarName, XQueryType.ANYELEMENT);

                // the variabe names prefixed with the $ sign
                // but the the qname key does not have the $ sign
                // so we need to use this name when obtaining
                // the qname key
                XMLInputStream xis = (XMLInputStream) streams.get(extVarName.substring(VARIABLE_MARKER.length()));
                System.out.println("The variable name is ::::" + extVarName);
                // One unbound variable aborts the whole query before it executes.
                if(xis == null)
                    throw new Exception(ResourceUtil.getString("err_xquery_stream_not_bound_to_name"));
                
                // setComplex takes a token iterator, so the stream is adapted first.
                TokenIterator ti = XMLInputStreamAdaptor.getTokenIterator(xis, null);
                pstmt.setComplex(extVarName, ti);
            }
            TokenIterator result = pstmt.executeQuery();

            return TokenIteratorAdaptor.getXMLInputStream(result);
        } catch (Exception e) {
            _log.error(ResourceUtil.getString("err_executing_xquery_asStream"), e);
            throw new ResourceException(ResourceUtil.getString("err_executing_xquery_asStream") + e.getMessage() );
        } finally {
            // conn is still null when getConnection itself threw, so it is checked before closing.
            if (conn != null && !conn.isClosed()) {
                conn.close();
                conn = null;
            }
        }
    }
}
