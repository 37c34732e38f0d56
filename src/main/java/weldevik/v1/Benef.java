/*
 * Validates one beneficiary element of a declaration and feeds its values into totals and
 * uniqueness sets held by the parent object. checkTag reads the attributes in a fixed order
 * through the shared validator, keeping both the raw string and the number it parses, and checks
 * cif1 with CheckCNP. aggregation then runs the cross-field rules R30 to R38, adds the amounts
 * into the parent's per-tip_venit1 maps, and records the R41 key and id_inreg so later siblings
 * under the same parent can be checked for duplicates. initialization empties every field.
 */
package weldevik.v1;

import dec.DECConst;

import java.util.Arrays;

public class Benef extends DataObjectRoot
{
    /**
     * Most attributes are held twice: the string as read, and in the matching _f field the number
     * the validator parsed for it. The rules treat a null string as a missing attribute and test
     * the _f value for amounts.
     */
    String tip_venit1;
    String den1;
    String cif1;
    long cif1_f;
    String tip_plata;
    long tip_plata_f;
    String castig1;
    long castig1_f;
    String pierdere1;
    long pierdere1_f;
    String tip_functie;
    long tip_functie_f;
    String Vbrut;
    long Vbrut_f;
    String dedu_pers;
    long dedu_pers_f;
    String dedu_alte;
    long dedu_alte_f;
    String baza1;
    long baza1_f;
    String imp1;
    long imp1_f;
    /**
     * Key built in aggregation from tip_venit1, tip_salAB (or "1"), tip_plata, tip_functie and
     * cif1 for the R41 uniqueness check.
     */
    String cheie_unica;
    /**
     * Copied from the validator's _attributeOK right after tip_venit1 is checked against its list;
     * aggregation adds to the parent's totals only when it is true.
     */
    boolean flag_venit1_ok;
    String id_inreg;
    long id_inreg_f;
    String tip_salAB;
    long tip_salAB_f;

    /**
     * Uses the one-slot base constructor, so checkTag can only be called with codTag 0.
     */
    public Benef(ValidatorImpl validator, DataObjectRoot parent)
    {
        super(validator, parent);
    }

    public void checkTag(int codTag)
    {
        startValidation(codTag);
        // Each nextAttribute call leaves its parsed number in _validator._integerValue, so each _f
        // field must be read right after its own call. Moving a read past the next call would
        // store another attribute's value.
        id_inreg = _validator.nextAttributeInInterval(DECConst.M_LONG_15, DECConst.LONG_15, "id_inreg", 0, 1, 1);
        id_inreg_f = _validator._integerValue;
        // tip_venit1 must appear in the parameter list nomencl_ven.
        tip_venit1 = _validator.nextAttributeInList(_params.nomencl_ven, "tip_venit1", 2, 4, 1);
        flag_venit1_ok = _validator._attributeOK;
        den1 = _validator.nextAttribute("den1", 100, 4, 1);
        cif1 = _validator.nextAttribute("cif1", 13, 4, 1);
        // validare cui/cnp(cif) din tag.Benef
        if (cif1 != null)
            if (cif1.length() <= 10) {
                // Values of up to 10 characters are checked with checkCUI, longer ones with
                // checkNIF; a negative result adds error R29. checkNIF accepts only 13 digits, so
                // 11 or 12 characters always fail.
                if (new CheckCNP().checkCUI(cif1) < 0)
                    _validator.addError(1, "R29", "", _validator.fillParams("cif1(@0@) este invalid", new Object[]{ cif1 }));

            } else
            if (new CheckCNP().checkNIF(cif1) < 0)
                _validator.addError(1, "R29", "", _validator.fillParams("cif1(@0@) este invalid", new Object[]{ cif1 }));
        // tip_plata, tip_salAB and tip_functie are limited to 1 or 2, and the amounts to the range
        // 0 through DECConst.LONG_15.
        tip_plata = _validator.nextAttributeInInterval(1L, 2L, "tip_plata", 0, 1, 1);
        tip_plata_f = _validator._integerValue;
        tip_salAB = _validator.nextAttributeInInterval(1L, 2L, "tip_salAB", 0, 1, 0);
        tip_salAB_f = _validator._integerValue;
        castig1 = _validator.nextAttributeInInterval(0L, DECConst.LONG_15, "castig1", 0, 1, 0);
        castig1_f = _validator._integerValue;
        pierdere1 = _validator.nextAttributeInInterval(0L, DECConst.LONG_15, "pierdere1", 0, 1, 0);
        pierdere1_f = _validator._integerValue;
        tip_functie = _validator.nextAttributeInInterval(1L, 2L, "tip_functie", 0, 1, 0);
        tip_functie_f = _validator._integerValue;
        Vbrut = _validator.nextAttributeInInterval(0L, DECConst.LONG_15, "vbrut", 0, 1, 0);
        Vbrut_f = _validator._integerValue;
        dedu_pers = _validator.nextAttributeInInterval(0L, DECConst.LONG_15, "dedu_pers", 0, 1, 0);
        dedu_pers_f = _validator._integerValue;
        dedu_alte = _validator.nextAttributeInInterval(0L, DECConst.LONG_15, "dedu_alte", 0, 1, 0);
        dedu_alte_f = _validator._integerValue;
        baza1 = _validator.nextAttributeInInterval(0L, DECConst.LONG_15, "baza1", 0, 1, 1);
        baza1_f = _validator._integerValue;
        imp1 = _validator.nextAttributeInInterval(0L, DECConst.LONG_15, "imp1", 0, 1, 1);
        imp1_f = _validator._integerValue;
        endValidation(codTag);
    }

