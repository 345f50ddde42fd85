/*
 * Implements the transformation control by handing work to helper objects. XQuery calls go to an
 * XQueryResource, XSLT calls go to an XSLTResource, and every MFL conversion goes to a fresh
 * MflResource built for the requested mflQName. context_onCreate must run before the other
 * methods, because it fetches the server attributes and builds the XQuery and XSLT helpers that
 * later calls dereference. invoke handles annotated methods by choosing a helper from the method's
 * attributes, while the public operations call the helpers directly. Failures from MFL conversions
 * are rewrapped as ResourceException.
 */
package com.bea.control.DynamicTransformation;

import com.bea.control.ControlContext;
import com.bea.control.ControlSource;
import com.bea.control.Extensible;
import com.bea.data.RawData;
import com.bea.wlw.runtime.core.bean.WLSUtil;
import com.bea.wlw.runtime.core.util.InternalLogger;
import com.bea.wlw.util.Logger;
import com.bea.xml.XmlObject;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.HashMap;

import javax.resource.ResourceException;

import weblogic.xml.stream.XMLInputStream;

public class DynamicTransformationImpl implements DynamicTransformation,
        Extensible,
        ControlSource
{
    /**
     * Source of the per-method attributes that invoke reads; it is also handed to both helpers in
     * context_onCreate.
     */
    ControlContext context;
    static final Logger _log = new InternalLogger(DynamicTransformation.class.
            getName());
    static final long serialVersionUID = 1L;
    /**
     * The transient helpers are not serialized and are rebuilt in context_onCreate, while
     * _mflresource is instead replaced on every MFL call.
     */
    private transient XQueryResource _xqresource;
    private transient XSLTResource _xsltresource;
    private transient MflResource _mflresource;
    private int _returnTypeIsRawData = 1;
    private int _returnTypeIsXmlObject = 2;

    // Attributes for the weblogic Server in which
    // the Dynamic Transformation resource is deployed
    private transient WLSUtil.ServerAttributes _serverAttributes;

    public DynamicTransformationImpl()
    {
    }

    /**
     * @jc:control-context-onCreate
     */
    public void context_onCreate()
    {
        // Fetched first because both helpers take it, and because MflResource later uses it to
        // turn relative MFL names into URLs on this server.
        _serverAttributes = WLSUtil.getWeblogicServerAttributes();
        _xqresource = new XQueryResource(context, _serverAttributes);
        _xsltresource = new XSLTResource(context, _serverAttributes);
    }

    /**
     * @jc:control-context-invoke
     */
    public Object invoke(Method method,
                         Object[] args) throws Throwable
    {
        Object transformedData = null;
        long starttime = System.currentTimeMillis();
        // The xquery attribute is tested first, so a method carrying both attributes runs as
        // XQuery, and a method carrying neither returns null.
        if( context.getMethodAttribute("jc:xquery", "xquery-arg-names") != null )
        {
             transformedData  = _xqresource.executeXQuery(method, args);
        }
        else if( context.getMethodAttribute("jc:xslt", "xslt-arg-names") != null )
        {
             transformedData  = _xsltresource.executeXSLTTransform(method, args);
        }
        long endtime = System.currentTimeMillis();
        // Logs elapsed wall-clock milliseconds; for example, a start of 1000 and an end of 1250
        // logs 250.
        _log.debug("The time taken is:" + (endtime-starttime));
        return transformedData;
    }

    /**
     * @inheritdoc
     */
    public com.bea.xml.XmlObject performXQueryOnXmlObject(String xQueryString,
            com.bea.xml.XmlObject input,
            String className) throws ResourceException
    {
        return _xqresource.executeXmlObject(xQueryString, input, className);
    }

    /**
     * @inheritdoc
     */
    public com.bea.xml.XmlObject convertBytesToXML(byte[] inputData,
            String mflQName) throws ResourceException
    {

        // Any Exception from building or using the MFL helper becomes a ResourceException that
        // carries only a fixed message.
        try
        {
            getMflResourceInstance(mflQName);
            return _mflresource.convertToXml(inputData, mflQName);
        }
        catch(Exception ex)
        {
            throw new ResourceException(
                    "Error while converting XML from Binary");
        }
    }

    /**
     * @inheritdoc
     */
    public com.bea.xml.XmlObject convertRawDataToXML(RawData inputData,
            String mflQName) throws ResourceException
    {
        // Same pattern as convertBytesToXML, with RawData as the input.
        try
        {
            getMflResourceInstance(mflQName);
            return _mflresource.convertToXml(inputData, mflQName);
        }
        catch(Exception ex)
        {
            throw new ResourceException(
                    "Error while converting XML from Binary");
        }
    }

    /**
     * @inheritdoc
     */
    public com.bea.xml.XmlObject convertInputStreamToXML(InputStream iStream,
                                         String mflQName)
            throws ResourceException
    {
        // Same pattern with an InputStream; this method itself does not close the stream.
        try
        {
            getMflResourceInstance(mflQName);
            return _mflresource.convertToXml(iStream, mflQName);
        }
        catch(Exception ex)
        {
            throw new ResourceException(
                    "Error while converting XML from Binary");
        }
    }

    /**
     * @inheritdoc
     */
    public com.bea.data.RawData convertXmlToRawData(com.bea.xml.XmlObject xmlObject,
                                                    String mflQName) throws ResourceException
    {

        try
        {
            getMflResourceInstance(mflQName);
            // Produces RawData from the XML according to the MFL definition at mflQName.
            return _mflresource.convertToBinary(xmlObject,
                    mflQName);
        }
        catch(Exception ex)
        {
            throw new ResourceException("Error while executing Mfl To Binary");
        }
    }

    /**
     * @inheritdoc
     */
    public byte[] convertXmlToBytes(com.bea.xml.XmlObject xmlObject,
                                    String mflQName) throws ResourceException
    {
        try
        {
            getMflResourceInstance(mflQName);
            RawData rawdata = _mflresource.convertToBinary(
                    xmlObject, mflQName);
            // byteValue extracts the bytes; a null RawData would raise NullPointerException, which
            // the catch turns into a ResourceException.
            return rawdata.byteValue();
        }
        catch(Exception ex)
        {
            throw new ResourceException("Error while executing Mfl To Binary");
        }
    }


    /**
     * Registers the incoming mflQName with the Xbeaninstance mantained in the
     * server for conversion
     */
    private void getMflResourceInstance(String mflQName)
    {
        // mflQName serves both as the MFL root that the MflResource constructor registers and as
        // the URL that each conversion method resolves. The field is overwritten on each call, so
        // every MFL call uses the helper built for it.
        _mflresource = new MflResource(mflQName, _serverAttributes);
    }

    /**
     * @inheritdoc
     */
    public XmlObject[] performXQuery(String xQueryString, HashMap map) throws
            ResourceException
    {
        // Delegates to executeDynamic and needs context_onCreate to have run first, otherwise
        // _xqresource is null.
        return _xqresource.executeDynamic(xQueryString, map);
    }

    public XmlObject performXSLT(String xsltResourceURI,
                                 com.bea.xml.XmlObject input,
                                 HashMap parameters) throws ResourceException
    {
        long startTime = System.currentTimeMillis();
        // Timed the same way as invoke, logging the elapsed milliseconds at debug level.
        XmlObject obj =  _xsltresource.executeXSLTTransform(xsltResourceURI,input,parameters);
        long endTime = System.currentTimeMillis();
        _log.debug("the time taken is:"+(endTime-startTime));
        return obj;
    }
    
    public XMLInputStream performStreamingXQuery(String statement, HashMap parameters) throws ResourceException
    {
         // The statement is first resolved through the XQuery helper and then executed by a new
         // XdbcWrapper created for this call.
         return new XdbcWrapper().execute(_xqresource.getXQueryString(statement),parameters);
    }

    public XMLInputStream mflstreamBinaryToXML(
            InputStream inputData,
            String mflQName)
            throws ResourceException
    {
        try
        {
            getMflResourceInstance(mflQName);
            return _mflresource.streamBinaryToXML(inputData, mflQName);
        }
        catch(Exception ex)
        {
            // In the JCA ResourceException(String, String) constructor the second argument is the
            // error code, so the underlying message travels in that slot.
            throw new ResourceException("error in Mfl transformation Binary-to-Xml",
                    ex.getMessage());
        }

    }

     public InputStream mflstreamXmlToBinary(
            XMLInputStream inputData,
            String mflQName)
            throws ResourceException
    {
         try
        {
            getMflResourceInstance(mflQName);
            // Uses the static streaming path of MflResource, so no MflObjectWrapper is kept for
            // this call.
            return _mflresource.streamXMLToBinary(inputData, mflQName);
        }
        catch(Exception ex)
        {
            throw new ResourceException("error in Mfl transformation Xml-to-Binary",
                    ex.getMessage());
        }
    }
    private void debug(String msg)
    {
        System.out.println(msg);
    }
}
