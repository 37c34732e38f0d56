/*
 * Writes each version's sample declaration into a database through the start and reads the loader
 * tables back to compare them with expected rows. For every case the loader script is run first on
 * the test's own connection. Declarations.run then writes over the connection that the start opens
 * from the same URL, and the test's statement queries the result.
 */
package weldevik;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** Each version writes a valid declaration through the D205_loader functions. */
class DatabaseTest
{
    /**
     * D205_DB_URL in the environment overrides the default, so the database can be changed without
     * editing code.
     */
    private static final String URL = System.getenv().getOrDefault("D205_DB_URL",
            "jdbc:postgresql://localhost:5432/test?user=postgres");

    private static List<String> rows(Statement statement, String query) throws Exception
    {
        List<String> rows = new ArrayList<>();
        try (ResultSet result = statement.executeQuery(query))
        {
            while (result.next())
            {
                StringBuilder row = new StringBuilder();
                // Columns are joined with '|'. getString returns null for SQL NULL, and
                // StringBuilder appends that as the text null, so the 2012 benef row is expected
                // to end in |null|null.
                for (int i = 1; i <= result.getMetaData().getColumnCount(); i++)
                    row.append(i > 1 ? "|" : "").append(result.getString(i));
                rows.add(row.toString());
            }
        }
        return rows;
    }

    /**
     * JUnit trims unquoted CSV values, so " 4072" arrives as 4072. From 2016 on, the cif1 column
     * is expected to hold the value given in cifR.
     */
    @ParameterizedTest
    @CsvSource(delimiter = ';', value = {
        "2012; 4072; 03|1|0|0|1000|100; 03|Ionescu Maria|2851231123454|2|1000|100|null|null",
        "2014; 4072; 07|1|0|0|2700|270; 07|Vasile Dan|1800101400016|2|2700|270|null|null",
        "2015; 4072; 03|1|0|0|1000|100; 07|Vasile Dan|1800101400016|2|2700|270|null|null",
        "2016; 1712; 21|1|300|0|300|30; 21|Ionescu Maria|2851231123454|0|300|30|1|null",
        "2017; 1712; 22|1|500|0|500|80; 22|Vasile Dan|1800101400016|3|500|80|1|null",
        "2019; 1082; 22|1|500|0|500|80; 22|Vasile Dan|9000000000015|0|500|80|2|DE"})
    void validDeclarationIsWritten(int year, String total, String sect, String benef) throws Exception
    {
        try (Connection connection = DriverManager.getConnection(URL); Statement statement = connection.createStatement())
        {
            statement.execute(Files.readString(Path.of("src/main/sql/d205_loader.sql")));
            Declarations.run(Declarations.valid(year), URL, 0);
            assertEquals(List.of(year + "|12345674|Firma SRL|" + total + "|0"),
                    rows(statement, "SELECT an, cui, den, totalplata_a, err FROM d205_loader.declaratie"));
            List<String> sects = rows(statement, "SELECT tip_venit, nrben, tcastig, tpierd, tbaza, timp FROM d205_loader.sect");
            // The queries have no ORDER BY, so only the row count and the presence of one known
            // row are checked, not their order.
            assertEquals(2, sects.size());
            assertTrue(sects.contains(sect), sects.toString());
            List<String> benefs = rows(statement, "SELECT tip_venit1, den1, cif1, tip_plata, baza1, imp1, rezid, stat_r FROM d205_loader.benef");
            assertEquals(2, benefs.size());
            assertTrue(benefs.contains(benef), benefs.toString());
        }
    }
}
