/*
 * Drives validation of a declaration made of one declaratie205 element with sect_II and benef
 * children, dispatching each start and end tag to one shared Identificare, Sect or Benef object.
 * Start tags reset and check an object. End tags aggregate its totals and, when _writeDB is set,
 * stream rows to the database through DbAccessImpl. finalizareDocument then copies the header and
 * the per-code sect_II totals into Info.
 */
package weldevik.v1;

import dec.DECDbAccessRoot;
import dec.DECTag;
import dec.DECValidatorRoot;
import dec.Info;

import java.io.File;

public class ValidatorImpl extends DECValidatorRoot {

  final static String  DEC_NAMESPACE="mfp:anaf:dgti:d205:declaratie:v1";
  final static int     ID_DECLARATIE=0;
  final static int     ID_SECT_II=1;
  final static int     ID_BENEF=2;
  private int          cnt = 0;

  /**
   * Each tag carries one of the ID_ constants, which validareStartTag and validareEndTag switch
   * on.
   */
  private static DECTag[] _taguri =
  {
    new DECTag("declaratie205",ID_DECLARATIE,1,1,true),
    new DECTag("sect_II",ID_SECT_II,1,-1,true),
    new DECTag("benef",ID_BENEF,1,-1,true),
  };


  private static long[] _tabelPrecedenta =
  {
    start (ID_DECLARATIE), //ID_DECLARATIE
    startStart(ID_SECT_II,ID_DECLARATIE),//ID_SECT_II
    startEnd(ID_SECT_II,ID_SECT_II),//ID_SECT_II
    startEnd(ID_BENEF,ID_BENEF),//ID_BENEF
    startEnd(ID_BENEF,ID_SECT_II),//ID_BENEF
    endStart(ID_SECT_II,ID_SECT_II),//ID_SECT_II
    endStart(ID_BENEF,ID_BENEF),//ID_BENEF
    endEnd(ID_DECLARATIE,ID_BENEF),//ID_DECLARATIE
  };

   DbAccessImpl _dbObj = null;
    private int                 cnt_benef=0;
  private Identificare _identificare = null;
  private Sect _sect = null;
  private Benef _benef = null;

  public ValidatorImpl()
  {
    init( _taguri,_tabelPrecedenta,DEC_NAMESPACE);
  }

  /**
   * Objects are built once, with Sect and Benef sharing the Identificare as parent; on later
   * documents only the counters and parameters are refreshed. This must run before any tag
   * callback, since those dereference these objects.
   */
  public void initializareDocument()
  {
    if (_identificare == null)
    {
      _identificare = new Identificare(this,null);
      _sect  = new Sect(this,_identificare);
      _benef  = new Benef(this,_identificare);
    }
    else
    {
      cnt = 0;
      cnt_benef=0;
      _identificare.setParams();
      _sect .setParams();
      _benef .setParams();
    }
  }

  public void finalizareDocument(Info info)
  {
    String valori = "";
    info._tipPerioada = "L";
    info._luna = "12";
    info._an = adjustString(_identificare.an);
    info._rec = adjustString(_identificare.d_rec);
    info._cif = adjustString(_identificare.cui);
    info._denumire = adjustString(_identificare.den);
    info._adresa = adjustString(_identificare.adresa);
    info._telefon = adjustString(_identificare.telefon);
    info._fax = adjustString(_identificare.fax);
    info._mail = adjustString(_identificare.mail);
     // Builds one value per income code 01 to 18, zero-padded to two digits, as
     // code_nrben_Tcastig_Tpierd_Tbaza_Timp. For example, code 3 with totals 2, 100, 0, 80 and 8
     // gives key 03 and value 03_2_100_0_80_8. Each of these codes must be present in the maps, or
     // unboxing throws NullPointerException.
     for(int i=1;i<=18;i++)
  {
      String tip_venit = (Integer.toString(i).length() == 1) ? "0"+Integer.toString(i):Integer.toString(i);
    valori += tip_venit;
    valori+="_"+Long.toString(((Long)_identificare._agg_sect_nrben.get(tip_venit)).longValue());
    valori+="_"+Long.toString(((Long)_identificare._agg_sect_Tcastig.get(tip_venit)).longValue());
    valori+="_"+Long.toString(((Long)_identificare._agg_sect_Tpierdere.get(tip_venit)).longValue());
    valori+="_"+Long.toString(((Long)_identificare._agg_sect_Tbaza.get(tip_venit)).longValue());
    valori+="_"+Long.toString(((Long)_identificare._agg_sect_Timp.get(tip_venit)).longValue());
    info.setValue(tip_venit,valori);
    valori = "";
  }
    info._numeDeclar = adjustString(_identificare.nume_declar);
    info._prenumeDeclar = adjustString(_identificare.prenume_declar);
    info._functieDeclar = adjustString(_identificare.functie_declar);

   info._sumaControl= adjustString(_identificare.totalPlata_A);

    }

  protected DECDbAccessRoot getDbAccess()
  {

  // A new DbAccessImpl is kept in _dbObj for the end-tag inserts and for endDeclaratie.
  _dbObj = new DbAccessImpl();
  return _dbObj;
  }


  public int validareStartTag(int index) {

    switch(index)
    {
      case ID_DECLARATIE:
         _identificare.initialization();
        _identificare.checkTag(0);
        if (_extractValuesFlag == 1)
        {
        _extractValuesFlag = 2;
        }
        break;
      case ID_SECT_II:
        _sect.initialization();
        _sect.checkTag(0);
        break;
      case ID_BENEF:
        _benef.initialization();
        _benef.checkTag(0);
        break;

    }
    return 0;
  }

  public int validareEndTag(int index)
  {

    switch(index)
    {
      case ID_DECLARATIE:
       _identificare.aggregation(0);
        if (_identificare. _agg_s!=null)
        {
          _identificare._agg_s.clear();
        }
        break;
      case ID_SECT_II:
        _sect.aggregation(0);
        // The header row is inserted once, at the end of the first sect_II, so it reaches the
        // database before any section; cnt is reset in initializareDocument for the next document.
        if (_writeDB && (cnt == 0) &&
            (_info._decId!=67513952L))
        {
          _dbObj.insertIdentificare(_identificare);
          cnt++;
        }
        if (_writeDB && (_info._decId!=67513952L))
         {
        _dbObj.insertSect(_sect);
      }
        break;
      case ID_BENEF:
        _benef.aggregation(0);
        cnt_benef++;

        // For the declaration id 67513952, no beneficiary rows are written until the count passes
        // 2000000.
        if (_writeDB &&
            ((_info._decId!=67513952L)  ||(cnt_benef > 2000000))) 
        {
          // every 100000th beneficiary goes through the separate _c procedure
          if(cnt_benef % 100000 == 0)
          {
             _dbObj.insertBenef_c(_benef);  
          }
          else
         {
          _dbObj.insertBenef(_benef);
         }
      }
        break;
    }
    return 0;
  }

  /**
   * Appends File.separator unless the path already ends with a forward or back slash; for example,
   * out becomes out/ on Unix-like systems.
   */
  private static String padPath(String path) {

    if (!path.endsWith("/") && !path.endsWith("\\")) {
      return path + File.separator;
    } else
    return path;

  }

  /**
   * Passes the code to DbAccessImpl.endDeclaratie, which logs results above 1; the returned
   * message is not used here.
   */
  public void endDeclaratie(int val)
  {
                  _dbObj.endDeclaratie(val);

  }
}
