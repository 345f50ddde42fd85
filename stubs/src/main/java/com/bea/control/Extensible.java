package com.bea.control;

import java.lang.reflect.Method;

/**
 * Stand-in for the control container's Extensible: the container hands calls to methods of a
 * control extension (JCX) interface to invoke.
 */
public interface Extensible
{
    Object invoke(Method method, Object[] args) throws Throwable;
}
