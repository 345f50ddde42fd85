package weblogic.xml.stream;

import java.io.InputStream;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.util.EventReaderDelegate;

/**
 * Stand-in for the container's XML event stream, read through the JDK's StAX.
 */
public interface XMLInputStream extends XMLEventReader
{
    /**
     * Opens a stream over the XML document that the input holds.
     */
    static XMLInputStream open(InputStream in) throws XMLStreamException
    {
        return new Reader(XMLInputFactory.newFactory().createXMLEventReader(in));
    }

    class Reader extends EventReaderDelegate implements XMLInputStream
    {
        Reader(XMLEventReader reader)
        {
            super(reader);
        }
    }
}
