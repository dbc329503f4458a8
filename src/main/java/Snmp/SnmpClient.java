package Snmp;

// Interface through which sessions pass response PDUs and request IDs
// to interested clients.
// The client must determine if this is a response to its request or
// asynch event response.


public interface SnmpClient {

    public abstract boolean authenticate(SnmpPDU pdu, String community);
    /**
     * Return true when the PDU is handled; false makes the dispatcher queue it on the session's
     * response list.
     */
    public abstract boolean callback(SnmpSession session, SnmpPDU pdu, int reqid);
    public abstract void debugPrint(String s);

}
