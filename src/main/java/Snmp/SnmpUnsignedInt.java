package Snmp;

import java.io.ByteArrayInputStream;

/**
 * Unsigned 32-bit value kept in a long so the full unsigned range fits.
 */
public class SnmpUnsignedInt extends SnmpVar
{
    // Values
    protected long value;
    protected byte byteValue[];

    // Constructor
    public SnmpUnsignedInt(long uint_value)
    {
        value = uint_value;
        Type = SnmpAPI.COUNTER;
    }

    // Value
    public Object toValue() { return new Long(value); }

    // Long Value
    public long longValue() { return value; }

    // toString method
    public String toString() { return Long.toString(value); }

    // Tag toString method
    public String toTagString() { return "UNSIGNED: " + Long.toString(value); }

    // Bytes
    public byte[] toBytes() { return byteValue; }

    // Encode, basic method
    byte[] encode() 
    { 
        // Stub
        return null;
    }

    // Encode method
    byte[] encodeType(byte dataType)
    {
        int max_length = 4;
        int length = max_length;
        long tlong = value;
        // Masks are int expressions, sign-extended into the upper word
        long tester = 255 << (8 * (max_length - 1));
        boolean result_neg = false;

        // Determine if negative
        if (((tlong & tester) >> (8 * (max_length - 1)) & 128) != 0)
        {
            result_neg = true;
            length++;
        }

        // Compress the data
        tester = 511 << ((8 * (max_length - 1)) - 1);
        while (length > 1)
        {
            if (((tlong & tester) == 0L) || ((tlong & tester) == tester))
            {
                length--;
                tlong <<= 8;
            }
            else
                break;
        }

        // Determine what to return
        byte header[] = ASNTypes.build_header(dataType, length);
        if (header == null)
            return null;

        // Build return buffer
        byte result[] = new byte[header.length + length];

        // Set header information
        System.arraycopy(header, 0, result, 0, header.length);

        // Set data info
        int x = header.length;
        if (result_neg)
        {
            // Writes the zero pad byte; it is counted in length, so it is taken off before the
            // data bytes.
            result[x++] = 0;
            length--;
        }

        // Build the data portion
        tester = 255 << (8 * (max_length - 1));
        while (length-- > 0)
        {
            // Bytes are emitted most significant first from the top of the 32-bit window.
            result[x++] = (byte)((tlong & tester) >> (8 * (max_length - 1)));
            tlong <<= 8;
        }

        return result;
    }

    // Decode method
    boolean decode(ByteArrayInputStream stream, int length)
        throws SnmpException
    {
        // Setup special handling
        int max_length = 4;
        long result = 0L;

        // Done with derived class, check stream
        ASNTypes.checkStream(stream, length);

        // Check length and type
        if (length <= (max_length + 1))
        {
            // Continue activities
            byte data;
            byte tmpbuf[] = new byte[length];
            int x = 0;

            // Determine if first is negative
            if (length-- > 0)
            {
                data = (byte)stream.read();
                tmpbuf[x++] = data;

                // A set top bit sign-extends the value by starting from -1.
                if ((data & ~127) > 0)
                    result = -1;

                result = (result << 8) | ASNTypes.byteToInt(data);
            }

            // Continue
            while (length-- > 0)
            {
                data = (byte)stream.read();
                tmpbuf[x++] = data;

                result = (result << 8) | ASNTypes.byteToInt(data);
            }

            // Finish up
            value = result;
            byteValue = tmpbuf;
        }
        else
        {
            System.err.println("Parse error: integer too large");
            return false;
        }

        return true;
    }
}
