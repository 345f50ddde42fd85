package com.bea.control.dialog.editorsupport;

import com.bea.ide.Application;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;

/**
 * Loads classes from the given jars before its parent, which is the application's class loader,
 * and caches each class it defines.
 */
public class SuntoolsClassLoader extends URLClassLoader
{
    private HashMap _classCache = new HashMap();
    
    public SuntoolsClassLoader(URL [] jarUrls)
    {
        super(jarUrls, Application.get().getClassLoader());
    }

    /**
     * Synchronized so that two threads cannot both call findClass for one name; defining the same
     * class twice would throw LinkageError.
     */
    public synchronized Class loadClass(String name) throws ClassNotFoundException
    {
        // First check the cache. findClass() doesn't do it.
        Class c = (Class) _classCache.get(name);
        if (c != null)
            return c;
        
        try
        {
            // Try to find it in this class loader
            c = findClass(name);
            if (c != null)
            {    
                _classCache.put(name, c);
                return c;
            }
        }
        catch (ClassNotFoundException e)
        {
        }
        
        // Try the super class loaders
        return super.loadClass(name);
    }
}
