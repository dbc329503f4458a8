/*
 * The package's checked exception, plus a lookup that turns an SNMP error-status byte into
 * readable text.
 */
package Snmp;

public class SnmpException extends Exception {

    public SnmpException() {}
    public SnmpException(String message) { super(message); }


	/**
	 * Compares against the SNMP_ERR codes 0 to 5 in turn; any other value gets the generic
	 * message.
	 */
	public static String exceptionString(byte errStat) {
		if (errStat == SnmpAPI.SNMP_ERR_NOERROR)
			return "No Error.";
		if (errStat == SnmpAPI.SNMP_ERR_TOOBIG)
			return "Response message would have been too large.";
		if (errStat == SnmpAPI.SNMP_ERR_NOSUCHNAME)
			return "There is no such variable name in this MIB.";
		if (errStat == SnmpAPI.SNMP_ERR_BADVALUE)
			return "The value given has the wrong type or length.";
		if (errStat == SnmpAPI.SNMP_ERR_READONLY)
			return "This variable is read only.";
		if (errStat == SnmpAPI.SNMP_ERR_GENERR)
			return "A general failure occured.";
		return "I don't know what occured.";
	}


}
