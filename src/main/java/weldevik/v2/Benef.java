/*
 * Validates one beneficiary record of a declaration. checkTag reads the record's attributes in a
 * fixed order through the shared validator and checks ranges, list membership and the fiscal
 * code's control digit. aggregation then applies cross-field rules that depend on the income type
 * tip_venit1. It also adds the record's amounts to per-type totals held by the parent Identificare
 * and checks that the composite key and id_inreg are unique under that parent. initialization
 * clears every field so a reused instance starts the next record empty, and aggregation relies on
 * the values checkTag stored.
 */
package weldevik.v2;

import dec.DECConst;

import java.util.Arrays;

public class Benef extends DataObjectRoot {

    String tip_venit1;
    String den1;
    String cif1;
    /**
     * Each String field keeps the raw attribute text, or null after a reset, and each paired _f
     * long keeps the integer the validator reported for it, which is 0 after initialization.
     */
    long   cif1_f;
    String tip_plata;
    long   tip_plata_f;
    String castig1;
    long   castig1_f;
    String pierdere1;
    long   pierdere1_f;
    String tip_functie;
    long   tip_functie_f;
    String Vbrut;
    long   Vbrut_f;
    String dedu_pers;
    long   dedu_pers_f;
    String dedu_alte;
    long   dedu_alte_f;
    String baza1;
    long   baza1_f;
    String imp1;
    long   imp1_f;
    String cheie_unica;
    /**
     * Set from the validator's result for the tip_venit1 list check; aggregation adds to the
     * parent's totals only when it is true.
     */
    boolean flag_venit1_ok;
    String id_inreg;
    long id_inreg_f;
    String tip_salAB=null;
    long tip_salAB_f;

    /**
     * Uses the one-slot root constructor, so _attribFullList has a single entry and codTag must be
     * 0 in checkTag, or the start and end validation calls index out of bounds.
     */
    public Benef(ValidatorImpl validator, DataObjectRoot parent) {
        super(validator, parent);
    }

    public void checkTag(int codTag) {
        // Hands the attribute list saved by the previous endValidation back to the validator, so
        // the same list object is reused across records.
        startValidation(codTag);
        id_inreg=_validator.nextAttributeInInterval(DECConst.M_LONG_15,DECConst.LONG_15,"id_inreg",0,1,1);
        // _integerValue is overwritten by every nextAttributeInInterval call, so each _f field
        // must be copied immediately after its own attribute is read.
        id_inreg_f  = _validator._integerValue;
        tip_venit1 = _validator.nextAttributeInList(_params.nomencl_ven, "tip_venit1", 2, 4, 1);
        flag_venit1_ok = _validator._attributeOK;
        den1 = _validator.nextAttribute("den1", 100, 4, 1);
        cif1 = _validator.nextAttribute("cif1", 13,    4,1);
        // Codes of at most 10 characters are checked as CUI: left-padded to 10 digits, weighted,
        // multiplied by 10 and taken mod 11, with 10 becoming 0, then compared with the last
        // digit. Longer codes go to checkNIF, which fails unless there are exactly 13 digits; a
        // leading 9 uses its own weighted checksum and any other first digit the CNP check. An
        // empty code passes the CUI check.
        if ((cif1 != null)) {
            if (cif1.length()<=10) {
                if (new CheckCNP().checkCUI(cif1)<0)
                    _validator.addError(1, "R29", "", _validator.fillParams("cif1(@0@) este invalid", new Object[] {cif1}));
            }
            else if (new CheckCNP().checkNIF(cif1)<0)
                _validator.addError(1, "R29", "", _validator.fillParams("cif1(@0@) este invalid", new Object[] {cif1}));
        }
        tip_plata=_validator.nextAttributeInInterval(1L,2L,"tip_plata",0,1,1);
        tip_plata_f=_validator._integerValue;
        tip_salAB=_validator.nextAttributeInInterval(1L,2L,"tip_salAB",0,1,0);
        tip_salAB_f=_validator._integerValue;
        castig1 = _validator.nextAttributeInInterval(0L, DECConst.LONG_15, "castig1", 0, 1, 0);
        castig1_f = _validator._integerValue;
        pierdere1 = _validator.nextAttributeInInterval(0L, DECConst.LONG_15, "pierdere1", 0, 1, 0);
        pierdere1_f = _validator._integerValue;
        tip_functie = _validator.nextAttributeInInterval(1L,2L, "tip_functie",0, 1, 0);
        tip_functie_f = _validator._integerValue;
        Vbrut = _validator.nextAttributeInInterval(0L, DECConst.LONG_15, "vbrut", 0, 1, 0);
        Vbrut_f = _validator._integerValue;
        dedu_pers = _validator.nextAttributeInInterval(0L, DECConst.LONG_15, "dedu_pers", 0, 1, 0);
        dedu_pers_f = _validator._integerValue;
        dedu_alte = _validator.nextAttributeInInterval(0L, DECConst.LONG_15, "dedu_alte", 0, 1, 0);
        dedu_alte_f = _validator._integerValue;
        baza1 = _validator.nextAttributeInInterval(0L, DECConst.LONG_15, "baza1", 0, 1, 1);
        baza1_f=_validator._integerValue;
        imp1 = _validator.nextAttributeInInterval(0L, DECConst.LONG_15, "imp1", 0, 1, 1);
        imp1_f = _validator._integerValue;
        endValidation(codTag);
    }

