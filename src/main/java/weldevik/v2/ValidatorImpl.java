/*
 * Drives validation of a declaration document tag by tag. The constructor registers the three tags
 * and their allowed order with the base validator. The base then calls validareStartTag and
 * validareEndTag with a tag index: start tags reset and check the matching data object, and end
 * tags aggregate and, when _writeDB is set, insert rows through DbAccessImpl. The data objects are
 * created once and reused; finalizareDocument copies the header and per-code section totals into
 * Info.
 */
package weldevik.v2;

import dec.DECDbAccessRoot;
import dec.DECTag;
import dec.DECValidatorRoot;
import dec.Info;

import java.io.File;

public class ValidatorImpl extends DECValidatorRoot {
	static final String DEC_NAMESPACE = "mfp:anaf:dgti:d205:declaratie:v1";	
	
	static final int ID_DECLARATIE = 0;
	static final int ID_SECT_II = 			1;	
	static final int ID_BENEF = 			2;
		
	private int cnt = 0;
	private int cnt_benef = 0;

	private static DECTag[] _taguri = new DECTag[] {
		new DECTag("declaratie205",  ID_DECLARATIE, 1, 1, true), //document		
		new DECTag("sect_II",        ID_SECT_II, 1, -1, true),		
		new DECTag("benef",        	ID_BENEF, 1, -1, true),		
	};	
	
	/**
	 * Precedence table, built with the base helpers, listing which start or end tag event may
	 * follow which; sections and beneficiaries may repeat inside the single declaration.
	 */
	private static long[] _tabelPrecedenta = new long[] {
		start(ID_DECLARATIE),
			startStart(ID_SECT_II, ID_DECLARATIE),
				startEnd(ID_SECT_II, ID_SECT_II),
					startEnd(ID_BENEF, ID_BENEF),
						startEnd(ID_BENEF, ID_SECT_II),
			endStart(ID_SECT_II, ID_SECT_II),
				endStart(ID_BENEF, ID_BENEF),												
		endEnd(ID_DECLARATIE, ID_BENEF)
	};
	
	DbAccessImpl _dbObj = null;
		
	private Identificare _identificare = null;
	private Sect _sect = null;
	private Benef _benef = null;
		
    public ValidatorImpl() {
    	super();
    	init(_taguri, _tabelPrecedenta, DEC_NAMESPACE);
	}
        	
	/**
	 * The first document creates the objects, with Sect and Benef parented to Identificare so
	 * their aggregation can reach its maps. Later documents reuse them, resetting the insert
	 * counters and calling setParams.
	 */
	public void initializareDocument() {
		if (_identificare == null) {
			_identificare = new Identificare(this, null);
			_sect = new Sect(this, _identificare);
			_benef = new Benef(this, _identificare);			
		}
		else {
			cnt = 0; cnt_benef = 0;
			_identificare.setParams();
			_sect.setParams();
			_benef.setParams();
		}
	}

	public void finalizareDocument(Info info) {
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
		
		// Emits codes 01 to 20, skipping 14 and 18, each zero-padded to two digits. Example: i=3
		// with nrben 2, castig 1000, pierdere 0, baza 1000, imp 100 gives "03_2_1000_0_1000_100".
		// Each emitted code must be a key of the maps, or longValue is called on null.
		for (int i = 1 ; i <= 20; i++) {
			if (i == 14 || i == 18) continue;
			String tip_venit;
			if (Integer.toString(i).length() == 1) {
				tip_venit = "0" + Integer.toString(i);
			} else tip_venit = Integer.toString(i);
			valori = valori + tip_venit;
			valori = valori + "_" + Long.toString(((Long)_identificare._agg_sect_nrben.get(tip_venit)).longValue());
			valori = valori + "_" + Long.toString(((Long)_identificare._agg_sect_Tcastig.get(tip_venit)).longValue());
			valori = valori + "_" + Long.toString(((Long)_identificare._agg_sect_Tpierdere.get(tip_venit)).longValue());
			valori = valori + "_" + Long.toString(((Long)_identificare._agg_sect_Tbaza.get(tip_venit)).longValue());
			valori = valori + "_" + Long.toString(((Long)_identificare._agg_sect_Timp.get(tip_venit)).longValue());
			info.setValue(tip_venit, valori);			
			System.out.println("'tip_venit=" + tip_venit + ", Valori=" + valori);
			valori = "";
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

	
	/**
	 * Always returns 0. Each object is reset before its check, because one instance serves every
	 * occurrence of its tag.
	 */
	public int validareStartTag(int index) {
		switch (index) {
			// checkTag stops early while the flag is 1; it is then moved to 2 once the header
			// values have been read.
			case ID_DECLARATIE: _identificare.initialization(); _identificare.checkTag(0); if (_extractValuesFlag == 1) _extractValuesFlag = 2; break;
			case ID_SECT_II: _sect.initialization(); _sect.checkTag(0); break;
			case ID_BENEF: _benef.initialization(); _benef.checkTag(0); break;
		}
		return 0;
	}

	
	public int validareEndTag(int index) {
		switch (index) {			
			case ID_DECLARATIE: _identificare.aggregation(0); 
				if (_identificare._agg_s != null) _identificare._agg_s.clear();
				break;			
			case ID_SECT_II:						
				_sect.aggregation(0); 
				// The header row is inserted only once, before the first section, and cnt records
				// that. Both inserts are skipped when _info._decId equals that constant. The
				// returned messages are not examined here.
				if (_writeDB && cnt == 0 && _info._decId != 67513952L)  {					
					_dbObj.insertIdentificare(_identificare);
					cnt++;    					
				}
					
				if (_writeDB && _info._decId != 67513952L) 
					_dbObj.insertSect(_sect);
				
				break;
			
			case ID_BENEF: 
				_benef.aggregation(0); 
				cnt_benef++;
				// cnt_benef counts every beneficiary, whether it is written or not. For the
				// excluded _decId, inserts resume only after 2,000,000 beneficiaries. Every
				// multiple of 100000 goes through insertBenef_c; for example, 100000 is routed
				// there and 100001 goes through insertBenef.
				if (_writeDB && (_info._decId != 67513952L || cnt_benef > 2000000)) {
					if (cnt_benef % 100000 == 0) _dbObj.insertBenef_c(_benef);
					else _dbObj.insertBenef(_benef);					
				}
									
				break;
		}
		return 0;
	}

	/**
	 * Appends File.separator only when the path ends in neither slash nor backslash; for example,
	 * "out" becomes "out" plus the separator, while "out/" is returned unchanged.
	 */
	private static String padPath(String path) {
		if (!path.endsWith("/") && !path.endsWith("\\")) {
			return path += File.separator;
		}
		return path;
	}	
	
	public void endDeclaratie(int val) {
		_dbObj.endDeclaratie(val);
	}	
}
