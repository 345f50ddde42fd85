package com.bea.control.DynamicTransformation;

import com.bea.control.ControlContext;
import com.bea.control.DynamicTransformation.utils.DdtfUtil;
import com.bea.control.DynamicTransformation.utils.ResourceUtil;
import com.bea.wlw.runtime.core.bean.WLSUtil;
import com.bea.wlw.runtime.core.util.InternalLogger;
import com.bea.wlw.util.Logger;
import com.bea.xml.XmlObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;

import javax.resource.ResourceException;

/** Class which is instanatited with an XQuery file.
 * The same can be executed using the executeXMLObject or ExecuteXQuery methods.
 */
public class XQueryResource
{

  /**
   * Set by each execute method before compiling, because the compile helpers read it as the return
   * type; this is shared state on the instance.
   */
  Class retType;
  ControlContext _context;
  String prologue;
  ClassLoader _clazzloader;
  WLSUtil.ServerAttributes _serverAttributes;
  String _designTimeEncoding;

  final static Logger _log = new InternalLogger(XQueryResource.class.getName());
  /** XQuery instantiated with a ControlContext
   * @param context the ControlContext
   * @param serverAttributes the server attributes used to obtain the server details
   */
  XQueryResource(ControlContext context, WLSUtil.ServerAttributes serverAttributes)
  {
    _context = context;
    // The prologue is read once at construction and reused for every query this resource compiles.
    prologue = _context.getControlAttribute("jc:ddtf","xquery-prologue");
    _serverAttributes=serverAttributes;

  }


  /**
   * This method takes in the xQueryName (URI) and unmarshall to return a XmlObject
   *executes the xquery
   * @param xQName - name of the file itself
   * @param inputDoc - input document passed to the XQuery
   * @param varName - name of the XQuery variable that receives the input document
   *
   */
  public XmlObject executeXmlObject(String xQName,XmlObject inputDoc,String varName) throws ResourceException
  {
    retType = com.bea.xml.XmlObject.class;
    String key= DdtfUtil.getKey(xQName, inputDoc);

    // On a cache hit the query is neither fetched nor compiled again.
    XQueryExecutor executor = XQueryCache.getValue(key);
    try
    {
      if (executor == null)
      {
          String XQueryString = getXQueryString(xQName);
          XQueryCompiler.PlanInfo planInfo = compileforXmlInXmlOut(varName);
          // No argument validation, no return validation and no external function handler on this
          // path.
          executor = XQueryExecutor.createXQueryExecutor(prologue, XQueryString, planInfo, new String[0], false,null);
          XQueryCache.putValue(key,executor);
      }
      // The input document is the only argument, bound to the variable named by varName.
      return (XmlObject)executor.execute(new Object[] {inputDoc});
    }
    catch(Exception ex)
    {
      _log.error(ResourceUtil.getString("err_executing_xquery",new Object[]{"executeXmlObject"}),ex);
      throw new ResourceException(ex.getMessage());
    }
  }



  /** Call back function which is called from the container to execute a XQuery
   * @param xQName - name of the XQuery resource to be executed
   * @param iMap - HashMap object which containes the parameter name and its value to be passed to the XQuery
   * @return XMLObject[]- an array of XMLObject
   */

  public XmlObject[] executeDynamic(String xQName,HashMap iMap) throws ResourceException
  {
    retType = XmlObject[].class;
    String key = DdtfUtil.getKey(xQName,iMap);
    XQueryExecutor executor = XQueryCache.getValue(key);
    try
    {

      if (executor == null)
      {
          String XQueryString = getXQueryString(xQName);
          // Argument types are taken from the runtime values in iMap, not from declared types.
          XQueryCompiler.PlanInfo planInfo = compileUnknownTypes(iMap);
          executor = XQueryExecutor.createXQueryExecutor(prologue, XQueryString, planInfo, new String[0], false,null);
          XQueryCache.putValue(key,executor);
      }
      return (XmlObject[])executor.execute(DdtfUtil.getRuntimeArgs(iMap));
    }
    catch(Exception ex)
    {
      _log.error(ResourceUtil.getString("err_executing_xquery",new Object[]{"executeDynamic"}),ex);
      throw new ResourceException(ex.getMessage());
    }
  }

  /** Call back function which is called from the container to execute a XQuery
   * @param method - Method object which is used to figure out the return type
   * @param args - array of arguments of type Object
   * @ return value of any type
   */

  public Object executeXQuery(Method method,Object[] args)throws ResourceException
  {
    retType = method.getReturnType();
    String key = DdtfUtil.getKey((String)args[0],args);
    XQueryExecutor executor = XQueryCache.getValue(key);

    try
    {
      // The query text is fetched before the cache check, so the resource is read even when a
      // cached executor is used.
      String xQueryString = getXQueryString(args[0]);
      if (executor == null)
      {
        _log.debug("going to compile");
        XQueryCompiler.PlanInfo planInfo = compile(args,method);
        _log.debug("compilation done");
        String[] validateArgs;
        // Arguments are validated only when validate-parms is exactly "true"; otherwise an empty
        // array disables argument validation.
        if ("true".equals(_context.getMethodAttribute("jc:xquery","validate-parms")))
            validateArgs = planInfo.argNames;
        else
            validateArgs = new String[0];
        boolean valretValue = "true".equals(_context.getMethodAttribute("jc:xquery","validate-return"));
        executor = XQueryExecutor.createXQueryExecutor(prologue, xQueryString, planInfo, validateArgs, valretValue, null);
        _log.debug("creating the executor done");
        XQueryCache.putValue(key,executor);
      }
      return executor.execute(DdtfUtil.getRuntimeArgs(args));
    }
    catch(Exception ex)
    {
      _log.error(ResourceUtil.getString("err_executing_xquery",new Object[]{"executeXQuery"}),ex);
      throw new ResourceException(ResourceUtil.getString("err_executing_xquery",new Object[]{"executeXQuery"})+ex.getMessage());
    }
  }


