package Snmp;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;

import org.junit.Test;

/**
 * The value classes: their BER coding, their text, and the rules and error paths they rest on.
 */
public class SnmpVarTest {

    // Encodes the value and reads it back through ASNTypes.decodeVar
    static SnmpVar roundTrip(SnmpVar var) throws SnmpException {
        return ASNTypes.decodeVar(new ByteArrayInputStream(var.encode()));
    }

    static byte[] bytes(int... values) {
        byte result[] = new byte[values.length];
        for (int i = 0; i < values.length; i++)
            result[i] = (byte) values[i];
        return result;
    }

    @Test
    public void integersKeepSignAndSize() throws Exception {
        assertArrayEquals(bytes(2, 1, 127), new SnmpInt(127).encode());
        assertArrayEquals(bytes(2, 2, 0, 128), new SnmpInt(128).encode());
        assertArrayEquals(bytes(2, 2, 0xFF, 0x7F), new SnmpInt(-129).encode());
        assertArrayEquals(bytes(2, 1, 0xFF), new SnmpInt(-1).encode());

        int values[] = { 0, -128, 300, Integer.MAX_VALUE, Integer.MIN_VALUE };
        for (int i = 0; i < values.length; i++)
            assertEquals(values[i], ((SnmpInt)roundTrip(new SnmpInt(values[i]))).intValue());
    }

    @Test
    public void unsignedValuesFromTwoToThe31NeedLeadingZero() throws Exception {
        assertArrayEquals(bytes(0x41, 5, 0, 0x80, 0, 0, 0), new SnmpCounter(0x80000000L).encode());
        assertArrayEquals(bytes(0x42, 2, 0, 0x80), new SnmpGauge(128).encode());
        assertArrayEquals(bytes(0x43, 1, 5), new SnmpTimeticks(5).encode());

        SnmpVar var = roundTrip(new SnmpCounter(0xFFFFFFFFL));
        assertTrue(var instanceof SnmpCounter);
        assertEquals(0xFFFFFFFFL, ((SnmpCounter)var).longValue());
        var = roundTrip(new SnmpGauge(0x80000000L));
        assertTrue(var instanceof SnmpGauge);
        assertEquals(0x80000000L, ((SnmpGauge)var).longValue());
        var = roundTrip(new SnmpTimeticks(0x00FFFFFFL));
        assertTrue(var instanceof SnmpTimeticks);
        assertEquals(0x00FFFFFFL, ((SnmpTimeticks)var).longValue());
    }

    @Test
    public void oidSubIdentifiersOver127TakeSeveralBytes() throws Exception {
        assertArrayEquals(bytes(6, 4, 43, 6, 0x82, 0x2C), new SnmpOID(".1.3.6.300").encode());

        SnmpVar var = roundTrip(new SnmpOID(".1.3.6.1.4.1.8072.4294967295.0"));
        assertEquals(".1.3.6.1.4.1.8072.4294967295.0", var.toString());
        assertEquals(".1.3.6.1.2.1.1.1.0", new SnmpOID("1.1.0").toString());
        assertNull(new SnmpOID(".1.3.x").encode());
    }

    @Test
    public void otherTypesReadBackAsThemselves() throws Exception {
        SnmpVar var = roundTrip(new SnmpString("test agent"));
        assertEquals(SnmpAPI.STRING, var.Type);
        assertEquals("test agent", var.toString());

        var = roundTrip(new SnmpNull());
        assertTrue(var instanceof SnmpNull);
        assertArrayEquals(bytes(5, 0), new SnmpNull().encode());

        var = roundTrip(new SnmpIpAddress("10.1.2.254"));
        assertEquals(SnmpAPI.IPADDRESS, var.Type);
        assertEquals("10.1.2.254", var.toString());

        var = roundTrip(new SnmpOpaque("\u0001\u00ff"));
        assertEquals(SnmpAPI.OPAQUE, var.Type);
        assertEquals("1 ff ", ((SnmpString)var).toByteString());
    }

    static SnmpVarBind bind(String oid, SnmpVar var) {
        SnmpVarBind vb = new SnmpVarBind();
        vb.oid = new SnmpOID(oid);
        vb.variable = var;
        return vb;
    }

