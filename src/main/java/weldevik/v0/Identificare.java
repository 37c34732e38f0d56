/*
 * Holds the declaration header attributes and the per-tip_venit totals used to cross-check the
 * document. initialization resets every field and gives ten maps a zero entry for each code in
 * nomencl_ven. checkTag then reads the header attributes in order, keeping both the raw string and
 * the parsed long taken from _integerValue. Sect writes its totals into the _agg_sect_* maps.
 * aggregation, run at the end of the root tag, compares those maps with the _agg_benef_* maps code
 * by code and then checks the control sum totalPlata_A.
 */
package weldevik.v0;

import dec.DECConst;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class Identificare extends DataObjectRoot
{	
	String luna;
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
	long  totalPlata_A_f;
	
	/**
	 * These maps are keyed by tip_venit code with Long values, and init seeds every key with 0L.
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
		
	Set _agg_s = new TreeSet();
	
	
	public Identificare(ValidatorImpl validator, DataObjectRoot parent)
	{
		super(validator, parent);
		
	}

	@Override
	public void checkTag(int codTag)
	{
		startValidation(codTag);
 		
		// The parsed number of each interval check is read from _integerValue straight after its
		// call, before the next call can replace it. The bounds 12..12 and 2012..2012 admit a
		// single value each.
		luna = _validator.nextAttributeInInterval(12, 12, "luna", 0, 1, 1);
		luna_f = _validator._integerValue;
		
		an = _validator.nextAttributeInInterval(2012, 2012, "an", 0, 1, 1);
		an_f = _validator._integerValue;

		// When _extractValuesFlag is 1, reading stops after luna and an, before endValidation is
		// reached; ValidatorImpl then sets the flag to 2.
		if (_validator._extractValuesFlag == 1)
			return;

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
		// totalPlata_A_f is the declared control sum that aggregation compares with its computed
		// sum.
		totalPlata_A = _validator.nextAttributeInInterval(0, DECConst.LONG_15, "totalPlata_A", 0, 1, 1);
		totalPlata_A_f = _validator._integerValue;
		
 		endValidation(codTag);
	}

	
	@Override
	public void aggregation(int codTag)
	{
		
		// Keys come from _agg_sect_nrben, which init seeds with every nomencl_ven code, so each
		// code is checked even if no section mentioned it. The get calls on the other maps need
		// the same key; a key missing there gives null and the unboxing throws.
		long val = 0, val0 = 0, sum = 0;
		String key;
		Iterator itr = _agg_sect_nrben.keySet().iterator();
		while(itr.hasNext())
		{
			key = (String)itr.next();
			
			val = ((Long)_agg_sect_nrben.get(key)).longValue();
			val0 = ((Long)_agg_benef_nrben.get(key)).longValue();
			
			// A mismatch adds an error but the loop goes on, so one code can raise R19 to R23
			// together.
			if(val0!=val)
			{
				_validator.addError(1,"R19","ERR - Nr. beneficiari  de venit / nr.salariati",_validator.fillParams("Pentru tip_venit =@0@,numar beneficiari din sectiunea 2(@1@) = nr. beneficiari (@2@) ",
						new Object[] {key,Long.toString(val),Long.toString(val0)}));	
			}

			// sum adds all five section values per code, including the beneficiary count. For
			// example, code 01 with nrben 2, castig 100, pierdere 0, baza 100 and imp 10 adds 212.
			sum += val;
			
			
			val = ((Long)_agg_sect_Tcastig.get(key)).longValue();
			val0 = ((Long)_agg_benef_Tcastig.get(key)).longValue();
			if(val!=val0)
			{
				_validator.addError(1,"R20","ERR - Total castig",_validator.fillParams("Pentru tip_venit =@0@,total castig din sectiunea 2(@1@) = total castig din sectiunea beneficiari(@2@) ",
						new Object[] {key,Long.toString(val),Long.toString(val0)}));				
			}
			
			sum += val;
			
			val = ((Long)_agg_sect_Tpierdere.get(key)).longValue();
			val0 = ((Long)_agg_benef_Tpierdere.get(key)).longValue();
			if(val!=val0)
			{
				_validator.addError(1,"R21","ERR - Total pierdere",_validator.fillParams("Pentru tip_venit =@0@,total pierdere din sectiunea 2(@1@) = total pierdere din sectiunea beneficiari(@2@) ",
						new Object[] {key,Long.toString(val),Long.toString(val0)}));				
			}

			sum += val;
			
			val = ((Long)_agg_sect_Tbaza.get(key)).longValue();
			val0 = ((Long)_agg_benef_Tbaza.get(key)).longValue();
			if(val!=val0)
			{
				_validator.addError(1,"R22","ERR - Total baza de calcul a imozitului ",_validator.fillParams("Pentru tip_venit =@0@,Total baza de calcul a imozitului din sectiunea 2(@1@) = Total baza de calcul a imozitului din sectiunea beneficiari (@2@) ",
						new Object[] {key,Long.toString(val),Long.toString(val0)}));				
			}
			
			sum += val;
			
			val = ((Long)_agg_sect_Timp.get(key)).longValue();
			val0 = ((Long)_agg_benef_Timp.get(key)).longValue();
			
			if(val!=val0)
			{
				_validator.addError(1,"R23","ERR - Total impozit retinut ",_validator.fillParams("Pentru tip_venit =@0@,Total impozit retinut din sectiunea 2(@1@) = Total impozit retinut din sectiunea beneficiari(@2@) ",
						new Object[] {key,Long.toString(val),Long.toString(val0)}));				
			}
			
			sum += val;
			
		}
		
		
		
		// sum includes section totals even where they disagree with the benef side, so R15 can be
		// raised alongside R19 to R23.
		if(sum!=totalPlata_A_f)
		{
			_validator.addError(1,"R15","ERR - Suma de control ",_validator.fillParams("Suma de control totalPlata_A(@0@)= Suma de control totalPlata_A calculata cf. regulii(@1@)",
					new Object[] {totalPlata_A,Long.toString(sum)}));		
		}
		
	
	}

	/**
	 * ValidatorImpl calls this before each checkTag of the root tag. New maps replace the old ones
	 * so totals from an earlier document cannot carry over. init must follow so that every code
	 * starts at 0L.
	 */
	public void initialization()
	{
		luna = null;
		luna_f =0;
		an = null;
		an_f = 0;
		cui = null;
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
		_agg_sect_Tpierdere= new HashMap();
		_agg_benef_Tbaza = new HashMap();
		_agg_sect_Tbaza= new HashMap();
		_agg_benef_Timp = new HashMap();
		_agg_sect_Timp= new HashMap();
		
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
 		
		
		if(_agg_s != null)
			_agg_s.clear();
		
	}
	
	/**
	 * Puts 0L for each code in _params.nomencl_ven and overwrites any existing value; a duplicated
	 * code yields a single key.
	 */
	public void init(Map map)
	{
		for (int i=0; i < _params.nomencl_ven.length ; i++)
		{
			map.put(_params.nomencl_ven[i], 0L);
		
		}

		
	}
	

}
