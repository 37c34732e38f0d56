/*
 * Stand-in for the host program's dec framework (the host is not part of this project):
 * the base of the plug-in's database writer.
 */
package dec;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

public class DECDbAccessRoot
{
    protected Connection _connection;

    /** Keeps the connection; the subclass prepares its statements on it. */
    public String connectDB(Connection connection)
    {
        _connection = connection;
        return null;
    }

    /** Reads the message (parameter 1) and code (parameter 2) that a stored function returned. */
    protected String establishResults(CallableStatement statement, String type) throws SQLException
    {
        return establishResults(statement.getString(1), statement.getInt(2), type);
    }

    /** Logs a code above 1 and gives the message back. */
    protected String establishResults(String message, int code, String type)
    {
        if (code > 1)
            LogTrace.log(type + ": " + message, code);
        return message;
    }
}
