/*
 * An IPv4 address kept in SnmpString's value field as four characters, one per address byte, and
 * written by encode under the IPADDRESS tag.
 */
package Snmp;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class SnmpIpAddress extends SnmpString {


    public SnmpIpAddress(String str) {
        super("");

        Type = SnmpAPI.IPADDRESS;

        InetAddress ip = null;

        try {
            // Null and the zero address skip the name lookup. Any other text is resolved by
            // InetAddress; on failure the error is printed and value keeps whatever the superclass
            // constructor set.
            if (str == null || str.equals("0.0.0.0")) {
                // The deprecated String(byte[], int) constructor with hibyte 0 maps each byte to
                // one char in 0 to 255, and getBytes later reverses this.
                value = new String(new byte[4], 0);
                return;
            }
            ip = InetAddress.getByName(str);
            value = new String(ip.getAddress(),0);

        } catch (java.lang.SecurityException e) {
            System.err.println("Security error creating SnmpIpAddress instance."+e);
        } catch(java.net.UnknownHostException e) {
            System.err.println("Error creating SnmpIpAddress: invalid String arg."+e);
        }

    }


    public SnmpIpAddress(byte[] bytes) {
        super("");
        if (bytes.length==4)
            value = new String(bytes,0);
        else
            System.err.println("Error creating SnmpIpAddress: invalid byte arg.");
        Type = SnmpAPI.IPADDRESS;
    }


    public String toString() {

		// Fewer than four characters yields null.
		if(value.length() < 4)
			return null;

		byte buffer[] = new byte[4];
		value.getBytes(0,4,buffer,0);

		return netbToString(buffer);
	}

    public String toTagString() {
        return "IpAddress: " + toString();
    }

    /**
     * Attempts a reverse lookup of the dotted form and falls back to that form when the lookup
     * throws.
     */
    public String toHostName() {
		if(value.length() < 4)
			return null;

		byte buffer[] = new byte[4];
		value.getBytes(0,4,buffer,0);

		String name = netbToString(buffer);

		InetAddress ip = null;
		try {

            ip = InetAddress.getByName(name);

        } catch(java.net.UnknownHostException e) {

        }

        if (ip!=null)
            return ip.getHostName();
        else
            return netbToString(buffer);
	}

    byte[] encode() {
        int len = value.length();
	    byte[] hdr = ASNTypes.build_header(SnmpAPI.IPADDRESS, len);

	    if (hdr == null)
			return null;

		byte[] result = new byte[hdr.length + len];
		System.arraycopy(hdr, 0, result, 0, hdr.length);
		value.getBytes(0, len, result, hdr.length);

		return result;
    }


    // Conversion methods
	public static String netbToString(byte[] addr) {
		int[] naddr = new int[addr.length];
		int i;
		for(i = 0; i < addr.length; i++) {
			naddr[i] = ASNTypes.byteToInt(addr[i]); // unsigned byte -> int
		}
		// Reads exactly the first four entries, each as unsigned, so byte -56 prints as 200; a
		// shorter array throws.
		return naddr[0]+"."+naddr[1]+"."+naddr[2]+"." +naddr[3];
	}
}
