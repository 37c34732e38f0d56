/*
 * Validates one beneficiary record and folds it into its parent's totals. checkTag reads each
 * attribute in a fixed order from the shared validator. Straight after each read it copies the
 * parsed number or the list-check flag, and it rejects cif1 values whose check digit fails.
 * aggregation then applies cross-field rules to those stored values, adds the amounts to per-type
 * totals in the parent Identificare, and checks the record key and id against sets held by that
 * parent. initialization clears every field so one instance can be reused for the next record.
 */
package weldevik.v3;

import dec.DECConst;

import java.util.Arrays;

public class Benef extends DataObjectRoot
{
    // fields and attributes
    String tip_venit1;
    String den1;
    String cif1;
    long cif1_f;
    String tip_plata;
    String castig1;
    long castig1_f;
    String pierdere1;
    long pierdere1_f;
    String Rezid;
    long Rezid_f;
    String Stat_R;
    String cifS;
    String baza1;
    long baza1_f;
    String imp1;
    long imp1_f;

    /**
     * Built in aggregation from tip_venit1, tip_plata and cif1 joined by underscores, then looked
     * up in the parent's key set.
     */
    String cheie_unica;
    /**
     * Records whether tip_venit1 passed the list check; the record's amounts are added to the
     * parent's totals only when it did.
     */
    boolean flag_venit1_ok;
    
    String id_inreg;
    long id_inreg_f;

    /**
     * Uses the one-slot base constructor, so startValidation and endValidation accept only codTag
     * 0 for this class.
     */
    public Benef(ValidatorImpl validator, DataObjectRoot parent)
    {
    	super(validator, parent);
    }

    public void checkTag(int codTag)
    {
        startValidation(codTag);
        
        // The parsed number is left in the validator's _integerValue and is overwritten by the
        // next numeric read, so each *_f field must be copied right after its own call.
        id_inreg = _validator.nextAttributeInInterval(DECConst.M_LONG_15, DECConst.LONG_15, "id_inreg", 0, 1, 1);
        id_inreg_f =  _validator._integerValue;        

        tip_venit1 = _validator.nextAttributeInList(_params.nomencl_ven, "tip_venit1", 2, 4, 1);
        // Read at once because the next nextAttribute call replaces _attributeOK.
        flag_venit1_ok = _validator._attributeOK;
    	den1 = _validator.nextAttribute("den1",100, 4, 1);
        cif1 = _validator.nextAttribute("cifR",13,4,1);
        if (cif1 != null)
        {
          // Values of up to 10 characters go to checkCUI and longer ones to checkNIF; an
          // 11-character value therefore fails, since checkNIF accepts only exactly 13 digits.
          if (cif1.length() <= 10)
          {
            if (new CheckCNP().checkCUI(cif1) < 0)
              _validator.addError(1,"R29","", _validator.fillParams("cif1(@0@) este invalid",  new Object[] {cif1}));
          }
          else
          {
            if (new CheckCNP().checkNIF(cif1) < 0)
              _validator.addError(1,"R29","", _validator.fillParams("cif1(@0@) este invalid",  new Object[] {cif1}));
          }
        }
        tip_plata = _validator.nextAttributeInList(_params.tip_plata, "tip_plata", 2, 4, 1);
    	// Amount fields are bounded below by 0, so a negative amount is reported by the validator
    	// rather than stored as a negative total.
    	castig1 = _validator.nextAttributeInInterval(0L, DECConst.LONG_15, "castig1", 0, 1, 0);
        castig1_f =  _validator._integerValue;        
        pierdere1 = _validator.nextAttributeInInterval(0L, DECConst.LONG_15, "pierdere1", 0, 1, 0);
        pierdere1_f =  _validator._integerValue;        
        // Rezid accepts only 1 or 2; aggregation compares Rezid_f with 1 to decide whether cifS
        // must be empty.
        Rezid = _validator.nextAttributeInInterval(1L, 2L, "Rezid", 0, 1, 1);
        Rezid_f =  _validator._integerValue;        
        Stat_R = _validator.nextAttribute("Stat_R", 2, 4, 0);
        cifS = _validator.nextAttribute("cifS",20,4,0);
        baza1 = _validator.nextAttributeInInterval(0L, DECConst.LONG_15, "baza1", 0, 1, 0);
        baza1_f =  _validator._integerValue;        
        imp1 = _validator.nextAttributeInInterval(0L, DECConst.LONG_15, "imp1", 0, 1, 0);
        imp1_f =  _validator._integerValue;        

        endValidation(codTag);
    }

