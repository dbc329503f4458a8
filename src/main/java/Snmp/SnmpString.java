/*
 * Holds an SNMP string value and converts it to and from its BER form. encode writes the header
 * from ASNTypes.build_header and then one byte per character, and decode reads the given number of
 * bytes into both the raw byteValue array and the string. toByteString shows the same bytes as hex
 * for display.
 */
package Snmp;

import java.io.ByteArrayInputStream;

public class SnmpString extends SnmpVar
{
    // Values
    protected String value;
    protected byte byteValue[];

    // Constructor
    public SnmpString(String str_value)
    {
        // A null argument becomes the empty string, so encode and toByteString never have to check
        // for null.
        if (str_value == null)
            value = "";
        else
            value = str_value;
        Type = SnmpAPI.STRING;
    }

    // Value
    public Object toValue() { return value; }

    // toString method
    public String toString() { return value; }

    // Tag toString method
    public String toTagString() { return "STRING: " + value; }

    // Byte toString method
    public String toByteString() 
    { 
        byte bytes[] = new byte[value.length()];
        StringBuffer ret = new StringBuffer();

        // This older getBytes overload keeps only the low eight bits of each char, so the array
        // length always equals value.length().
        value.getBytes(0, bytes.length, bytes, 0);

        for (int i = 0; i < bytes.length; i++)
        {
            // Integer.toString with radix 16 adds no leading zero, so a byte of 10 prints as "a ".
            ret.append(Integer.toString(ASNTypes.byteToInt(bytes[i]), 16) + " ");
        }

        return ret.toString();
    }

    // Bytes
    public byte[] toBytes() { return byteValue; }

    // Encode method
    byte[] encode()
    {
        // Determine what to return
        int length = value.length();
        byte header[] = ASNTypes.build_header(SnmpAPI.STRING, length);
        if (header == null)
            return null;

        // Build return buffer
        byte result[] = new byte[header.length + length];

        // Set header information
        System.arraycopy(header, 0, result, 0, header.length);

        // Set data info
        value.getBytes(0, length, result, header.length);

        return result;
    }

    // Decode method
    boolean decode(ByteArrayInputStream stream, int length)
        throws SnmpException
    {
        // Done with derived class, check stream
        ASNTypes.checkStream(stream, length);

        // Decoding
        byte buffer[] = new byte[length];
        stream.read(buffer, 0, length);
        // byteValue is set only here, so toBytes returns null for a string built by the
        // constructor.
        byteValue = buffer;
        // The hibyte-0 String constructor maps each byte to a char with that low byte, which the
        // getBytes call in encode turns back into the same bytes.
        value = new String(buffer, 0);

        return true;
    }
}
