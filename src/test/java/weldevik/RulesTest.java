/*
 * Checks the rules between fields, rows and totals. Each case takes a valid sample, changes a few
 * attribute values by string replacement and asserts which error codes are printed. errors runs
 * without a database and demands exit status 1. assertReported checks only presence, so other
 * errors caused by the same change do not fail a case.
 */
package weldevik;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The rules that the versions check between fields, rows and totals. */
class RulesTest
{
    private static String errors(String xml) throws Exception
    {
        return Declarations.run(xml, null, 1);
    }

    private static void assertReported(String printed, String... codes)
    {
        for (String code : codes)
            assertTrue(printed.contains("error " + code + (code.contains(" ") ? "" : ":")), code + " in\n" + printed);
    }

    @Test
    void controlSumR15() throws Exception
    {
        // 1712 is 2+800+0+800+110, the sum of nrben, Tcastig, Tpierd, Tbaza and Timp over both
        // sect_II rows. Only that sum changes, so R15 must appear and R19 must not.
        String printed = errors(Declarations.valid(2016).replace("totalPlata_A=\"1712\"", "totalPlata_A=\"1711\""));
        assertReported(printed, "R15");
        assertFalse(printed.contains("error R19"), printed);
    }

    @Test
    void sectTotalsAgainstBenefTotals() throws Exception
    {
        // The first sect_II row gets a count of 2 and totals of 1 while its one benef row is
        // unchanged, so the count and every total disagree at once.
        String changed = "nrben=\"2\" Tcastig=\"1\" Tpierd=\"1\" Tbaza=\"1\" Timp=\"1\"";
        String v0v2 = "nrben=\"1\" Tcastig=\"0\" Tpierd=\"0\" Tbaza=\"1000\" Timp=\"100\"";
        for (int year : new int[]{2012, 2014})
            assertReported(errors(Declarations.valid(year).replace(v0v2, changed)), "R19", "R20", "R21", "R22", "R23");
        assertReported(errors(Declarations.valid(2015).replace(v0v2, changed)), "R21", "R22", "R23", "R24", "R25");
        for (int year : new int[]{2016, 2017})
            assertReported(errors(Declarations.valid(year).replace("nrben=\"1\" Tcastig=\"300\" Tpierd=\"0\" Tbaza=\"300\" Timp=\"30\"", changed)),
                    "R19", "R20", "R21", "R22", "R23");
        assertReported(errors(Declarations.valid(2019).replace("nrben=\"1\" Tcastig=\"0\" Tpierd=\"0\" Tbaza=\"0\" Timp=\"0\"", changed)),
                "R19", "R20", "R21", "R22", "R23");
    }

    @Test
    void invalidCnpCuiAndNifR29() throws Exception
    {
        // Each replacement differs from a valid value only in its last digit.
        assertReported(errors(Declarations.valid(2012).replace("cif1=\"2851231123454\"", "cif1=\"12345675\"")), "R29");
        assertReported(errors(Declarations.valid(2014).replace("cif1=\"2851231123454\"", "cif1=\"2851231123455\"")), "R29");
        assertReported(errors(Declarations.valid(2019).replace("cifR=\"9000000000015\"", "cifR=\"9000000000016\"")), "R29");
    }

    @Test
    void tipPlataAgainstTipVenitR30R37() throws Exception
    {
        String salary = "tip_plata=\"2\" tip_functie=\"1\"";
        assertReported(errors(Declarations.valid(2014).replace(salary, "tip_plata=\"1\" tip_functie=\"1\"")), "R30");
        // Adding tip_salAB="2" to the tip_plata 1 row must make the same change pass with exit 0.
        Declarations.run(Declarations.valid(2014).replace(salary, "tip_plata=\"1\" tip_salAB=\"2\" tip_functie=\"1\""), null, 0);
        assertReported(errors(Declarations.valid(2015).replace(salary, "tip_plata=\"1\" tip_functie=\"1\"")), "R34.1");
        // String.replace changes every match, but tip_plata="0" occurs once per template: in the
        // code 21 row for 2017 and in the code 22 row for 2019.
        assertReported(errors(Declarations.valid(2017).replace("tip_plata=\"0\"", "tip_plata=\"3\"")), "R37");
        assertReported(errors(Declarations.valid(2019).replace("tip_plata=\"0\"", "tip_plata=\"2\"")), "R37");
    }

