package Snmp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Vector;

/**
 * One SNMPv1 message, coded as RFC 1157 gives it: SEQUENCE { version, community, PDU { reqid,
 * errstat, errindex, SEQUENCE OF var binds } }, where the PDU's tag is the command.
 */
public class SnmpPDU {

    public int version = SnmpAPI.SNMP_VERSION_1;
    public String community;
    public byte command = SnmpAPI.GET_REQ_MSG;
    /**
     * The three defaults are markers that SnmpSession.send replaces. reqid gets a fresh id, and
     * errstat and errindex become 0.
     */
    public int reqid = SnmpAPI.SNMP_DEFAULT_REQID;
    public int errstat = SnmpAPI.SNMP_DEFAULT_ERRSTAT;
    public int errindex = SnmpAPI.SNMP_DEFAULT_ERRINDEX;

    // SnmpVarBind elements
    public Vector variables = new Vector();

    /**
     * The peer the message goes to or came from.
     */
    public InetAddress address;
    /**
     * send sets address and port together only when address is null, so a PDU with its own address
     * keeps this port.
     */
    public int remotePort = SnmpAPI.SNMP_DEFAULT_REMPORT;

    // Kept by the session while the request is pending: when it was last sent and the resends left
    long sent;
    /**
     * monitorRequests counts this down once for each resend.
     */
    int retries;


    /**
     * A copy that shares no Vector or var bind with this PDU.
     */
    public SnmpPDU copy() {
        SnmpPDU pdu = new SnmpPDU();
        pdu.version = version;
        pdu.community = community;
        pdu.command = command;
        pdu.reqid = reqid;
        pdu.errstat = errstat;
        pdu.errindex = errindex;
        pdu.address = address;
        pdu.remotePort = remotePort;

        Enumeration e = variables.elements();
        while (e.hasMoreElements()) {
            SnmpVarBind vb = (SnmpVarBind)e.nextElement();
            SnmpVarBind copy = new SnmpVarBind();
            // The OID and value objects are shared with this PDU. Only the var bind holders and
            // the Vector are new.
            copy.oid = vb.oid;
            copy.variable = vb.variable;
            pdu.variables.addElement(copy);
        }
        return pdu;
    }


    byte[] encode() throws SnmpException {
        ByteArrayOutputStream binds = new ByteArrayOutputStream();
        Enumeration e = variables.elements();

        while (e.hasMoreElements()) {
            byte vb[] = ((SnmpVarBind)e.nextElement()).encode();
            // One var bind that cannot be coded stops the whole message, so nothing is sent.
            if (vb == null)
                throw new SnmpException("VarBind encode error");
            binds.write(vb, 0, vb.length);
        }

        // The command byte is the PDU's tag. 48 (0x30) is the SEQUENCE tag and wraps the var bind
        // list.
        byte pdu[] = build(command, new byte[][] {
            new SnmpInt(reqid).encode(), new SnmpInt(errstat).encode(), new SnmpInt(errindex).encode(),
            build((byte) 48, new byte[][] { binds.toByteArray() }) });

        // The outer SEQUENCE holds version, community and the PDU, in that order.
        return build((byte) 48, new byte[][] {
            new SnmpInt(version).encode(), new SnmpString(community).encode(), pdu });
    }


    /**
     * Reads the message held in the first length bytes of data.
     */
    void decode(byte data[], int length) throws SnmpException {
        // Bounding the stream at length keeps bytes left over in a larger receive buffer from
        // being read.
        ByteArrayInputStream stream = new ByteArrayInputStream(data, 0, length);

        // A truncated datagram fails here, because the header's length runs past the bytes that
        // were read.
        if (header(stream)[0] != 48)
            throw new SnmpException("Message header decode error");

        version = ((SnmpInt)next(stream, SnmpAPI.INTEGER)).intValue();
        community = next(stream, SnmpAPI.STRING).toString();
        // The PDU tag is taken as the command without any check of its value.
        command = (byte) header(stream)[0];
        reqid = ((SnmpInt)next(stream, SnmpAPI.INTEGER)).intValue();
        errstat = ((SnmpInt)next(stream, SnmpAPI.INTEGER)).intValue();
        errindex = ((SnmpInt)next(stream, SnmpAPI.INTEGER)).intValue();

        int list[] = header(stream);
        if (list[0] != 48)
            throw new SnmpException("VarBind list decode error");

        // The list ends where this many bytes are left
        int end = stream.available() - list[1];
        variables = new Vector();
        // available() shrinks as var binds are read. For example, with 40 bytes left after a list
        // header of length 30, end is 10, and the loop stops when 10 bytes remain.
        while (stream.available() > end) {
            SnmpVarBind vb = new SnmpVarBind();
            vb.decode(stream);
            variables.addElement(vb);
        }
    }


    // Puts the parts, in order, under one header of the given type
    static byte[] build(byte type, byte parts[][]) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < parts.length; i++)
            out.write(parts[i], 0, parts[i].length);

        // The header is built last because its length field needs the total size of the parts.
        byte header[] = ASNTypes.build_header(type, out.size());
        byte result[] = new byte[header.length + out.size()];
        System.arraycopy(header, 0, result, 0, header.length);
        System.arraycopy(out.toByteArray(), 0, result, header.length, out.size());
        return result;
    }


    // Reads a header whose content must all be in the stream
    static int[] header(ByteArrayInputStream stream) throws SnmpException {
        int header[] = ASNTypes.parse_header(stream);
        ASNTypes.checkStream(stream, header[1]);
        return header;
    }


    // Reads the next value, which must be of the given type
    static SnmpVar next(ByteArrayInputStream stream, byte type) throws SnmpException {
        SnmpVar var = ASNTypes.decodeVar(stream);
        // Both a value that cannot be read and one of the wrong type become the same
        // SnmpException.
        if (var == null || var.Type != type)
            throw new SnmpException("Message decode error: expected type " + type);
        return var;
    }
}
