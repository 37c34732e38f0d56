/*
 * Validates one beneficiary record in two passes. checkTag reads each attribute in a fixed order
 * through the shared validator, keeping its text and, for numeric attributes, the long the
 * validator leaves in _integerValue. aggregation then applies cross-field rules keyed on
 * tip_venit1 and reports each broken rule through addError. It also adds the record's amounts to
 * per-type totals in the parent Identificare and records a key in the parent's set, so the totals
 * and the duplicate check span all records under that parent. checkTag must run before
 * aggregation, because the rules read the fields it stored.
 */
package weldevik.v0;

import dec.DECConst;

import java.util.Arrays;

public class Benef extends DataObjectRoot
{
//date caracteristice corespunzatoare atributelor validate
  String  tip_venit1;
  String  den1; 
  /**
   * Each attribute keeps its text as read, which is null when absent, beside a long taken from the
   * validator. Presence rules test the text and amount rules test the long, so an absent amount
   * counts as 0.
   */
  String  cif1;  long  cif1_f; 
   String  tip_plata;long tip_plata_f; 
   String  castig1; long castig1_f;
    String  pierdere1; long pierdere1_f;  
    String  tip_functie;long tip_functie_f;  
   String Vbrut; long Vbrut_f;  
   String  dedu_pers;  long dedu_pers_f;
   String dedu_alte;long dedu_alte_f;  
   String  baza1; long baza1_f;
   String  imp1;  long imp1_f; 
    String cheie_unica;
   
