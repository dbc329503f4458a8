package Snmp;

import java.io.ByteArrayInputStream;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * OBJECT IDENTIFIER value held as a long array of sub-identifiers, e.g. ".1.3.6" gives {1, 3, 6};
 * a null value means no OID could be built.
 */
public class SnmpOID extends SnmpVar
{
    // Values
    protected long value[];
    protected byte byteValue[];

    // Constructor
    public SnmpOID(String obj_id)
    {
        Type = SnmpAPI.OBJID;

        // A null string leaves value null, so toString and encode then return null.
        if (obj_id == null)
            return;

        setOID(obj_id);
    }

    // Value
    public Object toValue() { return value; }

    // Bytes
    public byte[] toBytes() { return byteValue; }

    // toString method
    public String toString()
    {
        // Print results
        StringBuffer ret = new StringBuffer();

        // Each sub-identifier gets a leading dot, so {1, 3, 6} prints as ".1.3.6".
        if (value != null)
        {
            for (int i = 0; i < value.length; i++)
                ret.append("." + Long.toString(value[i]));

            return ret.toString();
        }
        else
            return null;
    }

    // Tag toString method
    public String toTagString() { return "Object ID: " + toString(); }

    // Encode
    byte[] encode()
    {
        // Work variables
        int length = 0;
        // mask and shift track the highest non-empty 7-bit group of the current sub-identifier.
        long subid = 0;
        long shift = 0;
        long mask = 127;

        // Null result
        if (value == null)
            return null;

        // Determine what to return
        byte tmpbuf[] = new byte[(value.length - 1) * 9];

        // Null result
        if (value == null)
            return null;

        // First two numbers
        if (value.length == 1)
            return null;

        // Set first part of complex OID
        value[1] = (value[1] + ((40 * value[0])));

        // Loop through the rest
        for (int i = 1; i < value.length; i++)
        {
            // Sanity check
            if ((subid = value[i]) < 0)
            {
                // Undo the first-pair merge before bailing out so value is left as it was.
                System.err.println("Build Error: Sub-identifier negative/too large.");
                value[1] = (value[1] - ((40 * value[0])));
                return null;
            }

            // Determine bit-length: find the highest 7-bit group in use
            long tester = 127;
            long shifter = 0;
            // Stops once tester shifts into the sign bit and goes negative, so at most nine groups
            // are tested.
            while (tester > 0)
            {
                if ((subid & tester) != 0)
                {
                    mask = tester;
                    shift = shifter;
                }
                tester <<= 7;
                shifter += 7;
            }

            // Emit leading groups with the continuation bit set
            while (mask != 127)
            {
                // Every group but the last carries 0x80 to mark that more bytes follow, e.g. 300
                // encodes as 0x82 0x2C.
                tmpbuf[length++] = (byte)((byte)((subid & mask) >> shift) | 0x80);
                mask >>= 7;
                shift -= 7;
            }

            // The final group has the high bit clear, ending the sub-identifier.
            tmpbuf[length++] = (byte)(subid & mask);
        }

        // Undo the merge first so value stays in its dotted form whether or not the header builds.
        value[1] = (value[1] - ((40 * value[0])));

        // Build header
        byte header[] = ASNTypes.build_header(SnmpAPI.OBJID, length);
        if (header == null)
            return null;

        // Build return buffer
        byte result[] = new byte[header.length + length];

        // Set header information
        System.arraycopy(header, 0, result, 0, header.length);

        // Set data info
        System.arraycopy(tmpbuf, 0, result, header.length, length);

        return result;
    }

    // Decode method
    boolean decode(ByteArrayInputStream stream, int length)
        throws SnmpException
    {
        // Done with derived class, check stream
        ASNTypes.checkStream(stream, length);

        // Determine Length
        if (length <= 0)
        {
            // An OID needs at least one content byte.
            System.err.println("Parse Error: Zero length OID." + length);
            return false;
        }

        // Set as single value, continue with work
        value = new long[1];
        // Slot 0 is a placeholder; the first decoded number lands in slot 1 and is split into
        // slots 0 and 1 at the end.
        int x = 0;
        byteValue = new byte[length];

        // Byte by byte analysis
        while (length > 0)
        {
            long rolling = 0;
            byte subvalue = 0;
            long shifter = 0;
            do
            {
                // A continuation bit on the last available byte means the sub-identifier was cut
                // short.
                if (length <= 0)
                {
                    System.err.println("Parse Error: Truncated sub-identifier.");
                    return false;
                }
                subvalue = (byte)stream.read();
                byteValue[x++] = subvalue;
                // Seven payload bits per byte, high groups first; e.g. 0x82 0x2C gives (2 << 7) +
                // 44 = 300.
                rolling = (rolling << 7) + (subvalue & 127);
                length--;
                // More than nine bytes per sub-identifier would overflow a long.
                if (++shifter > 9)
                {
                    System.err.println("Parse Error: Sub-identifier too large.");
                    return false;
                }
            } while (subvalue < 0);

            long tmp[] = new long[value.length + 1];
            System.arraycopy(value, 0, tmp, 0, value.length);
            tmp[value.length] = rolling;
            value = tmp;
        }

        // Split the first sub-identifier into the first two numbers
        long replacement = value[1];
        // The first encoded number is 40 * X + Y, e.g. 43 becomes 1 and 3.
        value[1] = (replacement % 40);
        value[0] = (replacement - value[1]) / 40;

        return true;
    }

    // Set OID Value
    private void setOID(String object_id)
    {
        long newid[] = null;
        long tmpid[] = null;

        // Determine if we use standard prefix
        if (object_id.charAt(0) != '.')
            object_id = SnmpAPI.Standard_Prefix + object_id;

        // OID Value
        StringTokenizer tokens = new StringTokenizer(object_id, ".");

        while (tokens.hasMoreTokens()) 
        {
            // Create new array
            if (newid == null)
                newid = new long[1];
            else
            {
                // The array grows one slot per token, copying what came before.
                newid = new long[tmpid.length + 1];
                System.arraycopy(tmpid, 0, newid, 0, tmpid.length);
            }

            // Set value, check for invalid format
            try
            {
                newid[newid.length - 1] = Long.parseLong(tokens.nextToken());
            }
            catch (NumberFormatException f)
            {
                System.err.println("Invalid OID format: " + object_id);
                // Any non-numeric token discards the whole OID.
                value = null;
                return;
            }

            // Store
            tmpid = newid;
        }

        // Finished
        value = tmpid;
    }

    // Split OID into its components
    Vector toVector(String object_id)
    {
        // Work Vectors
        Vector dest = new Vector();

        // Determine if we use standard prefix
        if (object_id.charAt(0) != '.')
            object_id = SnmpAPI.Standard_Prefix + object_id;

        // OID Value
        StringTokenizer tokens = new StringTokenizer(object_id, ".");

        while (tokens.hasMoreTokens()) 
        {
            // Store
            dest.addElement(tokens.nextToken());
        }

        return dest;
    }
}
