/*
 * Hands received PDUs to a client on a separate thread. enQ records the client, the session, the
 * result of pdu.copy() and the request ID, then wakes run. run offers each entry to the client's
 * callback and, if the client declines, puts the PDU on the session's responseList.
 */
package Snmp;

import java.util.Enumeration;
import java.util.Vector;

class SnmpCallback extends Thread {

    Vector responses = new Vector();

    public SnmpCallback() {
    }

    void enQ(SnmpClient client, SnmpSession session, SnmpPDU pdu, int reqid) {
        CallbackArgs call = null;

        if (pdu != null)
            call = new CallbackArgs(this,client,session,pdu.copy(),reqid);
        else
            call = new CallbackArgs(this,client,session,null,reqid);

         responses.addElement(call);
         synchronized (this) {
             notifyAll();
         }
    }


    public void run() {
        while (true) {

            // Iterates a clone so that entries enQ adds in the meantime don't disturb this pass;
            // they are handled on the next one.
            Enumeration e = ((Vector) responses.clone()).elements();

            while (e.hasMoreElements()) {

                 CallbackArgs call = (CallbackArgs) e.nextElement();

                 if (!(call.client.callback(call.session,call.pdu,call.reqid))) {
                    if (call.pdu != null)
                        call.session.enQ(call.session.responseList, call.pdu);
                 }

                 responses.removeElement(call);
            }

            try {
                synchronized (this) {
                    // The empty check and the wait both hold the monitor that enQ needs in order
                    // to notify, so an entry added after the check still wakes the wait.
                    if (responses.isEmpty())
                        wait();
                }
            } catch (InterruptedException ex) {}
        }
    }
}
