/*
 * Converts between XML and MFL-described binary data for one MFL definition, resolving a relative
 * MFL name to a URL on the local server. The constructor registers the definition. Each
 * whole-document conversion then builds a new MflObjectWrapper from its input and stores it in
 * mflObject, replacing the previous one, while the two streaming methods use static
 * MflObjectWrapper calls and keep no wrapper. Errors in whole-document conversions are logged and
 * rethrown.
 */
package com.bea.control.DynamicTransformation;

import com.bea.data.RawData;
import com.bea.wlw.runtime.core.bean.WLSUtil;
import com.bea.wlw.runtime.core.util.InternalLogger;
import com.bea.wlw.util.Logger;
import com.bea.xml.XmlObject;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;

import weblogic.xml.stream.XMLInputStream;

/**
 * This class converts XMLObject to binary and binary into Xml objects !
 */
public class MflResource
{
    private MflObjectWrapper mflObject; 
    private static Logger _log = new InternalLogger(MflResource.class.getName());
    private WLSUtil.ServerAttributes _serverAttributes;

    MflResource(String mflRootURL,
                WLSUtil.ServerAttributes serverAttributes)
    {
        try
        {
            // Must be assigned before getURL runs, since relative names are built from the host
            // and port this holds.
            _serverAttributes = serverAttributes;
            // Any failure here, including a malformed name, is discarded, so construction always
            // completes and no error reaches the caller from the constructor.
            MflObjectWrapper.registerMFL(getURL(mflRootURL));
        }
        catch(Exception ex)
        {

        }

    }

    public XmlObject convertToXml(byte[] inputBytes, String mflQName) throws Exception
    {
        try
        {
            mflObject = new MflObjectWrapper(inputBytes, getURL(mflQName));
            // Failures in building the wrapper and in converting both land in the catch, where
            // they are logged and rethrown.
            return mflObject.convertToXml();
        } catch(Exception ex){
            _log.error("Error In converting Xml to Binary", ex);
            throw ex;
        }
    }

    public XmlObject convertToXml(InputStream inputStream, String mflQName)
            throws Exception
    {
        try
        {
            mflObject = new MflObjectWrapper(inputStream, getURL(mflQName));
            return mflObject.convertToXml();
        }
        catch(Exception ex)
        {
            _log.error("Error in converting to XML from InputStream", ex);
            throw ex;
            
        }
    }

    public XmlObject convertToXml(RawData inputData, String mflQName)  throws Exception
    {
        try
        {
            mflObject = new MflObjectWrapper(inputData, getURL(mflQName));
            return mflObject.convertToXml();
        }
        catch(Exception ex)
        {
             ex.printStackTrace();
            _log.error("Error In converting XMl From rawData", ex);
            throw ex;
            
        }
    }

    public RawData convertToBinary(XmlObject xmlObject, String mflQName)
            throws Exception
    {
        try
        {
            mflObject = new MflObjectWrapper(xmlObject, getURL(mflQName));
            // getRawData is the inherited accessor, the same one that the wrapper's
            // convertToBinary returns.
            return mflObject.getRawData();
        }
        catch(Exception ex)
        {
            _log.error("Error in Converting to Binary from Xml", ex);
            throw ex;
        }

    }

    public RawData convertToBinary(InputStream inputStream, String mflQName)
            throws Exception
    {
        try
        {
            mflObject = new MflObjectWrapper(inputStream, getURL(mflQName));
            return mflObject.getRawData();
        }
        catch(Exception ex)
        {
            _log.error("Error in converting Binary from XMl Stream", ex);
            throw ex;
        }
    }
    
    public InputStream streamXMLToBinary(XMLInputStream xis, String mflUrl) throws Exception
    {
        
            return MflObjectWrapper.streamXMLToBinary(xis,getURL(mflUrl));
        
    }
    
    public XMLInputStream streamBinaryToXML(InputStream is, String mflUrl) throws Exception
    {
        return MflObjectWrapper.streamBinaryToXML(is,getURL(mflUrl));
    }

    // Relative references are resolved against this server's HTTP address
    private URL getURL(String mflQName) throws Exception
    {
        // new URI rejects a malformed name with URISyntaxException, and toURL throws
        // MalformedURLException for an absolute URI whose scheme has no handler.
        URI uri = new URI(mflQName);
        if(!uri.isAbsolute())
        {
            String mflURL = "http://" + _serverAttributes._hostname + ":" +
                            _serverAttributes._httpPort +  mflQName ;
            uri = new URI(mflURL);
        }
        _log.debug(uri.toString());
        return uri.toURL();
    }

    private void debug(String msg)
    {
        System.out.println(msg);
    }
}
