package com.bea.control.DynamicTransformation;

import com.bea.control.ControlContext;
import com.bea.control.DynamicTransformation.utils.DdtfUtil;
import com.bea.control.DynamicTransformation.utils.ResourceUtil;
import com.bea.wli.transform.xslt.XSLTException;
import com.bea.wli.transform.xslt.XSLTHelper;
import com.bea.wli.variables.XmlObjectVariableFactory;
import com.bea.wlw.runtime.core.bean.WLSUtil;
import com.bea.wlw.runtime.core.util.InternalLogger;
import com.bea.wlw.util.Logger;
import com.bea.xml.XmlObject;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.HashMap;

import javax.resource.ResourceException;
import javax.xml.transform.Templates;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Node;

import weblogic.apache.xalan.processor.TransformerFactoryImpl;

/** Class which executes an XSLT file loaded from the server.
 */

public class XSLTResource
{

  /**
   * One factory shared by every instance of this class; templates are compiled under its lock.
   */
  private static TransformerFactory _tfactory=new TransformerFactoryImpl();
  ControlContext _context;
  /**
   * Replaced by each load, so a transform uses the template that call just loaded; concurrent
   * calls on one instance share this field.
   */
  Templates _xsltTemplt;
  //name of the xslt parameter for the input XML doc
  private final String NAME="data";
  WLSUtil.ServerAttributes _serverAttributes;

  final static Logger _log = new InternalLogger(XSLTResource.class.getName());
  private ClassLoader _clazzloader;
  /** XSLT instantiated with a ControlContext
   * @param context the ControlContext
   * @param serverAttributes the serverAttributes used to derive the server details
   */
  XSLTResource(ControlContext context,WLSUtil.ServerAttributes serverAttributes)
  {
    _context = context;
    _context.getControlAttribute("jc:ddtf","rep-app-name");
    _serverAttributes = serverAttributes;

  }


  /**
   * This method is called by the control call back for performing XSLT Transformation
   * @param templateUri - name of the XSL file itself
   * @param source - input XmlObject as the Source.
   * @param inMap - map for extra parameters used inside the XSLT file
   * @return an XMLObject as the result of the transformation
   */

  public XmlObject executeXSLTTransform(String templateUri,XmlObject source,HashMap inMap)throws ResourceException
  {
    try {

      // The stylesheet is fetched and compiled again on every call; nothing is cached.
      loadXSLTTemplate(templateUri);
      _log.debug("loading done ....");
      // The input document comes first, under the name in NAME, followed by the entries of inMap.
      Node result = XSLTHelper.xsltTransform(_xsltTemplt, DdtfUtil.getRuntimeNames(NAME,inMap), DdtfUtil.getRuntimeArgs(source,inMap));
      _log.debug("transformation done ....");
      return XmlObjectVariableFactory.createProxy(result,XmlObject.class);
    }
    catch(XSLTException xslte)
    {
      throw new ResourceException(xslte.getMessage());
    }
    catch(IOException ioe)
    {
      throw new ResourceException(ioe.getMessage());
    }
    catch(Exception ex)
    {
      _log.error(ResourceUtil.getString("err_executing_xslt",new Object[]{"executeXSLTTransform"}),ex);
      throw new ResourceException(ex.getMessage());
    }
  }



  /** Call back function which is called from the container for executing an XSLT
   * If any parameters need to be passed to the XSLT other than as values inside XSLT,
   * they should be marked as parameters and the values are obtained from the args
   * @param method - Method object which is used to return the return type of the result
   * @param args - array of artributes of type Object
   * @ return value of any type which is specified above the Instruction executeXSLTTransform
   */

  public XmlObject executeXSLTTransform(Method method,Object[] args)throws ResourceException
  {
    try
    {
      // The first argument is the stylesheet path; the values after it are the stylesheet
      // parameters.
      loadXSLTTemplate((String)args[0]);
      String argList = _context.getMethodAttribute("jc:xslt","xslt-arg-names");
      DdtfUtil.getRuntimeNames(argList);

      Node result = XSLTHelper.xsltTransform(_xsltTemplt,DdtfUtil.getRuntimeNames(argList),DdtfUtil.getRuntimeArgs(args));
      // The result node is wrapped in a proxy of the method's declared return type.
      return XmlObjectVariableFactory.createProxy(result,method.getReturnType());
    }
    catch(XSLTException xslte)
    {
      _log.error(ResourceUtil.getString("err_executing_xslt",new Object[]{"executeXSLTTransform"}),xslte);
      throw new ResourceException(xslte.getMessage());
    }
     catch(IOException ioe)
    {
      _log.error(ResourceUtil.getString("err_executing_xslt",new Object[]{"executeXSLTTransform"}),ioe);
      throw new ResourceException(ioe.getMessage());
    }
    catch(Exception ex)
    {
      _log.error(ResourceUtil.getString("err_executing_xslt",new Object[]{"executeXSLTTransform"}),ex);
      throw new ResourceException(ex.getMessage());
    }
  }

  private void loadXSLTTemplate(String xslUri) throws Exception{
    StreamSource sts = null;
    String url = null;
    InputStream istream = null;
    try{
    //get the URI parse the inputstream and convert it to templates
    url = "http://"+_serverAttributes._hostname+":"+_serverAttributes._httpPort+xslUri;
    _log.debug(url);
    URL conn = new URL(url);
    istream = conn.openStream();
    sts = new StreamSource(istream);
    // The system id lets relative includes and imports in the stylesheet resolve against its URL.
    sts.setSystemId(url);
    synchronized (_tfactory) { _xsltTemplt = _tfactory.newTemplates(sts); }
    istream.close();
    }
    catch(Exception ex){
      try { if (istream != null) istream.close(); } catch (IOException ignored) {}
      // The original cause is dropped; only the URL appears in the message.
      throw new ResourceException(ResourceUtil.getString("err_could_not_load_resources",new Object[]{url}));
    }
  }

  private void debug(String s) {
    System.out.println(s);
  }

}
