/*
 * Plays the container for DynamicTransformationImpl. serve publishes a folder over loopback HTTP
 * and records its host and port in the system properties named by WLSUtil. start reads the jc: tag
 * attributes out of SampleTransform.java's doc comments into one map, injects this host as the
 * control's context, and wraps the control in a SampleTransform proxy. Before a call goes through
 * invoke, the proxy stores that call's Method so getMethodAttribute answers for it. run turns a
 * command-line operation into one control call, and print writes its result to standard output.
 */
package example;

import com.bea.control.ControlContext;
import com.bea.control.DynamicTransformation.DynamicTransformation;
import com.bea.control.DynamicTransformation.DynamicTransformationImpl;
import com.bea.data.RawData;
import com.bea.wlw.runtime.core.bean.WLSUtil;
import com.bea.xml.XmlObject;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.invoke.MethodType;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.resource.ResourceException;
import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLEventWriter;
import javax.xml.stream.XMLOutputFactory;

import weblogic.xml.stream.XMLInputStream;

/**
 * The runtime host example: does the control container's part. It serves a folder of deployed
 * files over HTTP on loopback, creates the control with its context, and calls it through a proxy
 * of the SampleTransform control extension: methods of DynamicTransformation go straight to the
 * control, the others through invoke, while the context answers that method's annotations.
 *
 * Usage: RuntimeHost folder operation arguments... (see the README)
 */
public class RuntimeHost implements ControlContext
{
    private static final Pattern COMMENT = Pattern.compile("/\\*\\*(.*?)\\*/\\s*public (?:interface \\w+|[\\w.\\[\\]]+ (\\w+)\\()", Pattern.DOTALL);
    private static final Pattern TAG = Pattern.compile("@(jc:[\\w-]+)([^@]*)");
    /**
     * Matches name="value" pairs; a value cannot itself contain a double quote.
     */
    private static final Pattern ATTRIBUTE = Pattern.compile("([\\w-]+)=\"([^\"]*)\"");

    /**
     * Keys are "method tag attribute" strings, for example "priceOrder jc:xquery xquery-arg-names"
     * mapping to "order;discount;".
     */
    private final Map _attributes = new HashMap();
    /**
     * Holds the method of the latest call routed through invoke; it is one field shared by all
     * callers of this host.
     */
    private Method _method;

    public static void main(String[] args) throws Throwable
    {
        HttpServer server = serve(new File(args[0]));
        try
        {
            // args[1] is the operation and args[2] the resource path, and run reads every later
            // argument by position.
            print(run(start(), args[1], args));
        }
        catch (Throwable ex)
        {
            // Walks down the causes until it reaches a ResourceException or the innermost cause.
            // This prints the control's own message rather than a reflection or proxy wrapper.
            while (ex.getCause() != null && !(ex instanceof ResourceException))
            {
                ex = ex.getCause();
            }
            System.err.println(ex);
            System.exit(1);
        }
        finally
        {
            server.stop(0);
        }
    }

    /**
     * Serves the folder's files on a free loopback port and points the server attributes at it.
     */
    public static HttpServer serve(File folder) throws Exception
    {
        // Port 0 lets the system pick a free port, and backlog 0 takes the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // The request path is resolved under the folder, so "/total.xq" serves
            // folder/total.xq.
            File file = new File(folder, exchange.getRequestURI().getPath());
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            // A missing file gets 404. A body length of -1 tells HttpServer that no body follows,
            // since 0 would mean a chunked body; an existing but empty file also gets -1, with
            // status 200.
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty(WLSUtil.HOST_PROPERTY, server.getAddress().getHostString());
        System.setProperty(WLSUtil.PORT_PROPERTY, String.valueOf(server.getAddress().getPort()));
        return server;
    }

