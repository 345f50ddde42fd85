package com.bea.ide;

/**
 * Stand-in for the IDE's application object.
 */
public class Application
{
    private static final Application INSTANCE = new Application();

    public static Application get()
    {
        return INSTANCE;
    }

    public ClassLoader getClassLoader()
    {
        return Application.class.getClassLoader();
    }
}
