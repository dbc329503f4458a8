/*
 * Pairs an OID with a value and moves the pair to and from a BER SEQUENCE (tag 48). encode
 * concatenates the SEQUENCE header, the encoded OID and the encoded value. decode reads the header
 * and then two variables through ASNTypes.decodeVar, and the first of them must be an OID.
 * toString and toTagString format the pair for display: INTEGER values go through the SnmpInt enum
 * lookup keyed by the OID, and STRING values are shown as hex under three OID prefixes or when
 * they contain NUL characters.
 */
package Snmp;

import java.io.ByteArrayInputStream;

public class SnmpVarBind
{
    // Public items
    public SnmpOID oid;
    /**
     * Both display methods cast this to SnmpInt or SnmpString based on Type alone, so Type must
     * match the actual class.
     */
    public SnmpVar variable;

    // Default toString
    public String toString()
    {
        // Work value
        String work;

        // Nothing to print without both parts
        if ((oid == null) || (variable == null))
            return null;

        /* Conversions */
        if (variable.Type == SnmpAPI.INTEGER)
            work = ((SnmpInt)variable).toEnumString(oid);
        else
            work = variable.toString();

        /* String handling */
        if (variable.Type == SnmpAPI.STRING)
        {
            // Special handling
            if (work.indexOf((char)0x0) > -1 ||
                oid.toString().startsWith(".1.3.6.1.2.1.3.1.1.2") ||
                oid.toString().startsWith(".1.3.6.1.2.1.4.22.1.2") ||
                oid.toString().startsWith(".1.3.6.1.2.1.2.2.1.6"))

                work = ((SnmpString)variable).toByteString();
            else
            {
                // Printable strings show text and hex together, so "ab" becomes "ab (61 62 )".
                work = work + " (" + ((SnmpString)variable).toByteString() + ")";
            }
        }

        // Finish
        if ((oid != null) && (variable != null))
            return oid.toString() + ": " + work;
        else
            return null;
    }

    // Tag String toString
    public String toTagString()
    {
        // Work variables
        String work;

        // Nothing to print without both parts
        if ((oid == null) || (variable == null))
            return null;

        // Check for translation
        if (variable.Type == SnmpAPI.INTEGER)
            work = ((SnmpInt)variable).toEnumTagString(oid);
        else
            work = variable.toTagString();

        // Additional handling
        if (variable.Type == SnmpAPI.STRING)
        {
            // The prefix test runs before the NUL test, so a string under these OIDs is labelled
            // PhysAddress even when it is printable.
            if (oid.toString().startsWith(".1.3.6.1.2.1.3.1.1.2") ||
                oid.toString().startsWith(".1.3.6.1.2.1.4.22.1.2") ||
                oid.toString().startsWith(".1.3.6.1.2.1.2.2.1.6"))

                work = "PhysAddress: " + ((SnmpString)variable).toByteString();
            else if (work.indexOf((char)0x0) != -1)
                work = "STRING: " + ((SnmpString)variable).toByteString();
        }

        /* Sanity checks */
        if ((oid != null) && (variable != null))
             return oid.toTagString() + "\n" + work;
        else
            return null;
    }

    // Encode the whole package
    byte[] encode()
    {
        // Work byte buffers
        byte obj_id[] = null;
        byte result[] = null;
        byte obj_var[] = null;
        byte header[] = null;

        // Sanity checking
        if (oid == null)
            return null;
        // An OID built from a null or unparsable string has no value and cannot be encoded.
        if (oid.toValue() == null)
            return null;
        if (variable == null)
            return null;

        // Encode objects
        obj_id = oid.encode();
        if (obj_id == null)
            return null;

        // A null from the value's encode, such as from SnmpUnsignedInt's base encode, makes the
        // whole binding unencodable.
        obj_var = variable.encode();
        if (obj_var == null)
            return null;
        
        // Build the result set (SEQUENCE)
        header = ASNTypes.build_header((byte) 48, obj_id.length + obj_var.length);
        if (header == null)
            return null;

        // The value is copied at offset header plus OID length, directly after the OID.
        result = new byte[obj_id.length + obj_var.length + header.length];
        System.arraycopy(header, 0, result, 0, header.length);
        System.arraycopy(obj_id, 0, result, header.length, obj_id.length);
        System.arraycopy(obj_var, 0, result, obj_id.length + header.length, obj_var.length);

        return result;
    }

    // Decoder initiation
    void decode(ByteArrayInputStream stream)
        throws SnmpException
    {
        // Work variables
        SnmpVar result;
        int header[] = null;

        // Check stream, then determine what to perform
        header = ASNTypes.parse_header(stream);
        // A null header from parse_header is reported as a decode error.
        if (header != null)
        {
            // Expect a SEQUENCE
            if (header[0] == 48)
            {
                // Object ID
                result = ASNTypes.decodeVar(stream);
                // When the first element is not an OID, its bytes have already been consumed from
                // the stream before the exception is thrown.
                if (result.Type == SnmpAPI.OBJID)
                    oid = (SnmpOID)result;
                else
                    throw new SnmpException("VarBind OID decode error");

                // Variable
                result = ASNTypes.decodeVar(stream);
                // The second element is accepted whatever its type.
                variable = result;
            }
            else
                throw new SnmpException("VarBind Header decode error");
        }
        else
            throw new SnmpException("VarBind decode error");
    }
}
