/*
 * Validates one sect_II row and publishes its totals to the parent Identificare. checkTag reads
 * the income code and five non-negative totals. aggregation, run at the row's end tag, stores them
 * in the parent's _agg_sect_* maps under that code. initialization clears the previous row, since
 * one instance is reused for every section.
 */
package weldevik.v2;

import dec.DECConst;

public class Sect extends DataObjectRoot {
	String tip_venit; long tip_venit_f;
	String Nrben; long Nrben_f;
	String Tcastig; long Tcastig_f;
	String Tpierd; long Tpierd_f;
	String Tbaza; long Tbaza_f;
	String Timp; long Timp_f;
	
	boolean tip_venit_ok;

	public Sect(ValidatorImpl validator, DataObjectRoot parent) {
		super(validator, parent);
	}

	public void checkTag(int codTag) {
		startValidation(codTag);
		
		// The code must come from _params.nomencl_ven. _attributeOK is captured right after this
		// read, before later reads can change it.
		tip_venit = _validator.nextAttributeInList(_params.nomencl_ven, "tip_venit", 2, 4, 1);
		tip_venit_ok = _validator._attributeOK;		
		
		Nrben = _validator.nextAttributeInInterval(0, DECConst.LONG_15, "nrben", 0, 1, 1);   
		Nrben_f = _validator._integerValue;   
		
		Tcastig = _validator.nextAttributeInInterval(0, DECConst.LONG_15, "Tcastig", 0, 1, 1);   
		Tcastig_f = _validator._integerValue;  
		
		Tpierd = _validator.nextAttributeInInterval(0, DECConst.LONG_15, "Tpierd", 0, 1, 1);   
		Tpierd_f = _validator._integerValue;
		
		Tbaza = _validator.nextAttributeInInterval(0, DECConst.LONG_15, "Tbaza", 0, 1, 1);   
		Tbaza_f = _validator._integerValue;
		
		Timp = _validator.nextAttributeInInterval(0, DECConst.LONG_15, "Timp", 0, 1, 1);   
		Timp_f = _validator._integerValue;
		
		endValidation(codTag);
	}

	/**
	 * Writes only when tip_venit passed the list check, so invalid codes never reach the parent's
	 * maps. put replaces rather than adds, so a second sect_II with the same code overwrites the
	 * first.
	 */
	public void aggregation(int codTag) {
		Identificare _ident = (Identificare)_parent;
			
			if (tip_venit_ok) {
				_ident._agg_sect_nrben.put(tip_venit, Nrben_f);
				_ident._agg_sect_Tcastig.put(tip_venit, Tcastig_f);
				_ident._agg_sect_Tpierdere.put(tip_venit, Tpierd_f);
				_ident._agg_sect_Tbaza.put(tip_venit, Tbaza_f);
				_ident._agg_sect_Timp.put(tip_venit, Timp_f);
			}			
	}

	public void initialization() {
		tip_venit = null; tip_venit_f = 0;
		Nrben = null;  Nrben_f = 0;
		Tcastig = null; Tcastig_f = 0;
		Tpierd = null; Tpierd_f = 0;
		Tbaza = null; Tbaza_f = 0;
		Timp = null; Timp_f = 0;
		tip_venit_ok = false;
	}	
}
