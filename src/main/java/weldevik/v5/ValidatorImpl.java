/*
 * Drives validation of a declaration made of one declaratie element holding sect_II and benef
 * elements. A single Identificare, Sect and Benef are built once and reused across documents.
 * Start-tag handlers reset and check the matching object, while end-tag handlers aggregate it into
 * the Identificare totals and, when _writeDB is set, write rows through DbAccessImpl. When
 * declaratie ends, the header cross-checks run, and finalizareDocument copies the header and
 * per-code totals into Info.
 */
package weldevik.v5;

import dec.DECDbAccessRoot;
import dec.DECTag;
import dec.DECValidatorRoot;
import dec.Info;

import java.io.File;

public class ValidatorImpl extends DECValidatorRoot {
    
    static final String DEC_NAMESPACE = "mfp:anaf:dgti:d205:declaratie:v3";
    
    /**
     * These ids index _taguri and are the cases handled in validareStartTag and validareEndTag.
     */
    static final int ID_DECLARATIE = 0, ID_SECT_II = 1, ID_BENEF = 2;

    private int cnt = 0, cnt_benef=0;

    private static DECTag[] _taguri = {             
        new DECTag("declaratie205",ID_DECLARATIE,1,1,true),
        new DECTag("sect_II",ID_SECT_II,1,-1,true),
        new DECTag("benef",ID_BENEF,1,-1,true)
    };

    /**
     * Allowed orderings between tag starts and ends, built from the ids above and passed together
     * with the tags to init.
     */
    private static long[] _tabelPrecedenta = {
        start(ID_DECLARATIE),
                
        startStart(ID_SECT_II,ID_DECLARATIE),
        startEnd(ID_SECT_II,ID_SECT_II),
        
        startEnd(ID_BENEF,ID_BENEF),
        startEnd(ID_BENEF,ID_SECT_II),
        
        endStart(ID_SECT_II,ID_SECT_II),
        endStart(ID_BENEF,ID_BENEF),
        endEnd(ID_DECLARATIE,ID_BENEF),
    };
    
    DbAccessImpl _dbObj=null;
    private Identificare _identificare = null;
    private Sect _sect = null;
    private Benef _benef = null;
    
  
    
    public ValidatorImpl(){
        init(_taguri, _tabelPrecedenta, DEC_NAMESPACE);
    }

    /**
     * On first use this builds the objects, with Identificare as parent of the other two. Later
     * documents keep them, reset both database counters and call setParams on each.
     */
    public void initializareDocument() {
        if ( _identificare == null ) {
            _identificare =  new Identificare(this, null);
            _sect = new Sect(this, _identificare);
            _benef = new Benef(this, _identificare);
        } else {
            cnt = 0; cnt_benef = 0;
            _identificare.setParams();
            _sect.setParams();
            _benef.setParams();
        }
    }

    
    /* functia de finalizare document*/
    public void finalizareDocument(Info info) {
        
        String tip_venit = "";
        String valori = "";
        info._tipPerioada="L"; // luna
        info._luna="12";
        info._an = adjustString(_identificare.an);
        info._rec = adjustString(_identificare.d_rec);
        info._cif = adjustString(_identificare.cui);
        info._denumire = adjustString(_identificare.den);
        info._adresa = adjustString(_identificare.adresa);
        info._telefon = adjustString(_identificare.telefon);
        info._fax = adjustString(_identificare.fax);
        info._mail = adjustString(_identificare.mail);
        // Builds one string per income code 01 to 23, padded to two digits, as
        // code_nrben_Tcastig_Tpierd_Tbaza_Timp with 0 for a missing entry. Example: i=5 with
        // totals 3, 1000, 0, 1000, 100 gives 05_3_1000_0_1000_100, stored under key 05.
        for(int i=1;i<=23;i++) {
            tip_venit = Integer.toString(i).length() == 1 ? "0"+Integer.toString(i) : Integer.toString(i);
            valori += tip_venit;
            valori += "_" +
                     Long.toString(_identificare._agg_sect_nrben.get(tip_venit) == null ? 0 :
                                                     (Long)_identificare._agg_sect_nrben.get(tip_venit));
            valori += "_" +
            Long.toString(_identificare._agg_sect_Tcastig.get(tip_venit) == null ? 0 :
                (Long)_identificare._agg_sect_Tcastig.get(tip_venit));
            valori += "_" +
                     Long.toString(_identificare._agg_sect_Tpierdere.get(tip_venit) == null ? 0 :
                                     (Long)_identificare._agg_sect_Tpierdere.get(tip_venit));
            valori += "_" +
                      Long.toString(_identificare._agg_sect_Tbaza.get(tip_venit) == null ? 0 : 
                                      (Long) _identificare._agg_sect_Tbaza.get(tip_venit));
            valori += "_" +
                      Long.toString(_identificare._agg_sect_Timp.get(tip_venit) == null ? 0 : 
                                    (Long) _identificare._agg_sect_Timp.get(tip_venit));
            info.setValue(tip_venit, valori);
            // This reset lets the next code start a fresh string.
            valori = "";
        }
        info._numeDeclar   = adjustString(_identificare.nume_declar);
        info._prenumeDeclar = adjustString(_identificare.prenume_declar);
        info._functieDeclar  = adjustString(_identificare.functie_declar);
        info._sumaControl = adjustString(_identificare.totalPlata_A);
      
    }

    protected DECDbAccessRoot getDbAccess() {
        _dbObj=new DbAccessImpl();
        return _dbObj;
    }
    
    public int validareStartTag(int index) {
        switch (index) {
            case ID_DECLARATIE:
                _identificare.initialization();
                _identificare.checkTag(0);
                // After the header is read in extraction mode, the flag moves from 1 to 2.
                if(_extractValuesFlag == 1)
                    _extractValuesFlag = 2;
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
        
        switch(index) {

            case ID_DECLARATIE:
                // Declaratie ends after all its sect_II and benef children, so the totals maps are
                // complete when the cross-checks run.
                _identificare.aggregation(0);
                if(_identificare._agg_s != null)
                    _identificare._agg_s.clear();
                break;

            case ID_SECT_II:
                _sect.aggregation(0);
                if(_writeDB) {
                    // The header row is written once per document, before the first sect row, and
                    // only when _info._decId differs from 67513952. cnt is reset in
                    // initializareDocument.
                    if(cnt == 0 && _info._decId != 67513952) {
                        _dbObj.insertIdentificare(_identificare);
                        cnt++;
                    }
                }
            
                if(_writeDB && _info._decId != 67513952)
                    _dbObj.insertSect(_sect);
                break;
            case ID_BENEF:
                _benef.aggregation(0);
                // cnt_benef counts every benef element, whether or not it is written. Every
                // 100000th row goes through insertBenef_c and the rest through insertBenef. With
                // the fixed decId, rows are written only after the 2000000th.
                cnt_benef++;
                if(_writeDB && (_info._decId != 67513952 ||  cnt_benef > 2000000 )) {
                    if(cnt_benef % 100000 == 0)
                        _dbObj.insertBenef_c(_benef);
                    else
                        _dbObj.insertBenef(_benef);
                }
                break;
            default:
                break;
        }
        return 0;
    }

    private static String padPath(String path) {
        return path.endsWith("/") || path.endsWith("\\") ? path : path+File.separator;
    }
    
    /**
     * This passes the value on to the database object, so getDbAccess must have set _dbObj before
     * it is called.
     */
    public void endDeclaratie(int val){
        _dbObj.endDeclaratie(val);
    }
    
}
