package com.bea.wli.xquery;

import java.net.URL;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Stand-in for the engine's schema resolver: a schema's system id names a resource on the class
 * path, or is used as it is.
 */
public class XBeanSchemaEntityResolver implements EntityResolver
{
    public InputSource resolveEntity(String publicId, String systemId)
    {
        return systemId == null ? null : new InputSource(getSystemId(systemId));
    }

    public static String getSystemId(String systemId)
    {
        URL resource = systemId == null ? null : Thread.currentThread().getContextClassLoader().getResource(systemId);
        return resource == null ? systemId : resource.toString();
    }
}
