package com.bea.control;

/**
 * Stand-in for the control container's ControlContext: the annotations of the control and of the
 * method being invoked. The container (here the host example) implements it.
 */
public interface ControlContext
{
    String getMethodAttribute(String tagName, String attrName);

    String getControlAttribute(String tagName, String attrName);
}
