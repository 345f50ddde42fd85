package com.bea.data;

/**
 * Stand-in for the container's RawData: a block of binary data.
 */
public class RawData
{
    private final byte[] _bytes;

    public RawData(byte[] bytes)
    {
        _bytes = bytes;
    }

    public byte[] byteValue()
    {
        return _bytes;
    }
}
