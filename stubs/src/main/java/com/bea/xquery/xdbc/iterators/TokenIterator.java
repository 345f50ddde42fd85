package com.bea.xquery.xdbc.iterators;

/**
 * Stand-in for the XQuery engine's token iterator: a token source that a query can read.
 */
public interface TokenIterator extends TokenSource
{
}
