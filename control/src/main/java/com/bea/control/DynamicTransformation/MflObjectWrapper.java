/*
 * Extends MflObject to give this package a constructor for each input form, two conversion calls
 * and a registration helper. registerMFL skips a root that getMFLRoot already knows, and otherwise
 * registers the root URL together with its path. MflResource calls registerMFL once each time it
 * is constructed.
 */
package com.bea.control.DynamicTransformation;

import com.bea.data.RawData;
import com.bea.wli.variables.MflObject;
import com.bea.wlxt.WLXTException;
import com.bea.xml.XmlObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class MflObjectWrapper extends MflObject
{
    protected MflObjectWrapper(byte[] bytes, URL root)
    {
        super(bytes, root);
    }

    protected MflObjectWrapper(InputStream is, URL root)
            throws IOException
    {
        super(is, root);
    }

    protected MflObjectWrapper(XmlObject xo, URL root)
            throws WLXTException
    {
        super(xo, root);
    }

    protected MflObjectWrapper(RawData rd, URL root)
    {
        super(rd, root);
    }

    // created from String data
    protected MflObjectWrapper(String record, URL root)
    {
        super(record, root);
    }

    XmlObject convertToXml() throws Exception
    {
        // Converts the wrapped data to a generic XmlObject.
        return super.convertToXmlObject(XmlObject.class);
    }

    RawData convertToBinary() throws Exception
    {
        return super.getRawData();
    }

    private static boolean doesMflRootExist(URL root) throws Exception
    {
        return getMFLRoot(root) != null;
    }

    public static void registerMFL(URL root) throws Exception
    {
        try
        {
            if (doesMflRootExist(root))
            {
                return; // already registered
            }

            registerMflForHttpURL(root, root.getPath());
        }
        catch(Exception ex)
        {
            // Prints the stack trace, then rethrows the same exception unchanged.
            ex.printStackTrace();
            throw ex;
        }
    }
}
