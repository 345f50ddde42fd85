package com.bea.wli.transform.types.marshall;

import com.bea.xquery.exceptions.XQRLException;
import com.bea.xquery.xdbc.iterators.TokenIterator;

/**
 * Stand-in for the type system's plan that turns an XQuery sequence into a Java value.
 */
public interface ITypeUnmarshallPlan
{
    Object unmarshall(TokenIterator tokens) throws XQRLException;

    String getNamespace();

    String getSchemaSystemId();
}
