/*
 * Reads and writes the BER tag-length framing used for SNMP values. decodeVar takes a tag and
 * length from parse_header, builds an empty value object of the class matching the tag, and passes
 * it the stream so it can read its own content bytes. On the encoding side, the value classes call
 * build_header, which puts a tag byte in front of the output of build_length. Every read first
 * goes through checkStream, so a buffer that is too short fails with SnmpException.
 */
package Snmp;

import java.io.ByteArrayInputStream;

public class ASNTypes {

    /**
	 * Decode a variable from an input stream.
	 *
	 * @param inputstream the data to decode.
	 * @return SnmpVar - the SnmpVar representation of the message.
	 */
	public static SnmpVar decodeVar(ByteArrayInputStream inputstream)
		throws SnmpException
	{
		SnmpVar variable = null;
		int hdr[] = ASNTypes.parse_header(inputstream);

		if (hdr == null)
			return null;

		if (hdr[1] == -1)
			return null;
		// Each tag gets a placeholder of its own class, and decode below fills in the real
		// content. The zero address string lets SnmpIpAddress skip any name lookup.
		if (hdr[0] == SnmpAPI.INTEGER)
			variable = new SnmpInt(0);
		else if (hdr[0] == SnmpAPI.STRING)
			variable = new SnmpString(null);
		else if (hdr[0] == SnmpAPI.OBJID)
			variable = new SnmpOID(null);
		else if (hdr[0] == SnmpAPI.NULLOBJ)
			variable = new SnmpNull();
		else if (hdr[0] == SnmpAPI.IPADDRESS)
			variable = new SnmpIpAddress("0.0.0.0");
		else if (hdr[0] == SnmpAPI.COUNTER)
			variable = new SnmpCounter(0);
		else if (hdr[0] == SnmpAPI.GAUGE)
			variable = new SnmpGauge(0);
		else if (hdr[0] == SnmpAPI.TIMETICKS)
			variable = new SnmpTimeticks(0);
		else if (hdr[0] == SnmpAPI.OPAQUE)
			variable = new SnmpOpaque(null);
		else
			throw new SnmpException("Cannot decode ASN Type: " + hdr[0]);

		// Type is set from the tag that was read, and decode is then given the length hdr[1] to
		// read the content bytes from the same stream.
		variable.Type = (byte) hdr[0];
		variable.decode(inputstream, hdr[1]);
		return variable;
	}




    /**
	 * Conditions imposed by the process.
	 */

	static int MAX_SUBID = -1;
	static int MAX_OID_LEN = 64;


	static final byte ASN_BOOLEAN =	1;
	static final byte ASN_INTEGER =	2;
	static final byte ASN_BIT_STR = 3;
	static final byte ASN_OCTET_STR = 4;
	static final byte ASN_NULL = 5;
	static final byte ASN_OBJECT_ID = 6;
	static final byte ASN_SEQUENCE = 16;
	static final byte ASN_SET = 17;


	/**
	 * Class bits sit in the top two bits of a tag byte. Java bytes are signed, so values at or
	 * above 0x80 are written as negatives: ASN_CONTEXT is 0x80 and ASN_PRIVATE is 0xC0.
	 */
	static final byte ASN_UNIVERSAL = 0;
	static final byte ASN_APPLICATION = 64;
	static final byte ASN_CONTEXT = -128;
	static final byte ASN_PRIVATE = -64;

	static final byte ASN_PRIMITIVE = 0;
	static final byte ASN_CONSTRUCTOR = 32;

	static final byte ASN_LONG_LEN = -128;
	static final byte ASN_EXTENSION_ID =31;
	static final byte ASN_BIT8  = -128;


	static boolean IS_CONSTRUCTOR(byte byteIn) {
		return ((byteIn & ASN_CONSTRUCTOR)==0)?false:true;
	}
	/**
	 * True when all five low tag bits are set, which BER uses to announce a multi-byte tag number;
	 * parse_header rejects such tags.
	 */
	static boolean IS_EXTENSION_ID(byte byteIn) {
		return ((byteIn & ASN_EXTENSION_ID)==ASN_EXTENSION_ID)?true:false;
	}


	/**
	 * The tag comes first, then the length bytes; for example build_header(ASN_INTEGER, 1) gives
	 * {2, 1}.
	 */
	static byte[] build_header(byte type, int len) {
		byte[] lenbuf = build_length(len);
		byte[] hdr = new byte[lenbuf.length+1];
		System.arraycopy(lenbuf,0,hdr,1,lenbuf.length);
		hdr[0]=type;
		return hdr;
	}


	static int[] parse_header(ByteArrayInputStream inputstream)
		throws SnmpException
	{
		checkStream(inputstream, 2);

		byte b = (byte)inputstream.read();

		if (ASNTypes.IS_EXTENSION_ID(b)) {
			throw new SnmpException("Parse error: can't process ID >= 30");
		}

		int[] hdr = new int[2];

		hdr[0] = b;
		hdr[1] = ASNTypes.parse_length(inputstream);

		return hdr;
	}

	/**
	 * Uses the short form for 0 to 127. Otherwise it writes 0x80 plus a count of the length bytes
	 * that follow, high byte first: 200 becomes {0x81, 0xC8} and 300 becomes {0x82, 0x01, 0x2C}.
	 */
	static byte[] build_length(int dataLength) {
		byte bytes[];

		if (dataLength < 128) {
			bytes = new byte[1];
			bytes[0] = (byte) dataLength;

		} else if (dataLength <= 0xff) {
			bytes = new byte[2];
			bytes[0] = ASN_LONG_LEN | 1;
			bytes[1] = (byte) dataLength;

		} else {
		    bytes = new byte[3];
		    bytes[0] = ASN_LONG_LEN | 2;
		    bytes[1] = (byte) ((dataLength >> 8) & 0xFF);
		    bytes[2] = (byte) (dataLength & 0xFF);
		}

		return bytes;
	}



	static int parse_length(ByteArrayInputStream inputstream)
		throws SnmpException
	{
		checkStream(inputstream, 1);

		byte lengthbyte = (byte)inputstream.read();

		if ((lengthbyte & ASN_BIT8)!=0) {			// MultibyteLength

			lengthbyte &= ~ASN_BIT8;

			if (lengthbyte == 0) {
				throw new  SnmpException("We don't support indefinite lengths");
			} else if (lengthbyte > 4) {
				throw new  SnmpException("we can't support data lengths that long" + lengthbyte);
			}

			checkStream(inputstream, lengthbyte);

			int value = 0;

			// Length bytes are read as unsigned and shifted in big-endian order, so 0x82 0x01 0x2C
			// yields 300. Counts above four were rejected earlier.
			while (lengthbyte-- > 0) {

                int bite = ASNTypes.byteStreamToInt(inputstream);

	            value = value << 8 | bite;
	        }

	        return value;

		} else {	// Single Byte Length
			return lengthbyte;
		}

	}


	public static int byteToInt(byte bite) {
		if (bite<0)
			return 256 + bite;
		else
			return bite;
	}

	static int byteStreamToInt(ByteArrayInputStream inputstream) {
		int i = inputstream.read();
		if (i<0)
			return 256 + i;
		else
			return i;
	}


	 static void checkStream(ByteArrayInputStream inputstream,int len)
		throws SnmpException
	{
		if (inputstream.available() < len) {
			throw new SnmpException("Parse error: Not enough bytes in Byte stream");
		}
	}



}
