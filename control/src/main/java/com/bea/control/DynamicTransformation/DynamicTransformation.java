/*
 * Declares the operations of a control that runs XQuery and XSLT transformations and converts
 * between XML and non-XML data described by an MFL definition named by mflQName. XQuery and XSLT
 * calls take their parameters as a HashMap. MFL conversions come in whole-document forms over
 * bytes, RawData or an InputStream, and in streaming forms over XMLInputStream. Every operation
 * reports failure as a ResourceException.
 */
package com.bea.control.DynamicTransformation;

import com.bea.control.Control;
import com.bea.data.RawData;
import com.bea.xml.XmlObject;

import java.io.InputStream;
import java.util.HashMap;

import javax.resource.ResourceException;

import weblogic.xml.stream.XMLInputStream;

public interface DynamicTransformation extends Control
{
    /**
     * @jc:operation type="OPERATION"
     * @throws javax.resource.ResourceException
     *                when an error occurs.
     */
    public XmlObject[] performXQuery(String xQueryString, HashMap map)
            throws ResourceException;
    /**
     * Returns the query result as an XMLInputStream rather than as an array of XmlObject.
     */
    public XMLInputStream performStreamingXQuery(String xQueryString, HashMap map)
            throws ResourceException;

    public com.bea.xml.XmlObject performXQueryOnXmlObject(String xQueryString,
                                                          XmlObject input,
                                                          String className)
            throws ResourceException;

    /**
     * xsltResourceURI names the stylesheet, and parameters are passed along with it to the
     * transform.
     */
    public com.bea.xml.XmlObject performXSLT(String xsltResourceURI,
                                             com.bea.xml.XmlObject input,
                                             HashMap parameters)
            throws ResourceException;

    public com.bea.data.RawData convertXmlToRawData(XmlObject xmlDoc,
                                                    String mflQName)
            throws ResourceException;

    /**
     * Same conversion as convertXmlToRawData, but it returns the raw bytes.
     */
    public byte[] convertXmlToBytes(XmlObject xmlDoc,
                                    String mflQName)
            throws ResourceException;

    public XmlObject convertInputStreamToXML(InputStream stream,
                                             String mflQName)
            throws ResourceException;

    public XmlObject convertRawDataToXML(RawData inputData,
                                         String mflQName)
            throws ResourceException;

    public com.bea.xml.XmlObject convertBytesToXML(byte[] inputData,
                                                   String mflQName)
            throws ResourceException;

    /**
     * Streaming pair: this method turns binary input into XML events, and the next one does the
     * reverse.
     */
    public XMLInputStream mflstreamBinaryToXML(
            InputStream inputData,
            String mflQName)
            throws ResourceException;

     public InputStream mflstreamXmlToBinary(
            XMLInputStream inputData,
            String mflQName)
            throws ResourceException;
}
