/*
 * Reads one beneficiary row from the validator, checks it field by field and across fields, and
 * then adds it to the parent's per-income-type totals. checkTag runs between startValidation and
 * endValidation and pulls each attribute with a _validator.next* call. aggregation then applies
 * the rules that compare several fields and updates the parent's maps. initialization puts every
 * field back to null, zero or true.
 */
package weldevik.v5;

import dec.DECConst;

import java.util.Arrays;

/**
 * One row of beneficiary data. Most fields come in pairs: the raw attribute string, which is
 * stored to the database as read, and a _f long holding the parsed number used by the cross-field
 * rules. The parent must be an Identificare, because aggregation casts _parent to it.
 */
public class Benef extends DataObjectRoot {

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
    String cheie_unica;
    /**
     * Copied from _attributeOK right after the tip_venit1 list check. aggregation adds the row to
     * the parent's totals only when this is true, so a row with a rejected income type is still
     * checked but not counted.
     */
    boolean flag_venit1_ok;
    String id_inreg;             //pt. mesajele de eroare
    long id_inreg_f;
    String divid_D; 
    long divid_D_f;
    String divid_P; 
    long divid_P_f;

    public Benef(ValidatorImpl validator,DataObjectRoot parent) {
        super(validator, parent);
    }

    public void checkTag(int codTag) {
        startValidation(codTag);

        id_inreg = _validator.nextAttributeInInterval(DECConst.M_LONG_15, DECConst.LONG_15, "id_inreg", 0, 1, 1);
        // Each _f value is copied from _integerValue immediately after its own attribute call,
        // because _integerValue is a single field on the shared validator and is not tied to one
        // attribute.
        id_inreg_f = _validator._integerValue;
        tip_venit1 = _validator.nextAttributeInList(_params.nomencl_ven, "tip_venit1", 2, 4, 1);
        flag_venit1_ok = _validator._attributeOK;
        den1 = _validator.nextAttribute("den1", 100, 4, 1);
        cif1 = _validator.nextAttribute("cifR", 13, 4, 1);
        // A value of up to 10 characters is checked as a CUI. Anything longer goes to checkNIF,
        // which accepts only 13 digits, so an 11- or 12-character cif1 always gives R29. An empty
        // string passes both checks. CUI example: "19" is padded to 0000000019, the weighted sum
        // is 1*2 = 2, and 10*2 % 11 = 9 matches the last digit, so it is accepted.
        if (cif1 != null) {
            if (cif1.length() <= 10) {
                if (new CheckCNP().checkCUI(cif1) < 0) {
                    _validator.addError(1, "R29", "", _validator.fillParams("cif1(@0@) este invalid", new Object[]{cif1}));
                }
            } else if (new CheckCNP().checkNIF(cif1) < 0) {
                _validator.addError(1, "R29", "", _validator.fillParams("cif1(@0@) este invalid", new Object[]{cif1}));
            }
        }
        tip_plata = _validator.nextAttributeInList(_params.tip_plata, "tip_plata", 2, 4, 1);
        castig1 = _validator.nextAttributeInInterval(0L, DECConst.LONG_15, "castig1", 0, 1, 0);
        castig1_f = _validator._integerValue;
        pierdere1 = _validator.nextAttributeInInterval(0L, DECConst.LONG_15, "pierdere1", 0, 1, 0);
        pierdere1_f = _validator._integerValue;

        // Rezid is limited to 1 or 2. After endValidation this value decides whether Stat_R is
        // forbidden (1) or required (2).
        Rezid = _validator.nextAttributeInInterval(1L, 2L, "Rezid", 0, 1, 1);
        Rezid_f = _validator._integerValue;
        Stat_R = _validator.nextAttributeInList(_params.nomencl_stat_rezid, "Stat_R", 2, 4, 0);
        cifS = _validator.nextAttribute("cifS", 20, 4, 0);
        
        baza1 = _validator.nextAttributeInInterval(0L, DECConst.LONG_15, "baza1", 0, 1, 0);
        baza1_f = _validator._integerValue;
        imp1 = _validator.nextAttributeInInterval(0L, DECConst.LONG_15, "imp1", 0, 1, 0);
        imp1_f = _validator._integerValue;
        
        divid_D = _validator.nextAttributeInInterval(DECConst.M_LONG_15, DECConst.LONG_15, "divid_D", 0, 1, 0);
        divid_D_f = _validator._integerValue;
        divid_P = _validator.nextAttributeInInterval(DECConst.M_LONG_15, DECConst.LONG_15, "divid_P", 0, 1, 0);
        divid_P_f = _validator._integerValue;        
        

        // s-a terminat ciclul de citire a unui rand de date
        endValidation(codTag);

        // verifica daca Rezid si Stat_R sunt corelate
        if (Rezid_f == 1 && Stat_R != null) {
            // These checks run after endValidation, when the whole row has been read. A Rezid_f
            // other than 1 or 2 matches neither branch.
            _validator.addError(1, "R33", "", _validator.fillParams("Daca Rezid=1 atunci Stat_R nu trebuie completat", new Object[]{}));
        }
        if (Rezid_f == 2 && Stat_R == null) {
            _validator.addError(1, "R33", "", _validator.fillParams("Daca Rezid=2 atunci Stat_R trebuie completat", new Object[]{}));
        }

    }

