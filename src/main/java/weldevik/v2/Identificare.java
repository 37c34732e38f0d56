/*
 * Holds the declaration header and checks it against the section and beneficiary rows beneath it.
 * At each declaration start tag the validator calls initialization, then checkTag, which reads and
 * range-checks each header attribute. At the end tag it calls aggregation, which compares, for
 * every income code, the totals that Sect writes into the _agg_sect_* maps with the
 * beneficiary-side _agg_benef_* maps, and checks a control sum against totalPlata_A. Sect and
 * Benef reach these maps through their parent reference, so initialization must run before any
 * child aggregates.
 */
package weldevik.v2;

import dec.DECConst;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class Identificare extends DataObjectRoot {
	/**
	 * Numeric attributes are kept twice: as the raw string, which is used for the database and the
	 * Info record, and as the parsed long with the _f suffix, which is used for arithmetic.
	 */
	String luna; long luna_f;
	String an;  long an_f;
	String d_rec; long d_rec_f;
	String nume_declar;	
	String prenume_declar;
	String functie_declar;
	String cui; long cui_f;	
	String den;
	String adresa;
	String telefon;
	String fax;
	String mail;
	String totalPlata_A; String baza_JN; String imp_JN;
	long baza_JN_f, imp_JN_f, totalPlata_A_f;
	
	/**
	 * Income-code-keyed totals: the _agg_sect_* maps hold the values declared in sect_II rows, and
	 * the _agg_benef_* maps the matching beneficiary totals. aggregation compares them pair by
	 * pair.
	 */
	Map _agg_sect_nrben, _agg_benef_nrben;	
	Map _agg_sect_Tcastig, _agg_benef_Tcastig;
	Map _agg_sect_Tpierdere, _agg_benef_Tpierdere;
	Map _agg_sect_Tbaza, _agg_benef_Tbaza;
	Map _agg_sect_Timp, _agg_benef_Timp;
	
	Set _agg_s = new TreeSet();
	Set _agg_id = new TreeSet();
	
	long cnt;
	
	public Identificare(ValidatorImpl validator, DataObjectRoot parent) {
		super(validator, parent);
	}

	/**
	 * Attributes are read in a fixed order. Each nextAttributeInInterval call leaves its parsed
	 * number in _validator._integerValue, which is copied right away, before the next read
	 * replaces it.
	 */
	public void checkTag(int codTag) {
		startValidation(codTag);
		
		// The interval 12 to 12 accepts only the value 12.
		luna = _validator.nextAttributeInInterval(12, 12, "luna", 0, 1, 1);   
   		 luna_f = _validator._integerValue;  
  		 
		an = _validator.nextAttributeInInterval(2015, 2050, "an", 0, 1, 1);   
  		 an_f = _validator._integerValue;   
  		 
  		 // In value-extraction mode, reading stops after luna and an, and endValidation is
  		 // skipped.
  		 if (_validator._extractValuesFlag == 1) return;
  		 
		d_rec = _validator.nextAttributeInInterval(0, 1, "d_rec", 0, 1, 1);   
  		 d_rec_f = _validator._integerValue;   
  		 		
		nume_declar = _validator.nextAttribute("nume_declar", 75, 4, 1);
		prenume_declar = _validator.nextAttribute("prenume_declar", 75, 4, 1);
		functie_declar = _validator.nextAttribute("functie_declar", 50, 4, 1);		
    	den = _validator.nextAttribute("den", 200, 4, 1);
    	cui = _validator.nextAttributeAsCif("cui", 1);   		 
    	adresa = _validator.nextAttribute("adresa", 1000, 4, 1);
    	telefon = _validator.nextAttribute("telefon", 15, 4, 0);
    	fax = _validator.nextAttribute("fax", 15, 4, 0);
    	mail = _validator.nextAttributeEmail("mail", 200, 0);
    	
		totalPlata_A = _validator.nextAttributeInInterval(0, DECConst.LONG_15, "totalPlata_A", 0, 1, 1);   
  		 totalPlata_A_f = _validator._integerValue;   

  		 baza_JN = _validator.nextAttributeInInterval(0, DECConst.LONG_15, "baza_JN", 0, 1, 0);   
  		 baza_JN_f = _validator._integerValue;   
  		
  		 imp_JN = _validator.nextAttributeInInterval(0, DECConst.LONG_15, "imp_JN", 0, 1, 0);   
  		 imp_JN_f = _validator._integerValue;
  		 
		endValidation(codTag);
	}

	/**
	 * For each income code, reports R21 to R25 when a section total differs from the beneficiary
	 * total for the same code. It then adds all five section values of every code into sum and
	 * reports R15 when sum differs from totalPlata_A_f. Lookups do not return null for listed
	 * codes because initialization seeds every code with zero.
	 */
	public void aggregation(int codTag) {
		long val = 0, val0 = 0, sum = 0;

		Iterator itr;
		String key;
		
		itr = _agg_sect_nrben.keySet().iterator();
		while (itr.hasNext()) {
			key = (String)itr.next();
			val = (Long)_agg_sect_nrben.get(key);
			val0 = (Long)_agg_benef_nrben.get(key);
			
			if (val0 != val) {
				_validator.addError(1, "R21", "ERR - Nr. beneficiari  de venit / nr.salariati", 
						_validator.fillParams("Pentru tip_venit =@0@,numar beneficiari din sectiunea 2(@1@) = nr. beneficiari (@2@) ",
								new Object[]{ key, Long.toString(val), Long.toString(val0)}));				
			}				
			// Only the section-side value goes into sum; the beneficiary values serve the
			// comparisons alone.
			sum += val;			
			
			val = (Long)_agg_sect_Tcastig.get(key);
			val0 = (Long)_agg_benef_Tcastig.get(key);
			if (val != val0) { 
				_validator.addError(1, "R22", "ERR - Total castig", 
						_validator.fillParams("Pentru tip_venit =@0@,total castig din sectiunea 2(@1@) = total castig din sectiunea beneficiari(@2@) ",
								new Object[]{ key, Long.toString(val), Long.toString(val0)}));				
			}
				
			sum += val;			
			
			val = (Long)_agg_sect_Tpierdere.get(key);
			val0 = (Long)_agg_benef_Tpierdere.get(key);
			if (val != val0) { 
				_validator.addError(1, "R23", "ERR - Total pierdere", 
						_validator.fillParams("Pentru tip_venit =@0@,total pierdere din sectiunea 2(@1@) = total pierdere din sectiunea beneficiari(@2@) ",
								new Object[]{ key, Long.toString(val), Long.toString(val0)}));				
			}
			sum += val;			
			
			val = (Long)_agg_sect_Tbaza.get(key);
			val0 = (Long)_agg_benef_Tbaza.get(key);
			if (val != val0) { 
				_validator.addError(1, "R24", "ERR - Total baza de calcul a imozitului ", 
						_validator.fillParams("Pentru tip_venit =@0@,Total baza de calcul a imozitului din sectiunea 2(@1@) = Total baza de calcul a imozitului din sectiunea beneficiari (@2@) ",
								new Object[]{ key, Long.toString(val), Long.toString(val0)}));				
			}			
			sum += val;			
			
			val = (Long)_agg_sect_Timp.get(key);
			val0 = (Long)_agg_benef_Timp.get(key);
			if (val != val0) { 
				_validator.addError(1, "R25", "ERR - Total impozit retinut ", 
						_validator.fillParams("Pentru tip_venit =@0@,Total impozit retinut din sectiunea 2(@1@) = Total impozit retinut din sectiunea beneficiari(@2@) ",
								new Object[]{ key, Long.toString(val), Long.toString(val0)}));				
			}		
			sum += val;
		}
				
		// Example: one code with nrben 2, castig 1000, pierdere 0, baza 1000 and imp 100, all
		// other codes zero, gives sum 2102, so totalPlata_A must be 2102.
		if (sum != totalPlata_A_f) {
			_validator.addError(1, "R15", "ERR - Suma de control ", 
					_validator.fillParams("Suma de control totalPlata_A(@0@)= Suma de control totalPlata_A calculata cf. regulii(@1@)",
							new Object[]{ totalPlata_A, Long.toString(sum)}));				
		}					
	}

	/**
	 * Runs at every declaration start tag, so a second document in the same validator starts from
	 * fresh maps. Each map is seeded with a zero Long for every income code, so that aggregation
	 * and finalizareDocument find a value for codes no row mentions.
	 */
	public void initialization() {
		luna = null; luna_f = 0;
		an = null;  an_f = 0;
		cui = null; cui_f = 0;
		d_rec = null; d_rec_f = 0;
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
				
		totalPlata_A = null; totalPlata_A_f = 0;
		baza_JN = null; imp_JN = null; baza_JN_f = 0; imp_JN_f = 0;
		
		if (_agg_s != null) {
			_agg_s.clear();
		}
		
		if (_agg_id != null) {
			_agg_id.clear();
		}
		
		cnt = 0;
	}
	
	/**
	 * Puts Long 0 for each code in _params.nomencl_ven; this overwrites existing entries for those
	 * codes and leaves any other keys alone.
	 */
	public void init(Map map) {
		for (int i = 0; i < _params.nomencl_ven.length; i++) {			
			map.put(_params.nomencl_ven[i], Long.valueOf(0));				
		}
	}
}
