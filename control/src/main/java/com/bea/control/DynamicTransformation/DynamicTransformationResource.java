/*
 * Empty class with no fields or methods of its own.
 */
package com.bea.control.DynamicTransformation;

public class DynamicTransformationResource
{
}
