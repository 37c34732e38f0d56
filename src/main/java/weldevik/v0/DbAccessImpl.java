/*
 * Writes a validated D205 declaration to the database through stored functions of the D205_loader
 * package, using one callable statement per record kind. connectDB must run first, because it
 * prepares the statements once and every later method reuses them. Each insert method binds a data
 * object's string fields in order, executes the statement and hands it to establishResults with a
 * label naming the record kind. A failure does not propagate as an exception; it is turned into a
 * message with code 4. endDeclaratie closes the declaration with an error flag and logs when the
 * returned code is above 1.
 */
package weldevik.v0;

import dec.DECDbAccessRoot;
import dec.LogTrace;

import java.sql.CallableStatement;
import java.sql.Connection;

public class DbAccessImpl extends DECDbAccessRoot
{
	
	
	/**
	 * The statements below are prepared in connectDB and then reused by every later call; until
	 * connectDB has run they are null.
	 */
	private CallableStatement cstmtIdentificare;
	private CallableStatement cstmtSect;
	private CallableStatement cstmtBenef;
	private CallableStatement cstmtEndDeclaratie;
	private CallableStatement cstmtValidariFinale;
	


	private String data_inregistrare;
	private String numar_inregistrare;
	private String judet;
	private long id;
	

	public String getData_inregistrare() {return data_inregistrare;}

	public String getNumar_inregistrare() {return numar_inregistrare;}
	
	public long getId() {return id;}

	public String getJudet() {return judet;} 

	
	/**
	 * Preparation happens on _connection right after the base connect. Any throwable from the base
	 * connect or from a prepareCall returns its message in place of the base result.
	 */
	@Override
	public String connectDB(Connection connection)
	{
		String ret = null;
		try
		{
			ret = super.connectDB(connection);
			
			// In each call string, parameter 1 is the function's return value and parameter 2 is
			// its first argument, which every method below registers as an INTEGER output.
			cstmtEndDeclaratie = _connection.prepareCall("{? = call D205_loader.end_declaratie(?, ?)}");
			cstmtIdentificare = _connection.prepareCall("{? = call D205_loader.insert_identificare(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)}");
			cstmtSect = _connection.prepareCall("{? = call D205_loader.insert_sect(?, ?, ?, ?, ?, ?, ?)}");
			cstmtBenef = _connection.prepareCall("{? = call D205_loader.insert_benef(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)}");
			
			return ret;
		}
		catch(Throwable ex)
		{
			return ex.getMessage();
		}
	}

	public String insertIdentificare(Identificare identificare)
	{
		String type = "identificare";
		try
		{
			// Output 1 takes the VARCHAR result and output 2 the INTEGER code, and both are
			// registered again on each call to the reused statement. Inputs 3 to 14 must follow
			// the function's argument order.
			cstmtIdentificare.registerOutParameter(1, java.sql.Types.VARCHAR);
			cstmtIdentificare.registerOutParameter(2, java.sql.Types.INTEGER);
			
			cstmtIdentificare.setString(3, identificare.an);
			cstmtIdentificare.setString(4, identificare.d_rec);
			cstmtIdentificare.setString(5, identificare.nume_declar);
			cstmtIdentificare.setString(6, identificare.prenume_declar);
			cstmtIdentificare.setString(7, identificare.functie_declar);
			cstmtIdentificare.setString(8, identificare.cui);
			cstmtIdentificare.setString(9, identificare.den);
			cstmtIdentificare.setString(10, identificare.adresa);
			cstmtIdentificare.setString(11, identificare.telefon);
			cstmtIdentificare.setString(12, identificare.fax);
			cstmtIdentificare.setString(13, identificare.mail);
			cstmtIdentificare.setString(14, identificare.totalPlata_A);
			
			cstmtIdentificare.execute();
			
			// The returned string is whatever establishResults builds from the executed statement
			// and the type label.
			return establishResults(cstmtIdentificare, type);
		}
		catch(Throwable ex)
		{
			// Any failure goes through the same result builder with code 4 and the exception
			// message. This includes a null statement when connectDB never ran.
			return establishResults(ex.getMessage(), 4, type);
		}
	}
	
	
	public String insertSect(Sect sect)
	{
		String type = "Sectiune";
		try
		{
			cstmtSect.registerOutParameter(1, java.sql.Types.VARCHAR);
			cstmtSect.registerOutParameter(2, java.sql.Types.INTEGER);
			
			// Sect's raw strings are bound at positions 3 to 8, not its parsed _f longs.
			cstmtSect.setString(3, sect.tip_venit);
			cstmtSect.setString(4, sect.Nrben);
			cstmtSect.setString(5, sect.Tcastig);
			cstmtSect.setString(6, sect.Tpierd);
			cstmtSect.setString(7, sect.Tbaza);
			cstmtSect.setString(8, sect.Timp);
			
			cstmtSect.execute();
			
			return establishResults(cstmtSect, type);
		}
		catch(Throwable ex)
		{
			return establishResults(ex.getMessage(), 4, type);
		}
	}
	

	public String insertBenef(Benef benef)
	{
		String type = "Beneficiari";
		try
		{
			cstmtBenef.registerOutParameter(1, java.sql.Types.VARCHAR);
			cstmtBenef.registerOutParameter(2, java.sql.Types.INTEGER);
			
			cstmtBenef.setString(3, benef.tip_venit1);
			cstmtBenef.setString(4, benef.den1);
			cstmtBenef.setString(5, benef.cif1);
			cstmtBenef.setString(6, benef.tip_plata);
			cstmtBenef.setString(7, benef.castig1);
			cstmtBenef.setString(8, benef.pierdere1);
			cstmtBenef.setString(9, benef.tip_functie);
			cstmtBenef.setString(10, benef.Vbrut);
			cstmtBenef.setString(11, benef.dedu_pers);
			cstmtBenef.setString(12, benef.dedu_alte);
			cstmtBenef.setString(13, benef.baza1);
			cstmtBenef.setString(14, benef.imp1);
			
			cstmtBenef.execute();
			
			return establishResults(cstmtBenef, type);
		}
		catch(Throwable ex)
		{
			return establishResults(ex.getMessage(), 4, type);
		}
	}
	

	/**
	 * err goes in as the integer argument at position 3. A failure while executing and a failure
	 * while reading the outputs both leave typeErr at 4 and str holding the exception message, so
	 * both are logged. Otherwise the database's own code decides, and only codes above 1 are
	 * logged. The method returns the function's VARCHAR result or the error message.
	 */
	public String endDeclaratie(int err)
	{
		String str = null;
		int typeErr = 0;
		try
		{
			cstmtEndDeclaratie.registerOutParameter(1, java.sql.Types.VARCHAR);
			cstmtEndDeclaratie.registerOutParameter(2, java.sql.Types.INTEGER);
			cstmtEndDeclaratie.setInt(3, err);
			cstmtEndDeclaratie.execute();
			try
			{
				str = cstmtEndDeclaratie.getString(1);
				typeErr = cstmtEndDeclaratie.getInt(2);
			}
			catch(Throwable ex)
			{
				typeErr = 4;
				str = ex.getMessage();
			}
		}
		catch(Throwable ex)
		{
			typeErr = 4;
			str = ex.getMessage();
		}
		if (typeErr > 1)
			LogTrace.log("eroare endDeclaratie: " + str, 2); 
		return str;

	}	
	

	public String validariFinale()	
	{
		return null;
	}
	
}
