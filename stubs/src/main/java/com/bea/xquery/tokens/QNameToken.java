package com.bea.xquery.tokens;

/**
 * Stand-in for the XQuery engine's QName token, naming an external function.
 */
public class QNameToken
{
    private final Name _name;

    public QNameToken(String name)
    {
        _name = new Name(name);
    }

    public Name getName()
    {
        return _name;
    }

    public static class Name
    {
        private final String _value;

        Name(String value)
        {
            _value = value;
        }

        public String getValue()
        {
            return _value;
        }
    }
}
