/*
 * Stand-in for the host program's dec framework (the host is not part of this project):
 * its trace log, written to standard error.
 */
package dec;

public class LogTrace
{
    public static void log(String message, int level)
    {
        System.err.println("[" + level + "] " + message);
    }
}
