/*
 * Holds the declaration header read from the document and the per-income-type totals used to
 * cross-check it. initialization clears the header fields and builds ten maps keyed by income
 * type, each seeded with 0L for every code in _params.nomencl_ven. checkTag then reads and
 * range-checks the header attributes. While the document is read, Sect stores its section II
 * figures in the _agg_sect_ maps of this object. aggregation, run at the declaration end tag,
 * compares those figures with the matching _agg_benef_ maps and checks the declared control total.
 */
package weldevik.v4;

import dec.DECConst;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class Identificare extends DataObjectRoot {

    /**
     * Fields paired as name and name_f hold the attribute text and a number. For fields read by
     * nextAttributeInInterval, that number is copied from _validator._integerValue right after the
     * read.
     */
    String luna;
    long luna_f;
    String an;
    long an_f;
    String d_rec;
    long d_rec_f;
    String d_succ;
    long d_succ_f;
    String cifSS;
    String nume_declar;
    String prenume_declar;
    String functie_declar;
    String cui;
    long cui_f;
    String den;
    String adresa;
    String telefon;
    String fax;
    String mail;

    String totalPlata_A;
    long totalPlata_A_f;


    /**
     * Each pair of maps is keyed by income type code. The _agg_sect_ maps take the section II
     * figures stored by Sect, and the _agg_benef_ maps hold the totals that aggregation compares
     * them with. All ten are replaced and reseeded on every initialization.
     */
    Map _agg_sect_nrben;
    Map _agg_benef_nrben;
    Map _agg_sect_Tcastig;
    Map _agg_benef_Tcastig;
    Map _agg_sect_Tpierdere;
    Map _agg_benef_Tpierdere;
    Map _agg_sect_Tbaza;
    Map _agg_benef_Tbaza;
    Map _agg_sect_Timp;
    Map _agg_benef_Timp;





     /**
      * cnt and both sets are reset on each initialization. ValidatorImpl also clears _agg_s after
      * the declaration's aggregation.
      */
     long cnt;
     Set _agg_s = new TreeSet<>();
     Set _agg_id = new TreeSet<>();



    public Identificare(ValidatorImpl validator, DataObjectRoot parent) {
        super(validator, parent);
    }

    /**
     * Each _f value is copied from _validator._integerValue straight after its own read, because
     * the code reads that one shared field after every numeric attribute.
     */
    public void checkTag(int codTag) {
        startValidation(codTag);
        // Lower and upper bound are both 12, so only month 12 passes the interval check.
        luna = _validator.nextAttributeInInterval(12, 12, "luna", 0, 1, 1);
        luna_f = _validator._integerValue;
        
        // The year must lie from 2017 to 2050 inclusive.
        an = _validator.nextAttributeInInterval(2017, 2050, "an", 0, 1, 1);
        an_f = _validator._integerValue;

        // In value-extraction mode only month and year are read. The remaining fields keep the
        // null and 0 set by initialization, and endValidation is not reached.
        if (_validator._extractValuesFlag == 1) return;

        d_rec = _validator.nextAttributeInInterval(0, 1, "d_rec", 0, 1, 1);
        d_rec_f = _validator._integerValue;
        
        d_succ = _validator.nextAttributeInInterval(0, 1, "d_succ", 0, 1, 0);
        d_succ_f = _validator._integerValue;
        
        
        cifSS = _validator.nextAttributeAsCif("cifSS", 0);
        // A successor CIF is accepted only when d_succ_f is 1; with 0 a filled cifSS raises R4b, and
        // so does a missing one with 1.
        if (cifSS != null && d_succ_f == 0 || cifSS == null && d_succ_f == 1) {
            _validator.addError(1, "R4b", "ERR - completare cif succesor", _validator.fillParams("cifSS @0@ "+ " # null daca d_succ(@1@) = 1 ", cifSS, d_succ));
        }

        nume_declar = _validator.nextAttribute("nume_declar", 75, 4, 1);
        prenume_declar = _validator.nextAttribute("prenume_declar", 75, 4, 1);
        functie_declar = _validator.nextAttribute("functie_declar", 50, 4, 1);
        den = _validator.nextAttribute("den", 200, 4, 1);
        cui = _validator.nextAttributeAsCif("cui", 1);
        adresa = _validator.nextAttribute("adresa", 1000, 4, 1);
        telefon = _validator.nextAttribute("telefon", 15, 4, 0);
        fax = _validator.nextAttribute("fax", 15, 4, 0);
        mail = _validator.nextAttributeEmail("mail", 200, 0);
        // The declared control total, bounded by DECConst.LONG_15, which aggregation checks under
        // R15.
        totalPlata_A = _validator.nextAttributeInInterval(0, DECConst.LONG_15, "totalPlata_A", 0, 1, 1);
        totalPlata_A_f = _validator._integerValue;
        endValidation(codTag);
    }


    /**
     * For each income type, compares section II against beneficiary totals (R19 to R23). It also
     * adds the five section figures of every type to sum for control rule R15. Example: one type
     * with nrben 2, castig 100, pierdere 0, baza 100, imp 10 and all other types zero gives sum =
     * 212.
     */
    public void aggregation(int codTag) {

        long val=0;
        long val0=0;
        long sum = 0;
        
        Iterator itr = _agg_sect_nrben.keySet().iterator();
        
        while (itr.hasNext()) {
            String key = (String) itr.next();
            // An exception on any key abandons the remaining checks and additions to sum for that
            // key only; iteration continues with the next key.
            try {
            // The maps hold Long objects put by init or Sect, so the cast unboxes them. A key
            // missing from a map yields null and a NullPointerException, which the catch below
            // absorbs.
            val = (long) _agg_sect_nrben.get(key);
            val0 = (long) _agg_benef_nrben.get(key);
          
            // Example: section nrben 3 and beneficiary nrben 2 for the same type raise R19, yet 3
            // is still added to sum. Only the section II values count toward the control total.
            if (val0 != val) {
                _validator.addError(1, "R19", "ERR - Nr. beneficiari  de venit / nr.salariati", _validator.fillParams("Pentru tip_venit =@0@,"+"numar beneficiari din sectiunea 2(@1@) = nr. beneficiari (@2@) ", key, Long.toString(val), Long.toString(val0)));
            }
            sum+=val;
             
            
            val = (long) _agg_sect_Tcastig.get(key);
            val0 = (long) _agg_benef_Tcastig.get(key);
          
            if (val != val0) {
                _validator.addError(1, "R20", "ERR - Total castig", _validator.fillParams("Pentru tip_venit =@0@,"+"total castig din sectiunea 2(@1@) = total castig din sectiunea beneficiari(@2@) ", key, Long.toString(val), Long.toString(val0)));
            }
            sum+=val;
            
            val = (long) _agg_sect_Tpierdere.get(key);
            val0 = (long) _agg_benef_Tpierdere.get(key);
          
            if (val != val0) {
                _validator.addError(1, "R21", "ERR - Total pierdere", _validator.fillParams("Pentru tip_venit =@0@,"+"total pierdere din sectiunea 2(@1@) = total pierdere din sectiunea beneficiari(@2@) ", key, Long.toString(val), Long.toString(val0)));
            }
            sum+=val;
            val = (long) _agg_sect_Tbaza.get(key);
            val0 = (long) _agg_benef_Tbaza.get(key);
          
            if (val != val0) {
                _validator.addError(1, "R22", "ERR - Total baza de calcul a imozitului ", _validator.fillParams("Pentru tip_venit =@0@,"+"Total baza de calcul a imozitului din sectiunea 2(@1@) = Total baza de calcul a imozitului din sectiunea beneficiari (@2@) ", key, Long.toString(val), Long.toString(val0)));
            }
            sum+=val;
            
            val = (long) _agg_sect_Timp.get(key);
            val0 = (long) _agg_benef_Timp.get(key);
          
            if (val != val0) {
                _validator.addError(1, "R23", "ERR - Total impozit retinut ", _validator.fillParams("Pentru tip_venit =@0@,"+"Total impozit retinut din sectiunea 2(@1@) = Total impozit retinut din sectiunea beneficiari(@2@) ", key, Long.toString(val), Long.toString(val0)));
            }
            sum+=val;
            } catch (Throwable e) {
                        }
        }
       
        // The declared totalPlata_A must equal sum exactly.
        if (sum!=totalPlata_A_f) {
                _validator.addError(1, "R15", "ERR - Suma de control ", 
                _validator.fillParams("Suma de control totalPlata_A(@0@)= Suma de control totalPlata_A calculata cf. regulii(@1@)", totalPlata_A,Long.toString(sum)));
    
            
        }
       
    }

    /**
     * Runs at each declaration start tag before checkTag, so values from a previous document do
     * not carry over. Seeding every map with 0L per code means a type absent from section II
     * compares as 0 against its beneficiary totals, and aggregation visits every code in the
     * nomenclature.
     */
    public void initialization() {
        luna = null;
        luna_f = 0;
        an = null;
        an_f = 0;
        cui = null;
        cui_f = 0;
        d_rec = null;
        d_rec_f = 0;
        d_succ = null;
        d_succ_f = 0;
        cifSS = null;
        nume_declar = null;
        prenume_declar = null;
        functie_declar = null;
        den = null;
        
        adresa = null;
        telefon = null;
        mail = null;
        fax = null;

        // Creating new maps instead of clearing the old ones also drops any keys a previous
        // document added outside the nomenclature.
        _agg_benef_nrben = new HashMap();
        _agg_sect_nrben = new HashMap();
        _agg_benef_Tcastig = new HashMap();
        _agg_sect_Tcastig = new HashMap();
        _agg_benef_Tpierdere = new HashMap();
        _agg_sect_Tpierdere = new HashMap();
        _agg_benef_Tbaza = new HashMap();
        _agg_sect_Tbaza = new HashMap();
        _agg_benef_Timp = new HashMap();
        _agg_sect_Timp = new HashMap();

        init(_agg_benef_nrben);
        init(_agg_benef_Tcastig);
        init(_agg_sect_Tcastig);
        init(_agg_sect_nrben);
        
        init(_agg_benef_Tpierdere);
        init(_agg_sect_Tpierdere);
        init(_agg_benef_Tbaza);
        init(_agg_sect_Tbaza);
        init(_agg_benef_Timp);
        init(_agg_sect_Timp);

        totalPlata_A = null;
        totalPlata_A_f = 0;


        if (_agg_s != null)
            _agg_s.clear();
        if (_agg_id != null)
            _agg_id.clear();
        
        cnt = 0;
    }

    /**
     * Puts 0L for each code in _params.nomencl_ven, overwriting any existing value, so a code
     * listed twice still has one entry. _params must be set before this runs.
     */
    public void init(Map map) {
        for (int i = 0; i < _params.nomencl_ven.length; i++)
            map.put(_params.nomencl_ven[i], 0L);
    }


    
}
