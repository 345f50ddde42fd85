package com.bea.control.DynamicTransformation;

import java.util.HashMap;

/**
 * Process-wide executor cache keyed by query string, shared across all instances.
 */
public class XQueryCache
{
    /**
     * A plain HashMap guarded by the class lock of the two synchronized accessors; 100 is only the
     * initial capacity and entries are never evicted.
     */
    private static HashMap xQueryCache = new HashMap(100);

    public static synchronized void putValue(String queryKey, XQueryExecutor queryExecutor)
    {
        xQueryCache.put(queryKey, queryExecutor);
    }

    /**
     * Returns null on a miss.
     */
    public static synchronized XQueryExecutor getValue(String queryKey)
    {
        return (XQueryExecutor)xQueryCache.get(queryKey);
    }

}