    @Test
    public void varBindText() {
        String physAddresses[] = { ".1.3.6.1.2.1.3.1.1.2.1", ".1.3.6.1.2.1.4.22.1.2.1", ".1.3.6.1.2.1.2.2.1.6.1" };
        for (int i = 0; i < physAddresses.length; i++) {
            SnmpVarBind mac = bind(physAddresses[i], new SnmpString("\u0001\u001b\u00ff"));
            assertEquals(physAddresses[i] + ": 1 1b ff ", mac.toString());
            assertEquals("Object ID: " + physAddresses[i] + "\nPhysAddress: 1 1b ff ", mac.toTagString());
        }

        SnmpVarBind nul = bind("1.5.0", new SnmpString("a\u0000"));
        assertEquals(".1.3.6.1.2.1.1.5.0: 61 0 ", nul.toString());
        assertEquals("Object ID: .1.3.6.1.2.1.1.5.0\nSTRING: 61 0 ", nul.toTagString());

        assertEquals(".1.3.6.1.2.1.1.5.0: ab (61 62 )", bind("1.5.0", new SnmpString("ab")).toString());
        SnmpVarBind number = bind("1.7.0", new SnmpInt(72));
        assertEquals(".1.3.6.1.2.1.1.7.0: 72", number.toString());
        assertEquals("Object ID: .1.3.6.1.2.1.1.7.0\nINTEGER: 72", number.toTagString());
    }

    @Test
    public void timeticksText() {
        assertEquals("1 day, 1 hours, 0 minutes, 1 seconds. ", new SnmpTimeticks(9000123).toString());
        assertEquals("2 days, 1 hours, 2 minutes, 3 seconds. ", new SnmpTimeticks(17652300).toString());
        assertEquals("01:02:03", new SnmpTimeticks(372300).toShortString());
        assertEquals("1d 00:00:01", new SnmpTimeticks(8640100).toShortString());
    }

    static void assertRefused(byte data[]) {
        try {
            ASNTypes.parse_header(new ByteArrayInputStream(data));
            fail("parsed a bad header");
        } catch (SnmpException expected) {
        }
    }

    @Test
    public void badHeadersAndVarBindsAreRefused() throws Exception {
        assertRefused(bytes(2));
        assertRefused(bytes(2, 0x82, 1));
        assertRefused(bytes(4, 0x80));
        assertRefused(bytes(0x1F, 1, 0));
        assertEquals(300, ASNTypes.parse_header(new ByteArrayInputStream(bytes(4, 0x82, 1, 0x2C)))[1]);

        try {
            new SnmpVarBind().decode(new ByteArrayInputStream(bytes(48, 6, 2, 1, 5, 5, 0)));
            fail("decoded a var bind without an OID");
        } catch (SnmpException expected) {
            assertEquals("VarBind OID decode error", expected.getMessage());
        }
    }

    @Test
    public void leafSyntaxCreatesAndChecks() throws Exception {
        byte types[] = { SnmpAPI.STRING, SnmpAPI.IPADDRESS, SnmpAPI.OPAQUE, SnmpAPI.OBJID,
            SnmpAPI.INTEGER, SnmpAPI.TIMETICKS, SnmpAPI.COUNTER, SnmpAPI.GAUGE };
        String values[] = { "text", "10.0.0.1", "text", ".1.3.6", "-5", "100", "7", "9" };
        String texts[] = { "text", "10.0.0.1", "text", ".1.3.6", "-5", "0 hours, 0 minutes, 1 seconds. ", "7", "9" };
        for (int i = 0; i < types.length; i++) {
            SnmpVar var = new LeafSyntax("leaf", types[i]).createVariable(values[i]);
            assertEquals(types[i], var.Type);
            assertEquals(texts[i], var.toString());
        }
        assertNull(new LeafSyntax("leaf", SnmpAPI.NULLOBJ).createVariable(""));

        for (int i = 4; i < types.length; i++) {
            try {
                new LeafSyntax("leaf", types[i]).createVariable("12x");
                fail("made a number of 12x");
            } catch (SnmpException expected) {
            }
        }

        LeafSyntax leaf = new LeafSyntax("status", SnmpAPI.INTEGER);
        leaf.enumInt = new int[] { 1, 2, 3 };
        assertTrue(leaf.checkValue(2));
        assertFalse(leaf.checkValue(4));
        leaf = new LeafSyntax("gauge", SnmpAPI.GAUGE);
        assertFalse(leaf.checkValue(-1));
        assertTrue(leaf.checkValue(0));
        leaf.MAX = 10;
        assertTrue(leaf.checkValue(10));
        assertFalse(leaf.checkValue(11));
    }

    @Test
    public void counterIncrementAcrossTheWrap() {
        assertEquals(11, new SnmpCounter(5).getIncrement(new SnmpCounter(4294967290L)));
        assertEquals(6, new SnmpCounter(10).getIncrement(4));
    }
}
