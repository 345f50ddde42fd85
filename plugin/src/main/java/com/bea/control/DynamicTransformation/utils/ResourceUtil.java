/*
 * Looks up user-visible text in the "ddtf_resource" bundle, which is loaded once when the class
 * initializes. If the bundle cannot be found, class initialization fails.
 */
package com.bea.control.DynamicTransformation.utils;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ResourceUtil {
	public static final ResourceBundle _bundle = ResourceBundle.getBundle("ddtf_resource");

    public static String getString(String key)
    {
        // Throws MissingResourceException for an unknown key, unlike the two-argument form.
        return _bundle.getString(key);
    }

    /**
     * Non-null args are filled in with MessageFormat using the bundle's locale. A missing key is
     * logged to stderr and returned as "#" plus the key, e.g. "#cancel".
     */
    public static String getString(String key, Object args[])
    {
        String value = null;
        try
        {
            value = _bundle.getString(key);
            if(args != null)
            {
                MessageFormat formatter = new MessageFormat(value);
                formatter.setLocale(_bundle.getLocale());
                value = formatter.format(args).toString();
            }
        }
        catch(MissingResourceException e) { }
        if(value == null)
        {
            System.err.println("Missing resource in " + _bundle + ", key = " + key);
            value = "#" + key;
        }
        return value;
    }

}
