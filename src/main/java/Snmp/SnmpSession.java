package Snmp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Vector;

/**
 * Talks to one SNMP agent over UDP. Open makes the socket and starts two daemon threads: this one
 * receives the responses, and an SnmpCallback hands each that answers a pending request to the
 * client. The SnmpAPI thread calls monitorRequests to resend or time out the requests.
 */
public class SnmpSession extends Thread {

    public String peername = SnmpAPI.SNMP_DEFAULT_PEERNAME;
    public int remotePort = SnmpAPI.SNMP_DEFAULT_REMPORT;
    public String community = "public";

    /**
     * Resends of a request before it times out, and the milliseconds to wait for each answer.
     */
    public int retries = 3;
    public int timeout = 1000;

    // Responses the client did not handle, and requests that ran out of retries (SnmpPDU elements)
    public Vector responseList = new Vector();
    public Vector timeouts = new Vector();

    SnmpAPI api;
    SnmpCallback callback;
    DatagramSocket socket;
    InetAddress address;

    // Requests sent and not yet answered
    Vector requests = new Vector();


    public SnmpSession(SnmpAPI api) {
        this.api = api;
    }


    /**
     * Resolves the peer (the local host when none is named), makes the socket, starts the threads
     * and registers with the SnmpAPI.
     */
    public void open() throws SnmpException {
        // The default port is a marker that is replaced with the SnmpAPI's port when the session
        // opens.
        if (remotePort == SnmpAPI.SNMP_DEFAULT_REMPORT)
            remotePort = api.SNMP_PORT;
        try {
            // An unknown host throws UnknownHostException, an IOException, so it surfaces as
            // SnmpException.
            address = InetAddress.getByName(peername);
            socket = new DatagramSocket();
        } catch (IOException e) {
            throw new SnmpException("Cannot open session: " + e);
        }

        // The callback thread is set before this thread starts, so run never hands a response to a
        // null callback.
        callback = new SnmpCallback();
        callback.setDaemon(true);
        callback.start();
        setDaemon(true);
        start();
        api.sessionList.addElement(this);
    }


    public void close() {
        api.sessionList.removeElement(this);
        // Closing makes the blocked receive in run throw. The loop then sees the closed socket and
        // the thread ends.
        socket.close();
    }


    /**
     * Fills in what the PDU leaves to the session, sends it and keeps it pending; gives its reqid.
     */
    public synchronized int send(SnmpPDU pdu) throws SnmpException {
        if (pdu.community == null)
            pdu.community = community;
        if (pdu.reqid == SnmpAPI.SNMP_DEFAULT_REQID)
            pdu.reqid = api.genReqID();
        if (pdu.errstat == SnmpAPI.SNMP_DEFAULT_ERRSTAT)
            pdu.errstat = 0;
        if (pdu.errindex == SnmpAPI.SNMP_DEFAULT_ERRINDEX)
            pdu.errindex = 0;
        // The port is taken only with the session's address, so a PDU aimed elsewhere keeps its
        // own port.
        if (pdu.address == null) {
            pdu.address = address;
            pdu.remotePort = remotePort;
        }
        // The retry count is copied at send time, so later changes to session.retries leave
        // pending requests alone.
        pdu.retries = retries;

        // The PDU is sent before it is queued, so a failed encode or send never leaves it pending.
        transmit(pdu);
        requests.addElement(pdu);
        return pdu.reqid;
    }


    /**
     * Resends each request whose timeout has passed while retries remain; one out of retries
     * moves to timeouts, and the callback thread gets it with a null PDU.
     */
    public synchronized void monitorRequests() {
        long now = System.currentTimeMillis();

        // Walking backwards lets removeElementAt(i) run without skipping the next request.
        for (int i = requests.size() - 1; i >= 0; i--) {
            SnmpPDU req = (SnmpPDU)requests.elementAt(i);

            // The wait counts from the last send, so each resend gets a full timeout.
            if (now - req.sent < timeout)
                continue;

            // Post-decrement: retries 3 gives three resends, four sends in all, before the request
            // times out.
            if (req.retries-- > 0) {
                // A failed resend leaves sent unchanged. The request is tried again on the next
                // check and still uses up a retry.
                try { transmit(req); } catch (SnmpException ex) {}
            } else {
                requests.removeElementAt(i);
                // enQ's notifyAll wakes getResponse. The lock is already held, and Java monitors
                // are reentrant.
                enQ(timeouts, req);
                callback.enQ(client(), this, null, req.reqid);
            }
        }
    }


