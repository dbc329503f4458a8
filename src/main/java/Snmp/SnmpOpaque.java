package Snmp;

/**
 * Opaque shares the string storage and decode of SnmpString and differs only in tag 68.
 */
public class SnmpOpaque extends SnmpString
{
    // Constructor
    public SnmpOpaque(String str_value)
    {
        super(str_value);
        Type = SnmpAPI.OPAQUE;
    }

    // Tag String method
    public String toTagString() { return "OPAQUE: " + value; }

    // Encode method
    byte[] encode()
    {
        // Determine what to return
        int length = value.length();
        // Length counts chars; getBytes keeps only the low byte of each char, so one byte per
        // char.
        byte header[] = ASNTypes.build_header(SnmpAPI.OPAQUE, length);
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
}
