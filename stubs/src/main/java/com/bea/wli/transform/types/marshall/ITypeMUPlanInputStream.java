package com.bea.wli.transform.types.marshall;

import com.bea.wli.transform.types.ITypeException;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/**
 * Stand-in for the type system's plan reader: reads what ITypeMUPlanOutputStream wrote, resolving
 * the plans' classes through the given class loader.
 */
public class ITypeMUPlanInputStream extends ObjectInputStream
{
    private final ClassLoader _loader;

    public ITypeMUPlanInputStream(InputStream in, ClassLoader loader) throws IOException
    {
        super(in);
        _loader = loader;
    }

    protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
    {
        try
        {
            return Class.forName(desc.getName(), false, _loader);
        }
        catch (ClassNotFoundException ex)
        {
            return super.resolveClass(desc);
        }
    }

    /**
     * The reset mark the writer put between a name and its plan is read with the plan.
     */
    public void reset()
    {
    }

    public ITypeUnmarshallPlan loadUPlan() throws IOException, ITypeException
    {
        return (ITypeUnmarshallPlan) loadPlan();
    }

    public ITypeMarshallPlan loadMPlan() throws IOException, ITypeException
    {
        return (ITypeMarshallPlan) loadPlan();
    }

    private Object loadPlan() throws IOException, ITypeException
    {
        try
        {
            return readObject();
        }
        catch (ClassNotFoundException ex)
        {
            throw new ITypeException(ex.getMessage(), ex);
        }
    }
}