    @Test
    void baseAndTaxOfOtherIncomeTypesR44R45() throws Exception
    {
        // The code 21 row is retyped as 08 while it keeps baza1 and imp1. The 2019 case adds baza1
        // and imp1 to its existing 08 row.
        assertReported(errors(Declarations.valid(2016).replace("tip_venit1=\"21\"", "tip_venit1=\"08\"")
                .replace("tip_plata=\"0\" castig1=\"300\"", "tip_plata=\"2\"")), "R44", "R45");
        assertReported(errors(Declarations.valid(2019).replace("divid_P=\"1000\"", "divid_P=\"1000\" baza1=\"1000\" imp1=\"50\"")),
                "R44", "R45");
    }

    @Test
    void successorWithoutSuccessorCifR4b() throws Exception
    {
        for (int year : new int[]{2017, 2019})
            assertReported(errors(Declarations.valid(year).replace("d_rec=\"0\"", "d_rec=\"0\" d_succ=\"1\"")), "R4b");
    }

    @Test
    void uniqueKeyOfBenefR41() throws Exception
    {
        String xml = Declarations.valid(2014);
        // second runs from the indent of the second benef to the closing tag, so the copy keeps
        // every field but id_inreg.
        String second = xml.substring(xml.indexOf("  <benef id_inreg=\"2\""), xml.indexOf("</declaratie205>"));
        assertReported(errors(xml.replace("</declaratie205>", second.replace("id_inreg=\"2\"", "id_inreg=\"3\"") + "</declaratie205>")), "R41");

        xml = Declarations.valid(2016);
        int first = xml.indexOf("  <benef"), last = xml.indexOf("  <benef id_inreg=\"2\"");
        String code21 = xml.substring(first, last), code22 = xml.substring(last, xml.indexOf("</declaratie205>"));
        assertReported(errors(xml.replace("</declaratie205>", code22.replace("id_inreg=\"2\"", "id_inreg=\"3\"") + "</declaratie205>")), "R41");
        // A copy of the code 21 row must not give R41, though other errors still make the run
        // fail.
        assertFalse(errors(xml.replace("</declaratie205>", code21.replace("id_inreg=\"1\"", "id_inreg=\"3\"") + "</declaratie205>"))
                .contains("error R41"));
    }

    @Test
    void rezidAgainstStatRR33() throws Exception
    {
        assertReported(errors(Declarations.valid(2019).replace(" Stat_R=\"DE\"", "")), "R33");
        assertReported(errors(Declarations.valid(2019).replace("Rezid=\"1\"", "Rezid=\"1\" Stat_R=\"FR\"")), "R33");
        assertReported(errors(Declarations.valid(2019).replace("Stat_R=\"DE\"", "Stat_R=\"XX\"")), "ATTRIBUTE");
    }

    @Test
    void benefWithoutTipVenit1AndTipPlata1Or2() throws Exception
    {
        for (int year : new int[]{2012, 2014, 2015})
        {
            String xml = Declarations.valid(year).replace("tip_venit1=\"03\" ", "");
            // The pattern matches only the code 03 row, since the code 07 row has tip_functie
            // right after tip_plata.
            assertReported(errors(xml), "ATTRIBUTE: <benef> tip_venit1 is mandatory");
            assertReported(errors(xml.replace("tip_plata=\"2\" baza1", "tip_plata=\"1\" baza1")), "ATTRIBUTE: <benef> tip_venit1 is mandatory");
        }
    }

    @Test
    void sectIIWithTipVenitOutsideTheList() throws Exception
    {
        for (int year : new int[]{2012, 2014})
        {
            String printed = errors(Declarations.valid(year).replace("tip_venit=\"03\"", "tip_venit=\"99\""));
            // tip_venit="03" does not match inside tip_venit1="03", so only the sect_II row
            // changes.
            assertReported(printed, "ATTRIBUTE: <sect_II> tip_venit is not an allowed value: 99", "R19");
        }
    }
}