  /** compile the XQuery file
   * <br> This method gets the method object containing the input parameters and returnType
   * to compile the XQuery with input and output parameters and get the PlanInfo object
   * @param args - input values passed that are used to dynamically compile the XQuery
   * @param method the method object which should be globally used
   */
  private XQueryCompiler.PlanInfo compile(Object[] args,Method method)throws Exception
  {
    try{
      String argList = _context.getMethodAttribute("jc:xquery","xquery-arg-names");
      // Argument names come from the xquery-arg-names method attribute; their order has to match
      // the method parameters after the first.
      return XQueryCompiler.compile(DdtfUtil.getRuntimeNames(argList),getRuntimeTypes(method),retType);
    } catch(Exception ex){
      ex.printStackTrace();
      throw ex;
    }

  }

  private XQueryCompiler.PlanInfo compileforXmlInXmlOut(String varName)throws Exception
  {
       String[] argNames = new String[]{varName};
      Class[] clazz = new Class[]{XmlObject.class};

      return XQueryCompiler.compile(argNames,clazz,retType);
  }

  private XQueryCompiler.PlanInfo compileUnknownTypes(HashMap iMap)throws Exception
  {
    String[] argNames = DdtfUtil.getRuntimeNames(iMap);
    Class[] clazz = getRuntimeTypes(iMap);
    return XQueryCompiler.compile(argNames,clazz,retType);

  }

  private Class[] getRuntimeTypes(Method method) throws Exception
  {
    // the first parameter holds the XQuery name and is not passed to the query
    Class[] argTypes;
    try{
            argTypes = method.getParameterTypes();
            Class[] inputArgTypes;
            // Drops the first declared parameter, the query name; e.g. (String, Foo, Bar) gives
            // (Foo, Bar). Zero parameters makes the length -1 and throws.
            inputArgTypes = new Class[argTypes.length-1];
            System.arraycopy(argTypes,1,inputArgTypes,0,inputArgTypes.length);
            return inputArgTypes;
    } catch(Exception ex){
        ex.printStackTrace();
        throw ex;
    }
  }

  private Class[] getRuntimeTypes(HashMap iMap)
  {
    // Types follow the map's value iteration order, which must agree with the name order DdtfUtil
    // derives from the same map.
    Object[] runTimeArgs = iMap.values().toArray();
    Class[] clazzes = new Class[runTimeArgs.length];
    for (int i=0;i<clazzes.length ;i++ )
    {
      if(runTimeArgs[i] instanceof XmlObject){
        XmlObject xmlObject = (XmlObject)runTimeArgs[i];
        // For XmlObject values the generated schema type class is used in place of the runtime
        // implementation class.
        clazzes[i] = xmlObject.schemaType().getJavaClass();
      }
      else{
        // A null value in the map throws here.
        clazzes[i] = runTimeArgs[i].getClass();
      }
    }
    return clazzes;
  }


  public String getXQueryString(Object arg)
  throws ResourceException
  {
    InputStream istream = null;
    try
    {
    getDesignTimeEncoding();
    URI uri = new URI((String)arg);
     if(uri.isAbsolute()!=true)
    {
      String url = "http://"+_serverAttributes._hostname+":"+_serverAttributes._httpPort+String.valueOf(arg);
      uri = new URI(url);
    }
    URL conn = uri.toURL();
    istream = conn.openStream();
    StringBuffer sb = new StringBuffer();
    // Text is decoded with the design-time encoding resolved just before.
    InputStreamReader isr = new InputStreamReader(istream,_designTimeEncoding);
    char [] charbuffer= new char[1024];
    int datalen = isr.read(charbuffer);
    while (datalen != -1) {
        sb.append(charbuffer, 0, datalen);
        // Read next chunk of data
        datalen = isr.read(charbuffer);
    }
    if(_log.isDebugEnabled()) {
      _log.debug("The encoding used  is :"+_designTimeEncoding);
      _log.debug("The XQuery String is :"+sb.toString());
    }
    istream.close();
    return sb.toString();
    }
    catch(Exception ex)
    {
       try { if (istream != null) istream.close(); } catch (Exception ignored) {}
       // Any failure, including a malformed URI, becomes a ResourceException naming the resource,
       // and the cause is not attached.
       throw new ResourceException(ResourceUtil.getString("err_could_not_load_resources",new Object[]{String.valueOf(arg)}));
    }
  }

  private void debug(String s) {
    System.out.println(s);
  }

  /**
   * Lookup order is method attribute, then control attribute, then the JVM file.encoding property.
   */
  private void getDesignTimeEncoding(){
     _designTimeEncoding = _context.getMethodAttribute("jc:xquery", "design-time-encoding");
     if(_designTimeEncoding ==null) {
       _designTimeEncoding = _context.getControlAttribute("jc:ddtf", "control-design-time-encoding");
       _log.debug("Comes here and the Control attribute is :"+_designTimeEncoding);
       if(_designTimeEncoding ==null) {
         _designTimeEncoding = System.getProperty("file.encoding");
       }
     }
  }

}
