/*
 * Runs each version's valid sample and checks the version row and summary lines printed for it,
 * and the failure for a period before the table.
 */
package weldevik;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.api.Test;

/** Each row of the version table validates a valid declaration of its period. */
class VersionTableTest
{
    /**
     * row must follow "version: " at the very start of the output. totals must be the whole value
     * of one tip_venit summary line, since the trailing newline is part of the match, e.g.
     * 03_1_0_0_1000_100 for 2012.
     */
    @ParameterizedTest
    @CsvSource({
        "2012, 2012-01 J1.3.3 0 0, 4072, 03_1_0_0_1000_100",
        "2014, 2013-01 J2.0.3 1 1, 4072, 07_1_0_0_2700_270",
        "2015, 2015-01 J3.0.0 2 2, 4072, 07_1_0_0_2700_270",
        "2016, 2016-01 J4.1.1 3 3, 1712, 21_1_300_0_300_30",
        "2017, 2017-01 J5.0.2 4 4, 1712, 22_1_500_0_500_80",
        "2019, 2018-01 J6.0.2 5 5, 1082, 22_1_500_0_500_80",
        "2021, 2021-01 J6.0.3 5 6, 1082, 22_1_500_0_500_80"})
    void validDeclarationOfEachRow(int year, String row, String total, String totals) throws Exception
    {
        String printed = Declarations.run(Declarations.valid(year), null, 0);
        assertTrue(printed.startsWith("version: " + row), printed);
        assertTrue(printed.contains("valid: an=" + year + " luna=12"), printed);
        assertTrue(printed.contains("cui=12345674 den=Firma SRL"), printed);
        assertTrue(printed.contains("totalPlata_A=" + total), printed);
        assertTrue(printed.contains(": " + totals + "\n"), printed);
    }

    @Test
    void periodBeforeTheTableHasNoVersion() throws Exception
    {
        // The 2012 sample with an=2011 must print "version: none" followed directly by the VERSION
        // error.
        String printed = Declarations.run(Declarations.valid(2012).replace("an=\"2012\"", "an=\"2011\""), null, 1);
        assertTrue(printed.contains("version: none\nerror VERSION: the period 2011-12 has no version"), printed);
    }
}
