package com.bea.control;

/**
 * Stand-in for the control container's ControlFactory marker type.
 */
public interface ControlFactory
{
}
