package com.bea.ide.xmlmap;

/**
 * Stand-in for a node of the IDE's type tree.
 */
public interface ISchemaNode
{
    int getNodeType();

    SchemaElement getSchemaElement();
}
