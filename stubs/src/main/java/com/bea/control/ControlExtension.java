package com.bea.control;

/**
 * Stand-in for the control container's ControlExtension marker type.
 */
public interface ControlExtension
{
}
