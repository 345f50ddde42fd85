package com.bea.ide.core;

import java.util.ResourceBundle;

/**
 * Stand-in for the IDE's resource service: string packages are resource bundles of that name.
 */
public class ResourceSvc
{
    private static final ResourceSvc INSTANCE = new ResourceSvc();

    public static ResourceSvc get()
    {
        return INSTANCE;
    }

    public IResourcePkg getResourcePackage(String name)
    {
        return new IResourcePkg(ResourceBundle.getBundle(name));
    }

    public static class IResourcePkg
    {
        private final ResourceBundle _bundle;

        IResourcePkg(ResourceBundle bundle)
        {
            _bundle = bundle;
        }

        public String getString(String key)
        {
            return _bundle.getString(key);
        }
    }
}
