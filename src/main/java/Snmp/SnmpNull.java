/*
 * The ASN.1 NULL value, which carries no content: encode emits just tag 5 and length 0, and decode
 * reads nothing from the stream.
 */
package Snmp;

import java.io.ByteArrayInputStream;

public class SnmpNull extends SnmpVar {

    protected int value ;

    public SnmpNull () {
        super();
        Type = SnmpAPI.NULLOBJ;
    }

    // ************************************************************************
    //  PUBLIC  ::  METHODS
    // ************************************************************************


	public Object toValue() {
		return null;
	}



    public String toString() {
        return "NULL";
    }


    public byte[] toBytes() {
        return null;
    }


    /**
     * The prefix follows Type. decodeVar and the constructor both set NULLOBJ, giving "NULLOBJ:
     * NULL". A Type outside the list leaves desc null, which concatenation prints as the text
     * null.
     */
    public String toTagString() {
        String desc = null;
        if (Type == SnmpAPI.INTEGER) desc = "INTEGER: ";
        if (Type == SnmpAPI.STRING) desc = "STRING: ";
        if (Type == SnmpAPI.OBJID) desc = "OBJID: ";
        if (Type == SnmpAPI.NULLOBJ) desc = "NULLOBJ: ";
        if (Type == SnmpAPI.IPADDRESS) desc = "IPADDRESS: ";
        if (Type == SnmpAPI.COUNTER) desc = "COUNTER: ";
        if (Type == SnmpAPI.GAUGE) desc = "GAUGE: ";
        if (Type == SnmpAPI.TIMETICKS) desc = "TIMETICKS: ";
        if (Type == SnmpAPI.OPAQUE) desc = "OPAQUE: ";
   	    return desc + "NULL";
    }



    // ************************************************************************
    //  PRIVATE  ::  METHODS
    // ************************************************************************


	byte[] encode() {
	    return ASNTypes.build_header(ASNTypes.ASN_NULL,0);
	}



	/**
	 * Returns true whatever len is, leaving any content bytes unread.
	 */
	boolean decode(ByteArrayInputStream inputstream, int len) throws SnmpException {
		return true;
	}
}
