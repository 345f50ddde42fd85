package com.bea.ide.sourceeditor;

/**
 * Stand-in for the IDE's source document.
 */
public interface ISourceDocument
{
}
