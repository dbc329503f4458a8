/*
 * Describes the allowed values of one MIB leaf: its ASN type tag, a numeric range or a list of
 * permitted integers, and a size. The constructor narrows the range for the unsigned application
 * types. createVariable turns a text value into the matching SnmpVar subclass, and checkValue
 * tests an integer against the enumeration when one is set, otherwise against MIN and MAX.
 */
package Snmp;

import java.util.Enumeration;

// This class represents the syntax of a MIB leaf.


public class LeafSyntax {

    public String name;
    public byte type;

    /**
     * Defaults to no practical limit; the constructor sets it to 4 for IP addresses.
     */
    public int size = Integer.MAX_VALUE;

    /**
     * Held as long so that the unsigned 32-bit upper bound 0xFFFFFFFF used for counters, gauges
     * and timeticks can be stored.
     */
    public long MIN = Integer.MIN_VALUE;
    public long MAX = Integer.MAX_VALUE;

    public String description;
    /**
     * When non-null, checkValue accepts only these values and ignores MIN and MAX.
     */
    public int[] enumInt;

    public String equivName;

    // The following define the fixed Leaf types
    public LeafSyntax(String name, byte type) {
        this.name = name;
        this.type = type;
        if (type==SnmpAPI.IPADDRESS)
            size = 4;
        if (type==SnmpAPI.GAUGE) {
            MIN = 0;
            MAX = 0xFFFFFFFFL;
        }
        if (type==SnmpAPI.COUNTER) {
            MIN = 0;
            MAX = 0xFFFFFFFFL;
        }
        if (type==SnmpAPI.TIMETICKS){
            MIN = 0;
            MAX = 0xFFFFFFFFL;
        }
    }



	/**
	 * Integer text is parsed as an int and the unsigned types as a long, and a
	 * NumberFormatException is reported as SnmpException. A type not handled here, such as
	 * NULLOBJ, returns null.
	 */
	public SnmpVar createVariable(String value) throws SnmpException {
	    SnmpVar var = null;

        if (type == SnmpAPI.STRING) {
            var = new SnmpString(value);

        } else if (type == SnmpAPI.IPADDRESS) {
            var = new SnmpIpAddress(value);

        } else if (type == SnmpAPI.OPAQUE) {
            var = new SnmpOpaque(value);

        } else if (type == SnmpAPI.OBJID) {
           var = new SnmpOID(value);

        } else if (type == SnmpAPI.INTEGER) {
            int number;
            try {
                number = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                throw new SnmpException("Invalid format for : " + value);
            }
            var = new SnmpInt(number);
        } else if (type == SnmpAPI.TIMETICKS) {
            long number;
            try {
                number = Long.parseLong(value);
            } catch (NumberFormatException e) {
                throw new SnmpException("Invalid format for : " + value);
            }
            var = new SnmpTimeticks(number);
        } else if (type == SnmpAPI.COUNTER) {
            long number;
            try {
                number = Long.parseLong(value);
            } catch (NumberFormatException e) {
                throw new SnmpException("Invalid format for : " + value);
            }
            var = new SnmpCounter(number);
        } else if (type == SnmpAPI.GAUGE) {
            long number;
            try {
                number = Long.parseLong(value);
            } catch (NumberFormatException e) {
                throw new SnmpException("Invalid format for : " + value);
            }
            var = new SnmpGauge(number);
        }

        return var;
    }


    public String toString() {
        return name;
    }

    public String toTagString() {
        return description;
    }


	/**
	 * With the default bounds every int passes; once the constructor has set 0 to 0xFFFFFFFF, -1
	 * returns false.
	 */
	public boolean checkValue(int val) {
        if (enumInt != null) {

            for (int i = 0; i<enumInt.length; i++) {
                if (enumInt[i]==val)
                    return true;
            }
            return false;

        } else {

            if (val < MIN)
                return false;

            if (val > MAX)
                return false;

            return true;
        }
	}


    /**
     * Skips bracket, comma, bar and dot tokens and returns the next other string, or null once the
     * enumeration runs out. The elements must be Strings or the cast fails.
     */
    String nextUsefulToken(Enumeration e) {
        String token;

        while (true) {
            if (!e.hasMoreElements())
                return null;

            token = (String)e.nextElement();

            if (token.equals("{"))
                ;
            else if (token.equals("}"))
                ;
            else if (token.equals("("))
                ;
            else if (token.equals(")"))
                ;
            else if (token.equals(","))
                ;
            else if (token.equals("|"))
                ;
            else if (token.equals("."))
                ;
            else
                break;
        }
        return token;
    }

}
