/*
 * Validates one beneficiary record and adds it to totals kept on its parent. checkTag reads the
 * record's attributes in a fixed order through the shared validator. It stores each raw string
 * and, for numeric attributes, the validator's _integerValue taken straight after the read.
 * aggregation then applies cross-field rules to those fields and updates the parent Identificare's
 * per-income-type maps and uniqueness sets, so it must run after checkTag. initialization returns
 * every field to null or zero, and the type-ok flag to true.
 */
package weldevik.v4;

import dec.DECConst;

import java.util.Arrays;

public class Benef extends DataObjectRoot
{
    //tags
    String          tip_venit1;
    String          den1;
	String          cif1;
    long            cif1_f;
	String          tip_plata;
	String          castig1;
    long            castig1_f;
	String          pierdere1;
    long            pierdere1_f;
	String          Rezid;
    long            Rezid_f;
	String          Stat_R;
	String          cifS;
	String          baza1;
    long            baza1_f;
	String          imp1;
    long            imp1_f;
	//aggregation
	String          cheie_unica;
	/**
	 * Set from the validator's result for tip_venit1; only when true are this record's amounts
	 * added to the parent's per-type totals.
	 */
	boolean         flag_venit1_ok;

    String          id_inreg;
    long            id_inreg_f;

    public Benef(ValidatorImpl validator, DataObjectRoot parent)
    {
        super(validator, parent);
    }
	
	public void checkTag(int codTag)
	{
		// The attribute-list array is sized to one slot by the two-argument constructor, so codTag
		// must be 0 here.
		startValidation(codTag);
        //------------------------------------------------------------------------------- Verificare general
        id_inreg = _validator.nextAttributeInInterval(DECConst.M_LONG_15, DECConst.LONG_15, "id_inreg", 0, 1, 1);
        // _integerValue is read immediately after each nextAttributeInInterval call; reading it
        // after the next attribute would pick up that attribute's value instead.
        id_inreg_f = _validator._integerValue;
        tip_venit1 = _validator.nextAttributeInList(_params.nomencl_ven, "tip_venit1", 2, 4, 1);
        // _attributeOK follows the last attribute read, so it has to be captured here, right after
        // tip_venit1.
        flag_venit1_ok = _validator._attributeOK;
		den1 = _validator.nextAttribute("den1", 100, 4, 1);
		cif1 = _validator.nextAttribute("cifR", 13, 4, 1);
        // Codes of up to 10 characters are checked as a CUI and longer ones as a NIF, which
        // accepts only 13 digits, so an 11- or 12-character code gets R29; an empty string passes
        // either check.
        if(cif1 != null)
        {
            if(cif1.length() <= 10)
            {
                if(new CheckCNP().checkCUI(cif1) < 0)
                    _validator.addError(1, "R29", "", _validator.fillParams("cif1(@0@) este invalid", new Object[] {cif1}));
            }
            else
                if(new CheckCNP().checkNIF(cif1) < 0)
                    _validator.addError(1, "R29", "", _validator.fillParams("cif1(@0@) este invalid", new Object[] {cif1}));
        }

		tip_plata = _validator.nextAttributeInList(_params.tip_plata, "tip_plata", 2, 4, 1);
		castig1 = _validator.nextAttributeInInterval(0L, DECConst.LONG_15, "castig1", 0, 1, 0);
		castig1_f = _validator._integerValue;
		pierdere1 = _validator.nextAttributeInInterval(0L, DECConst.LONG_15, "pierdere1", 0, 1, 0);
		pierdere1_f = _validator._integerValue;
		Rezid = _validator.nextAttributeInInterval(1L, 2L, "Rezid", 0, 1, 1);
		Rezid_f = _validator._integerValue;
		Stat_R = _validator.nextAttribute("Stat_R", 2, 4, 0);
		cifS = _validator.nextAttribute("cifS", 20, 4, 0);
		baza1 = _validator.nextAttributeInInterval(0L, DECConst.LONG_15, "baza1", 0, 1, 0);
		baza1_f = _validator._integerValue;
		imp1 = _validator.nextAttributeInInterval(0L, DECConst.LONG_15, "imp1", 0, 1, 0);
		imp1_f = _validator._integerValue;
		endValidation(codTag);
	}
	
