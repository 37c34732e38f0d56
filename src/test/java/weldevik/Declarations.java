/*
 * Builds one valid sample declaration per version from three XML templates and runs the start on a
 * temporary file holding it, returning what was printed. valid picks the template and fills in the
 * year and, for the middle template, the namespace suffix. The tests derive invalid cases from
 * this text by string replacement, so they depend on the exact attribute text of the templates.
 */
package weldevik;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dec.Host;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

/** Valid declarations of each version, and a run of the start on one of them. */
final class Declarations
{
    /** 2012 (v0), 2014 (v1) and 2015 (v2): codes 03 and 07. */
    private static final String V0_V2 = """
        <declaratie205 xmlns="mfp:anaf:dgti:d205:declaratie:v1" luna="12" an="%d" d_rec="0" nume_declar="Popescu"
          prenume_declar="Ion" functie_declar="administrator" den="Firma SRL" cui="12345674" adresa="Str. Lunga 1, Cluj"
          mail="office@firma.ro" totalPlata_A="4072">
          <sect_II tip_venit="03" nrben="1" Tcastig="0" Tpierd="0" Tbaza="1000" Timp="100"/>
          <sect_II tip_venit="07" nrben="1" Tcastig="0" Tpierd="0" Tbaza="2700" Timp="270"/>
          <benef id_inreg="1" tip_venit1="03" den1="Ionescu Maria" cif1="2851231123454" tip_plata="2" baza1="1000" imp1="100"/>
          <benef id_inreg="2" tip_venit1="07" den1="Vasile Dan" cif1="1800101400016" tip_plata="2" tip_functie="1"
            vbrut="3000" dedu_pers="300" baza1="2700" imp1="270"/>
        </declaratie205>
        """;

    /** 2016 (v3) and 2017 (v4): codes 21 and 22. */
    private static final String V3_V4 = """
        <declaratie205 xmlns="mfp:anaf:dgti:d205:declaratie:%s" luna="12" an="%d" d_rec="0" nume_declar="Popescu"
          prenume_declar="Ion" functie_declar="administrator" den="Firma SRL" cui="12345674" adresa="Str. Lunga 1, Cluj"
          mail="office@firma.ro" totalPlata_A="1712">
          <sect_II tip_venit="21" nrben="1" Tcastig="300" Tpierd="0" Tbaza="300" Timp="30"/>
          <sect_II tip_venit="22" nrben="1" Tcastig="500" Tpierd="0" Tbaza="500" Timp="80"/>
          <benef id_inreg="1" tip_venit1="21" den1="Ionescu Maria" cifR="2851231123454" tip_plata="0" castig1="300"
            Rezid="1" baza1="300" imp1="30"/>
          <benef id_inreg="2" tip_venit1="22" den1="Vasile Dan" cifR="1800101400016" tip_plata="3" castig1="500"
            Rezid="1" baza1="500" imp1="80"/>
        </declaratie205>
        """;

    /** 2018 on (v5): codes 08 and 22. */
    private static final String V5 = """
        <declaratie205 xmlns="mfp:anaf:dgti:d205:declaratie:v3" luna="12" an="%d" d_rec="0" nume_declar="Popescu"
          prenume_declar="Ion" functie_declar="administrator" den="Firma SRL" cui="12345674" adresa="Str. Lunga 1, Cluj"
          mail="office@firma.ro" totalPlata_A="1082">
          <sect_II tip_venit="08" nrben="1" Tcastig="0" Tpierd="0" Tbaza="0" Timp="0"/>
          <sect_II tip_venit="22" nrben="1" Tcastig="500" Tpierd="0" Tbaza="500" Timp="80"/>
          <benef id_inreg="1" tip_venit1="08" den1="Ionescu Maria" cifR="2851231123454" tip_plata="2" Rezid="1"
            divid_D="1000" divid_P="1000"/>
          <benef id_inreg="2" tip_venit1="22" den1="Vasile Dan" cifR="9000000000015" tip_plata="0" castig1="500"
            Rezid="2" Stat_R="DE" baza1="500" imp1="80"/>
        </declaratie205>
        """;

    /** A valid declaration of the year, with two sect_II and two benef rows. */
    static String valid(int year)
    {
        // The regex matches a single digit, which covers both rows' id_inreg. Later years keep it:
        // years up to 2015 share V0_V2, 2016 and 2017 differ only in the namespace suffix (v2 or
        // v3), and every later year uses V5.
        if (year == 2012)
            return V0_V2.formatted(year).replaceAll(" id_inreg=\"\\d\"", "");
        if (year < 2016)
            return V0_V2.formatted(year);
        if (year < 2018)
            return V3_V4.formatted(year == 2016 ? "v2" : "v3", year);
        return V5.formatted(year);
    }

    /** Runs the start on the text, checks its exit status and gives what it printed. */
    static String run(String xml, String url, int exitStatus) throws Exception
    {
        // The file is removed when the JVM exits, not when this call returns, so each call leaves
        // a new file until then.
        File file = File.createTempFile("d205", ".xml");
        file.deleteOnExit();
        // The templates carry no XML declaration, so one naming UTF-8 is prepended, matching the
        // encoding Files.writeString uses by default.
        Files.writeString(file.toPath(), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + xml);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A null url makes the start validate with no connection and so no database write.
        int status = Host.run("weldevik.Validator", file, url, new PrintStream(out, true, "UTF-8"));
        String printed = out.toString("UTF-8");
        // The printed text is the assertion message, so a wrong exit status shows the errors or
        // summary behind it.
        assertEquals(exitStatus, status, printed);
        return printed;
    }
}
