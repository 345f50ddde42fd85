package workshop.process.document.dtf.source;

import com.bea.ide.xmlmap.SchemaElement;

/**
 * Stand-in for the IDE's method parameter: a name and a type.
 */
public class DtfMethodParameter
{
    private final String _name;
    private final SchemaElement _type;

    public DtfMethodParameter(String name, SchemaElement type)
    {
        _name = name;
        _type = type;
    }

    public String getName()
    {
        return _name;
    }

    public SchemaElement getType()
    {
        return _type;
    }

    public String toString()
    {
        return _type.getJavaName() + " " + _name;
    }
}
