package com.bea.wli.transform.types.marshall;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * Stand-in for the type system's plan writer: plans are written as serialized objects.
 */
public class ITypeMUPlanOutputStream extends ObjectOutputStream
{
    public ITypeMUPlanOutputStream(OutputStream out) throws IOException
    {
        super(out);
    }

    public void writePlan(Object plan) throws IOException
    {
        writeObject(plan);
    }
}
