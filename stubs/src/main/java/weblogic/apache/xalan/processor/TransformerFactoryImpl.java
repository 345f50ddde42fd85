package weblogic.apache.xalan.processor;

/**
 * Stand-in for the container's repackaged Xalan transformer factory: Apache Xalan's own.
 */
public class TransformerFactoryImpl extends org.apache.xalan.processor.TransformerFactoryImpl
{
}
