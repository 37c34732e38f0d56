/*
 * Reads one section II record, an income type with five numeric totals. On its end tag it files
 * those totals into the parent Identificare's section maps under that income type. ValidatorImpl
 * calls initialization and then checkTag at the start tag, and aggregation at the end tag, so the
 * fields hold only the current record.
 */
package weldevik.v4;

import dec.DECConst;

public class Sect extends DataObjectRoot {
    String   tip_venit;
    long     tip_venit_f;
    String   Nrben;
    long     Nrben_f;
    String   Tcastig;
    long     Tcastig_f;
    String   Tpierd;
    long     Tpierd_f;
    String   Tbaza;
    long     Tbaza_f;
    String   Timp;
    long     Timp_f;
    
    public Sect (ValidatorImpl validator, DataObjectRoot parent) {
	super (validator, parent);
    }

    public void checkTag(int codTag) {
	startValidation(codTag);
	
         // The type must be one of _params.nomencl_ven. nrben and the four amount totals each
         // accept 0 up to DECConst.LONG_15.
         tip_venit = _validator.nextAttributeInList(_params.nomencl_ven, 
	                                    "tip_venit", 2, 4, 1 );
	 tip_venit_f = _validator._integerValue;
         Nrben     = _validator.nextAttributeInInterval(0,DECConst.LONG_15, 
	                                    "nrben", 0, 1, 1 );
	 Nrben_f = _validator._integerValue;
         Tcastig   = _validator.nextAttributeInInterval(0,DECConst.LONG_15, 
	                                    "Tcastig", 0, 1, 1 );
	 Tcastig_f = _validator._integerValue;
         Tpierd    = _validator.nextAttributeInInterval(0,DECConst.LONG_15, 
	                                    "Tpierd",  0, 1, 1 );
	 Tpierd_f = _validator._integerValue;
         Tbaza     = _validator.nextAttributeInInterval(0,DECConst.LONG_15, 
	                                    "Tbaza",   0, 1, 1 );
	 Tbaza_f = _validator._integerValue;
         Timp      = _validator.nextAttributeInInterval(0,DECConst.LONG_15, 
	                                    "Timp",    0, 1, 1 );
	 Timp_f = _validator._integerValue;
	
	
	endValidation(codTag);
    }
    
    public void aggregation(int codTag) {
        
         // The cast requires the parent to be an Identificare, which is how ValidatorImpl
         // constructs this object.
         Identificare _ident = (Identificare) _parent;	 
        
       
	 // A record whose type was not read leaves the maps untouched. A repeated type replaces the
	 // earlier record's values rather than adding to them, and the long values are boxed to Long
	 // as Identificare.aggregation expects.
	 if (tip_venit != null) {
	    
             _ident._agg_sect_nrben.put(tip_venit, Nrben_f);
             _ident._agg_sect_Tcastig.put(tip_venit, Tcastig_f);
             _ident._agg_sect_Tpierdere.put(tip_venit, Tpierd_f);
             _ident._agg_sect_Tbaza.put(tip_venit, Tbaza_f);
             _ident._agg_sect_Timp.put(tip_venit, Timp_f);
	    
	    
	}
	 
       
         
    }



    public void initialization() {
        tip_venit =	null; 
        tip_venit_f = 0;
        Nrben =		null; 
        Nrben_f =       0;
        Tcastig =	null; 
        Tcastig_f =     0;
        Tpierd =	null; 
        Tpierd_f = 	0;
        Tbaza =	        null; 
        Tbaza_f =       0;
        Timp =		null;
        Timp_f =        0;
    }
}
