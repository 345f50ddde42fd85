/*
 * Factory interface whose single create method returns a DynamicTransformation control.
 */
package com.bea.control.DynamicTransformation;

import com.bea.control.ControlFactory;

public interface DynamicTransformationFactory extends ControlFactory
{

    
    
    public DynamicTransformation create();
}
