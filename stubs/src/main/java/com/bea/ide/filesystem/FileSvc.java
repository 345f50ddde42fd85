package com.bea.ide.filesystem;

import java.net.URI;

/**
 * Stand-in for the IDE's file service.
 */
public class FileSvc
{
    private static final FileSvc INSTANCE = new FileSvc();

    public static FileSvc get()
    {
        return INSTANCE;
    }

    public IFile getIFile(URI uri)
    {
        return () -> uri;
    }
}
