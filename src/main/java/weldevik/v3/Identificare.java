/*
 * Holds the root declaration's attributes and the per-tip_venit totals that its child elements
 * feed in, then cross-checks them when the root element closes. checkTag reads the attributes in a
 * fixed order, keeping each raw string beside the integer the validator parsed from it.
 * initialization must run first, because it builds fresh maps and puts 0 under every nomenclature
 * code in each of them. Sect writes into the _sect_ maps through its parent reference, and
 * aggregation then compares each _sect_ map with its _benef_ counterpart and checks the grand
 * total.
 */
package weldevik.v3;

import dec.DECConst;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class Identificare extends DataObjectRoot {

	// identificare
	String luna;
	/**
	 * Each *_f field copies _validator._integerValue right after its string attribute is read, so
	 * the copy has to stay on the next line, before another read overwrites that value.
	 */
	long luna_f;
	String an;
	long an_f;
	String d_rec;
	long d_rec_f;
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
	String baza_JN;
	String imp_JN;
	long baza_JN_f;
	long imp_JN_f;
	long totalPlata_A_f;
	
	// totaluri agregate pe tip_venit, din sectiunea 2 si din beneficiari
	Map _agg_sect_nrben ;
	/**
	 * Each pair is keyed by the tip_venit code string and holds Long totals, one map per measure
	 * on each side. Sect.aggregation fills the _sect_ side.
	 */
	Map _agg_benef_nrben;
	Map _agg_sect_Tcastig ;
	Map _agg_benef_Tcastig;	
	Map _agg_sect_Tpierdere ;
	Map _agg_benef_Tpierdere;
	Map _agg_sect_Tbaza ;
	Map _agg_benef_Tbaza;
	Map _agg_sect_Timp ;
	Map _agg_benef_Timp;
  


  /**
   * Cleared at each initialization and again when the root element ends.
   */
  Set _agg_s = new TreeSet();
  Set _agg_id = new TreeSet();
  
  long cnt;

  public Identificare(ValidatorImpl validator, DataObjectRoot parent) {
    super(validator, parent);
  }

  public void checkTag(int codTag) {
    startValidation(codTag);    
    // Both bounds are 12, so only a luna of 12 passes, and finalizareDocument reports the month as
    // the fixed string "12".
    luna = _validator.nextAttributeInInterval(12L, 12L, "luna", 0, 1, 1);
    luna_f = _validator._integerValue;
    an =  _validator.nextAttributeInInterval(2015L, 2050L, "an", 0, 1, 1);
    an_f = _validator._integerValue;
    
    // la extragerea valorilor se citesc doar luna si anul
    if (_validator._extractValuesFlag == 1) {
        return;
    }
    d_rec = _validator.nextAttributeInInterval(0L, 1L, "d_rec", 0, 1, 1); 
    d_rec_f = _validator._integerValue;
    nume_declar = _validator.nextAttribute("nume_declar", 75, 4,1);
    prenume_declar = _validator.nextAttribute("prenume_declar", 75, 4,1);
    functie_declar = _validator.nextAttribute("functie_declar", 50, 4,1);
    den = _validator.nextAttribute("den",200,4,1);
    cui = _validator.nextAttributeAsCif("cui",1);
    adresa = _validator.nextAttribute("adresa",1000,4,1);   
    telefon = _validator.nextAttribute("telefon",15,4,0);
    fax = _validator.nextAttribute("fax",15,4,0);
    mail = _validator.nextAttributeEmail("mail",200,0);
    // totalPlata_A is the control sum that aggregation compares with the summed section 2 totals,
    // using the parsed value kept in totalPlata_A_f.
    totalPlata_A = _validator.nextAttributeInInterval(0, DECConst.LONG_15, "totalPlata_A", 0, 1, 1);
    totalPlata_A_f = _validator._integerValue;
    baza_JN = _validator.nextAttributeInInterval(0, DECConst.LONG_15, "baza_JN", 0, 1, 0);
    baza_JN_f = _validator._integerValue;
    imp_JN = _validator.nextAttributeInInterval(0, DECConst.LONG_15, "imp_JN", 0, 1, 0);
    imp_JN_f = _validator._integerValue;
 
 
  
    endValidation(codTag);   
  }

  /**
   * Runs at the end of the root element, after every child has filled the maps. Mismatches
   * R19..R23 are reported per tip_venit without stopping. The section 2 values of all five totals
   * are added up in sum and checked against totalPlata_A (R15).
   */
  public void aggregation(int codTag) {
	  
	// val and val0 are reused for each of the five measures, and sum adds up only the section 2
	// side (val), never the beneficiary side.
	long val=0;
	long val0 = 0;
   long sum = 0;

   // After initialization the section keys include every nomenclature code, even one that no
   // sect_II used, so such codes are still compared with 0 on the section side. HashMap iteration
   // order is unspecified, so R19..R23 errors for different codes come out in no fixed order.
   for (Iterator itr = _agg_sect_nrben.keySet().iterator(); itr.hasNext(); ) {
     String key = (String)itr.next();
     if (key != null ) 
     { 
   	  // A key missing from the beneficiary maps is skipped entirely, so it raises no R19..R23 and
   	  // adds nothing to sum. The unboxing casts below rely on initialization having put 0 under
   	  // every nomenclature code in every map.
   	  if (_agg_benef_nrben.containsKey(key))
   	  {
   		  val = (long) _agg_sect_nrben.get(key);
   		  val0 = (long) _agg_benef_nrben.get(key);
   		  if (val0 != val)
   			  _validator.addError(1, "R19", "ERR - Nr. beneficiari  de venit / nr.salariati", _validator.fillParams("Pentru tip_venit =@0@,numar beneficiari din sectiunea 2(@1@) = nr. beneficiari (@2@) ", new Object[] {key, Long.toString(val), Long.toString(val0)}  ));
   		  sum= sum + val;
   		  
   		  val = (long) _agg_sect_Tcastig.get(key);
   		  val0 = (long) _agg_benef_Tcastig.get(key);
   		  if (val != val0)
   			  _validator.addError(1, "R20", "ERR - Total castig", _validator.fillParams("Pentru tip_venit =@0@,total castig din sectiunea 2(@1@) = total castig din sectiunea beneficiari(@2@) ", new Object[] {key, Long.toString(val), Long.toString(val0)}  ));
   		  sum= sum + val;

   		  val = (long) _agg_sect_Tpierdere.get(key);
   		  val0 = (long) _agg_benef_Tpierdere.get(key);
   		  if (val != val0)
   			  _validator.addError(1, "R21", "ERR - Total pierdere", _validator.fillParams("Pentru tip_venit =@0@,total pierdere din sectiunea 2(@1@) = total pierdere din sectiunea beneficiari(@2@) ", new Object[] {key, Long.toString(val), Long.toString(val0)}  ));
   		  sum= sum + val;

   		  val = (long) _agg_sect_Tbaza.get(key);
   		  val0 = (long) _agg_benef_Tbaza.get(key);
   		  if (val != val0)
   			  _validator.addError(1, "R22", "ERR - Total baza de calcul a imozitului ", _validator.fillParams("Pentru tip_venit =@0@,Total baza de calcul a imozitului din sectiunea 2(@1@) = Total baza de calcul a imozitului din sectiunea beneficiari (@2@) ", new Object[] {key, Long.toString(val), Long.toString(val0)}  ));
   		  sum= sum + val;

   		  val = (long) _agg_sect_Timp.get(key);
   		  val0 = (long) _agg_benef_Timp.get(key);
   		  if (val != val0)
   			  _validator.addError(1, "R23", "ERR - Total impozit retinut ", _validator.fillParams("Pentru tip_venit =@0@,Total impozit retinut din sectiunea 2(@1@) = Total impozit retinut din sectiunea beneficiari(@2@) ", new Object[] {key, Long.toString(val), Long.toString(val0)}  ));
   		  sum= sum + val;
   	  }
   	  
     }
    }   
   
   
   // With one tip_venit having nrben 3, Tcastig 1000, Tpierdere 0, Tbaza 1000 and Timp 100, sum is
   // 2103, and totalPlata_A must equal it.
   if (sum != totalPlata_A_f)
	   _validator.addError(1, "R15", "ERR - Suma de control ", _validator.fillParams("Suma de control totalPlata_A(@0@)= Suma de control totalPlata_A calculata cf. regulii(@1@)", new Object[] {totalPlata_A, Long.toString(sum)}  ));

  }

  /**
   * Called at the start of each root element. Building new maps here keeps totals from one
   * document out of the next.
   */
  public void initialization()
  {
	  luna= null;
	  luna_f = 0;
	  an= null;
	  an_f = 0;
	  cui= null;
	  cui_f = 0;
	  d_rec = null;
	  d_rec_f = 0;
	  nume_declar = null;
	  prenume_declar = null;
	  functie_declar = null;
	  den = null;
	  adresa = null;
	  telefon = null;
	  mail = null;
	  fax = null;
	  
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
	  
		// Every map is seeded, not only the section maps, so aggregation can unbox both sides of
		// any nomenclature code without a null check.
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
	  
	totalPlata_A =null;
	totalPlata_A_f= 0;
	baza_JN =null;
	imp_JN =null;
	baza_JN_f= 0;
	imp_JN_f= 0;
	
    if (_agg_s != null) _agg_s.clear();
    if (_agg_id != null) _agg_id.clear();
	cnt=0;
	
  }
  
  /**
   * Puts 0L, a Long like the values Sect stores, under each code of _params.nomencl_ven. A code
   * already present is reset to 0.
   */
  public void init(Map map)
  {
	  for (int i = 0; i < _params.nomencl_ven.length; i++) {
		  map.put(_params.nomencl_ven[i], 0L);
      }
  }
  
}
