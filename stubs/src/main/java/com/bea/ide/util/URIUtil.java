package com.bea.ide.util;

import java.io.File;
import java.net.URI;

/**
 * Stand-in for the IDE's URI helper.
 */
public class URIUtil
{
    public static URI fromFile(File file)
    {
        return file.toURI();
    }
}
