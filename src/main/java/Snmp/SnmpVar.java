package Snmp;

import java.io.ByteArrayInputStream;

// Abstract parent class
public abstract class SnmpVar 
{
    // Simple values
    public byte Type;

    // Virtual overridable methods
    public abstract Object toValue();
    /**
     * Each subclass gives its own text, value and wire forms.
     */
    public abstract String toString();
    public abstract String toTagString();
    public abstract byte[] toBytes();

    // Abstract methods
    abstract byte[] encode();
    /**
     * Reads the content bytes of a value whose header was already parsed; length is the content
     * length.
     */
    abstract boolean decode(ByteArrayInputStream stream, int length)
        throws SnmpException;
}
