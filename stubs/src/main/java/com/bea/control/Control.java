package com.bea.control;

/**
 * Stand-in for the control container's Control marker type.
 */
public interface Control
{
}
