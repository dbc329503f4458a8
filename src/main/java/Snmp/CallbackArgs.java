package Snmp;

/**
 * One call queued on an SnmpCallback thread: the client to call and what to hand it. The
 * SnmpCallback that queues it is passed in but not kept.
 */
class CallbackArgs {

    SnmpClient client;
    SnmpSession session;
    SnmpPDU pdu;
    /**
     * The reqid is kept apart from pdu, which is null when SnmpSession reports a timed-out
     * request.
     */
    int reqid;

    CallbackArgs(SnmpCallback callback, SnmpClient client, SnmpSession session, SnmpPDU pdu, int reqid) {
        this.client = client;
        this.session = session;
        this.pdu = pdu;
        this.reqid = reqid;
    }
}
