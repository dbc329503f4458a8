/*
 * Runs the session layer against a real snmpd that the class starts on a free loopback port, with
 * "public" read-only and "private" read-write, and stops when the class ends. One shared SnmpAPI
 * serves the plain tests, while tests that need a client build their own SnmpAPI around a
 * recording Client with DEBUG on, so callbacks and debug text can be checked. open and request
 * build the session and a one-var-bind PDU, and getResponse blocks until an answer or a timeout.
 * The ten-second Timeout rule bounds each test, since getResponse has no limit of its own.
 */
package Snmp;

import static org.junit.Assert.*;

import java.io.File;
import java.net.DatagramSocket;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/**
 * The request layer against Debian's snmpd, which the test starts on a free loopback port.
 */
public class SnmpSessionTest {

    static Process agent;
    static int port;
    static SnmpAPI api;

    @Rule
    public Timeout limit = Timeout.seconds(10);

    @BeforeClass
    public static void startAgent() throws Exception {
        // Binding port 0 lets the system pick a free port; the socket is closed at once so snmpd
        // can bind that port.
        DatagramSocket free = new DatagramSocket(0);
        port = free.getLocalPort();
        free.close();

        File log = File.createTempFile("snmpd", ".log");
        log.deleteOnExit();
        agent = new ProcessBuilder("/usr/sbin/snmpd", "-f", "-Lo", "-C", "--rocommunity=public",
            "--rwcommunity=private", "--sysDescr=test agent", "udp:127.0.0.1:" + port)
            .redirectErrorStream(true).redirectOutput(log).start();

        // snmpd logs its version once it listens
        long deadline = System.currentTimeMillis() + 10000;
        // Polls the log every 100 ms and fails at once if snmpd has exited or ten seconds have
        // passed.
        while (!new String(Files.readAllBytes(log.toPath())).contains("NET-SNMP version")) {
            assertTrue("snmpd did not start", agent.isAlive() && System.currentTimeMillis() < deadline);
            Thread.sleep(100);
        }

        // Daemon, so the shared SnmpAPI thread, which resends and times out requests, never keeps
        // the JVM alive.
        api = new SnmpAPI();
        api.setDaemon(true);
        api.start();
    }

    @AfterClass
    public static void stopAgent() {
        agent.destroy();
    }

    static SnmpSession open(SnmpAPI api, String community) throws SnmpException {
        SnmpSession session = new SnmpSession(api);
        session.peername = "127.0.0.1";
        // Setting the port keeps open from replacing it with the standard SNMP port, which it does
        // only for the default value.
        session.remotePort = port;
        session.community = community;
        session.open();
        return session;
    }

    /**
     * The PDU's community stays null, so send fills in the session's community; an OID such as
     * "1.1.0" stands under .1.3.6.1.2.1.
     */
    static SnmpPDU request(byte command, String oid, SnmpVar value) {
        SnmpPDU pdu = new SnmpPDU();
        pdu.command = command;
        pdu.variables.addElement(SnmpVarTest.bind(oid, value));
        return pdu;
    }

    static SnmpVarBind bind(SnmpPDU pdu, int i) {
        return (SnmpVarBind)pdu.variables.elementAt(i);
    }