    /**
     * Reads the fields that checkTag filled and has no early return, so one element can report
     * several rules. In the first R30 check, tip_plata 1 requires tip_venit1 to be in
     * _params.r30_1, and a tip_venit1 of "07" also needs tip_salAB_f equal to 2; for example, 07
     * with tip_salAB 1 is reported. Arrays.binarySearch gives a meaningful answer only if r30_1
     * and r30_2 are sorted in natural String order.
     */
    public void aggregation(int codTag)
    {
        // validari in functie de atribute
        // R30  tip_plata legat Tip venit
        if (tip_venit1 != null && tip_plata_f == 1L && (Arrays.binarySearch(_params.r30_1, tip_venit1) < 0 || tip_venit1.equals("07") && tip_salAB_f != 2L))
            _validator.addError(1, "R30", "tip plata eronat", _validator.fillParams("tip_plata(@0@) nu corespunde cu tip_venit(@1@) la id_inreg=@2@", new Object[]{ tip_plata, tip_venit1, id_inreg }));
        // With tip_plata 2, tip_venit1 must be in r30_2. The rules that follow tie the amounts to
        // tip_venit1: castig1 and pierdere1 may be positive only for 05 or 06, and tip_functie,
        // Vbrut, dedu_pers and dedu_alte only for 07. For 07, tip_functie and Vbrut must be
        // present, dedu_pers may not exceed 7800, and with tip_functie 2 neither deduction may be
        // positive. For 05, baza1 must equal castig1; for 06, baza1 and imp1 must be 0.
        if (tip_venit1 != null && tip_plata_f == 2L && Arrays.binarySearch(_params.r30_2, tip_venit1) < 0)
            _validator.addError(1, "R30", "tip plata eronat", _validator.fillParams("tip_plata(@0@) nu corespunde cu tip_venit(@1@) la id_inreg=@2@", new Object[]{ tip_plata, tip_venit1, id_inreg }));
        // R31	-tip_venit1 legat castig
        if (tip_venit1 != null && !tip_venit1.equals("05") && !tip_venit1.equals("06") && castig1_f > 0L)
            _validator.addError(1, "R31", "campul castig nu se completeaza pt. tip_venit1<>05,06", _validator.fillParams("pentru tip_venit1(@0@), castig1(@1@)=0 la id_inreg=@2@", new Object[]{ tip_venit1, castig1, id_inreg }));
        // R32	-tip_venit1 legat pierdere
        if (tip_venit1 != null && !tip_venit1.equals("05") && !tip_venit1.equals("06") && pierdere1_f > 0L)
            _validator.addError(1, "R32", "campul pierdere nu se completeaza pt. tip_venit1<>05,06", _validator.fillParams("pentru tip_venit1(@0@), pierdere1(@1@)=0 la id_inreg=@2@", new Object[]{ tip_venit1, pierdere1, id_inreg }));
        // R33	-tip_venit1 legat tip_functie
        if (tip_venit1 != null && !tip_venit1.equals("07") && tip_functie_f > 0L)
            _validator.addError(1, "R33", "campul tip_functie nu se completeaza pt. tip_venit1<>07", _validator.fillParams("pentru tip_venit1(@0@), tip_functie(@1@) nu se completeaza la id_inreg=@2@", new Object[]{ tip_venit1, tip_functie, id_inreg }));
        // R33.1	-tip_venit1 legat tip_functie
        if (tip_venit1 != null && tip_venit1.equals("07") && tip_functie == null)
            _validator.addError(1, "R33.1", "campul tip_functie  se completeaza pt. tip_venit1=07", _validator.fillParams("pentru tip_venit1=07, tip_functie(@0@)  este 1 sau 2 la id_inreg=@1@", new Object[]{ tip_functie, id_inreg }));
        // R34	-tip_venit1 legat Vbrut
        if (tip_venit1 != null && !tip_venit1.equals("07") && Vbrut_f > 0L)
            _validator.addError(1, "R34", "campul Vbrut nu se completeaza pt. tip_venit1<>07", _validator.fillParams("pentru tip_venit1(@0@), Vbrut(@1@) nu se completeaza la id_inreg=@2@", new Object[]{ tip_venit1, Vbrut, id_inreg }));
        // R34.1	-tip_venit1 legat Vbrut
        if (tip_venit1 != null && tip_venit1.equals("07") && Vbrut == null)
            _validator.addError(1, "R34.1", " campul vbrut necompletat pt. tip_venit1=07", _validator.fillParams("pentru tip_venit1(@0@), Vbrut se completeaza la id_inreg=@1@", new Object[]{ tip_venit1, id_inreg }));
        // R35	-tip_venit1 legat dedu_pers
        if (tip_venit1 != null && !tip_venit1.equals("07") && dedu_pers_f > 0L)
            _validator.addError(1, "R35", "campul dedu_pers nu se completeaza pt. tip_venit1<>07", _validator.fillParams("pentru tip_venit1(@0@), dedu_pers(@1@) nu se completeaza la id_inreg=@2@", new Object[]{ tip_venit1, dedu_pers, id_inreg }));
        // R35.1	-tip_venit1 tip_functie legat dedu_pers
        if (tip_venit1 != null && tip_venit1.equals("07") && tip_functie_f == 2L && dedu_pers_f > 0L)
            _validator.addError(1, "R35.1", "campul dedu_pers nu se completeaza pt. tip_venit1=07 si tip_functie =2", _validator.fillParams("pentru tip_venit1(@0@), tip_functie_f(@1@), dedu_pers_f(@2@) nu se completeaza la id_inreg=@3@", new Object[]{ tip_venit1, tip_functie, dedu_pers, id_inreg }));
        // R35.2	-tip_venit1 tip_functie legat dedu_pers
        if (tip_venit1 != null && tip_venit1.equals("07") && dedu_pers_f > 7800L)
            _validator.addError(1, "R35.2", "valoarea campului dedu_pers trebuie sa fie pozitiva sau egala cu 0 si mai mica sau egala cu 7800", _validator.fillParams("pentru tip_venit1(@0@), dedu_pers_f(@1@) trebuie sa fie < sau = cu 7800 la id_inreg=@2@", new Object[]{ tip_venit1, dedu_pers, id_inreg }));
        // R35.3	-tip_venit1 tip_functie legat dedu_pers
        if (tip_venit1 != null && tip_venit1.equals("07") && tip_functie == null)
            _validator.addError(1, "R35.3", "", _validator.fillParams("pentru tip_venit1(@0@), tip_functie nu poate fi null", new Object[]{ tip_venit1 }));
        // R36	-tip_venit1 legat dedu_alte
        if (tip_venit1 != null && !tip_venit1.equals("07") && dedu_alte_f > 0L)
            _validator.addError(1, "R36", "campul dedu_alte nu se completeaza pt. tip_venit1<>07", _validator.fillParams("pentru tip_venit1(@0@), dedu_alte(@1@) nu se completeaza la id_inreg=@2@", new Object[]{ tip_venit1, dedu_alte, id_inreg }));
        // R36.1	-tip_venit1 - tip_functie legat dedu_alte
        if (tip_venit1 != null && tip_venit1.equals("07") && tip_functie_f == 2L && dedu_alte_f > 0L)
            _validator.addError(1, "R36.1", "campul dedu_alte nu se completeaza pt. tip_venit1=07 si tip_functie =2", _validator.fillParams("pentru tip_venit1(@0@), tip_functie_f(@1@), dedu_alte_f(@2@) nu se completeaza la id_inreg=@3@", new Object[]{ tip_venit1, tip_functie, dedu_alte, id_inreg }));
        // R37	-tip_venit1=05
        if (tip_venit1 != null && tip_venit1.equals("05") && baza1_f != castig1_f)
            _validator.addError(1, "R37", "baza1<>castig pt. tip_venit1=05", _validator.fillParams("pentru tip_venit1(@0@), baza1(@1@)=castig1(@2@) la id_inreg=@3@", new Object[]{ tip_venit1, baza1, castig1, id_inreg }));
        // R37.2	-tip_venit1=06
        if (tip_venit1 != null && tip_venit1.equals("06") && baza1_f != 0L)
            _validator.addError(1, "R37.2", "  valoare camp baza1   trebuie sa fie 0 pt. tip venit=06", _validator.fillParams("pentru tip_venit1(@0@), baza1(@1@)=0 la id_inreg=@2@", new Object[]{ tip_venit1, baza1, id_inreg }));
        // R38  -tip_venit1=06
        if (tip_venit1 != null && tip_venit1.equals("06") && imp1_f != 0L)
            _validator.addError(1, "R38", "campul imp1<>0 pt. tip_venit1=06", _validator.fillParams("pentru tip_venit1(@0@), imp1(@1@) trebuie sa fie 0 la id_inreg=@2@", new Object[]{ tip_venit1, imp1, id_inreg }));
        // agregari tip_venit1
        Identificare _ident = (Identificare)_parent;
        // Totals are updated only when the validator reported tip_venit1 as OK. Each put unboxes
        // the current entry, so the parent, which the cast requires to be an Identificare, must
        // already hold a Long for the code.
        if (flag_venit1_ok) {
            // Counts one beneficiary for this code; the lines below add castig1, pierdere1, baza1
            // and imp1 into the matching per-code sums.
            _ident._agg_benef_nrben.put(tip_venit1, (Long)_ident._agg_benef_nrben.get(tip_venit1) + 1L);
            _ident._agg_benef_Tcastig.put(tip_venit1, (Long)_ident._agg_benef_Tcastig.get(tip_venit1) + castig1_f);
            _ident._agg_benef_Tpierdere.put(tip_venit1, (Long)_ident._agg_benef_Tpierdere.get(tip_venit1) + pierdere1_f);
            _ident._agg_benef_Tbaza.put(tip_venit1, (Long)_ident._agg_benef_Tbaza.get(tip_venit1) + baza1_f);
            _ident._agg_benef_Timp.put(tip_venit1, (Long)_ident._agg_benef_Timp.get(tip_venit1) + imp1_f);
        }
        // R41		tip_venit + tip_sal + tip_plata+tip_functie+cif
        String tip_sal = tip_salAB == null ? "1" : tip_salAB;
        // A missing tip_salAB counts as "1", so an absent value and an explicit 1 give the same
        // key. Other null parts are joined as the text "null". For example, 07 with no tip_salAB,
        // tip_plata 1, tip_functie 2 and cif1 19 gives "07_1_1_2_19".
        cheie_unica = tip_venit1 + "_" + tip_sal + "_" + tip_plata + "_" + tip_functie + "_" + cif1;
        // _agg_s is shared by all beneficiaries under the same parent. The first occurrence of a
        // key is stored, and each later one reports R41 without being added again.
        if (_ident._agg_s.contains(cheie_unica))
            _validator.addError(1, "R41", "(tip_venit1 + tip_sal + tip_plata + tip_functie + cif1)     cheie unica", _validator.fillParams("combinatia @0@ nu este unica la id_inreg=@1@", new Object[]{ cheie_unica, id_inreg }));
        else
            _ident._agg_s.add(cheie_unica);
                    // R27 - id_inreg - cheie unica
         if (id_inreg != null)
         {
          // R27 keeps id_inreg unique under the parent in the same way; a null id_inreg is neither
          // checked nor recorded.
          if (_ident._agg_id.contains(id_inreg))
          _validator.addError(1,"R27","",_validator.fillParams("id-ul @0@ nu este unic",new Object[]{id_inreg}));
          else
          _ident._agg_id.add(id_inreg);
         }
    }
 
    /**
     * Resets every string to null and every number to 0; only flag_venit1_ok is reset to true.
     */
    public void initialization()
    {
        flag_venit1_ok = true;
        tip_venit1 = null;
        den1 = null;
        cif1 = null;
        cif1_f = 0L;
        tip_plata = null;
        tip_plata_f = 0L;
        castig1 = null;
        castig1_f = 0L;
        pierdere1 = null;
        pierdere1_f = 0L;
        tip_functie = null;
        tip_functie_f = 0L;
        Vbrut = null;
        Vbrut_f = 0L;
        dedu_pers = null;
        dedu_pers_f = 0L;
        dedu_alte = null;
        dedu_alte_f = 0L;
        baza1 = null;
        baza1_f = 0L;
        imp1 = null;
        imp1_f = 0L;
        cheie_unica = null;
        id_inreg = null;
        id_inreg_f = 0L;
        tip_salAB = null;
        tip_salAB_f = 0L;
    }
}
