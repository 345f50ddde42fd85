package com.bea.wli.transform.types;

/**
 * Stand-in for the type system's checked exception.
 */
public class ITypeException extends Exception
{
    public ITypeException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
