/*
 * A 32-bit SNMP counter value; getIncrement computes the change since an earlier reading, allowing
 * for wrap-around.
 */
package Snmp;

public class SnmpCounter extends SnmpUnsignedInt {

    public SnmpCounter(long in) {
        super(in);
        Type = SnmpAPI.COUNTER;
    }

    public String toTagString() {
		return "Counter: " + Long.toString(value);
	}

	byte[] encode() {
        return super.encodeType(SnmpAPI.COUNTER);
	}


	public long getIncrement(SnmpCounter lastCounter) {
	    return getIncrement(lastCounter.longValue());
	}


	public long getIncrement(long lastCount) {
	    long count = longValue();
	    long incr = count - lastCount;
	    // Example: a last value of 4294967280 and a current value of 16 give 16 + 4294967296 -
	    // 4294967280 = 32.
	    if (incr<0) {
	        // the 32-bit counter wrapped around
	        incr = count + 0x100000000L - lastCount;
	    }
	    return incr;
	}
}