    /**
     * Reads the fields set by checkTag for the same record, so it must run after checkTag and
     * before initialization clears them.
     */
    public void aggregation(int codTag)
    {
        if (Rezid_f == 1 && cifS != null)
            _validator.addError(1,"R35","", _validator.fillParams("Daca Rezid=1 atunci cifS nu trebuie completat", new Object[] {}));

        // Arrays.binarySearch needs _params.r30_1 and r30_2 sorted in natural String order; a
        // negative result means tip_venit1 is not allowed for that payment type.
        if (tip_venit1 != null && tip_plata != null && tip_plata.equals("0") && Arrays.binarySearch(_params.r30_1,tip_venit1) < 0)
            _validator.addError(1, "R37", "tip plata eronat", _validator.fillParams("tip_plata(@0@) nu corespunde cu tip_venit(@1@) la id_inreg=@2@",new Object[] {tip_plata,tip_venit1, id_inreg}));
        if (tip_venit1 != null && tip_plata != null && tip_plata.equals("2") && Arrays.binarySearch(_params.r30_2,tip_venit1) < 0)
            _validator.addError(1, "R37", "tip plata eronat", _validator.fillParams("tip_plata(@0@) nu corespunde cu tip_venit(@1@) la id_inreg=@2@",new Object[] {tip_plata,tip_venit1, id_inreg}));
        // For tip_plata "3" the only accepted tip_venit1 is "22".
        if (tip_venit1 != null && tip_plata != null && tip_plata.equals("3") && (tip_venit1 != null) && !tip_venit1.equals("22"))
            _validator.addError(1, "R37", "tip plata eronat", _validator.fillParams("tip_plata(@0@) nu corespunde cu tip_venit(@1@) la id_inreg=@2@",new Object[] {tip_plata,tip_venit1, id_inreg}));
        
        // Rules R38 to R45 fire only on amounts above zero, so an empty or 0 amount passes for any
        // type.
        if (tip_venit1 != null && !(tip_venit1.equals("21") || tip_venit1.equals("22")) && castig1_f > 0)
            _validator.addError(1,"R38","campul castig nu se completeaza pt. tip_venit1<>21,22", _validator.fillParams("pentru tip_venit1(@0@), castig1(@1@)=0 la id_inreg=@2@",new Object[] {tip_venit1,castig1,id_inreg}));

        if (tip_venit1 != null && !tip_venit1.equals("22") && pierdere1_f > 0)
            _validator.addError(1,"R39","campul pierdere nu se completeaza pt. tip_venit1<>22", _validator.fillParams("pentru tip_venit1(@0@), pierdere1(@1@)=0 la id_inreg=@2@",new Object[] {tip_venit1,pierdere1,id_inreg}));
        
        if (tip_venit1 != null && !(tip_venit1.equals("21") || tip_venit1.equals("22")) && baza1_f > 0)
            _validator.addError(1,"R44","campul baza de calcul a impozitului nu se completeaza pt. tip_venit1<>21,22", _validator.fillParams("pentru tip_venit1(@0@), baza1(@1@)=0 la id_inreg=@2@",new Object[] {tip_venit1,baza1,id_inreg}));

        if (tip_venit1 != null && !(tip_venit1.equals("22") || tip_venit1.equals("21")) && imp1_f > 0)
            _validator.addError(1,"R45","campul impozit retinut nu se completeaza pt. tip_venit1<>21,22", _validator.fillParams("pentru tip_venit1(@0@), imp1(@1@)=0 la id_inreg=@2@",new Object[] {tip_venit1,imp1,id_inreg}));

        // The cast throws ClassCastException if the parent is of any other type.
        Identificare _ident = (Identificare) _parent;
        if (flag_venit1_ok)
        {
        	if (_ident._agg_benef_nrben != null)
        		_ident._agg_benef_nrben.put(tip_venit1,(_ident._agg_benef_nrben.get(tip_venit1) == null ? 0 : (Long)_ident._agg_benef_nrben.get(tip_venit1))+1);

        	if (_ident._agg_benef_Tcastig != null)
        		_ident._agg_benef_Tcastig.put(tip_venit1,(_ident._agg_benef_Tcastig.get(tip_venit1) == null ? 0 : (Long)_ident._agg_benef_Tcastig.get(tip_venit1))+castig1_f);

        	if (_ident._agg_benef_Tpierdere != null)
        		_ident._agg_benef_Tpierdere.put(tip_venit1, (_ident._agg_benef_Tpierdere.get(tip_venit1) ==  null ? 0 : (Long)_ident._agg_benef_Tpierdere.get(tip_venit1))+pierdere1_f);

        	if (_ident._agg_benef_Tbaza != null)
        		_ident._agg_benef_Tbaza.put(tip_venit1, (_ident._agg_benef_Tbaza.get(tip_venit1) ==  null ? 0 : (Long)_ident._agg_benef_Tbaza.get(tip_venit1))+baza1_f);

        	if (_ident._agg_benef_Timp != null)
        		_ident._agg_benef_Timp.put(tip_venit1, (_ident._agg_benef_Timp.get(tip_venit1) ==  null ? 0 : (Long)_ident._agg_benef_Timp.get(tip_venit1))+imp1_f);
        }

        // verific cheia unica

        if (tip_venit1 != null && !tip_venit1.equals("21"))
        {
          // Java string concatenation turns a null part into "null", so a record missing tip_plata
          // still gets a key, e.g. "22_null_123".
          cheie_unica = tip_venit1 + "_" + tip_plata  + "_" + cif1;
          // The first record with a given key is stored; any later record with the same key gets
          // R41 and leaves the set unchanged.
          if (_ident._agg_s.contains(cheie_unica))
            _validator.addError(1,"R41","(tip_venit1 + tip_plata  + cif1)     cheie unica", _validator.fillParams("combinatia @0@ nu este unica la id_inreg=@1@", new Object[] {cheie_unica,id_inreg}));
          else
            _ident._agg_s.add(cheie_unica);
          
          // The id check sits inside the type filter, so records of type "21" are never checked
          // for a duplicate id_inreg.
          if (id_inreg != null)
          {
            if (_ident._agg_id.contains(id_inreg))
                _validator.addError(1,"R27","", _validator.fillParams("id-ul @0@ nu este unic", new Object[] {id_inreg}));
            else
                _ident._agg_id.add(id_inreg);        	  
          }
        }
    }
 
    /**
     * Resetting cheie_unica ensures that a record skipping key building does not keep the previous
     * record's key.
     */
    public void initialization()
    {
    	flag_venit1_ok = true;
        tip_venit1 = null;
        den1 = null;
        cif1 = null;
        cif1_f = 0;
        tip_plata = null;
        castig1 = null;
        castig1_f = 0;
        pierdere1 = null;
        pierdere1_f = 0;
        Rezid = null;
        Rezid_f = 0;
        Stat_R = null;
        cifS = null;
        baza1 = null;
        baza1_f = 0;
        imp1 = null;
        imp1_f = 0;
        cheie_unica = null;
        id_inreg = null;
        id_inreg_f = 0;               
    }    
}
