import Snmp.*;

/**
 * Sends one SNMPv1 request and prints the answer:
 *   java -cp target/classes examples/SnmpRequest.java HOST PORT COMMUNITY get OID...
 *   java -cp target/classes examples/SnmpRequest.java HOST PORT COMMUNITY next OID...
 *   java -cp target/classes examples/SnmpRequest.java HOST PORT COMMUNITY set OID TEXT
 * An OID without a leading dot stands under .1.3.6.1.2.1.
 */
public class SnmpRequest {

    public static void main(String args[]) throws Exception {
        SnmpAPI api = new SnmpAPI();
        // A daemon thread lets the JVM exit once main returns; otherwise the SnmpAPI thread would
        // keep it running.
        api.setDaemon(true);
        api.start();

        SnmpSession session = new SnmpSession(api);
        session.peername = args[0];
        session.remotePort = Integer.parseInt(args[1]);
        session.community = args[2];
        session.open();

        SnmpPDU pdu = new SnmpPDU();
        // Any command other than "next" or "set" keeps the PDU's default, GET_REQ_MSG.
        if (args[3].equals("next"))
            pdu.command = SnmpAPI.GETNEXT_REQ_MSG;
        else if (args[3].equals("set"))
            pdu.command = SnmpAPI.SET_REQ_MSG;

        for (int i = 4; i < args.length; i++) {
            SnmpVarBind vb = new SnmpVarBind();
            vb.oid = new SnmpOID(args[i]);
            // For set, the arguments come in OID and TEXT pairs, and ++i consumes the TEXT so the
            // loop moves on to the next OID.
            if (pdu.command == SnmpAPI.SET_REQ_MSG)
                vb.variable = new SnmpString(args[++i]);
            else
                vb.variable = new SnmpNull();
            pdu.variables.addElement(vb);
        }

        // getResponse waits until the answer comes or the retries run out; it gives null in the
        // second case.
        SnmpPDU response = session.getResponse(session.send(pdu));
        if (response == null)
            System.out.println("The request timed out.");
        else if (response.errstat != SnmpAPI.SNMP_ERR_NOERROR)
            System.out.println(SnmpException.exceptionString((byte) response.errstat));
        else
            for (int i = 0; i < response.variables.size(); i++)
                System.out.println(response.variables.elementAt(i));
        session.close();
    }
}
