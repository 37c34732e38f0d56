/*
 * Stand-in for the host program's dec framework (the host is not part of this project):
 * the summary of a valid declaration, filled by the plug-in's finalizareDocument.
 */
package dec;

import java.util.LinkedHashMap;
import java.util.Map;

public class Info
{
    public String _tipPerioada, _luna, _an, _rec, _cif, _denumire, _adresa, _telefon, _fax, _mail;
    public String _numeDeclar, _prenumeDeclar, _functieDeclar, _sumaControl;
    /** The declaration's id; the stand-in knows no ids, so it stays 0. */
    public long _decId;
    /** The values set by the plug-in, in the order they were set. */
    final Map<String, String> _values = new LinkedHashMap<>();

    public void setValue(String key, String value)
    {
        _values.put(key, value);
    }
}