   /**
    * True when tip_venit1 passed its list check, and only then are the record's amounts added to
    * the parent's per-type totals.
    */
   boolean flag_venit1_ok; 

   
   /**
    * The two-argument base constructor allocates a single attribute-list slot, so the codTag given
    * to checkTag must be 0, since any other value indexes past that array.
    */
   public Benef(ValidatorImpl validator, DataObjectRoot parent)
  {
    super(validator,parent);
  }
/** Citeste si valideaza atributele beneficiarului de la pozitia curenta. */
  public void checkTag(int codTag)
  {
    startValidation(codTag);
    // Metoda din clasa parinte pregateste validatorul pentru semnalarea erorii de atribut
    // multiplu, pe baza listei retinute in _attribFullList.

tip_venit1 = _validator.nextAttributeInList(_params.nomencl_ven
, "tip_venit1", 2, 4, 1);
    // Citeste si valideaza atributul de la pozitia curenta, cu valorile permise din lista.
    flag_venit1_ok=_validator._attributeOK;
    den1=_validator.nextAttribute("den1",100,4,1); // Atribut ALFA cu max. 100 caractere.
    cif1=_validator.nextAttribute("cif1",13,4,1);
    if(cif1 != null){
      // A code of at most 10 characters goes to checkCUI and a longer one to checkNIF, which
      // demands exactly 13, so 11 or 12 characters always fail. For example, 19 is padded to
      // 0000000019, and 1*2*10%11 gives 9, which matches the last digit, so it passes.
      if(cif1.length()<=10)
      {if(new CheckCNP().checkCUI(cif1) <0)_validator.addError(1, "R29", "", _validator.fillParams("cif1(@0@) este invalid", new Object[]{cif1}));}
    else
      if(new CheckCNP().checkNIF(cif1) < 0)_validator.addError(1, "R29", "", _validator.fillParams("cif1(@0@) este invalid", new Object[]{cif1}));
    
    }
  tip_plata=_validator.nextAttributeInInterval(1,2,"tip_plata",0,1,1);
  // Each numeric read leaves its value in _integerValue, so the value is copied right after its
  // own call and before the next read.
  tip_plata_f=_validator._integerValue; // Citeste tip_plata ca o valoare NUMERICA.
 castig1=_validator.nextAttributeInInterval(0,DECConst.LONG_15,"castig1",0,1,0);
  castig1_f=_validator._integerValue; // Citeste castig1 ca o valoare NUMERICA
 pierdere1=_validator.nextAttributeInInterval(0,DECConst.LONG_15,"pierdere1",0,1,0);
  pierdere1_f=_validator._integerValue; // Citeste pierdere1 ca o valoare NUMERICA
tip_functie=_validator.nextAttributeInInterval(1,2,"tip_functie",0,1,0);
 tip_functie_f=_validator._integerValue;// Citeste tip_functie ca o valoare NUMERICA
 Vbrut=_validator.nextAttributeInInterval(0,DECConst.LONG_15,"vbrut",0,1,0);
Vbrut_f=_validator._integerValue;// Citeste vbrut ca o valoare NUMERICA
dedu_pers=_validator.nextAttributeInInterval(0,DECConst.LONG_15,"dedu_pers",0,1,0);
dedu_pers_f=_validator._integerValue;// Citeste dedu_pers ca o valoare NUMERICA
dedu_alte=_validator.nextAttributeInInterval(0,DECConst.LONG_15,"dedu_alte",0,1,0);
dedu_alte_f=_validator._integerValue;// Citeste dedu_alte ca o valoare NUMERICA
baza1=_validator.nextAttributeInInterval(0,DECConst.LONG_15,"baza1",0,1,1);
baza1_f=_validator._integerValue;// Citeste baza1 ca o valoare NUMERICA
imp1=_validator.nextAttributeInInterval(0,DECConst.LONG_15,"imp1",0,1,1);
imp1_f=_validator._integerValue;// Citeste imp1 ca o valoare NUMERICA

  endValidation(codTag);// semnaleaza eventual atribut multiplu si pune atributele citite in _attribFullList
  }
 /** Valideaza campul agregat sau conditia agregata
   
  */
   public void aggregation(int codTag)
  {
     // A missing tip_plata (0) or tip_venit1 matches neither rule; both rules search sorted
     // lists.
     if(tip_venit1 != null && tip_plata_f==1 && Arrays.binarySearch(_params.r30_1,tip_venit1)<0)
     { 
         _validator.addError(1, "R30", "tip plata eronat", _validator.fillParams("tip_plata(@0@) nu corespunde cu tip_venit(@1@) la cif1=@2@", new Object[]{tip_plata, tip_venit1, cif1}));
     }
    
 if(tip_venit1 != null && tip_plata_f==2 && Arrays.binarySearch(_params.r30_2,tip_venit1)<0)
     { 
         _validator.addError(1, "R30", "tip plata eronat", _validator.fillParams("tip_plata(@0@) nu corespunde cu tip_venit(@1@) la cif1=@2@", new Object[]{tip_plata, tip_venit1, cif1}));
     }
     
     // castig1 and pierdere1 may be positive only for types 05 and 06, and an absent amount reads
     // as 0 here, so it never raises R31 or R32.
     if(tip_venit1 != null && !tip_venit1.equals("05") && !tip_venit1.equals("06")&& castig1_f>0 )
     { 
         _validator.addError(1, "R31", "campul castig nu se completeaza pt. tip_venit1<>05,06", _validator.fillParams("pentru tip_venit1(@0@), castig1(@1@)=0 la cif1=@2@", new Object[]{tip_venit1, castig1, cif1}));
     }
      
      if(tip_venit1 != null && !tip_venit1.equals("05") && !tip_venit1.equals("06")&& pierdere1_f>0 )
     { 
         _validator.addError(1, "R32", "campul pierdere nu se completeaza pt. tip_venit1<>05,06", _validator.fillParams("pentru tip_venit1(@0@), pierdere1(@1@)=0 la cif1=@2@", new Object[]{tip_venit1, pierdere1, cif1}));
     }
    // R33 through R36 tie tip_functie, Vbrut, dedu_pers and dedu_alte to type 07, and a positive
    // value for any other type is rejected.
    if(tip_venit1 != null && !tip_venit1.equals("07")&& tip_functie_f>0 )
     { 
         _validator.addError(1, "R33", "campul tip_functie nu se completeaza pt. tip_venit1<>07", 
                 _validator.fillParams("pentru tip_venit1(@0@), tip_functie(@1@) nu se completeaza la cif1=@2@",
                 new Object[]{tip_venit1, tip_functie, cif1}));
     }
    
   // Presence is tested on the text rather than on tip_functie_f, because an absent value leaves
   // the long at 0.
   if(tip_venit1 != null && tip_venit1.equals("07")&& tip_functie == null )
     { 
         _validator.addError(1, "R33.1", "campul tip_functie  se completeaza pt. tip_venit1=07", 
                 _validator.fillParams("pentru tip_venit1=07, tip_functie(@0@)  este 1 sau 2 la cif1=@1@",
                 new Object[]{tip_functie, cif1}));
     }
    
    
    
    if(tip_venit1 != null && !tip_venit1.equals("07")&& Vbrut_f>0 )
     { 
         _validator.addError(1, "R34", "campul Vbrut nu se completeaza pt. tip_venit1<>07", 
                 _validator.fillParams("pentru tip_venit1(@0@), Vbrut(@1@) nu se completeaza la cif1=@2@",
                 new Object[]{tip_venit1, Vbrut, cif1}));
     }
    
   // Same presence test for Vbrut: a Vbrut given as 0 satisfies R34.1, and only an absent one
   // fails.
   if(tip_venit1 != null && tip_venit1.equals("07")&& Vbrut == null)
     { 
         _validator.addError(1, "R34.1", " campul vbrut necompletat pt. tip_venit1=07", 
                 _validator.fillParams("pentru tip_venit1(@0@), Vbrut se completeaza la cif1=@1@",
                 new Object[]{tip_venit1, cif1}));
     }
   
   
   if(tip_venit1 != null && !tip_venit1.equals("07")&& dedu_pers_f>0 )
     { 
         _validator.addError(1, "R35", "campul dedu_pers nu se completeaza pt. tip_venit1<>07", 
                 _validator.fillParams("pentru tip_venit1(@0@), dedu_pers(@1@) nu se completeaza la cif1=@2@",
                 new Object[]{tip_venit1, dedu_pers, cif1}));
     }
   // The rules are independent and none returns early, so one record can raise several. For
   // example, type 07 with tip_functie 2 and dedu_pers 8000 raises both R35.1 and R35.2.
   if(tip_venit1 != null && tip_venit1.equals("07")&& tip_functie_f==2 && dedu_pers_f>0 )
     { 
         _validator.addError(1, "R35.1", "campul dedu_pers nu se completeaza pt. tip_venit1=07 si tip_functie =2", 
                 _validator.fillParams("pentru tip_venit1(@0@), tip_functie_f(@1@), dedu_pers_f(@2@) nu se completeaza la cif1=@3@",
                 new Object[]{tip_venit1, tip_functie, dedu_pers, cif1}));
     }
    
   // The message states the 7800 limit as text, so both must change together.
   if(tip_venit1 != null && tip_venit1.equals("07")&& dedu_pers_f>7800 )
     { 
         // The limit is inclusive: 7800 passes and 7801 raises R35.2.
         _validator.addError(1, "R35.2", "valoarea campului dedu_pers trebuie sa fie pozitiva sau egala cu 0 si mai mica sau egala cu 7800", 
                 _validator.fillParams("pentru tip_venit1(@0@), dedu_pers_f(@1@) trebuie sa fie < sau = cu 7800 la cif1=@2@",
                 new Object[]{tip_venit1, dedu_pers, cif1}));
     }
    
   
    if(tip_venit1 != null && !tip_venit1.equals("07")&& dedu_alte_f>0 )
     { 
         _validator.addError(1, "R36", "campul dedu_alte nu se completeaza pt. tip_venit1<>07", 
                 _validator.fillParams("pentru tip_venit1(@0@), dedu_alte(@1@) nu se completeaza la cif1=@2@",
                 new Object[]{tip_venit1, dedu_alte, cif1}));}
   if(tip_venit1 != null && tip_venit1.equals("07")&& tip_functie_f==2 && dedu_alte_f>0 )
     { 
         _validator.addError(1, "R36.1", "campul dedu_alte nu se completeaza pt. tip_venit1=07 si tip_functie =2", 
                 _validator.fillParams("pentru tip_venit1(@0@), tip_functie_f(@1@), dedu_alte_f(@2@) nu se completeaza la cif1=@3@",
                 new Object[]{tip_venit1, tip_functie, dedu_alte, cif1}));
     }
   // For type 05, baza1 must equal castig1 exactly. Castig1 500 with baza1 400 raises R37, while
   // both absent compare 0 with 0 and pass.
   if(tip_venit1 != null && tip_venit1.equals("05")&& baza1_f !=castig1_f )
     { 
         _validator.addError(1, "R37", "baza1<>castig pt. tip_venit1=05", 
                 _validator.fillParams("pentru tip_venit1(@0@), baza1(@1@)=castig1(@2@) la cif1=@3@",
                 new Object[]{tip_venit1, baza1, castig1, cif1}));
     }
   // For type 06, both baza1 (R37.2) and imp1 (R38) must be 0, with an absent value counting as 0.
   if(tip_venit1 != null && tip_venit1.equals("06")&& baza1_f != 0 )
     { 
         _validator.addError(1, "R37.2", "  valoare camp baza1   trebuie sa fie 0 pt. tip venit=06", 
                 _validator.fillParams("pentru tip_venit1(@0@), baza1(@1@)=0 la cif1=@2@",
                 new Object[]{tip_venit1, baza1, cif1}));
     }
   
   
    if(tip_venit1 != null && tip_venit1.equals("06")&& imp1_f !=0 )
     { 
         _validator.addError(1, "R38", "campul imp1<>0 pt. tip_venit1=06", 
                 _validator.fillParams("pentru tip_venit1(@0@), imp1(@1@) trebuie sa fie 0 la cif1=@2@",
                 new Object[]{tip_venit1, imp1, cif1}));
     }
    
      
    // The parent must be an Identificare, or the cast throws, and its maps and set are shared by
    // every record under it.
    Identificare _ident=(Identificare)_parent;
    if(flag_venit1_ok) // campul are valoarea ok
  {
    // Each total is read, increased and written back under tip_venit1, so every accepted type code
    // must already map to a Long in all five maps. A missing entry makes get return null and the
    // unboxing throw.
    _ident._agg_benef_nrben.put(tip_venit1, (Long)_ident._agg_benef_nrben.get(tip_venit1)+1);
   
_ident._agg_benef_Tcastig.put(tip_venit1,(Long)_ident._agg_benef_Tcastig.get(tip_venit1)+castig1_f);

    _ident._agg_benef_Tpierdere.put(tip_venit1,(Long)_ident._agg_benef_Tpierdere.get(tip_venit1)+pierdere1_f);

     _ident._agg_benef_Tbaza.put(tip_venit1,(Long)_ident._agg_benef_Tbaza.get(tip_venit1)+baza1_f);
_ident._agg_benef_Timp.put(tip_venit1,(Long)_ident._agg_benef_Timp.get(tip_venit1)+imp1_f);
  
  }

    

  // Built for every record, including one whose tip_venit1 failed its check, and a null part
  // becomes the text null. For example, 07, 1, an absent tip_functie and 123 give 07_1_null_123.
  cheie_unica=tip_venit1+"_"+tip_plata+"_"+tip_functie+"_"+cif1;
    // The first record with a key adds it to the parent's set, and each later record with the same
    // key raises R41 and leaves the set unchanged.
    if(_ident._agg_s.contains(cheie_unica))
    {
      _validator.addError(1, "R41", "(tip_venit1 + tip_plata + tip_functie + cif1)     cheie unica" , _validator.fillParams("combinatia @0@ nu este unica la cif1=@1@", new Object[]{cheie_unica,cif1}) );
      
    }
    else
      _ident._agg_s.add(cheie_unica);
    
  } /*  aggregation */
  
  
  
  /** Initializeaza cu null, respectiv 0, toate atributele pozitiei. */
  public void initialization()
  {
    // The flag starts true, and checkTag overwrites it with the validator's verdict on tip_venit1.
    flag_venit1_ok=true;
     
    tip_venit1=null;
    den1=null;
    cif1=null;   cif1_f=0;
               tip_plata=null;  tip_plata_f=0;
               castig1=null;  castig1_f=0;
    pierdere1=null;  pierdere1_f=0;
    tip_functie=null;  tip_functie_f=0;
    
    Vbrut=null;    Vbrut_f=0;
    
    dedu_pers=null;  dedu_pers_f=0;
    dedu_alte=null; dedu_alte_f=0;
    
    baza1=null;  baza1_f=0;
    imp1=null; imp1_f=0;
    cheie_unica =null;
    
    
}
}
