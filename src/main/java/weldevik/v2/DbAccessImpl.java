/*
 * Loads one declaration into the database through stored functions of the D205_loader package.
 * connectDB prepares one callable statement per function; after that, the insert methods bind the
 * string fields of an Identificare, Sect or Benef object and execute, and endDeclaratie closes the
 * declaration with an error code. Each statement is prepared once and reused for every row, so
 * connectDB must succeed before any insert or end call. Every call follows the same layout: the
 * VARCHAR function result at index 1, an INTEGER out argument at index 2, and inputs from index 3.
 */
package weldevik.v2;

import dec.DECDbAccessRoot;
import dec.LogTrace;

import java.sql.CallableStatement;
import java.sql.Connection;

public class DbAccessImpl extends DECDbAccessRoot {
	/**
	 * Shared by every call of the matching method, so the parameters are rebound on each row.
	 */
	private CallableStatement cstmtIdentificare;
	private CallableStatement cstmtSect;
	private CallableStatement cstmtBenef;
	private CallableStatement cstmtBenef_c;
	private CallableStatement cstmtEndDeclaratie;
	private CallableStatement cstmtValidariFinale;
	
	private String data_inregistrare;
	private String numar_inregistrare;
	private String judet;
	private long id;
		
	public String getData_inregistrare() {
		return data_inregistrare;
	}

	public String getNumar_inregistrare() {
		return numar_inregistrare;
	}

	public long getId() {
		return id;
	}

	public String getJudet() {
		return judet;
	}

	public DbAccessImpl() {
		super();		
	}
	
	/**
	 * Returns whatever the base connectDB returns, or the exception message if the base call or
	 * any prepareCall throws. In that case, statements prepared before the failure stay set and
	 * the later ones stay null.
	 */
	@Override
	public String connectDB(Connection connection) {		
		String ret = null;
		try {
			ret = super.connectDB(connection);
			
			// In each call string the first ? is the function result and the second is the
			// function's first argument, which each method registers as an INTEGER out parameter;
			// real inputs start at index 3.
			cstmtEndDeclaratie = _connection.prepareCall("{? = call D205_loader.end_declaratie(?, ?)}");
			
			// Fifteen arguments: the out parameter plus fourteen Identificare fields bound at
			// indexes 3 through 16.
			cstmtIdentificare = _connection.prepareCall("{? = call D205_loader.insert_identificare_2015(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)}");
			
			cstmtSect = _connection.prepareCall("{? = call D205_loader.insert_sect(?, ?, ?, ?, ?, ?, ?)}");
			
			// insert_benef_2013 and insert_benef_2013_c take the same fourteen arguments, so
			// insertBenef and insertBenef_c bind Benef fields identically.
			cstmtBenef = _connection.prepareCall("{? = call D205_loader.insert_benef_2013(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)}");

			cstmtBenef_c = _connection.prepareCall("{? = call D205_loader.insert_benef_2013_c(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)}");
		} catch (Throwable ex) { ret = ex.getMessage(); }
		
		return ret;
	}
	
	/**
	 * Binds the identification header as strings in the order the stored function expects. Any
	 * throwable, including a null obj or an unprepared statement, is turned into an
	 * establishResults call with code 4 and the label "identificare" instead of propagating.
	 */
	public String insertIdentificare(Identificare obj) {
		String type = "identificare";		
		
		try {			
			cstmtIdentificare.registerOutParameter(1, java.sql.Types.VARCHAR);
			cstmtIdentificare.registerOutParameter(2, java.sql.Types.INTEGER);			
	
			cstmtIdentificare.setString(3, obj.an);
			cstmtIdentificare.setString(4, obj.d_rec);
			cstmtIdentificare.setString(5, obj.nume_declar);
			cstmtIdentificare.setString(6, obj.prenume_declar);
			cstmtIdentificare.setString(7, obj.functie_declar);
			cstmtIdentificare.setString(8, obj.cui);
			cstmtIdentificare.setString(9, obj.den);
			cstmtIdentificare.setString(10, obj.adresa);
			cstmtIdentificare.setString(11, obj.telefon);
			cstmtIdentificare.setString(12, obj.fax);
			cstmtIdentificare.setString(13, obj.mail);
			cstmtIdentificare.setString(14, obj.totalPlata_A);
			cstmtIdentificare.setString(15, obj.baza_JN);
			cstmtIdentificare.setString(16, obj.imp_JN);
			cstmtIdentificare.execute();
            // The outcome of the executed statement, labelled with type, is produced by
            // establishResults and returned as is.
            return establishResults(cstmtIdentificare, type);
		}
        catch (Throwable ex) { 
        	return establishResults(ex.getMessage(), 4, type); 
        }
	}
	