    /**
     * Applies the rules that need the whole row and then updates the totals in the parent. Each
     * failed rule adds its own error, so one row can report several. Every rule that compares
     * tip_venit1 is skipped when it is null.
     */
    public void aggregation(int codTag) {
        // verifica daca Rezid si cifS sunt corelate
        if (Rezid_f == 1 && cifS != null) {
            _validator.addError(1, "R35", "", _validator.fillParams("Daca Rezid=1 atunci cifS nu trebuie completat", new Object[]{}));
        }

        // verifica daca Rezid=2 apare doar la tip_venit1 18 sau 22
        if (tip_venit1 != null && (Rezid_f == 2 && (!tip_venit1.equals("18") && !tip_venit1.equals("22")))) {
            // Example: Rezid=2 with tip_venit1 "08" fails here, while "18" or "22" passes.
            _validator.addError(1, "R32", "ErrCampulRezid",
                    _validator.fillParams("Rezid(@1@)  =2 doar pentru tip_venit1(@0@) =18 sau tip_venit1(@0@) =22  la id_inreg=@2@", new Object[]{tip_venit1, Rezid, id_inreg}));
        }

        // verifica tip plata cu tip venit
        if (tip_venit1 != null && tip_plata != null && tip_plata.equals("0")) {
            // Arrays.binarySearch needs r30_1 sorted in natural String order. On an unsorted array
            // it can miss a code that is present.
            if (Arrays.binarySearch(_params.r30_1, tip_venit1) < 0) {
                _validator.addError(1, "R37", "tip plata eronat", _validator.fillParams("tip_plata(@0@) nu corespunde cu tip_venit(@1@) la id_inreg=@2@", new Object[]{tip_plata, tip_venit1, id_inreg}));
            }
        }
        // tip_plata "2" is checked against r30_2. In the else branch, "3" allows only tip_venit1
        // "22". "0" was handled just above, and any other tip_plata is not matched against the
        // income type.
        if (tip_venit1 != null && tip_plata != null && tip_plata.equals("2")) {
            if (Arrays.binarySearch(_params.r30_2, tip_venit1) < 0) {
                _validator.addError(1, "R37", "tip plata eronat", _validator.fillParams("tip_plata(@0@) nu corespunde cu tip_venit(@1@) la id_inreg=@2@", new Object[]{tip_plata, tip_venit1, id_inreg}));
            }
        } else {
            if (tip_venit1 != null && tip_plata != null && tip_plata.equals("3")) {
                if (tip_venit1 != null && !tip_venit1.equals("22")) {
                    _validator.addError(1, "R37", "tip plata eronat",
                            _validator.fillParams("tip_plata(@0@) nu corespunde cu tip_venit(@1@) la id_inreg=@2@", new Object[]{tip_plata, tip_venit1, id_inreg}));
                }

            }
        }

        // verifica daca campul castig este completat doar la tip_venit 22
        if (tip_venit1 != null && !(tip_venit1.equals("22")) && castig1_f > 0) {
            // Only a positive amount counts as filled, so castig1 = 0 is accepted for any income
            // type. The same holds for pierdere1, baza1 and imp1 below.
            _validator.addError(1, "R38", "campul castig nu se completeaza pt. tip_venit1<>22",
                    _validator.fillParams("pentru tip_venit1(@0@), castig1(@1@)=0 la id_inreg=@2@", new Object[]{tip_venit1, castig1, id_inreg}));
        }
        // verifica daca campul pierdere este completat doar la tip_venit 22
        if (tip_venit1 != null && !(tip_venit1.equals("22")) && pierdere1_f > 0) {
            _validator.addError(1, "R39", "campul pierdere nu se completeaza pt. tip_venit1<>22",
                    _validator.fillParams("pentru tip_venit1(@0@), pierdere1(@1@)=0 la id_inreg=@2@", new Object[]{tip_venit1, pierdere1, id_inreg}));
        }
        // For income type "08", a null raw string or a negative parsed value gives R39a. divid_D
        // and divid_P are checked separately, so both can be reported.
        if (tip_venit1 != null && tip_venit1.equals("08") && (divid_D_f < 0 || divid_D == null)) {
            _validator.addError(1, "R39a", "ErrCampulDividendeDistribuite are valoare negativa sau nu este completat",
                    _validator.fillParams("pentru tip_venit1(@0@) =08, divid_D(@1@)>=0 la id_inreg=@2@", new Object[]{tip_venit1, divid_D, id_inreg}));
        }
        if (tip_venit1 != null && tip_venit1.equals("08") && (divid_P_f < 0 || divid_P == null)) {
            _validator.addError(1, "R39a", "ErrCampulDividendePlatite are valoare negativa sau nu este completat",
                    _validator.fillParams("pentru tip_venit1(@0@) =08, divid_P(@1@)>=0 la id_inreg=@2@", new Object[]{tip_venit1, divid_P, id_inreg}));
        }

        // R44: campul baza1 nu se completeaza la tip_venit diferit de 22
        if (tip_venit1 != null && !(tip_venit1.equals("22")) && baza1_f > 0) {
            _validator.addError(1, "R44", "campul baza de calcul a impozitului nu se completeaza pt. tip_venit1<>22",
                    _validator.fillParams("pentru tip_venit1(@0@), baza1(@1@)=0 la id_inreg=@2@", new Object[]{tip_venit1, baza1, id_inreg}));
        }
        // R45: campul imp1 nu se completeaza la tip_venit diferit de 22
        if (tip_venit1 != null && !(tip_venit1.equals("22")) && imp1_f > 0) {
            _validator.addError(1, "R45", "campul impozit retinut nu se completeaza pt. tip_venit1<>22",
                    _validator.fillParams("pentru tip_venit1(@0@), imp1(@1@)=0 la id_inreg=@2@", new Object[]{tip_venit1, imp1, id_inreg}));
        }
        //daca tipul de venit este valid, se actualizeaza totalurile din sectiunea agregata
        Identificare _ident = (Identificare) _parent;

        // Each map is keyed by tip_venit1. A missing key starts from 0 and a null map is skipped.
        // Example: two counted rows of type "22" with castig1 100 and 50 leave 2 in
        // _agg_benef_nrben and 150 in _agg_benef_Tcastig under "22".
        if (flag_venit1_ok) {
            if (_ident._agg_benef_nrben != null) {
                // - procesare sectiune agregata
                _ident._agg_benef_nrben.put(tip_venit1, ((_ident._agg_benef_nrben.get(tip_venit1) == null ? 0 : (Long)_ident._agg_benef_nrben.get(tip_venit1)) + 1));
            }
            if (_ident._agg_benef_Tcastig != null) {
                _ident._agg_benef_Tcastig.put(tip_venit1, ((_ident._agg_benef_Tcastig.get(tip_venit1) == null ? 0 : (Long)_ident._agg_benef_Tcastig.get(tip_venit1)) + castig1_f));
            }
            if (_ident._agg_benef_Tpierdere != null) {
                _ident._agg_benef_Tpierdere.put(tip_venit1, ((_ident._agg_benef_Tpierdere.get(tip_venit1) == null ? 0 : (Long)_ident._agg_benef_Tpierdere.get(tip_venit1)) + pierdere1_f));
            }
            if (_ident._agg_benef_Tbaza != null) {
                _ident._agg_benef_Tbaza.put(tip_venit1, ((_ident._agg_benef_Tbaza.get(tip_venit1) == null ? 0 : (Long)_ident._agg_benef_Tbaza.get(tip_venit1)) + baza1_f));
            }
            if (_ident._agg_benef_Timp != null) {
                _ident._agg_benef_Timp.put(tip_venit1, ((_ident._agg_benef_Timp.get(tip_venit1) == null ? 0 : (Long)_ident._agg_benef_Timp.get(tip_venit1)) + imp1_f));
            }
        }
    }

    /**
     * cif1_f and cheie_unica are assigned only here, so after checkTag they still hold 0 and null.
     */
    public void initialization() {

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
        divid_D = null;
        divid_D_f = 0;
        divid_P = null; 
        divid_P_f = 0;        
    }
}