    /**
     * Creates the control as its container does and returns the control extension over it.
     */
    public static SampleTransform start() throws Exception
    {
        RuntimeHost host = new RuntimeHost();
        // The annotations come from the interface's source text, read as a resource beside this
        // class, and not from compiled metadata.
        String source = new String(RuntimeHost.class.getResourceAsStream("SampleTransform.java").readAllBytes(), StandardCharsets.UTF_8);
        Matcher comment = COMMENT.matcher(source);
        while (comment.find())
        {
            Matcher tag = TAG.matcher(comment.group(1));
            while (tag.find())
            {
                Matcher attribute = ATTRIBUTE.matcher(tag.group(2));
                while (attribute.find())
                {
                    // For priceOrder this stores, for example, "priceOrder jc:xquery
                    // validate-parms" mapped to "true".
                    host._attributes.put(comment.group(2) + " " + tag.group(1) + " " + attribute.group(1), attribute.group(2));
                }
            }
        }
        DynamicTransformationImpl control = new DynamicTransformationImpl();
        // The context field is set by reflection before context_onCreate, so that the create
        // callback already runs against this host.
        Field context = DynamicTransformationImpl.class.getDeclaredField("context");
        context.setAccessible(true);
        context.set(control, host);
        control.context_onCreate();
        return (SampleTransform) Proxy.newProxyInstance(RuntimeHost.class.getClassLoader(), new Class[] { SampleTransform.class },
                (proxy, method, args) -> {
                    try
                    {
                        // DynamicTransformation's own methods, such as performXQuery, are called
                        // straight on the control; any other method, such as priceOrder or render,
                        // goes through control.invoke.
                        if (method.getDeclaringClass() == DynamicTransformation.class)
                        {
                            return method.invoke(control, args);
                        }
                        // _method must be set before invoke, because getMethodAttribute looks up
                        // this method's tags while the call runs.
                        host._method = method;
                        return control.invoke(method, args);
                    }
                    catch (InvocationTargetException ex)
                    {
                        // Throws the control's own exception in place of the reflection wrapper. A
                        // checked cause the interface method does not declare reaches the caller
                        // as UndeclaredThrowableException.
                        throw ex.getCause();
                    }
                });
    }

    public String getMethodAttribute(String tagName, String attrName)
    {
        // Before any routed call _method is null, so the key starts with "null " and matches the
        // interface-level entries.
        return (String) _attributes.get((_method == null ? null : _method.getName()) + " " + tagName + " " + attrName);
    }

    public String getControlAttribute(String tagName, String attrName)
    {
        // Interface-level tags sit under the string "null" because COMMENT's group 2 is null for
        // the interface's comment.
        return (String) _attributes.get(null + " " + tagName + " " + attrName);
    }

    /**
     * Runs the operation args[1] on the arguments after it; files are named as the user gives them.
     */
    public static Object run(SampleTransform control, String operation, String[] args) throws Throwable
    {
        // path is the query, stylesheet or MFL location in the served folder, for example
        // "/total.xq"; for "jcx" it is a method name.
        String path = args[2];
        switch (operation)
        {
            case "xquery":
                // For example, "order=@order.xml discount=3" binds an XmlObject parsed from
                // order.xml and the Integer 3.
                return control.performXQuery(path, values(args, 3, true));
            case "xquery-doc":
                return control.performXQueryOnXmlObject(path, xml(args[3]), args[4]);
            case "xquery-stream":
                HashMap streams = values(args, 3, false);
                // Each value is a file name and is replaced by an open XML stream over that file.
                streams.replaceAll((name, file) -> open((String) file));
                return control.performStreamingXQuery(path, streams);
            case "xslt":
                return control.performXSLT(path, xml(args[3]), values(args, 4, false));
            case "mfl-to-xml":
                return control.convertBytesToXML(Files.readAllBytes(new File(args[3]).toPath()), path);
            case "mfl-rawdata-to-xml":
                return control.convertRawDataToXML(new RawData(Files.readAllBytes(new File(args[3]).toPath())), path);
            case "mfl-stream-to-xml":
                return control.convertInputStreamToXML(new FileInputStream(args[3]), path);
            case "xml-to-mfl":
                return control.convertXmlToBytes(xml(args[3]), path);
            case "xml-to-mfl-rawdata":
                return control.convertXmlToRawData(xml(args[3]), path);
            case "mflstream-to-xml":
                return control.mflstreamBinaryToXML(new FileInputStream(args[3]), path);
            case "mflstream-to-binary":
                return control.mflstreamXmlToBinary(open(args[3]), path);
            case "jcx":
                // Takes the first declared method with that name and converts the remaining
                // arguments by its parameter types, in order. If no method matches, the case falls
                // through to default and throws.
                for (Method method : SampleTransform.class.getDeclaredMethods())
                {
                    if (method.getName().equals(path))
                    {
                        Object[] values = new Object[args.length - 3];
                        for (int i = 0; i < values.length; i++)
                        {
                            values[i] = value(args[3 + i], method.getParameterTypes()[i]);
                        }
                        return method.invoke(control, values);
                    }
                }
            default:
                throw new IllegalArgumentException("Unknown operation " + operation + " " + path);
        }
    }

