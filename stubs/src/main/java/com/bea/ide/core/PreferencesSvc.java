package com.bea.ide.core;

import com.bea.ide.Application;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the IDE's preferences service: user preferences kept in memory, one package for
 * each class.
 */
public class PreferencesSvc
{
    private static final PreferencesSvc INSTANCE = new PreferencesSvc();
    private final Map _packages = new HashMap();

    public static PreferencesSvc get()
    {
        return INSTANCE;
    }

    public synchronized IPreferencePkg getUserPreferences(Application application, Class owner)
    {
        return (IPreferencePkg) _packages.computeIfAbsent(owner, key -> new IPreferencePkg());
    }

    public static class IPreferencePkg
    {
        private final Map _values = new HashMap();

        public int getInt(String key, int defaultValue)
        {
            Integer value = (Integer) _values.get(key);
            return value == null ? defaultValue : value.intValue();
        }

        public void putInt(String key, int value)
        {
            _values.put(key, Integer.valueOf(value));
        }
    }
}
