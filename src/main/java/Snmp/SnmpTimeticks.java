package Snmp;

/**
 * TimeTicks count hundredths of a second.
 */
public class SnmpTimeticks extends SnmpUnsignedInt
{
    // Constructor
    public SnmpTimeticks(long uint_value)
    {
        super(uint_value);
        Type = SnmpAPI.TIMETICKS;
    }

    // Override toString
    public String toString()
    {
        // Work variables
        StringBuffer ret = new StringBuffer();
        // Fractions of a second are dropped; e.g. 9000123 ticks is 90001 s, which gives 1 day, 1
        // hours, 0 minutes, 1 seconds.
        long seconds = value / 100L;
        int days = (int)(seconds / (long)86400);
        seconds = seconds % 86400L;
        int hrs = (int)(seconds / 3600L);
        seconds = seconds % 3600L;
        int mins = (int)(seconds / (long)60);
        seconds = seconds % (long)60;
        int secs = (int)seconds;

        // Build the return value
        if (days == 1)
            ret.append("1 day, ");
        else if (days != 0)
            ret.append(new StringBuffer(String.valueOf(days)).append(" days, ").toString());

        ret.append(new StringBuffer(String.valueOf(hrs)).append(" hours, ").toString());
        ret.append(new StringBuffer(String.valueOf(mins)).append(" minutes, ").toString());
        ret.append(new StringBuffer(String.valueOf(secs)).append(" seconds. ").toString());

        return ret.toString();
    }

    // Short string conversion from ticks
    public String toShortString()
    {
        // Work variables
        StringBuffer ret = new StringBuffer();
        long seconds = value / 100L;
        int days = (int)(seconds / (long)86400);
        seconds = seconds % 86400L;
        int hrs = (int)(seconds / 3600L);
        seconds = seconds % 3600L;
        int mins = (int)(seconds / (long)60);
        seconds = seconds % (long)60;
        int secs = (int)seconds;

        // Build the return value
        if (days == 1)
            ret.append("1d ");
        else if (days != 0)
            ret.append(new StringBuffer(String.valueOf(days)).append("d ").toString());

        // Fields are padded to two digits, e.g. 3723 s shows as 01:02:03.
        ret.append(new StringBuffer(String.valueOf(fmt(hrs))).append(":").toString());
        ret.append(new StringBuffer(String.valueOf(fmt(mins))).append(":").toString());
        ret.append(fmt(secs));

        return ret.toString();
    }

    // Tag toString method
    public String toTagString() { return new String(new StringBuffer("TimeTicks: ").append(toString()).toString()); }

    // Encode method
    byte[] encode() { return super.encodeType(SnmpAPI.TIMETICKS); }

    // Formatting method
    String fmt(int x)
    {
        // Pads a single digit with a zero; values of two or more digits pass unchanged.
        String work = String.valueOf(x);
        if (work.length() < 2)
            work = new StringBuffer("0").append(work).toString();

        return work;
    }
}
