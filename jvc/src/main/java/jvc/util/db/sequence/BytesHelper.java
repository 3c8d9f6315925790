/*
 * Converts int and short values to and from big-endian byte arrays in which each byte holds its
 * unsigned value minus 128, and toInt and toShort undo toBytes.
 */
package jvc.util.db.sequence;

/**
 * bytes Tool functions
 * 
 */

public class BytesHelper
{
    //
    // constructors
    //
    
    private BytesHelper()
    {
        super();
    }
    
    //
    // class members
    //
    
    public static int toInt(final byte[] bs)
    {
        int ret = 0;
        for (int i = 0; i < 4; i++)
        {
            ret <<= 8;
            // Adding 128 undoes the minus 128 that toBytes stored, so toBytes(1) =
            // {-128,-128,-128,-127} decodes back to 1; bs needs at least four elements.
            ret += bs[i] + 128;
        }        
        return ret;
    }

    public static short toShort(final byte[] bs)
    {
        short ret = 0;
        // Same decoding as toInt for two bytes, bs[0] high: {-110,-76} gives 18 and 52, which is
        // 0x1234.
        ret |= ((short) bs[0] + (short) 128);
        ret <<= 8;
        ret |= ((short) bs[1] + (short) 128);
        return ret;
    }
    
    public static byte[] toBytes(int value)
    {
        final byte[] buf = new byte[4];
        for (int i = 3; i >= 0; i--)
        {
            // Mapping each unsigned byte u to u-128 keeps signed byte order the same as unsigned
            // order; the lowest byte is written to the last index first.
            buf[i] = (byte) ((value & 0xff) + Byte.MIN_VALUE);
            value >>>= 8;            
        }
        return buf;
    }
    
    public static byte[] toBytes(short value)
    {
        final byte[] buf = new byte[2];
        for (int i = 1; i >= 0; i--)
        {
            buf[i] = (byte) ((value & 0xff) + Byte.MIN_VALUE);
            value >>>= 8;            
        }
        return buf;        
    }
}
