package com.bea.wli.transform.types.marshall;

import com.bea.xquery.exceptions.XQRLException;
import com.bea.xquery.types.XQueryType;
import com.bea.xquery.xdbc.iterators.TokenSource;

/**
 * Stand-in for the type system's plan that turns a Java value into an XQuery sequence.
 */
public interface ITypeMarshallPlan
{
    XQueryType getXqueryType();

    TokenSource marshall(Object value) throws XQRLException;

    String getNamespace();

    String getSchemaSystemId();
}
