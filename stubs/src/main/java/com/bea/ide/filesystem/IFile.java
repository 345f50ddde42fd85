package com.bea.ide.filesystem;

import java.net.URI;

/**
 * Stand-in for the IDE's file handle.
 */
public interface IFile
{
    URI getURI();
}
