/*
 * A gauge value that uses the shared unsigned encoding with the GAUGE tag.
 */
package Snmp;

public class SnmpGauge extends SnmpUnsignedInt {

    public SnmpGauge(long in) {
        super(in);
        Type = SnmpAPI.GAUGE;
    }

    public String toTagString() {
        return "Gauge: "+Long.toString(value);
    }

    byte[] encode() {
        return super.encodeType(SnmpAPI.GAUGE);
    }
}
