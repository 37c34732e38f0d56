/*
 * Holds the header attributes of a declaration and the per-income-code totals used to cross-check
 * it. checkTag reads and range-checks the header through the shared validator. initialization
 * recreates ten maps, each seeded with every nomencl_ven code at zero: five sect maps filled by
 * Sect.aggregation from sect_II elements, and five benef maps. aggregation runs at the end of the
 * declaration; it compares the two sides code by code and checks the grand total against
 * totalPlata_A. Each String field keeps the raw attribute, and its _f partner keeps the numeric
 * value the validator left in _integerValue.
 */
package weldevik.v1;

import dec.DECConst;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class Identificare extends DataObjectRoot{

  String                luna;
  long                  luna_f;
  String                an;
  long                  an_f;
  String                d_rec;
  long                  d_rec_f;
  String                nume_declar;
  String                prenume_declar;
  String                functie_declar;

  String                cui;
  long                  cui_f;
  String                den;
  String                adresa;
  String                telefon;
  String                fax;
  String                mail;
  String                totalPlata_A;
  long                  totalPlata_A_f;

  /**
   * Keyed by income code with Long values; the _sect_ maps hold sect_II totals, and the _benef_
   * maps hold the beneficiary side they are compared with.
   */
  Map                   _agg_sect_nrben;
  Map                   _agg_benef_nrben;
  Map                   _agg_sect_Tcastig;
  Map                   _agg_benef_Tcastig;
  Map                   _agg_sect_Tpierdere;
  Map                   _agg_benef_Tpierdere;
  Map                   _agg_sect_Tbaza;
  Map                   _agg_benef_Tbaza;
  Map                   _agg_sect_Timp;
  Map                   _agg_benef_Timp;
  Set                   _agg_s=new TreeSet();
  Set                   _agg_id=new TreeSet();
  long                  cnt;


  public Identificare(ValidatorImpl validator, DataObjectRoot parent) {
    super(validator, parent);
  }


  /**
   * Attributes are read in this fixed order, and each numeric partner is copied from _integerValue
   * right after its own attribute is read.
   */
  public void checkTag(int codTag)
  {
    startValidation(codTag);
    // luna accepts only 12, and an accepts only 2013 or 2014.
    luna=_validator.nextAttributeInInterval(12, 12,"luna",0,1,1);
    luna_f=_validator._integerValue;
    an=_validator.nextAttributeInInterval(2013, 2014,"an",0,1,1);
 an_f=_validator._integerValue;
    // With _extractValuesFlag at 1, only luna and an are read and endValidation is skipped;
    // ValidatorImpl then moves the flag to 2.
    if (_validator._extractValuesFlag == 1)
    {
      return;
    }
    d_rec=_validator.nextAttributeInInterval(0, 1,"d_rec",0,1,1);
    d_rec_f=_validator._integerValue;
    nume_declar=_validator.nextAttribute("nume_declar",75,4,1);
    prenume_declar=_validator.nextAttribute("prenume_declar",75,4,1);
    functie_declar=_validator.nextAttribute("functie_declar",50,4,1);

    den=_validator.nextAttribute("den",200,4,1);
    cui=_validator.nextAttributeAsCif("cui",1);

    adresa=_validator.nextAttribute("adresa",1000,4,1);
    telefon=_validator.nextAttribute("telefon",15,4,0);
    fax=_validator.nextAttribute("fax",15,4,0);
    mail=_validator.nextAttributeEmail("mail",200,0);
    // The declared grand total, from 0 up to DECConst.LONG_15, against which aggregation checks
    // its computed sum.
    totalPlata_A=_validator.nextAttributeInInterval(0,DECConst.LONG_15,"totalPlata_A",0,1,1);
    totalPlata_A_f=_validator._integerValue;
    endValidation(codTag);
    return;
  }

  /**
   * For each income code, compares the five sect_II totals with the beneficiary totals, adding
   * errors R19 to R23 on mismatch, and sums the five sect_II values of every code. Example: if
   * only code 03 has Nrben 2, Tcastig 100, Tpierd 0, Tbaza 80 and Timp 8, total is 190, and
   * totalPlata_A must be 190 or R15 is raised. Keys come from a HashMap, so the order of the
   * per-code errors is not fixed.
   */
  public void aggregation(int codTag)
  {
    String key;
    long val=0;
    long  valBenef=0;
    long total=0;
    // Relies on each benef map having an entry for every key of the sect map, which init provides
    // for the nomencl_ven codes; a missing entry would throw NullPointerException on unboxing.
    for(Iterator itr=_agg_sect_nrben.keySet().iterator();itr.hasNext();)
    {
      key = (String)itr.next();
      val = ((Long)_agg_sect_nrben.get(key)).longValue();
      valBenef = ((Long)_agg_benef_nrben.get(key)).longValue();
      if (valBenef != val)
      {
        _validator.addError(1,"R19",
                            "ERR - Nr. beneficiari  de venit / nr.salariati",
                            _validator.fillParams("Pentru tip_venit =@0@,"+
                            "numar beneficiari din sectiunea 2(@1@) = "+
                            "nr. beneficiari (@2@) ",
                            new Object[]{key,Long.toString(val),
                            Long.toString(valBenef)}));
      }
      // The beneficiary count is added to the control total just like the money amounts.
      total+=val;
      val = ((Long)_agg_sect_Tcastig.get(key)).longValue();
      valBenef = ((Long)_agg_benef_Tcastig.get(key)).longValue();
      if (val != valBenef)
      {
        _validator.addError(1,"R20","ERR - Total castig",
                            _validator.fillParams("Pentru tip_venit =@0@,"+
                            "total castig din sectiunea 2(@1@) = "+
                            "total castig din sectiunea beneficiari(@2@) ",
                            new Object[]{key,Long.toString(val),
                            Long.toString(valBenef)}));
      }
      total+=val;
      val = ((Long)_agg_sect_Tpierdere.get(key)).longValue();
      valBenef = ((Long)_agg_benef_Tpierdere.get(key)).longValue();
      if (val != valBenef)
      {
        _validator.addError(1,"R21","ERR - Total pierdere",
                            _validator.fillParams("Pentru tip_venit =@0@,"+
                            "total pierdere din sectiunea 2(@1@) = "+
                            "total pierdere din sectiunea beneficiari(@2@) ",
                            new Object[]{key,Long.toString(val),
                            Long.toString(valBenef)}));
      }
      total+=val;
      val = ((Long)_agg_sect_Tbaza.get(key)).longValue();
      valBenef = ((Long)_agg_benef_Tbaza.get(key)).longValue();
      if (val != valBenef)
      {
        _validator.addError(1,"R22","ERR - Total baza de calcul a imozitului ",
                            _validator.fillParams("Pentru tip_venit =@0@,"+
                            "Total baza de calcul a imozitului din sectiunea 2(@1@) = "+
                            "Total baza de calcul a imozitului din sectiunea beneficiari " +
                            "(@2@) ",
                            new Object[]{key,Long.toString(val),
                            Long.toString(valBenef)}));
      }
      total+=val;
      val = ((Long)_agg_sect_Timp.get(key)).longValue();
      valBenef = ((Long)_agg_benef_Timp.get(key)).longValue();
      if (val != valBenef)
      {
        _validator.addError(1,"R23","ERR - Total impozit retinut ",
                            _validator.fillParams("Pentru tip_venit =@0@,"+
                            "Total impozit retinut din sectiunea 2(@1@) = "+
                            "Total impozit retinut din sectiunea beneficiari(@2@) ",
                            new Object[]{key,Long.toString(val),
                            Long.toString(valBenef)}));
      }
      total+= val;
    }

    if (total != totalPlata_A_f)
    {
      _validator.addError(1,"R15","ERR - Suma de control ",_validator.fillParams("Suma de control totalPlata_A(@0@)= Suma de control totalPlata_A calculata cf. regulii(@1@)",new Object[]{totalPlata_A,Long.toString(total)}));
    }

  }

  /**
   * Called at each declaratie start tag before checkTag, so no value or total carries over from a
   * previous document. The maps are rebuilt and reseeded, so every nomencl_ven code starts at 0.
   */
  public void initialization()
  {
    luna = null;
    luna_f=0;
    an = null;
    an_f=0;
    cui = null;
    cui_f=0;
    d_rec = null;
    d_rec_f=0;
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
 _agg_sect_Tpierdere = new HashMap();
 _agg_benef_Tbaza = new HashMap();
 _agg_sect_Tbaza = new HashMap();
 _agg_benef_Timp = new HashMap();
 _agg_sect_Timp = new HashMap();
    init( _agg_benef_nrben);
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
    totalPlata_A_f=0;
    if (_agg_s != null)
    {
      _agg_s.clear();
    }
    if (_agg_id != null)
    {
      _agg_id.clear();
    }
    cnt=0;
  }
 /**
  * Puts a zero Long under each code of _params.nomencl_ven, so _params must be set before this
  * runs; a duplicate code just overwrites its own zero.
  */
 public void init(Map map)
 {
   for(int i=0;i<_params.nomencl_ven.length;i++)
   {
     map.put(_params.nomencl_ven[i],new Long(0));
   }
 }
}