    @Test
    public void getGetNextAndSet() throws Exception {
        SnmpSession session = open(api, "public");
        assertTrue(api.sessionList.contains(session));

        SnmpPDU get = request(SnmpAPI.GET_REQ_MSG, "1.1.0", new SnmpNull());
        get.variables.addElement(SnmpVarTest.bind("1.3.0", new SnmpNull()));
        int reqid = session.send(get);
        // send takes its reqid from api.genReqID, so it matches the api's counter while no other
        // session draws one in between.
        assertEquals(api.ReqID, reqid);
        SnmpPDU response = session.getResponse(reqid);
        assertEquals(SnmpAPI.GET_RSP_MSG, response.command);
        assertEquals(0, response.errstat);
        assertEquals("test agent", bind(response, 0).variable.toString());
        // The second binding, 1.3.0, is the agent's uptime, which comes back as timeticks.
        assertTrue(bind(response, 1).variable instanceof SnmpTimeticks);

        response = session.getResponse(session.send(request(SnmpAPI.GETNEXT_REQ_MSG, "1.1.0", new SnmpNull())));
        // GETNEXT on .1.3.6.1.2.1.1.1.0 answers with the next name in the MIB, .1.3.6.1.2.1.1.2.0.
        assertEquals(".1.3.6.1.2.1.1.2.0", bind(response, 0).oid.toString());

        SnmpSession rw = open(api, "private");
        // The nanoTime suffix makes the written value new on each run, so the read-back cannot
        // pass on a value left by an earlier run.
        String place = "rack " + System.nanoTime();
        response = rw.getResponse(rw.send(request(SnmpAPI.SET_REQ_MSG, "1.6.0", new SnmpString(place))));
        assertEquals(0, response.errstat);
        response = session.getResponse(session.send(request(SnmpAPI.GET_REQ_MSG, "1.6.0", new SnmpNull())));
        assertEquals(place, bind(response, 0).variable.toString());

        response = session.getResponse(session.send(request(SnmpAPI.GET_REQ_MSG, "1.99.0", new SnmpNull())));
        // Reading an unknown name gives SNMPv1's noSuchName in errstat rather than a value.
        assertEquals(SnmpAPI.SNMP_ERR_NOSUCHNAME, response.errstat);
        assertEquals("There is no such variable name in this MIB.",
            SnmpException.exceptionString((byte) response.errstat));

        rw.close();
        session.close();
        assertFalse(api.sessionList.contains(session));
    }

    @Test
    public void responseFailingAuthenticateIsDropped() throws Exception {
        SnmpSession session = open(api, "public");
        session.retries = 0;
        session.timeout = 300;
        SnmpPDU pdu = request(SnmpAPI.GET_REQ_MSG, "1.1.0", new SnmpNull());
        // The PDU's own community wins over the session's "public", because send fills it in only
        // when null. The answer fails authenticate and is dropped, and with no retries the request
        // moves to timeouts after 300 ms, so getResponse gives null.
        pdu.community = "private";
        assertNull(session.getResponse(session.send(pdu)));
        session.close();
    }

    @Test
    public void unhandledResponseWaitsOnResponseList() throws Exception {
        SnmpSession session = open(api, "public");
        int reqid = session.send(request(SnmpAPI.GET_REQ_MSG, "1.1.0", new SnmpNull()));
        long deadline = System.currentTimeMillis() + 5000;
        // The default client is the SnmpAPI, and the response arrives on responseList; the loop
        // polls up to five seconds for it.
        while (session.checkResponses().length == 0 && System.currentTimeMillis() < deadline)
            Thread.sleep(50);
        assertEquals(reqid, session.checkResponses()[0]);
        assertTrue(api.checkResponses().contains(session));
        assertNotNull(session.getResponse(reqid));
        assertFalse(api.checkResponses().contains(session));
        session.close();
    }

    // A client that handles every response, and records what it is handed and what is printed
    static class Client implements SnmpClient {
        Vector pdus = new Vector();
        StringBuffer printed = new StringBuffer();

        public boolean authenticate(SnmpPDU pdu, String community) {
            // Accepts only a response whose community matches the one it is given.
            return community.equals(pdu.community);
        }

        public synchronized boolean callback(SnmpSession session, SnmpPDU pdu, int reqid) {
            pdus.addElement(pdu);
            notifyAll();
            // Returning true marks the response as handled, so it never reaches responseList.
            return true;
        }

        public void debugPrint(String s) {
            printed.append(s).append("\n");
        }

        // The first PDU handed in, waited for up to five seconds
        synchronized SnmpPDU first() throws InterruptedException {
            // Waits at most once; if nothing arrived, elementAt(0) throws instead of returning.
            if (pdus.isEmpty())
                wait(5000);
            return (SnmpPDU)pdus.elementAt(0);
        }
    }

    // A running SnmpAPI that calls the client and prints to it
    static SnmpAPI apiFor(Client client) {
        SnmpAPI own = new SnmpAPI();
        own.client = client;
        // With DEBUG on, each sent and received PDU is printed through the client's debugPrint.
        own.DEBUG = true;
        own.setDaemon(true);
        own.start();
        return own;
    }

