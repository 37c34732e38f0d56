/*
 * Drives validation of one D205 declaration document. It registers three tags and their allowed
 * ordering with the base validator. Each start tag is routed to initialization and checkTag, and
 * each end tag to aggregation, on one reused data object per tag. When _writeDB is set, end tags
 * also write rows through DbAccessImpl, with the identification row written once before the first
 * section row. finalizareDocument copies header values and per-code section totals into Info.
 */
package weldevik.v0;

import dec.DECDbAccessRoot;
import dec.DECTag;
import dec.DECValidatorRoot;
import dec.Info;

import java.io.File;

public class ValidatorImpl extends DECValidatorRoot
{
	static final String DEC_NAMESPACE = "mfp:anaf:dgti:d205:declaratie:v1";
	static final int ID_DECLARATIE = 0;
	static final int ID_SECT_II = 1;
	static final int ID_BENEF = 2;
	private int cnt=0;
	/**
	 * Each tag's id equals its array position, and the same ids select the cases in
	 * validareStartTag and validareEndTag.
	 */
	private static DECTag[] _taguri = 
	{
		new DECTag("declaratie205", ID_DECLARATIE, 1, 1, true), 	
		new DECTag("sect_II", ID_SECT_II, 1, -1, true), 	
		new DECTag("benef", ID_BENEF, 1, -1, true)			
	};
	/**
	 * The allowed orderings between the tags' start and end events, passed to init together with
	 * the tag list.
	 */
	private static long[] _tabelPrecedenta=
	{
		start(ID_DECLARATIE),
		startStart(ID_SECT_II, ID_DECLARATIE),
		startEnd(ID_SECT_II, ID_SECT_II),
		startEnd(ID_BENEF, ID_BENEF),
		startEnd(ID_BENEF, ID_SECT_II),
		endStart(ID_SECT_II, ID_SECT_II),
		endStart(ID_BENEF, ID_BENEF),
		endEnd(ID_DECLARATIE, ID_BENEF),
	};

	DbAccessImpl _dbObj = null;
	private Identificare _identificare = null;
	private Sect _sect = null;
	private Benef _benef = null;
	
	public ValidatorImpl()
	{
		init(_taguri, _tabelPrecedenta, DEC_NAMESPACE);
	}

	@Override
	public void initializareDocument()
	{
		// The first document builds the objects, with Identificare as the parent that the Sect
		// aggregation casts to. Later documents reuse them, reset the insert counter and call
		// setParams.
		if (_identificare == null)
		{
			_identificare = new Identificare(this, null);
			_sect = new Sect(this, _identificare);
			_benef = new Benef(this, _identificare);	
		}
		else
		{
			cnt=0;
			_identificare.setParams();
			_sect.setParams();
			_benef.setParams();
		}
	}

	@Override
	public void finalizareDocument(Info info)
	{
		String tip_venit;
		String valori = "";

		// The period is fixed to month 12 whatever luna held.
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
	
		// Emits codes 01 to 18 with zero padding, so 3 gives the key "03" and a value such as
		// "03_2_100_0_100_10". Each of these codes must be a key of the section maps, or the
		// unboxing throws.
		for(int i=1;i<=18;i++)
		{
			tip_venit=(Integer.toString(i).length()==1 ? "0"+Integer.toString(i) : Integer.toString(i));
			valori += tip_venit;
			valori += "_" + Long.toString(((Long)_identificare._agg_sect_nrben.get(tip_venit)).longValue());
			valori += "_" + Long.toString(((Long)_identificare._agg_sect_Tcastig.get(tip_venit)).longValue());
			valori += "_" + Long.toString(((Long)_identificare._agg_sect_Tpierdere.get(tip_venit)).longValue());
			valori += "_" + Long.toString(((Long)_identificare._agg_sect_Tbaza.get(tip_venit)).longValue());
			valori += "_" + Long.toString(((Long)_identificare._agg_sect_Timp.get(tip_venit)).longValue());	
			info.setValue(tip_venit, valori);
			valori = "";
		}			
		
		info._numeDeclar = adjustString(_identificare.nume_declar);
		info._prenumeDeclar = adjustString(_identificare.prenume_declar);
		info._functieDeclar= adjustString(_identificare.functie_declar);
		info._sumaControl = adjustString(_identificare.totalPlata_A);

	}

	@Override
	protected DECDbAccessRoot getDbAccess()
	{
		_dbObj = new DbAccessImpl();
		return _dbObj;
	}

	@Override
	public int validareStartTag(int index)
	{
		switch(index)
		{
		case ID_DECLARATIE:
			// initialization comes before checkTag so each element starts from empty fields. After
			// the root tag is read with _extractValuesFlag at 1, the flag becomes 2.
			_identificare.initialization();
			_identificare.checkTag(0);
			if (_extractValuesFlag == 1)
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

	@Override
	public int validareEndTag(int index)
	{
		switch(index)
		{
		case ID_DECLARATIE:
			_identificare.aggregation(0);
			if(_identificare._agg_s!= null)
				_identificare._agg_s.clear();
			
			break;
		case ID_SECT_II:
			_sect.aggregation(0);
			// cnt makes the identification row go in once per document, at the first sect_II end
			// and ahead of that section's row; initializareDocument resets it.
			if(_writeDB && cnt==0)
			{
				_dbObj.insertIdentificare(_identificare);
				cnt++;
			}
			if(_writeDB)
				_dbObj.insertSect(_sect);
			break;
		case ID_BENEF:
			_benef.aggregation(0);
			if(_writeDB)
				_dbObj.insertBenef(_benef);
			break;
		}

		return 0;
	}

	
	private static String padPath(String path)
	{
		if (!(path.endsWith("/") || path.endsWith("\\")))
			return path + File.separator;
		else
			return path;
	}
	
	
	/**
	 * _dbObj is set only in getDbAccess, so that must have run before this call.
	 */
	public void endDeclaratie(int val)
	{
		_dbObj.endDeclaratie(val);
	}
}
