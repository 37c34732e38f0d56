/*
 * Checks that one run reports both a misplaced tag and a missing mandatory attribute.
 */
package weldevik;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The plug-in's tag table and attribute reads, as the host applies them. */
class StructureTest
{
    @Test
    void benefBeforeSectAndMissingMandatoryAttributeAreReported() throws Exception
    {
        String xml = Declarations.valid(2016);
        // The substring spans from the first sect_II to the first benef, so it holds both sect_II
        // rows. Moving them after the benef rows puts a benef start right after the declaratie205
        // start.
        String firstSect = xml.substring(xml.indexOf("  <sect_II"), xml.indexOf("  <benef"));
        xml = xml.replace(firstSect, "").replace("</declaratie205>", firstSect + "</declaratie205>")
                 .replace(" den1=\"Vasile Dan\"", "");
        String printed = Declarations.run(xml, null, 1);
        assertTrue(printed.contains("error STRUCTURE: the start of <benef> may not come here"), printed);
        assertTrue(printed.contains("error ATTRIBUTE: <benef> den1 is mandatory"), printed);
    }
}