    /**
     * Every rule is skipped when tip_venit1 is null, so a record without an income type yields
     * only the key and id checks.
     */
    public void aggregation(int codTag) {
        // For tip_plata 1 the income type must be in _params.r30_1, which must be sorted for
        // binarySearch. Type 07 also needs tip_salAB 2, so 07 with tip_salAB 1 is reported even
        // when 07 is in that list.
        if (tip_venit1!=null && tip_plata_f==1 && (Arrays.binarySearch(_params.r30_1,tip_venit1)<0 || tip_venit1.equals("07") && tip_salAB_f!=2))
            _validator.addError(1,"R34.1","tip plata eronat", _validator.fillParams("tip_plata(@0@) nu corespunde cu tip_venit(@1@) la id_inreg=@2@ si tip_salAB=@3@", new Object[] {tip_plata,tip_venit1,id_inreg,tip_salAB}));
        if (tip_venit1!=null && tip_plata_f==2 && Arrays.binarySearch(_params.r30_2,tip_venit1)<0)
            _validator.addError(1,"R34.2","tip plata eronat", _validator.fillParams("tip_plata(@0@) nu corespunde cu tip_venit(@1@) la id_inreg=@2@", new Object[] {tip_plata,tip_venit1,id_inreg}));
        // Gain and loss may be positive only for income types 05 and 06; for example, type 03 with
        // castig1 10 is reported.
        if (tip_venit1!=null && !tip_venit1.equals("05") && !tip_venit1.equals("06") && castig1_f>0)
            _validator.addError(1,"R35","campul castig nu se completeaza pt. tip_venit1<>05,06", _validator.fillParams("pentru tip_venit1(@0@), castig1(@1@)=0 la id_inreg=@2@", new Object[] {tip_venit1,castig1,id_inreg}));
        if (tip_venit1!=null && !tip_venit1.equals("05") && !tip_venit1.equals("06") && pierdere1_f>0)
            _validator.addError(1,"R36","campul pierdere nu se completeaza pt. tip_venit1<>05,06", _validator.fillParams("pentru tip_venit1(@0@), pierdere1(@1@)=0 la id_inreg=@2@", new Object[] {tip_venit1,pierdere1,id_inreg}));
        if (tip_venit1!=null && !tip_venit1.equals("07") && tip_functie_f>0)
            _validator.addError(1,"R37","campul tip_functie nu se completeaza pt. tip_venit1<>07", _validator.fillParams("pentru tip_venit1(@0@), tip_functie(@1@) nu se completeaza la id_inreg=@2@", new Object[] {tip_venit1,tip_functie,id_inreg}));
        // For type 07 the reverse holds: tip_functie and Vbrut must be present, while the
        // deductions below stay optional except for their limits.
        if (tip_venit1!=null && tip_venit1.equals("07") && tip_functie==null)
            _validator.addError(1,"R37","campul tip_functie  se completeaza pt. tip_venit1=07", _validator.fillParams("pentru tip_venit1=07, tip_functie(@0@)  este 1 sau 2 la id_inreg=@1@", new Object[] {tip_functie,id_inreg}));
        if (tip_venit1!=null && !tip_venit1.equals("07") && Vbrut_f>0)
            _validator.addError(1,"R38","campul Vbrut nu se completeaza pt. tip_venit1<>07", _validator.fillParams("pentru tip_venit1(@0@), Vbrut(@1@) nu se completeaza la id_inreg=@2@", new Object[] {tip_venit1,Vbrut,id_inreg}));
        if (tip_venit1!=null && tip_venit1.equals("07") && Vbrut==null)
            _validator.addError(1,"R38.1"," campul vbrut necompletat pt. tip_venit1=07", _validator.fillParams("pentru tip_venit1(@0@), Vbrut se completeaza la id_inreg=@1@", new Object[] {tip_venit1,id_inreg}));
        if (tip_venit1!=null && !tip_venit1.equals("07") && dedu_pers_f>0)
            _validator.addError(1,"R39.1","campul dedu_pers nu se completeaza pt. tip_venit1<>07", _validator.fillParams("pentru tip_venit1(@0@), dedu_pers(@1@) nu se completeaza la id_inreg=@2@", new Object[] {tip_venit1,dedu_pers,id_inreg}));
        // For 07 with tip_functie 2, both deductions must be empty or 0. For any 07, dedu_pers may
        // be at most 7800.
        if (tip_venit1!=null && tip_venit1.equals("07") && tip_functie_f==2 && dedu_pers_f>0)
            _validator.addError(1,"R39.2","campul dedu_pers nu se completeaza pt. tip_venit1=07 si tip_functie =2", _validator.fillParams("pentru tip_venit1(@0@), tip_functie_f(@1@), dedu_pers_f(@2@) nu se completeaza la id_inreg=@3@", new Object[] {tip_venit1,tip_functie,dedu_pers,id_inreg}));
        if (tip_venit1!=null && tip_venit1.equals("07") && dedu_pers_f>7800)
            _validator.addError(1,"R39.3","valoarea campului dedu_pers trebuie sa fie pozitiva sau egala cu 0 si mai mica sau egala cu 7800",_validator.fillParams("pentru tip_venit1(@0@), dedu_pers_f(@1@) trebuie sa fie < sau = cu 7800 la id_inreg=@2@",new Object[]{tip_venit1,dedu_pers,id_inreg}));
        if (tip_venit1!=null && tip_venit1.equals("07") && tip_functie==null)
            _validator.addError(1,"R37.2","",_validator.fillParams("pentru tip_venit1(@0@), tip_functie nu poate fi null",new Object[]{tip_venit1}));
        if (tip_venit1!=null && !tip_venit1.equals("07") && dedu_alte_f>0)
            _validator.addError(1,"R40","campul dedu_alte nu se completeaza pt. tip_venit1<>07", _validator.fillParams("pentru tip_venit1(@0@), dedu_alte(@1@) nu se completeaza la id_inreg=@2@", new Object[] {tip_venit1,dedu_alte,id_inreg}));
        if (tip_venit1!=null && tip_venit1.equals("07") && tip_functie_f==2 && dedu_alte_f>0)
            _validator.addError(1,"R40.1","campul dedu_alte nu se completeaza pt. tip_venit1=07 si tip_functie =2", _validator.fillParams("pentru tip_venit1(@0@), tip_functie_f(@1@), dedu_alte_f(@2@) nu se completeaza la id_inreg=@3@", new Object[] {tip_venit1,tip_functie,dedu_alte,id_inreg}));
        // For type 05 the base must equal the gain; castig1 500 with baza1 400 is reported.
        if (tip_venit1!=null && tip_venit1.equals("05") && baza1_f!=castig1_f)
            _validator.addError(1,"R37","baza1<>castig pt. tip_venit1=05", _validator.fillParams("pentru tip_venit1(@0@), baza1(@1@)=castig1(@2@) la id_inreg=@3@", new Object[] {tip_venit1,baza1,castig1,id_inreg}));
        // Type 06 must carry zero base and zero tax, and types 19 and 20 must carry zero tax.
        if (tip_venit1!=null && tip_venit1.equals("06") && baza1_f!=0)
            _validator.addError(1,"R41","  valoare camp baza1   trebuie sa fie 0 pt. tip venit=06", _validator.fillParams("pentru tip_venit1(@0@), baza1(@1@)=0 la id_inreg=@2@", new Object[] {tip_venit1,baza1,id_inreg}));
        if (tip_venit1!=null && tip_venit1.equals("06") && imp1_f!=0)
            _validator.addError(1,"R42","campul imp1<>0 pt. tip_venit1=06", _validator.fillParams("pentru tip_venit1(@0@), imp1(@1@) trebuie sa fie 0 la id_inreg=@2@",new Object[] {tip_venit1,imp1,id_inreg}));
        if (tip_venit1!=null && tip_venit1.equals("19") && imp1_f!=0)
            _validator.addError(1,"R42","campul imp1<>0 pt. tip_venit1=19", _validator.fillParams("pentru tip_venit1(@0@), imp1(@1@) trebuie sa fie 0 la id_inreg=@2@",new Object[] {tip_venit1,imp1,id_inreg}));
        if (tip_venit1!=null && tip_venit1.equals("20") && imp1_f!=0)
            _validator.addError(1,"R42","campul imp1<>0 pt. tip_venit1=20", _validator.fillParams("pentru tip_venit1(@0@), imp1(@1@) trebuie sa fie 0 la id_inreg=@2@",new Object[] {tip_venit1,imp1,id_inreg}));

        // The parent must be an Identificare, otherwise this cast throws ClassCastException.
        Identificare _ident = (Identificare)_parent;
        if (flag_venit1_ok) {
            // Each total map must already hold a Long for every code accepted by the list check; a
            // missing key returns null and unboxing it throws NullPointerException.
            _ident._agg_benef_nrben.put(tip_venit1,(Long)_ident._agg_benef_nrben.get(tip_venit1)+1);
            _ident._agg_benef_Tcastig.put(tip_venit1,(Long)_ident._agg_benef_Tcastig.get(tip_venit1)+castig1_f);
            _ident._agg_benef_Tpierdere.put(tip_venit1,(Long)_ident._agg_benef_Tpierdere.get(tip_venit1)+pierdere1_f);
            _ident._agg_benef_Tbaza.put(tip_venit1,(Long)_ident._agg_benef_Tbaza.get(tip_venit1)+baza1_f);
            _ident._agg_benef_Timp.put(tip_venit1,(Long)_ident._agg_benef_Timp.get(tip_venit1)+imp1_f);
        }
        // An absent tip_salAB is keyed as 1, so a record without it collides with one that has
        // tip_salAB 1.
        String tip_sal=(tip_salAB==null)?"1":(tip_salAB);
        // Absent parts appear as the text null; for example, type 05, no tip_salAB, tip_plata 2,
        // no tip_functie and cif1 123 give 05_1_2_null_123.
        cheie_unica=tip_venit1+"_"+tip_sal+"_"+tip_plata+"_"+tip_functie+"_"+cif1;
        // Only a repeat is reported and the first occurrence stays in the set, so three equal keys
        // produce two errors.
        if (_ident._agg_s.contains(cheie_unica))
             _validator.addError(1,"R41","(tip_venit1 + tip_sal + tip_plata + tip_functie + cif1)     cheie unica",_validator.fillParams("combinatia @0@ nu este unica la id_inreg=@1@",new Object[]{cheie_unica  ,id_inreg}));

        else
        {
            _ident._agg_s.add(cheie_unica);
        }

        // Records without id_inreg are left out of the uniqueness check, so several of them never
        // conflict.
        if(id_inreg!=null)
        {
            if (_ident._agg_id.contains(id_inreg))
                _validator.addError(1,"R29","",_validator.fillParams("id-ul @0@ nu este unic",new Object[]{id_inreg}));
            else
                _ident._agg_id.add(id_inreg);
        }


    }

    /**
     * Resets all fields, including cheie_unica and tip_salAB, so values from a previous record
     * cannot reach the next record's rules.
     */
    public void initialization() {
        flag_venit1_ok = true;
        tip_venit1 = null;
        den1 = null;
        cif1 = null;
        cif1_f = 0;
        tip_plata = null;
        tip_plata_f = 0;
        castig1 = null;
        castig1_f = 0;
        pierdere1 = null;
        pierdere1_f = 0;
        tip_functie = null;
        tip_functie_f = 0;
        Vbrut = null;
        Vbrut_f = 0;
        dedu_pers = null;
        dedu_pers_f = 0;
        dedu_alte = null;
        dedu_alte_f = 0;
        baza1 = null;
        baza1_f = 0;
        imp1 = null;
        imp1_f = 0;
        cheie_unica=null;
        id_inreg=null;
        id_inreg_f=0;
        tip_salAB=null;
        tip_salAB_f=0;
    }
}