	/**
	 * Same pattern as insertIdentificare for one income-type section row: six strings at indexes 3
	 * to 8, with failures reported as code 4 under the label "Sectiune".
	 */
	public String insertSect(Sect obj) {
		String type = "Sectiune";
		
		try {
			cstmtSect.registerOutParameter(1, java.sql.Types.VARCHAR);
			cstmtSect.registerOutParameter(2, java.sql.Types.INTEGER);
			
			cstmtSect.setString(3, obj.tip_venit);
			cstmtSect.setString(4, obj.Nrben);
			cstmtSect.setString(5, obj.Tcastig);
			cstmtSect.setString(6, obj.Tpierd);
			cstmtSect.setString(7, obj.Tbaza);
			cstmtSect.setString(8, obj.Timp);
			cstmtSect.execute();
            return establishResults(cstmtSect, type);
		}
        catch (Throwable ex) { 
        	return establishResults(ex.getMessage(), 4, type); 
        }
	}
	
	/**
	 * Binds thirteen beneficiary fields at indexes 3 to 15; failures are reported as code 4 under
	 * the label "Beneficiari".
	 */
	public String insertBenef(Benef obj) {
		String type = "Beneficiari";		
		try {
			cstmtBenef.registerOutParameter(1, java.sql.Types.VARCHAR);
			cstmtBenef.registerOutParameter(2, java.sql.Types.INTEGER);
			
			cstmtBenef.setString(3, obj.tip_venit1);
			cstmtBenef.setString(4, obj.den1);
			cstmtBenef.setString(5, obj.cif1);
			cstmtBenef.setString(6, obj.tip_plata);
			cstmtBenef.setString(7, obj.castig1);
			cstmtBenef.setString(8, obj.pierdere1);
			cstmtBenef.setString(9, obj.tip_functie);
			cstmtBenef.setString(10, obj.Vbrut);
			cstmtBenef.setString(11, obj.dedu_pers);
			cstmtBenef.setString(12, obj.dedu_alte);
			cstmtBenef.setString(13, obj.baza1);
			cstmtBenef.setString(14, obj.imp1);
			cstmtBenef.setString(15, obj.tip_salAB);
			cstmtBenef.execute();
            return establishResults(cstmtBenef, type);
		}
        catch (Throwable ex) { 
        	return establishResults(ex.getMessage(), 4, type); 
        }
	}
	
	/**
	 * Binds exactly like insertBenef but executes the _c statement. ValidatorImpl routes every
	 * 100,000th beneficiary here.
	 */
	public String insertBenef_c(Benef obj) {
		String type = "Beneficiari_c";		
		try {
			cstmtBenef_c.registerOutParameter(1, java.sql.Types.VARCHAR);
			cstmtBenef_c.registerOutParameter(2, java.sql.Types.INTEGER);
			
			cstmtBenef_c.setString(3, obj.tip_venit1);
			cstmtBenef_c.setString(4, obj.den1);
			cstmtBenef_c.setString(5, obj.cif1);
			cstmtBenef_c.setString(6, obj.tip_plata);
			cstmtBenef_c.setString(7, obj.castig1);
			cstmtBenef_c.setString(8, obj.pierdere1);
			cstmtBenef_c.setString(9, obj.tip_functie);
			cstmtBenef_c.setString(10, obj.Vbrut);
			cstmtBenef_c.setString(11, obj.dedu_pers);
			cstmtBenef_c.setString(12, obj.dedu_alte);
			cstmtBenef_c.setString(13, obj.baza1);
			cstmtBenef_c.setString(14, obj.imp1);
			cstmtBenef_c.setString(15, obj.tip_salAB);
			cstmtBenef_c.execute();
            return establishResults(cstmtBenef_c, type);
		}
        catch (Throwable ex) { 
        	return establishResults(ex.getMessage(), 4, type); 
        }
	}

	/**
	 * Passes err as the only input, reads the VARCHAR result into str and the INTEGER out value
	 * into typeErr, and logs str at level 2 when typeErr is above 1. str is returned whatever
	 * typeErr is, and may be null if the function returned null.
	 */
	public String endDeclaratie(int err) {		
		String str = null;
		int typeErr = 0;
		
		try {			
			cstmtEndDeclaratie.registerOutParameter(1, java.sql.Types.VARCHAR);
			cstmtEndDeclaratie.registerOutParameter(2, java.sql.Types.INTEGER);			
			cstmtEndDeclaratie.setInt(3, err);
			cstmtEndDeclaratie.execute();
			
			// The inner try separates a failure reading the outputs from a failure executing the
			// call. Both cases end with the exception message and code 4, so both are logged.
			try {
				str = cstmtEndDeclaratie.getString(1);
				typeErr = cstmtEndDeclaratie.getInt(2);
				
			} catch (Throwable ex) {
				str = ex.getMessage();				
				typeErr = 4;
			}
		} catch (Throwable ex) {  
			str = ex.getMessage();				
			typeErr = 4;
		}
		
		if (typeErr > 1) {
			LogTrace.log("eroare endDeclaratie: " + str, 2);
		}
		
		return str;
	}
	
    public String validariFinale() {
    	return null;
    }
}