    /**
     * name=value arguments; with typed values, @file is an XML document and a whole number an int.
     */
    private static HashMap values(String[] args, int from, boolean typed) throws Exception
    {
        HashMap values = new HashMap();
        for (int i = from; i < args.length; i++)
        {
            // The name ends at the first '=', so "a=b=c" gives name a and value "b=c"; an argument
            // without '=' makes substring throw.
            String name = args[i].substring(0, args[i].indexOf('='));
            String text = args[i].substring(name.length() + 1);
            // With typed values, "@order.xml" becomes a parsed XmlObject, "-3" becomes Integer -3,
            // and "3.5" stays a String.
            values.put(name, !typed ? text : text.startsWith("@") ? xml(text.substring(1)) : text.matches("-?\\d+") ? Integer.valueOf(text) : text);
        }
        return values;
    }

    private static Object value(String text, Class type) throws Exception
    {
        if (type == XmlObject.class)
        {
            return xml(text);
        }
        // wrap turns a primitive parameter type into its wrapper class, so an int parameter gets
        // Integer.valueOf("5"). Every other non-String type must also offer a static
        // valueOf(String).
        return type == String.class ? text : MethodType.methodType(type).wrap().returnType().getMethod("valueOf", String.class).invoke(null, text);
    }

    private static XmlObject xml(String file) throws Exception
    {
        return XmlObject.parse(Files.readString(new File(file).toPath()));
    }

    private static XMLInputStream open(String file)
    {
        try
        {
            // Wraps the checked exception so open can be used inside the replaceAll lambda.
            return XMLInputStream.open(new FileInputStream(file));
        }
        catch (Exception ex)
        {
            throw new IllegalArgumentException(file, ex);
        }
    }

    static void print(Object result) throws Exception
    {
        OutputStream out = System.out;
        // An array is printed element by element through this same method.
        if (result instanceof XmlObject[])
        {
            for (XmlObject xml : (XmlObject[]) result)
            {
                print(xml);
            }
        }
        else if (result instanceof XMLEventReader)
        {
            // Copies the reader's events to standard output as UTF-8 and ends them with a newline.
            XMLEventWriter writer = XMLOutputFactory.newFactory().createXMLEventWriter(out, "UTF-8");
            writer.add((XMLEventReader) result);
            writer.flush();
            out.write('\n');
        }
        else if (result instanceof InputStream)
        {
            ((InputStream) result).transferTo(out);
        }
        else
        {
            // byte[] and RawData are written as raw bytes; any other value, null included, is
            // written as its string plus a newline.
            out.write(result instanceof byte[] ? (byte[]) result : result instanceof RawData ? ((RawData) result).byteValue()
                    : (result + "\n").getBytes(StandardCharsets.UTF_8));
        }
        out.flush();
    }
}
