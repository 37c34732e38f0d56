/*
 * Drives validation of a declaration document by routing tag events to one Identificare and its
 * two children, Sect and Benef. These are created on the first initializareDocument call and
 * reused afterwards. The constructor registers the tag list, precedence table and namespace with
 * the base validator. A start tag resets the matching object and runs its checkTag, and an end tag
 * runs its aggregation. A section II or beneficiary end tag may also write the object through
 * DbAccessImpl when _writeDB is set. finalizareDocument then copies header values and
 * per-income-type totals into Info.
 */
package weldevik.v4;

import dec.DECDbAccessRoot;
import dec.DECTag;
import dec.DECValidatorRoot;
import dec.Info;

import java.io.File;

public class ValidatorImpl extends DECValidatorRoot {
     /**
      * cnt limits the header insert to the first section II end tag of a document, and cnt_benef
      * counts beneficiary end tags. Both are reset by initializareDocument on every call after the
      * first.
      */
     private int cnt=0;
    private int cnt_benef=0;
   
    static final String  DEC_NAMESPACE = "mfp:anaf:dgti:d205:declaratie:v3";
    /**
     * These ids are the index values passed to validareStartTag and validareEndTag, matching the
     * order of _taguri.
     */
    static final int  ID_DECLARATIE = 0;
    static final int  ID_SECT_II = 1;
    static final int  ID_BENEF = 2;
    

    private static DECTag[] _taguri = {
	new DECTag ("declaratie205",	ID_DECLARATIE, 1, 1, true),
        new DECTag ("sect_II",	        ID_SECT_II,   1, -1, true), 
        new DECTag ("benef",            ID_BENEF,   1, -1, true),
        
    };
    
     
    private static long[] _tabelPrecedenta = {
	start(ID_DECLARATIE),
	startStart(ID_SECT_II,              ID_DECLARATIE),
	startEnd(ID_SECT_II,                ID_SECT_II),
	startEnd(ID_BENEF,                  ID_BENEF),
        startEnd(ID_BENEF,                  ID_SECT_II),
        endStart(ID_SECT_II,                ID_SECT_II),
	endStart(ID_BENEF,                  ID_BENEF),
	endEnd(ID_DECLARATIE, ID_BENEF),
     
    };

    DbAccessImpl _dbObj = null;
    
    private Identificare        _identificare = null;
    private Sect                _sect = null;
    private Benef               _benef = null;
    




    public ValidatorImpl() {
	init(_taguri, _tabelPrecedenta, DEC_NAMESPACE);
    }


    public void initializareDocument () {
         // The first call builds the objects, with Identificare as parent of both children. Later
         // calls only reset the counters and call setParams on each object.
         if (_identificare == null) {
	     _identificare = new Identificare (this, null);
             _sect = new  Sect(this, _identificare);
             _benef = new  Benef(this, _identificare);
	    
           
	} else {
	    cnt = 0;
            cnt_benef = 0;
            _identificare.setParams();
	   
            _sect.setParams();
            _benef.setParams();

            
	    
	}

    }

    
    
    public void finalizareDocument (Info info) {
        String valori="";
        info._tipPerioada = "L";
        info._luna= "12";
        info._an= adjustString(_identificare.an);
      
        info._rec = adjustString(_identificare.d_rec);
        
        
     
        info._cif = adjustString(_identificare.cui);
        info._denumire = adjustString(_identificare.den);
        info._adresa  = adjustString(_identificare.adresa);
        info._telefon  = adjustString(_identificare.telefon);
        info._fax  = adjustString(_identificare.fax);
        info._mail = adjustString(_identificare.mail);
     
        // Codes are built as two digits: 5 becomes "05" and 12 stays "12". Example: type 05 with
        // section figures 2, 100, 0, 100, 10 stores "05_2_100_0_100_10". A code missing from a map
        // contributes 0.
        for (int i = 1; i <= 23; i++) {
        String tip_venit = Integer.toString(i).length() == 1 ? "0" + Integer.toString(i) : Integer.toString(i);
        valori = valori + tip_venit;
       
        valori = valori + "_" + Long.toString( (long) (_identificare._agg_sect_nrben.get(tip_venit) == null ?  0L : _identificare._agg_sect_nrben.get(tip_venit)));
        valori = valori + "_" + Long.toString( (long) (_identificare._agg_sect_Tcastig.get(tip_venit) == null ?  0L : _identificare._agg_sect_Tcastig.get(tip_venit)));
        valori = valori + "_" + Long.toString( (long) (_identificare._agg_sect_Tpierdere.get(tip_venit) == null ?  0L : _identificare._agg_sect_Tpierdere.get(tip_venit)));
        valori = valori + "_" + Long.toString( (long) (_identificare._agg_sect_Tbaza.get(tip_venit) == null ?  0L : _identificare._agg_sect_Tbaza.get(tip_venit)));
        valori = valori + "_" + Long.toString( (long) (_identificare._agg_sect_Timp.get(tip_venit) == null ?  0L : _identificare._agg_sect_Timp.get(tip_venit)));
    
        info.setValue(tip_venit, valori);
        valori ="";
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


    public int validareStartTag(int index){
	switch (index) {
	case ID_DECLARATIE:
	    _identificare.initialization();
	    _identificare.checkTag(0);
            // After the short header read in this mode, the flag is set to 2.
            if (_extractValuesFlag == 1)
	      {
	       _extractValuesFlag = 2; 
                 
	      }  
	    
	    break;

        case ID_SECT_II://sect II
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
	    // Runs after the child end tags, when the section maps are complete.
	    _identificare.aggregation(0);
	     if (_identificare._agg_s != null)
                    _identificare._agg_s.clear();
	    break;
         case ID_SECT_II: 
	         
             _sect.aggregation(0);
             //sect
             if (_writeDB) {
                    // The header row is inserted once, before the first section row, and only when
                    // the declaration id differs from 67513952.
                    if (cnt == 0 && _info._decId != 67513952) {
                        _dbObj.insertIdentificare(_identificare);
                        cnt++;
                    }
                }   
            if (_writeDB) {
                    if (_info._decId != 67513952) {_dbObj.insertSect(_sect);}
                }
             
             
	    break;
        case ID_BENEF:
             _benef.aggregation(0);
             cnt_benef ++;
            
             //benef
           
             if (_writeDB) {
                    // Beneficiaries are written when the id differs from 67513952 or once more
                    // than 2000000 have been counted. Every 100000th one, such as number 200000,
                    // goes through insertBenef_c and the rest through insertBenef. cnt_benef
                    // counts every beneficiary, even when nothing is written.
                    if (_info._decId != 67513952 || cnt_benef > 2000000) {
                        if (cnt_benef % 100000 == 0) {
                            _dbObj.insertBenef_c(_benef);
                        } else {
                            _dbObj.insertBenef(_benef);
                        }
                    }
                }   

	     break;
     
	}
	return 0;
    }



    /**
     * Fill path with separator, if doesn't ends with it
     */
    private static String padPath(String path) {
	// Example: "out" returns "out" plus File.separator, while "out/" or "out\" is returned
	// unchanged.
	if (path.endsWith("/") || path.endsWith("\\"))
	    return path;
	return path + File.separator;
    }


    
  
 /**
  * Needs getDbAccess to have run first, since that call sets _dbObj.
  */
 public void endDeclaratie (int val) {
	_dbObj.endDeclaratie(val);
    }






}
