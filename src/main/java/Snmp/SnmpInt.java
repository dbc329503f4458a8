/*
 * A signed 32-bit INTEGER value. encode writes it in the shortest two's-complement form with a BER
 * header; decode reads such a form back and keeps the raw content bytes for toBytes.
 */
package Snmp;

import java.io.ByteArrayInputStream;

public class SnmpInt extends SnmpVar {

    protected int value ;
    /**
     * Raw content bytes from the last decode; stays null for values built with the constructor.
     */
    protected byte[] byteValue;


    public SnmpInt (int value) {
        super();
        this.value = value;
        Type = SnmpAPI.INTEGER;
    }

    // ************************************************************************
    //  PUBLIC  ::  METHODS
    // ************************************************************************


	public Object toValue() {
		return new Integer(this.value);
	}


    public int intValue() {
        return this.value;
    }


    public String toString() {
        return Integer.toString(value);
    }


    public String toEnumString(SnmpOID oid) {
        LeafSyntax leaf;
        String text;

        leaf = null;

        if (leaf == null)
            text = Integer.toString(value);
        else
            text = leaf + " ("+Integer.toString(value)+")";

        return text;
    }


    public String toTagString() {
        return "INTEGER: " + Integer.toString(value);
    }


    public String toEnumTagString(SnmpOID oid) {
        return "INTEGER: " + toEnumString(oid);
    }


    public byte[] toBytes() {
        return byteValue;
    }


    // ************************************************************************
    //  PRIVATE  ::  METHODS
    // ************************************************************************



	byte[] encode() {
	    int size = 4;
	    int len = 4;

		// find the actual number of bytes required to hold this integer
		// under BER encoding rules.  Remember, BER uses 2s complement!
		int tmp = value;
		// Covers the top nine bits, so a leading byte is dropped only when it and the next byte's
		// sign bit are all zeros or all ones. For 5 this stops at one byte; for 128 it stops at
		// two, giving 02 02 00 80.
		int mask = 0x1FF << ((8 * (size - 1)) - 1);

		while (len > 1 && (((tmp & mask) == 0) || ((tmp & mask) == mask))) {
			len--;
			tmp <<= 8;
		}

		byte hdr[] = ASNTypes.build_header(ASNTypes.ASN_INTEGER, len);

		if (hdr == null)
			return null;

		byte[] result = new byte[hdr.length + len];
		System.arraycopy(hdr, 0, result, 0, hdr.length);

		int pos = hdr.length;
	    mask = 0x00FF << (8 * (size - 1));

		// the significant bytes are now at the top of tmp
		while (len-- > 0) {
			// The arithmetic shift may fill the high bits with ones, but the byte cast keeps only
			// the low eight bits.
			result[pos++] = (byte) ((tmp & mask) >> (8 * (size - 1)));
			tmp <<= 8;
		}

		return result;
	}



	boolean decode(ByteArrayInputStream inputstream, int len)
		throws SnmpException
	{
		long value = 0;
		int maxlen = 4;

		ASNTypes.checkStream(inputstream,len);

		if (len > maxlen) {
			System.err.println ("Parse error: integer too large");
			return false;
		}

		byteValue = new byte[len];
		int pos = 0;


		if (len-- > 0) {
			byte b = (byte)inputstream.read();
			byteValue[pos++] = b;
			if ((b & (byte)0x80) > 0)			// most significant bit set: -ve
				value = ((long)0xFFFFFFFF);

			// The first byte is ORed in as signed, so its sign spreads through value; later bytes
			// are ORed in as unsigned. Bytes FF 38 give -1 after the first byte, then -200.
			value = (value << 8) | b;
		}



		while (len-- > 0) {

            byte b = (byte)inputstream.read();
            byteValue[pos++] = b;

            value = (value << 8) |  ASNTypes.byteToInt(b);
		  }

		this.value = (int)value;

		return true;
	}
}
