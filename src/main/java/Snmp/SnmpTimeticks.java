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
        int days = (int)(seconds / 86400L);
        seconds = seconds % 86400L;
        int hrs = (int)(seconds / 3600L);
        seconds = seconds % 3600L;
        int mins = (int)(seconds / 60L);
        seconds = seconds % 60L;
        int secs = (int)seconds;

        // Build the return value
        if (days == 1)
            ret.append("1 day, ");
        else if (days != 0)
            ret.append(days + " days, ");

        ret.append(hrs + " hours, ");
        ret.append(mins + " minutes, ");
        ret.append(secs + " seconds. ");

        return ret.toString();
    }

    // Short string conversion from ticks
    public String toShortString()
    {
        // Work variables
        StringBuffer ret = new StringBuffer();
        long seconds = value / 100L;
        int days = (int)(seconds / 86400L);
        seconds = seconds % 86400L;
        int hrs = (int)(seconds / 3600L);
        seconds = seconds % 3600L;
        int mins = (int)(seconds / 60L);
        seconds = seconds % 60L;
        int secs = (int)seconds;

        // Build the return value
        if (days == 1)
            ret.append("1d ");
        else if (days != 0)
            ret.append(days + "d ");

        // Fields are padded to two digits, e.g. 3723 s shows as 01:02:03.
        ret.append(fmt(hrs) + ":");
        ret.append(fmt(mins) + ":");
        ret.append(fmt(secs));

        return ret.toString();
    }

    // Tag toString method
    public String toTagString() { return "TimeTicks: " + toString(); }

    // Encode method
    byte[] encode() { return super.encodeType(SnmpAPI.TIMETICKS); }

    // Formatting method
    String fmt(int x)
    {
        // Pads a single digit with a zero; values of two or more digits pass unchanged.
        String work = String.valueOf(x);
        if (work.length() < 2)
            work = "0" + work;

        return work;
    }
}
