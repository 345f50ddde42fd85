package com.bea.ide.lang.java;

import javax.lang.model.SourceVersion;

/**
 * Stand-in for the IDE's Java language helper.
 */
public class JavaUtil
{
    public static boolean isIdentifier(String text)
    {
        return SourceVersion.isIdentifier(text) && !SourceVersion.isKeyword(text);
    }
}
