package workshop.process;

import com.bea.ide.xmlmap.SchemaElement;

import java.util.Map;

/**
 * Stand-in for the IDE's process service: the type element of a Java primitive or of a class
 * that can be loaded, a simple name resolved as a control extension's imports resolve it (the name
 * itself, then java.lang, com.bea.xml and com.bea.data), null for any other name.
 */
public class ProcessSvc
{
    private static final ProcessSvc INSTANCE = new ProcessSvc();
    private static final Map PRIMITIVES = Map.of("boolean", boolean.class, "byte", byte.class, "char", char.class,
            "short", short.class, "int", int.class, "long", long.class, "float", float.class, "double", double.class);

    public static ProcessSvc get()
    {
        return INSTANCE;
    }

    public SchemaElement getTypeElement(String typeName)
    {
        Class type = (Class) PRIMITIVES.get(typeName);
        String[] names = { typeName, "java.lang." + typeName, "com.bea.xml." + typeName, "com.bea.data." + typeName };
        for (int i = 0; type == null && i < names.length; i++)
        {
            try
            {
                type = Class.forName(names[i]);
            }
            catch (ClassNotFoundException ex)
            {
            }
        }
        return type == null ? null : new SchemaElement(type);
    }
}