	/**
	 * Rule R37 pairs tip_plata with tip_venit1: for "0" and "2" the type must appear in
	 * _params.r30_1 or r30_2, which Arrays.binarySearch requires to be sorted, and for "3" it must
	 * be "22". R38, R44 and R45 reject a positive castig1, baza1 or imp1 unless the type is "21"
	 * or "22", and R39 rejects a positive pierdere1 unless it is "22". A null tip_venit1 skips all
	 * of these.
	 */
	public void aggregation(int codTag)
	{
        //------------------------------------------------------------------------------- Validare
		// Daca Rezid=1 atunci cifS nu trebuie completat
        if(Rezid_f == 1L && cifS != null)
            _validator.addError(1, "R35", "", _validator.fillParams("Daca Rezid=1 atunci cifS nu trebuie completat", new Object[] {}));
		
        // tip_plata trebuie sa fie in concordanta cu tip_venit 
        if(tip_venit1 != null && tip_plata != null && tip_plata.equals("0") && Arrays.binarySearch(_params.r30_1, tip_venit1) < 0)
            _validator.addError(1, "R37", "tip plata eronat", _validator.fillParams("tip_plata(@0@) nu corespunde cu tip_venit(@1@) la id_inreg=@2@", new Object[] {tip_plata, tip_venit1, id_inreg}));
        
        if(tip_venit1 != null && tip_plata != null && tip_plata.equals("2") && Arrays.binarySearch(_params.r30_2, tip_venit1) < 0)
            _validator.addError(1, "R37", "tip plata eronat", _validator.fillParams("tip_plata(@0@) nu corespunde cu tip_venit(@1@) la id_inreg=@2@", new Object[] {tip_plata, tip_venit1, id_inreg}));
        
        if(tip_venit1 != null && tip_plata != null && tip_plata.equals("3") && tip_venit1 != null && ! tip_venit1.equals("22"))
            _validator.addError(1, "R37", "tip plata eronat", _validator.fillParams("tip_plata(@0@) nu corespunde cu tip_venit(@1@) la id_inreg=@2@", new Object[] {tip_plata, tip_venit1, id_inreg}));
		
        // campul castig1 nu se completeaza pentru anumite valori tip venit
		if(tip_venit1 != null && ! tip_venit1.equals("21") && ! tip_venit1.equals("22") && castig1_f > 0L)
            _validator.addError(1, "R38", "campul castig nu se completeaza pt. tip_venit1<>21,22", _validator.fillParams("pentru tip_venit1(@0@), castig1(@1@)=0 la id_inreg=@2@", new Object[] {tip_venit1, castig1, id_inreg}));
		
        // campul pierdere1 nu se completeaza pentru anumite valori tip venit
		if(tip_venit1 != null && ! tip_venit1.equals("22") && pierdere1_f > 0L)
            _validator.addError(1, "R39", "campul pierdere nu se completeaza pt. tip_venit1<>22", _validator.fillParams("pentru tip_venit1(@0@), pierdere1(@1@)=0 la id_inreg=@2@", new Object[] {tip_venit1, pierdere1, id_inreg}));
		
        // campul baza1 nu se completeaza pentru anumite valori tip venit
		if(tip_venit1 != null && ! tip_venit1.equals("21") && ! tip_venit1.equals("22") && baza1_f > 0L)
            _validator.addError(1, "R44", "campul baza de calcul a impozitului nu se completeaza pt. tip_venit1<>21,22", _validator.fillParams("pentru tip_venit1(@0@), baza1(@1@)=0 la id_inreg=@2@", new Object[] {tip_venit1, baza1, id_inreg}));
		
        //campul imp1 nu se completeaza pentru anumite valori tip venit
		if(tip_venit1 != null && ! tip_venit1.equals("22") && ! tip_venit1.equals("21") && imp1_f > 0L)
            _validator.addError(1, "R45", "campul impozit retinut nu se completeaza pt. tip_venit1<>21,22", _validator.fillParams("pentru tip_venit1(@0@), imp1(@1@)=0 la id_inreg=@2@", new Object[] {tip_venit1, imp1, id_inreg}));
			
        //------------------------------------------------------------------------------- Agregare
        Identificare _ident = (Identificare) _parent;
		
		// Totals are keyed by tip_venit1 and start from 0 for a type not yet seen; e.g. two type
		// "22" records with castig1 100 and 50 leave nrben at 2 and Tcastig at 150. A map that is
		// null on the parent is skipped.
		if(flag_venit1_ok)
		{
			if(_ident._agg_benef_nrben != null)
				_ident._agg_benef_nrben.put(tip_venit1, (((_ident._agg_benef_nrben.get(tip_venit1) == null) ? 0L : (Long)_ident._agg_benef_nrben.get(tip_venit1)) + 1L));
			if(_ident._agg_benef_Tcastig != null)
				_ident._agg_benef_Tcastig.put(tip_venit1, (((_ident._agg_benef_Tcastig.get(tip_venit1) == null) ? 0L : (Long)_ident._agg_benef_Tcastig.get(tip_venit1)) + castig1_f));
			if(_ident._agg_benef_Tpierdere != null)
				_ident._agg_benef_Tpierdere.put(tip_venit1, (((_ident._agg_benef_Tpierdere.get(tip_venit1) == null) ? 0L : (Long)_ident._agg_benef_Tpierdere.get(tip_venit1)) + pierdere1_f));
			if(_ident._agg_benef_Tbaza != null)
				_ident._agg_benef_Tbaza.put(tip_venit1, (((_ident._agg_benef_Tbaza.get(tip_venit1) == null) ? 0L : (Long)_ident._agg_benef_Tbaza.get(tip_venit1)) + baza1_f));
			if(_ident._agg_benef_Timp != null)
				_ident._agg_benef_Timp.put(tip_venit1, (((_ident._agg_benef_Timp.get(tip_venit1) == null) ? 0L : (Long)_ident._agg_benef_Timp.get(tip_venit1)) + imp1_f));
        }
		
		// Unicitatea codului venitului unic (tip_venit1 + tip_plata + cif1) trebuie sa fie unic la nivel de declaratie
		if(tip_venit1 != null && ! tip_venit1.equals("21"))
		{
			// Concatenation turns a null tip_plata or cif1 into the text "null", so two records
			// both lacking cif1 with the same type and payment code still collide.
			cheie_unica = tip_venit1 + "_" + tip_plata + "_" + cif1;
			// The first record with a key is stored; each later one reports R41 and leaves the set
			// unchanged.
			if(_ident._agg_s.contains(cheie_unica))
				_validator.addError(1, "R41", "(tip_venit1 + tip_plata  + cif1)     cheie unica", _validator.fillParams("combinatia @0@ nu este unica la id_inreg=@1@", new Object[] {cheie_unica, id_inreg}));
			else
			{	// remember the unique key
				_ident._agg_s.add(cheie_unica);
			}
		
			// id unic
			if(id_inreg != null)
			{
				// Only records that reach this block are checked, so ids of type "21" records are
				// neither recorded nor compared.
				if(_ident._agg_id.contains(id_inreg))
					_validator.addError(1, "R27", "", _validator.fillParams("id-ul @0@ nu este unic", new Object[] {id_inreg}));
				else
					_ident._agg_id.add(id_inreg);
			}
		}
	}		
	
	/**
	 * cheie_unica is set only in aggregation and only for types other than "21", so clearing it
	 * here keeps one record's key from outliving it.
	 */
	public void initialization()
	{
		flag_venit1_ok = true;
		tip_venit1 = null;
		den1 = null;
		cif1 = null;
    	cif1_f = 0L;
		tip_plata = null;
		castig1 = null;
    	castig1_f = 0L;
		pierdere1 = null;
    	pierdere1_f = 0L;
		Rezid = null;
    	Rezid_f = 0L;
		Stat_R = null;
		cifS = null;
		baza1 = null;
    	baza1_f = 0L;
		imp1 = null;
    	imp1_f = 0L;
		//aggregation
		cheie_unica = null;

        id_inreg = null;
        id_inreg_f = 0L;
	}
	
}