    /**
     * The reqids of the responses waiting on responseList; none is removed.
     */
    public synchronized int[] checkResponses() {
        int reqids[] = new int[responseList.size()];
        for (int i = 0; i < reqids.length; i++)
            reqids[i] = ((SnmpPDU)responseList.elementAt(i)).reqid;
        return reqids;
    }


    /**
     * Takes the response to reqid off responseList, waiting until it is there; null once the
     * request is in timeouts. A response that the client's callback handled never comes here.
     */
    public synchronized SnmpPDU getResponse(int reqid) {
        while (true) {
            SnmpPDU pdu = find(responseList, reqid);
            if (pdu != null) {
                responseList.removeElement(pdu);
                return pdu;
            }
            // Entries stay on timeouts, so asking again for a timed-out reqid gives null again. A
            // reqid never sent waits until a response or timeout for it appears, or the thread is
            // interrupted.
            if (find(timeouts, reqid) != null)
                return null;
            // wait releases the lock so responses and timeouts can be queued. An interrupt is
            // treated like a timeout.
            try { wait(); } catch (InterruptedException ex) { return null; }
        }
    }


    synchronized void enQ(Vector list, SnmpPDU pdu) {
        list.addElement(pdu);
        notifyAll();
    }


    /**
     * Receives until the socket closes; a response that passes the client's authenticate and
     * answers a pending request goes to the callback thread.
     */
    public void run() {
        // 65535 bytes holds any UDP payload, so no datagram is cut short.
        byte buf[] = new byte[65535];

        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buf, buf.length);
            SnmpPDU pdu = new SnmpPDU();
            try {
                socket.receive(packet);
                // getData is buf. getLength bounds the decode to this datagram.
                pdu.decode(packet.getData(), packet.getLength());
            } catch (IOException ex) {
                // Receive errors and undecodable datagrams are skipped. After close, the loop test
                // ends the thread.
                continue;
            } catch (SnmpException ex) {
                continue;
            }
            pdu.address = packet.getAddress();
            pdu.remotePort = packet.getPort();
            debug("Received", pdu);

            // The session's community is checked, not the request's. An answer to a request sent
            // with its own community can be dropped, and the request then times out.
            if (!client().authenticate(pdu, community))
                continue;

            // The lookup and removal share the lock with monitorRequests, so an answered request
            // is not also resent or timed out. A duplicate or late answer finds nothing and is
            // ignored.
            synchronized (this) {
                SnmpPDU req = find(requests, pdu.reqid);
                if (req != null) {
                    requests.removeElement(req);
                    callback.enQ(client(), this, pdu, pdu.reqid);
                }
            }
        }
    }


    void transmit(SnmpPDU pdu) throws SnmpException {
        byte data[] = pdu.encode();
        debug("Sent", pdu);
        try {
            socket.send(new DatagramPacket(data, data.length, pdu.address, pdu.remotePort));
        } catch (IOException e) {
            throw new SnmpException("Send error: " + e);
        }
        // sent is set only after a successful send.
        pdu.sent = System.currentTimeMillis();
    }


    // The client set on the SnmpAPI, else the SnmpAPI itself
    SnmpClient client() {
        // SnmpAPI is itself an SnmpClient and stands in when no client is set.
        if (api.client == null)
            return api;
        return api.client;
    }


    void debug(String what, SnmpPDU pdu) {
        // Checking first avoids building the text when debugging is off.
        if (!api.DEBUG)
            return;
        StringBuffer buf = new StringBuffer(what).append(" reqid ").append(pdu.reqid)
            .append(" errstat ").append(pdu.errstat).append(" peer ")
            .append(pdu.address.getHostAddress()).append(":").append(pdu.remotePort);
        for (int i = 0; i < pdu.variables.size(); i++)
            buf.append("\n  ").append(pdu.variables.elementAt(i));
        client().debugPrint(buf.toString());
    }


    static SnmpPDU find(Vector list, int reqid) {
        for (int i = 0; i < list.size(); i++) {
            SnmpPDU pdu = (SnmpPDU)list.elementAt(i);
            if (pdu.reqid == reqid)
                return pdu;
        }
        return null;
    }
}
