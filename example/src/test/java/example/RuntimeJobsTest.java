/*
 * Runs the control's XQuery, XSLT and MFL operations end to end. start deploys queries,
 * stylesheets and one MFL format into a temporary folder, serves it through RuntimeHost.serve, and
 * builds the control once. The deployed files, the server and the control's cache are therefore
 * shared by all tests. Each test calls the proxy directly and compares serialized XML, bytes or
 * exception text. The order has id A1 and two items priced 10 and 5.
 */
package example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bea.data.RawData;
import com.bea.xml.XmlObject;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.StringWriter;
import java.lang.reflect.UndeclaredThrowableException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

import javax.resource.ResourceException;
import javax.xml.stream.XMLEventWriter;
import javax.xml.stream.XMLOutputFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import weblogic.xml.stream.XMLInputStream;

/**
 * The runtime jobs through the control as the runtime host joins it, on files it serves.
 */
public class RuntimeJobsTest
{
    /**
     * One folder serves the whole class, for as long as the server runs.
     */
    @ClassRule
    public static TemporaryFolder deployed = new TemporaryFolder();

    static HttpServer server;
    static SampleTransform control;
    static XmlObject order;

    @BeforeClass
    public static void start() throws Exception
    {
        // With discount 3 this gives 10 + 5 - 3 = 12.
        deploy("total.xq", "declare variable $order external; declare variable $discount external;"
                + " <total>{sum($order/item/@price) - $discount}</total>");
        // The sample prefix is declared only by the interface's xquery-prologue, so this query is
        // run through priceOrder.
        deploy("priced.xq", "declare variable $order external; declare variable $discount external;"
                + " <sample:total>{sum($order/item/@price) - $discount}</sample:total>");
        deploy("items.xq", "declare variable $order external; <items n='{count($order/item)}'/>");
        // Yields a string rather than an element, which the return validation of priceOrder
        // rejects.
        deploy("id.xq", "declare variable $order external; string($order/@id)");
        // data and source default to an empty node set, so each shows "" unless a call binds it;
        // items counts the items of the context document.
        deploy("show.xsl", "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
                + "<xsl:param name='data' select='/..'/><xsl:param name='source' select='/..'/><xsl:param name='p'/>"
                + "<xsl:template match='/'><shown p='{$p}' data='{$data/order/@id}' source='{$source/order/@id}'"
                + " items='{count(order/item)}'/></xsl:template></xsl:stylesheet>");
        // lines.xsl sits beside include.xsl, so the relative href resolves on the same server.
        deploy("lines.xsl", "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
                + "<xsl:template name='lines'><lines n='{count(order/item)}'/></xsl:template></xsl:stylesheet>");
        deploy("include.xsl", "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
                + "<xsl:include href='lines.xsl'/><xsl:template match='/'><xsl:call-template name='lines'/></xsl:template></xsl:stylesheet>");
        // The record is a two-character id followed by a group whose value ends at ';'.
        deploy("rec.mfl", "<MessageFormat name='Rec'><FieldFormat name='id' length='2'/>"
                + "<StructFormat name='g'><FieldFormat name='v' delim=';'/></StructFormat></MessageFormat>");
        server = RuntimeHost.serve(deployed.getRoot());
        // serve runs first so the host and port properties are set before the control is created.
        control = RuntimeHost.start();
        order = XmlObject.parse("<order id='A1'><item price='10'/><item price='5'/></order>");
    }

    @AfterClass
    public static void stop()
    {
        server.stop(0);
    }

    static void deploy(String name, String text) throws Exception
    {
        Files.writeString(new File(deployed.getRoot(), name).toPath(), text);
    }

