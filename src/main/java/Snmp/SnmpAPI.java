/*
 * Combines three roles: a registry of SnmpSession objects, a background thread that polls them,
 * and a default SnmpClient, alongside protocol constants shared across the package. Once started,
 * run installs itself as the client if none was set. Then, every MONITOR_SLEEP milliseconds, it
 * asks each session in sessionList to monitorRequests. checkResponses and checkTimeouts let a
 * caller find sessions with pending work without relying on the thread.
 */
package Snmp;

import java.util.Enumeration;
import java.util.Random;
import java.util.Vector;

public class SnmpAPI extends Thread implements SnmpClient{

    public final int version = 103;

    public Vector sessionList;
    public Vector modules;

    public SnmpClient client;

    public boolean DEBUG = false;

    /**
     * Source for genReqID; each new ID replaces ReqID.
     */
    Random rand;

    int ReqID = 1010;

    /**
     * Pause in milliseconds between polling passes in run.
     */
    int MONITOR_SLEEP = 500;


    public SnmpAPI() {
        rand = new Random();
        sessionList = new Vector();
        modules = new Vector();
    }


    public void run() {
        if (client == null) client = this;
        genReqID();
        Enumeration e;
        // Never returns; an interrupt only ends the current sleep early.
        while (true) {
            e = sessionList.elements();
            while (e.hasMoreElements())
                ((SnmpSession)e.nextElement()).monitorRequests();
            try { Thread.sleep(MONITOR_SLEEP); } catch (InterruptedException ex) {}
        }
    }



    /**
     * Negative values are negated and values above 1073741823 are reduced by that amount, so a
     * draw of 2000000000 gives 926258177.
     */
    public int genReqID() {
        ReqID = rand.nextInt();

        if (ReqID < 0)
            ReqID = -ReqID;

        if (ReqID > 1073741823)
            ReqID -= 1073741823;

        return ReqID;
    }


    public Vector checkResponses() {
        Vector sessions = new Vector();
        Enumeration e = sessionList.elements();
        SnmpSession session;

        while (e.hasMoreElements()) {

            session = (SnmpSession)e.nextElement();

            if ((session.checkResponses()).length > 0) {
                sessions.addElement(session);
            }
        }

        return sessions;
    }


    public Vector checkTimeouts() {
        Vector sessions = new Vector();
        Enumeration e = sessionList.elements();
        SnmpSession session;

        while (e.hasMoreElements()) {

            session = (SnmpSession)e.nextElement();

            if (session.timeouts.size() > 0) {
                sessions.addElement(session);
            }
        }

        return sessions;
    }



    /**
     * True only when the given community string equals the one carried in the PDU.
     */
    public boolean authenticate(SnmpPDU req, String community) {
        if (community.equals(req.community))
            return true;
        else
            return false;
    }


    /**
     * Returning false tells SnmpCallback that the client did not take the PDU, so it is queued on
     * the session's responseList instead.
     */
    public boolean callback(SnmpSession session, SnmpPDU req, int reqid) {
        return false;
    }


    public void debugPrint(String s) {
        System.out.println(s);
    }






    public int SNMP_PORT = 161;
    public int SNMP_TRAP_PORT = 162;

    static int SNMP_MAX_LEN = 484;

    static int SNMP_VERSION_1 = 0;

    /**
     * The context class with the constructed bit gives 0xA0, so the low bits pick the PDU kind:
     * GET_RSP_MSG is 0xA2.
     */
    public static final byte GET_REQ_MSG = (byte) (ASNTypes.ASN_CONTEXT | ASNTypes.ASN_CONSTRUCTOR | 0x0);
    public static final byte GETNEXT_REQ_MSG = (byte) (ASNTypes.ASN_CONTEXT | ASNTypes.ASN_CONSTRUCTOR | 0x1);
    public static final byte GET_RSP_MSG = (byte) (ASNTypes.ASN_CONTEXT | ASNTypes.ASN_CONSTRUCTOR | 0x2);
    public static final byte SET_REQ_MSG = (byte) (ASNTypes.ASN_CONTEXT | ASNTypes.ASN_CONSTRUCTOR | 0x3);
    public static final byte TRP_REQ_MSG = (byte) (ASNTypes.ASN_CONTEXT | ASNTypes.ASN_CONSTRUCTOR | 0x4);


    /**
     * Error status values carried in a response PDU; SnmpException.exceptionString maps each one
     * to a message.
     */
    public static final byte SNMP_ERR_NOERROR = 0;
    public static final byte SNMP_ERR_TOOBIG = 1;
    public static final byte SNMP_ERR_NOSUCHNAME = 2;
    public static final byte SNMP_ERR_BADVALUE = 3;
    public static final byte SNMP_ERR_READONLY = 4;
    public static final byte SNMP_ERR_GENERR = 5;


    static final byte SNMP_TRAP_COLDSTART = 0;
    static final byte SNMP_TRAP_WARMSTART = 1;
    static final byte SNMP_TRAP_LINKDOWN = 2;
    static final byte SNMP_TRAP_LINKUP = 3;
    static final byte SNMP_TRAP_AUTHFAIL = 4;
    static final byte SNMP_TRAP_EGPNEIGHBORLOSS = 5;
    static final byte SNMP_TRAP_ENTERPRISESPECIFIC = 6;


    public static final byte INTEGER = ASNTypes.ASN_INTEGER;
    public static final byte STRING = ASNTypes.ASN_OCTET_STR;
    public static final byte OBJID = ASNTypes.ASN_OBJECT_ID;
    public static final byte NULLOBJ = ASNTypes.ASN_NULL;
    /**
     * Application class 0x40 with a type number in the low bits, so COUNTER is 0x41. decodeVar and
     * LeafSyntax dispatch on these values.
     */
    public static final byte IPADDRESS = (byte) (ASNTypes.ASN_APPLICATION | 0);
    public static final byte COUNTER = (byte) (ASNTypes.ASN_APPLICATION | 1);
    public static final byte GAUGE = (byte) (ASNTypes.ASN_APPLICATION | 2);
    public static final byte TIMETICKS = (byte) (ASNTypes.ASN_APPLICATION | 3);
    public static final byte OPAQUE = (byte) (ASNTypes.ASN_APPLICATION | 4);



    static int SNMP_DEFAULT_COMMUNITY_LEN = 0;
    static int SNMP_DEFAULT_RETRIES = -1;
    static int SNMP_DEFAULT_TIMEOUT = -1;
    static int SNMP_DEFAULT_REMPORT = 0;
    static int SNMP_DEFAULT_REQID = 0;
    static int SNMP_DEFAULT_ERRSTAT = -1;
    static int SNMP_DEFAULT_ERRINDEX = -1;
    static int SNMP_DEFAULT_ADDRESS = 0;
    static String SNMP_DEFAULT_PEERNAME = null;
    static int SNMP_DEFAULT_ENTERPRISE_LENGTH = 0;
    static int SNMP_DEFAULT_TIME = 0;


    static int SID_MAX_LEN = 64;
    static int MAX_NAME_LEN = 64;

    public static final int RONLY = 0xaaaa;
    public static final int WONLY = 0xaaab;
    public static final int RWRITE = 0xaaba;
    public static final int NOACCESS = 0;

    public static String Standard_Prefix = ".1.3.6.1.2.1.";


}
