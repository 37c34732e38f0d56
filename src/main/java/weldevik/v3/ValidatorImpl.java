/*
 * Drives validation of a declaratie205 document as its elements are parsed. Each start tag resets
 * the matching data object and reads its attributes, and each end tag runs its aggregation and,
 * when database writing is on, stores it through DbAccessImpl. One Identificare, Sect and Benef
 * are created for the first document and reused after that. Sect and Benef take Identificare as
 * their parent. finalizareDocument copies the root attributes and the per-tip_venit section totals
 * into Info.
 */
package weldevik.v3;

import dec.DECDbAccessRoot;
import dec.DECTag;
import dec.DECValidatorRoot;
import dec.Info;

import java.io.File;

public class ValidatorImpl extends DECValidatorRoot {

  static final String DEC_NAMESPACE = "mfp:anaf:dgti:d205:declaratie:v2";

  static final int ID_DECLARATIE = 0;

  static final int ID_SECT_II = 1;  
  
  static final int ID_BENEF = 2; 
 
  
  /**
   * cnt makes the identification row get written once per document, and cnt_benef counts the benef
   * elements that have ended. initializareDocument resets both for each later document.
   */
  private int cnt=0;
  
  private int cnt_benef=0;
  
  private static DECTag[] _taguri = { new DECTag("declaratie205", ID_DECLARATIE, 1, 1,
                                                 true),
                                      new DECTag("sect_II", ID_SECT_II, 1, -1, true),  
                                      new DECTag("benef", ID_BENEF, 1, -1, true)                       
                                    };

  /**
   * Read as (later, earlier) pairs: the root opens first, sect_II follows the root start or
   * another sect_II, benef follows a sect_II or another benef, and the root closes after a benef.
   */
  private static long[] _tabelPrecedenta = {
      start(ID_DECLARATIE), startStart(ID_SECT_II,ID_DECLARATIE),  
      startEnd(ID_SECT_II,ID_SECT_II), 
      startEnd(ID_BENEF,ID_BENEF), 
      startEnd(ID_BENEF,ID_SECT_II), 
      endStart(ID_SECT_II,ID_SECT_II), 
      endStart(ID_BENEF,ID_BENEF), 
      endEnd(ID_DECLARATIE,ID_BENEF)         
      
      }
  ;

  DbAccessImpl _dbObj = null;

  private Identificare _identificare = null;// radacina
  private Sect _sect = null;// sect_II
  private Benef _benef = null;// benef
                 

  public ValidatorImpl() {
    super();
    init(_taguri, _tabelPrecedenta, DEC_NAMESPACE);
  }

  /**
   * Objects are created only on the first call. Later calls reset just the counters and the
   * objects' parameters, while each element's initialization clears its own fields.
   */
  public void initializareDocument() {
    if (_identificare == null) {
        _identificare = new Identificare(this, null);
        _sect = new Sect(this, _identificare);
        _benef = new Benef(this, _identificare);        
 
    }
    else {
        cnt=0;
        cnt_benef=0;
        _identificare.setParams();
        _sect.setParams();
        _benef.setParams();
    }
  }
   
  public void finalizareDocument(Info info) {
	    String valori="";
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
	    

	    // cheia este tip_venit pe doua cifre, valoarea: tip_venit urmat de totalurile din sectiunea 2
	    for (int i = 1; i < 23; i++) {
		    // Builds a two-digit key for i from 1 to 22, for example "07" for 7.
		    valori = Integer.toString(i).length() == 1? "0"+Integer.toString(i): Integer.toString(i); 
		    
			// The first argument is evaluated before valori += runs, so the key stays "07" while
			// the value becomes the key followed by the five totals. With nrben 2, Tcastig 500,
			// Tpierdere 0, Tbaza 500 and Timp 50 the value is "07_2_500_0_500_50". A key absent
			// from a map gives 0.
			info.setValue(valori, valori += 
					"_"+Long.toString(_identificare._agg_sect_nrben.get(valori) == null ? 0L : (long)_identificare._agg_sect_nrben.get(valori))+
					"_"+Long.toString(_identificare._agg_sect_Tcastig.get(valori) == null ? 0L : (long)_identificare._agg_sect_Tcastig.get(valori))+	
					"_"+Long.toString(_identificare._agg_sect_Tpierdere.get(valori) == null ? 0L : (long)_identificare._agg_sect_Tpierdere.get(valori))+	
					"_"+Long.toString(_identificare._agg_sect_Tbaza.get(valori) == null ? 0L : (long)_identificare._agg_sect_Tbaza.get(valori))+	
					"_"+Long.toString(_identificare._agg_sect_Timp.get(valori) == null ? 0L : (long)_identificare._agg_sect_Timp.get(valori))	
			    );
		    
		    valori="";
 	}
  
	    info._numeDeclar = adjustString(_identificare.nume_declar);
	    info._prenumeDeclar = adjustString(_identificare.prenume_declar);
	    info._functieDeclar = adjustString(_identificare.functie_declar);
	    info._sumaControl = adjustString(_identificare.totalPlata_A);
 
  }

  protected DECDbAccessRoot getDbAccess() {
    _dbObj = new DbAccessImpl();
    return _dbObj;
  }

  public int validareStartTag(int index) {

    switch (index) {
    case ID_DECLARATIE:
    	           	   
    	_identificare.initialization();
    	
    	_identificare.checkTag(0);
        
    	if (_extractValuesFlag == 1) {
            _extractValuesFlag =2;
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

  public int validareEndTag(int index) {
    switch (index) {
    case ID_DECLARATIE:
    	_identificare.aggregation(0);
        if (_identificare._agg_s != null) _identificare._agg_s.clear();
      break;

    case ID_SECT_II:
  
    	_sect.aggregation(0);
      // The identification row is written at the end of the first sect_II, when the root
      // attributes have already been read, and each sect_II row follows it. Neither is written
      // when _info._decId equals the constant tested here.
      if (_writeDB && cnt==0 && _info._decId != 67513952L)
         {
            _dbObj.insertIdentificare(_identificare);
            cnt++;
   
         }	
 		  if (_writeDB  && _info._decId != 67513952L) 
		   { 
			  _dbObj.insertSect(_sect);
		   }
 
	    
      break;

    case ID_BENEF:
  
    	_benef.aggregation(0);
     	cnt_benef++;
        // For that same declaration id, beneficiary rows are written only once the count passes
        // 2,000,000. Every 100,000th row goes through insertBenef_c instead of insertBenef.
        if (_writeDB && (_info._decId != 67513952L || cnt_benef > 2000000 )) {
     	if (cnt_benef % 100000 ==0)
    		    _dbObj.insertBenef_c(_benef);
     	    else
    		    _dbObj.insertBenef(_benef);

        }
      
      break;
      
      
    }
    return 0;
  }

  /**
   * Appends the platform separator unless the path already ends in / or \, so "out" becomes "out/"
   * on Unix-like systems.
   */
  private static String padPath(String path) {
    if (path.endsWith("/") || path.endsWith("\\")) {
      return path;
    } else {
      return path + File.separator;
    }
  }

  public void endDeclaratie(int val) {
    _dbObj.endDeclaratie(val);           
  }

}
