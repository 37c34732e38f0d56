/*
 * Reads one sect_II element, an income code checked against _params.nomencl_ven followed by five
 * amounts, each kept as text and as a long. initialization clears the previous element's values
 * before checkTag runs. aggregation then copies the five amounts into the parent Identificare's
 * sect maps under the income code.
 */
package weldevik.v5;

import dec.DECConst;

public class Sect extends DataObjectRoot {

    //atribute
    String tip_venit;
    long tip_venit_f;
    String Nrben;
    long Nrben_f;
    String Tcastig;
    long Tcastig_f;
    String Tpierd;
    long Tpierd_f;
    String Tbaza;
    long Tbaza_f;
    String Timp;
    long Timp_f;
 
    public Sect(ValidatorImpl validator, DataObjectRoot parent) {
        super(validator, parent);
    }

    @Override
    public void checkTag(int codTag) {
        startValidation(codTag);

        // Each _f is copied from _integerValue right after its own read, before the next read
        // replaces it.
        tip_venit  =  _validator.nextAttributeInList(_params.nomencl_ven,"tip_venit",2,4,1);
        tip_venit_f = _validator._integerValue;
        Nrben  =  _validator.nextAttributeInInterval(0,DECConst.LONG_15,"nrben",0,1,1);
        Nrben_f = _validator._integerValue;
        Tcastig     =  _validator.nextAttributeInInterval(0,DECConst.LONG_15,"Tcastig",0,1,1);
        Tcastig_f = _validator._integerValue;
        Tpierd  =  _validator.nextAttributeInInterval(0,DECConst.LONG_15,"Tpierd",0,1,1);
        Tpierd_f = _validator._integerValue;
        Tbaza   =  _validator.nextAttributeInInterval(0,DECConst.LONG_15,"Tbaza",0,1,1);
        Tbaza_f = _validator._integerValue;
        Timp   =  _validator.nextAttributeInInterval(0,DECConst.LONG_15,"Timp",0,1,1);
        Timp_f = _validator._integerValue;
       
        endValidation(codTag);
    }
    
   
    /**
     * _parent must be the Identificare, as ValidatorImpl builds it. Because put is used, a second
     * sect_II with the same tip_venit replaces the first one's totals instead of adding to them. A
     * null tip_venit stores nothing.
     */
    public void aggregation(int codTag){
        Identificare _ident = (Identificare)_parent;
        if(tip_venit != null) {
            _ident._agg_sect_nrben.put(tip_venit, new Long(Nrben_f));
            _ident._agg_sect_Tcastig.put(tip_venit, new Long(Tcastig_f));
            _ident._agg_sect_Tpierdere.put(tip_venit, new Long(Tpierd_f));
            _ident._agg_sect_Tbaza.put(tip_venit, new Long(Tbaza_f));
            _ident._agg_sect_Timp.put(tip_venit, new Long(Timp_f));
        }
        
    }

    public void initialization() {
        tip_venit = null; tip_venit_f = 0;
        Nrben = null; Nrben_f = 0;;
        Tcastig = null; Tcastig_f = 0;;
        Tpierd = null; Tpierd_f = 0;;
        Tbaza = null; Tbaza_f = 0;;
        Timp = null; Timp_f = 0;;
    }


}