    static XMLInputStream stream(String xml) throws Exception
    {
        return XMLInputStream.open(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    static String text(XMLInputStream stream) throws Exception
    {
        StringWriter out = new StringWriter();
        // Serializes the stream's events; callers check only the end, since the output may begin
        // with an XML declaration.
        XMLEventWriter writer = XMLOutputFactory.newFactory().createXMLEventWriter(out);
        writer.add(stream);
        writer.flush();
        return out.toString();
    }

    @Test
    public void performXQueryBindsTheMapByName() throws Exception
    {
        HashMap map = new HashMap();
        map.put("order", order);
        map.put("discount", Integer.valueOf(3));
        XmlObject[] result = control.performXQuery("/total.xq", map);
        assertEquals(1, result.length);
        // 10 + 5 - 3 = 12.
        assertEquals("<total>12</total>", result[0].xmlText());
    }

    @Test
    public void performXQueryOnXmlObjectBindsTheNamedVariable() throws Exception
    {
        assertEquals("<items n=\"2\"/>", control.performXQueryOnXmlObject("/items.xq", order, "order").xmlText());
    }

    @Test
    public void performStreamingXQueryBindsEachStreamByName() throws Exception
    {
        HashMap streams = new HashMap();
        streams.put("order", stream(order.xmlText()));
        assertTrue(text(control.performStreamingXQuery("/items.xq", streams)).endsWith("<items n=\"2\"></items>"));
    }

    @Test
    public void aStreamMissingForAVariableFails() throws Exception
    {
        try
        {
            // total.xq declares $order and $discount, but no stream is bound.
            control.performStreamingXQuery("/total.xq", new HashMap());
            fail();
        }
        catch (ResourceException ex)
        {
            assertTrue(ex.getMessage().endsWith("No XML stream is bound to an external variable of the query."));
        }
    }

    @Test
    public void aJcxMethodRunsItsTaggedQueryBehindThePrologueWithTypedArguments() throws Exception
    {
        // 10 + 5 - 5 = 10, and the sample prefix comes from the prologue.
        assertEquals("<sample:total xmlns:sample=\"urn:sample\">10</sample:total>", control.priceOrder("/priced.xq", order, 5).xmlText());
    }

    @Test
    public void validationRejectsAReturnValueThatIsNotElementContent() throws Exception
    {
        try
        {
            // validate-return="true" rejects the string "A1". The ResourceException is checked and
            // not declared by priceOrder, so the proxy call surfaces as
            // UndeclaredThrowableException.
            control.priceOrder("/id.xq", order, 5);
            fail();
        }
        catch (UndeclaredThrowableException ex)
        {
            assertTrue(ex.getCause().getMessage().endsWith("The value of $value is not of type element()*"));
        }
    }

    @Test
    public void aQueryNotOnTheServerCannotBeLoaded() throws Exception
    {
        try
        {
            control.performXQuery("/missing.xq", new HashMap());
            fail();
        }
        catch (ResourceException ex)
        {
            assertEquals("Could not load the resource /missing.xq", ex.getMessage());
        }
    }

    @Test
    public void theCacheReusesTheExecutorForTheSameUriAndArgumentClasses() throws Exception
    {
        // The file is rewritten after the first run, yet the second call still gives <first/>
        // because the executor is reused for the same URI and argument classes.
        deploy("changing.xq", "declare variable $order external; <first/>");
        assertEquals("<first/>", control.performXQueryOnXmlObject("/changing.xq", order, "order").xmlText());
        deploy("changing.xq", "declare variable $order external; <second/>");
        assertEquals("<first/>", control.performXQueryOnXmlObject("/changing.xq", order, "order").xmlText());
    }

    @Test
    public void performXsltPassesTheDocumentAsDataWithTheParameters() throws Exception
    {
        HashMap parameters = new HashMap();
        parameters.put("p", "x");
        assertEquals("<shown data=\"A1\" items=\"2\" p=\"x\" source=\"\"/>", control.performXSLT("/show.xsl", order, parameters).xmlText());
    }

    @Test
    public void aStylesheetIncludesAStylesheetBesideItOnTheServer() throws Exception
    {
        assertEquals("<lines n=\"2\"/>", control.performXSLT("/include.xsl", order, new HashMap()).xmlText());
    }

    @Test
    public void aJcxMethodRunsItsTaggedStylesheetWithTheSourceAndParameters() throws Exception
    {
        // render binds order to source through xslt-arg-names; show.xsl declares no title
        // parameter, so p and data stay empty.
        assertEquals("<shown data=\"\" items=\"2\" p=\"\" source=\"A1\"/>", control.render("/show.xsl", order, "t").xmlText());
    }

    @Test
    public void aStylesheetNotOnTheServerCannotBeLoaded() throws Exception
    {
        try
        {
            control.performXSLT("/missing.xsl", order, new HashMap());
            fail();
        }
        catch (ResourceException ex)
        {
            // The message carries the full URL, built from the control.server.host property and
            // the served port.
            assertEquals("Could not load the resource http://" + System.getProperty("control.server.host") + ":"
                    + server.getAddress().getPort() + "/missing.xsl", ex.getMessage());
        }
    }

    static final String RECORD = "<Rec><id>A1</id><g><v>xyz</v></g></Rec>";

    static byte[] bytes(String text)
    {
        // ISO-8859-1 maps each character to one byte, so text and binary compare byte for byte.
        return text.getBytes(StandardCharsets.ISO_8859_1);
    }

    @Test
    public void binaryConvertsToXmlFromBytesRawDataAndStreams() throws Exception
    {
        // "A1" fills the two-character id, and "xyz" up to ';' fills v.
        assertEquals(RECORD, control.convertBytesToXML(bytes("A1xyz;"), "/rec.mfl").xmlText());
        assertEquals(RECORD, control.convertRawDataToXML(new RawData(bytes("A1xyz;")), "/rec.mfl").xmlText());
        assertEquals(RECORD, control.convertInputStreamToXML(new ByteArrayInputStream(bytes("A1xyz;")), "/rec.mfl").xmlText());
    }

    @Test
    public void xmlConvertsBackToTheSameBinary() throws Exception
    {
        assertEquals("A1xyz;", new String(control.convertXmlToBytes(XmlObject.parse(RECORD), "/rec.mfl"), StandardCharsets.ISO_8859_1));
        assertEquals("A1xyz;", new String(control.convertXmlToRawData(XmlObject.parse(RECORD), "/rec.mfl").byteValue(), StandardCharsets.ISO_8859_1));
    }

    @Test
    public void mflStreamsConvertBothWays() throws Exception
    {
        assertTrue(text(control.mflstreamBinaryToXML(new ByteArrayInputStream(bytes("A1xyz;")), "/rec.mfl")).endsWith(RECORD));
        InputStream binary = control.mflstreamXmlToBinary(stream(RECORD), "/rec.mfl");
        assertEquals("A1xyz;", new String(binary.readAllBytes(), StandardCharsets.ISO_8859_1));
    }

    @Test
    public void binaryThatDoesNotFitTheMflFails() throws Exception
    {
        try
        {
            // Without the closing ';' the delimiter for v is never found.
            control.convertBytesToXML(bytes("A1xyz"), "/rec.mfl");
            fail();
        }
        catch (ResourceException ex)
        {
            assertEquals("Error while converting XML from Binary", ex.getMessage());
        }
    }

    @Test
    public void anMflNotOnTheServerFailsAtTheConversion() throws Exception
    {
        try
        {
            control.mflstreamBinaryToXML(new ByteArrayInputStream(bytes("A1xyz;")), "/missing.mfl");
            fail();
        }
        catch (ResourceException ex)
        {
            // This failure is reported in the error code, not the message.
            assertTrue(ex.getErrorCode().startsWith("No MFL document is registered for"));
        }
    }
}
