package com.bea.control;

/**
 * Stand-in for the control container's ControlSource marker type.
 */
public interface ControlSource
{
}
