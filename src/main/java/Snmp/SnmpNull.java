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
		// A NULL carries no value.
		return null;
	}



    public String toString() {
        return new String("NULL");
    }


    public byte[] toBytes() {
        return null;
    }


    /**
     * Labels by the current Type. If Type matches none, desc stays null and the result reads
     * "nullNULL".
     */
    public String toTagString() {
        String desc = null;
        if (Type == SnmpAPI.INTEGER) desc = new String("INTEGER: ");
        if (Type == SnmpAPI.STRING) desc = new String("STRING: ");
        if (Type == SnmpAPI.OBJID) desc = new String("OBJID: ");
        if (Type == SnmpAPI.NULLOBJ) desc = new String("NULLOBJ: ");
        if (Type == SnmpAPI.IPADDRESS) desc = new String("IPADDRESS: ");
        if (Type == SnmpAPI.COUNTER) desc = new String("COUNTER: ");
        if (Type == SnmpAPI.GAUGE) desc = new String("GAUGE: ");
        if (Type == SnmpAPI.TIMETICKS) desc = new String("TIMETICKS: ");
        if (Type == SnmpAPI.OPAQUE) desc = new String("OPAQUE: ");
   	    return new String(desc + "NULL");
    }



    // ************************************************************************
    //  PRIVATE  ::  METHODS
    // ************************************************************************


	byte[] encode() {
	    // Just the tag and a zero length, 0x05 0x00.
	    return ASNTypes.build_header(ASNTypes.ASN_NULL,0);
	}



	/**
	 * Reads nothing from the stream, so any content bytes for a nonzero length are left unread.
	 */
	boolean decode(ByteArrayInputStream inputstream, int len) throws SnmpException {
		return true;
	}
}