    @Test
    public void clientCallbackHandlesResponse() throws Exception {
        Client client = new Client();
        SnmpSession session = open(apiFor(client), "public");

        int reqid = session.send(request(SnmpAPI.GET_REQ_MSG, "1.1.0", new SnmpNull()));
        SnmpPDU pdu = client.first();
        assertEquals(reqid, pdu.reqid);
        assertEquals("test agent", bind(pdu, 0).variable.toString());
        // Gives the receive thread time to misroute the response, so the empty responseList check
        // means something.
        Thread.sleep(200);
        assertEquals(0, session.responseList.size());
        // The "Sent" line comes first because transmit prints before any answer can arrive.
        assertTrue(client.printed.toString().startsWith("Sent reqid " + reqid));
        assertTrue(client.printed.toString().contains("Received reqid " + reqid));
        session.close();
    }

    @Test
    public void queuedResponsesAreHandedOnInArrivalOrder() throws Exception {
        Client client = new Client();
        SnmpCallback callback = new SnmpCallback();
        callback.setDaemon(true);
        for (int reqid = 1; reqid <= 3; reqid++) {
            SnmpPDU pdu = new SnmpPDU();
            pdu.reqid = reqid;
            // All three are queued before the thread starts, so the order seen is the queue's
            // order alone.
            callback.enQ(client, null, pdu, reqid);
        }
        callback.start();
        long deadline = System.currentTimeMillis() + 5000;
        while (client.pdus.size() < 3 && System.currentTimeMillis() < deadline)
            Thread.sleep(20);
        for (int i = 0; i < 3; i++)
            assertEquals(i + 1, ((SnmpPDU)client.pdus.elementAt(i)).reqid);
    }

    @Test
    public void wrongCommunityIsResentThenTimesOut() throws Exception {
        Client client = new Client();
        SnmpAPI own = apiFor(client);
        SnmpSession session = open(own, "wrong");
        session.retries = 1;
        session.timeout = 300;

        int reqid = session.send(request(SnmpAPI.GET_REQ_MSG, "1.1.0", new SnmpNull()));
        assertNull(session.getResponse(reqid));
        assertEquals(reqid, ((SnmpPDU)session.timeouts.elementAt(0)).reqid);
        assertTrue(own.checkTimeouts().contains(session));
        // The agent never answers an unknown community, so retries of 1 gives two sends. Splitting
        // on "Sent reqid N" gives three parts: the empty text before the first, the text between,
        // and the tail.
        assertEquals(3, client.printed.toString().split("Sent reqid " + reqid).length);
        // A timed-out request reaches the callback with a null PDU.
        assertNull(client.first());
        session.close();
    }

    @Test
    public void malformedMessagesAreRefused() throws Exception {
        SnmpPDU pdu = request(SnmpAPI.GET_REQ_MSG, "1.1.0", new SnmpNull());
        pdu.community = "public";
        byte data[] = pdu.encode();

        SnmpPDU decoded = new SnmpPDU();
        decoded.decode(data, data.length);
        assertEquals("public", decoded.community);
        assertEquals(".1.3.6.1.2.1.1.1.0", bind(decoded, 0).oid.toString());

        // One byte short, the outer header claims more content than the stream holds.
        assertRefused(data, data.length - 1);
        byte bad[] = (byte[]) data.clone();
        // 0x31 replaces the SEQUENCE tag 48.
        bad[0] = 0x31;
        assertRefused(bad, bad.length);
        bad = (byte[]) data.clone();
        // The message is under 128 bytes, so its length takes one byte and byte 2 is the version's
        // tag; as STRING, it fails the expected INTEGER.
        bad[2] = SnmpAPI.STRING;    // the version
        assertRefused(bad, bad.length);
    }

    static void assertRefused(byte data[], int length) {
        try {
            new SnmpPDU().decode(data, length);
            fail("decoded a malformed message");
        } catch (SnmpException expected) {
        }
    }
}
