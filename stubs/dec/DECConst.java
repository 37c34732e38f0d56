/*
 * Stand-in for the host program's dec framework (the host is not part of this project):
 * the numeric limits that the plug-in reads.
 */
package dec;

public class DECConst
{
    /** The largest 15-digit number. */
    public static final long LONG_15 = 999999999999999L;
    /** The smallest 15-digit number. */
    public static final long M_LONG_15 = -LONG_15;
}
