package workshop.process.document.dtf.source;

import com.bea.ide.xmlmap.SchemaElement;

/**
 * Stand-in for the IDE's method return type.
 */
public class DtfReturnType
{
    private final SchemaElement _type;

    public DtfReturnType(SchemaElement type, Object source, boolean isArray)
    {
        _type = type;
    }

    public SchemaElement getType()
    {
        return _type;
    }
}
