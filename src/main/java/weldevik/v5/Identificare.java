/*
 * Holds the header of a declaration and checks it, reading the identification attributes from the
 * validator in a fixed order and keeping each text value next to its numeric form taken from
 * _validator._integerValue. initialization must run before each declaration: it clears the header
 * and seeds ten per-income-code totals maps with zero for every code in _params.nomencl_ven.
 * Sect.aggregation fills the sect maps through these package-visible fields. aggregation then
 * checks each sect map against its benef pair and sums the section values into a control total
 * compared with totalPlata_A.
 */
package weldevik.v5;

import dec.DECConst;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class Identificare extends DataObjectRoot {

    //atribute
    String luna; long luna_f;
    String  an;    long an_f;
    String d_rec; long d_rec_f;
    String d_succ; long d_succ_f;
    String cifSS;
    String nume_declar;
    String prenume_declar;
    String functie_declar;
    String cui; long cui_f;
    String den;
    String adresa;
    String telefon;
    String fax;
    String mail;
    String totalPlata_A; long totalPlata_A_f;

    /**
     * Maps keyed by the income code tip_venit, holding Long totals. Each sect map is compared with
     * the benef map of the same quantity in aggregation.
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
     * _agg_s is cleared both in initialization and when the declaratie tag ends; _agg_id is
     * cleared only in initialization.
     */
    Set _agg_s = new TreeSet();
    Set _agg_id = new TreeSet();
    
    long cnt;
    
    
    public Identificare(ValidatorImpl validator, DataObjectRoot parent) {
        super(validator, parent);
    }

    @Override
    public void checkTag(int codTag) {
        startValidation(codTag);

        // The numeric value must be taken right after each nextAttributeInInterval call, because
        // the next read overwrites _integerValue. The interval 12..12 accepts only the value 12
        // for luna.
        luna      =  _validator.nextAttributeInInterval(12,12,"luna",0,1,1);
        luna_f = _validator._integerValue;
        an        =  _validator.nextAttributeInInterval(2018,2050,"an",0,1,1);
        an_f = _validator._integerValue;
        
        // In value-extraction mode only luna and an are read. The rest of the header stays null
        // and endValidation is not reached.
        if(_validator._extractValuesFlag == 1) return;
        
        d_rec     =  _validator.nextAttributeInInterval(0,1,"d_rec",0,1,1);
        d_rec_f = _validator._integerValue;
        d_succ   =  _validator.nextAttributeInInterval(0,1,"d_succ",0,1,0);
        d_succ_f = _validator._integerValue;
        cifSS   = _validator.nextAttributeAsCif("cifSS",0);
        // R4b is raised when a successor CIF is given while d_succ is 0, or missing while it is 1.
        if(cifSS != null && d_succ_f == 0 || cifSS == null && d_succ_f == 1)
            _validator.addError(1, "R4b", "ERR - completare cif succesor", 
                            _validator.fillParams("cifSS @0@  # null daca d_succ(@1@) = 1 ", new Object[]{cifSS, d_succ}));
        
        nume_declar   =  _validator.nextAttribute("nume_declar",75, 4,1);
        prenume_declar   =  _validator.nextAttribute("prenume_declar",75, 4,1);
        functie_declar   =  _validator.nextAttribute("functie_declar",50, 4,1);
        den      =  _validator.nextAttribute("den",200, 4,1);
        
        cui      =  _validator.nextAttributeAsCif("cui",1);
       
        adresa   =  _validator.nextAttribute("adresa",1000, 4,1);
        telefon  =  _validator.nextAttribute("telefon",15,4,0);
        fax   =  _validator.nextAttribute("fax",15,4,0);
        mail   =  _validator.nextAttributeEmail("mail",200,0);
        
        // totalPlata_A is the declared control sum; aggregation compares its numeric form with the
        // sum it computes from the section maps.
        totalPlata_A   =  _validator.nextAttributeInInterval(0,DECConst.LONG_15,"totalPlata_A",0,1,1);
        totalPlata_A_f = _validator._integerValue;
        
        endValidation(codTag);
    }
    
   
    /**
     * Runs once all children of the declaration are in. For each key of _agg_sect_nrben it raises
     * R19 to R23 where the sect and benef values differ, and adds all five sect values to sum.
     * Example: one code with 3 beneficiaries, gain 1000, loss 0, base 1000 and tax 100 gives sum
     * 2103, which must equal totalPlata_A_f or R15 is raised.
     */
    public void aggregation(int codTag){
        long sectVal=0, benefVal=0, sum=0;
        Iterator itr = _agg_sect_nrben.keySet().iterator();
        
        while(itr.hasNext()) {
            String key = null;
            
            // A key whose number-of-beneficiaries lookup or unboxing throws, for example on a null
            // in either map, is skipped entirely: it raises no error and adds nothing to sum.
            try{
                
                key = (String)itr.next();
                sectVal =(Long) _agg_sect_nrben.get(key);
                benefVal =(Long) _agg_benef_nrben.get(key);
                
            }catch(Throwable e) {
                continue;
            }

            if(benefVal != sectVal) {
                _validator.addError(1, "R19","ERR - Nr. beneficiari  de venit / nr.salariati",
                                    _validator.fillParams("Pentru tip_venit =@0@,"
                                    + "numar beneficiari din sectiunea 2(@1@) = nr. beneficiari (@2@) ",
                                    new Object[]{key,Long.toString(sectVal), Long.toString((benefVal))}));
            }
            // The control sum adds the section-side value even when the two sides disagree.
            sum += sectVal;

            sectVal = (Long) _agg_sect_Tcastig.get(key);
            benefVal = (Long) _agg_benef_Tcastig.get(key);
            if(sectVal != benefVal) {
                _validator.addError(1, "R20","ERR - Total castig",
                                    _validator.fillParams("Pentru tip_venit =@0@,"
                                    + "total castig din sectiunea 2(@1@) = total castig din sectiunea beneficiari(@2@) ",
                                    new Object[]{key,Long.toString(sectVal), Long.toString((benefVal))}));
            }
            sum += sectVal;

            sectVal = (Long) _agg_sect_Tpierdere.get(key);
            benefVal = (Long) _agg_benef_Tpierdere.get(key);
            if(sectVal != benefVal) {
                _validator.addError(1, "R21","ERR - Total pierdere",
                                    _validator.fillParams("Pentru tip_venit =@0@,"
                                    + "total pierdere din sectiunea 2(@1@) = total pierdere din sectiunea beneficiari(@2@) ",
                                    new Object[]{key,Long.toString(sectVal), Long.toString((benefVal))}));
            }
            sum += sectVal;

            sectVal = (Long) _agg_sect_Tbaza.get(key);
            benefVal = (Long) _agg_benef_Tbaza.get(key);
            if(sectVal != benefVal) {
                _validator.addError(1, "R22","ERR - Total baza de calcul a imozitului ",
                                    _validator.fillParams("Pentru tip_venit =@0@,"
                                    + "Total baza de calcul a imozitului din sectiunea 2(@1@) = "
                                    + "Total baza de calcul a imozitului din sectiunea beneficiari (@2@) ",
                                    new Object[]{key,Long.toString(sectVal), Long.toString((benefVal))}));
            }
            sum += sectVal;

            sectVal = (Long) _agg_sect_Timp.get(key);
            benefVal = (Long) _agg_benef_Timp.get(key);
            if(sectVal != benefVal) {
                _validator.addError(1, "R23","ERR - Total impozit retinut ",
                                    _validator.fillParams("Pentru tip_venit =@0@,"
                                    + "Total impozit retinut din sectiunea 2(@1@) = "
                                    + "Total impozit retinut din sectiunea beneficiari(@2@) ",
                                    new Object[]{key,Long.toString(sectVal), Long.toString((benefVal))}));
            }
            sum += sectVal;
            
        }
                
        // R15 is checked once, after all keys. With no keys sum stays 0, so any nonzero declared
        // total fails.
        if(sum != totalPlata_A_f ) {
            _validator.addError(1, "R15","ERR - Suma de control ",
                                _validator.fillParams("Suma de control totalPlata_A(@0@)="
                                + "Suma de control totalPlata_A calculata cf. regulii(@1@)",
                                new Object[]{totalPlata_A,Long.toString(sum)}));
        }
        
        
    }

    /**
     * Must run before checkTag for each declaration so that values from a previous document are
     * not carried into the next one.
     */
    public void initialization() {
        luna = null; luna_f = 0;
        an = null; an_f = 0;
        cui = null; cui_f = 0;
        d_rec = null; d_rec_f = 0;
        d_succ = null; d_succ_f = 0;
        cifSS = null;
        nume_declar = null;
        prenume_declar = null;
        functie_declar = null;
        den = null;
        adresa = null;
        telefon = null;
        mail = null;
        fax = null;
        // The maps are rebuilt and then seeded, so every nomenclature code starts at 0 and the
        // lookups in aggregation find a value for it.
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
        totalPlata_A=null; totalPlata_A_f=0;
        if(_agg_s!=null) _agg_s.clear();
        if(_agg_id!=null) _agg_id.clear();
        cnt = 0;
    }


    /**
     * Puts a Long zero under each income code of _params.nomencl_ven, replacing any value already
     * stored for that code.
     */
    public void init(Map map) {
        for(int i=0;i<_params.nomencl_ven.length;i++) {
            map.put(_params.nomencl_ven[i], new Long(0));
        
        }
    }

}
