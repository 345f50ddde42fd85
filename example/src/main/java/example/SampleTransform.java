package example;

import com.bea.control.ControlExtension;
import com.bea.control.DynamicTransformation.DynamicTransformation;
import com.bea.xml.XmlObject;

/**
 * A control extension as the new control wizard writes it, with one XQuery and one XSLT method
 * tagged as the method dialog tags them.
 *
 * @jc:ddtf xquery-prologue="declare namespace sample = 'urn:sample';" control-design-time-encoding="UTF-8"
 */
public interface SampleTransform extends DynamicTransformation, ControlExtension
{
    /**
     * @jc:xquery xquery-arg-names="order;discount;" validate-parms="true" validate-return="true" design-time-encoding="UTF-8"
     */
    public XmlObject priceOrder(String xqName, XmlObject order, int discount);

    /**
     * @jc:xslt xslt-arg-names="source;title;"
     */
    public XmlObject render(String xslUriLocation, XmlObject source, String title);
}
