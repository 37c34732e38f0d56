/*
 * Writes validated declaration data to the database through stored-function calls and closes the
 * declaration. connectDB prepares the callable statements for the connection. Each insert method
 * then registers positions 1 (VARCHAR) and 2 (INTEGER) as outputs, binds the object's string
 * fields from position 3 on, executes, and passes the statement to establishResults. Any exception
 * is turned into a result carrying its message and code 4, including one from calling an insert
 * before connectDB has prepared its statement.
 */
package weldevik.v4;

import dec.DECDbAccessRoot;
import dec.LogTrace;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Types;

public class DbAccessImpl extends DECDbAccessRoot
{
	private CallableStatement 		cstmtIdentificare;
	private CallableStatement 		cstmtSect;
	private CallableStatement 		cstmtBenef;
	private CallableStatement 		cstmtBenef_c;
	private CallableStatement 		cstmtEndDeclaratie;
	private CallableStatement 		cstmtValidariFinale;

	private String data_inregistrare;
	private String numar_inregistrare;
	private String judet;
    private long id;

	public String  getData_inregistrare()
	{
		return data_inregistrare; 
	}

	public String  getNumar_inregistrare()
	{
		return numar_inregistrare;
	}

    public long getId()
    {
       return id;
    }

	public String getJudet()
	{
		return judet;
	}

    /**
     * Returns the base class's result, or the exception message if a prepareCall fails; statements
     * prepared before the failure stay set and the later ones keep their previous value.
     */
    @Override
	public String connectDB(Connection connection)
	{
		String ret = null;
		try
		{
			ret = super.connectDB(connection);
			
			// In each call text the leading "?" is the function's return value and the rest are
			// its arguments, so bind positions run one ahead of the argument list.
			cstmtEndDeclaratie = _connection.prepareCall("{? = call D205_loader.end_declaratie(?, ?)}");
			cstmtIdentificare = _connection.prepareCall("{? = call D205_loader.insert_identificare_2017(  ?, ?,?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)}");
			cstmtSect = _connection.prepareCall("{? = call D205_loader.insert_sect(?, ?, ?, ?, ?, ?, ?)}");
			cstmtBenef = _connection.prepareCall("{? = call D205_loader.insert_benef_2016( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)}");
			cstmtBenef_c = _connection.prepareCall("{? = call D205_loader.insert_benef_2016_c( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)}");
		}
		catch(Throwable ex)
		{
			ret = ex.getMessage();
		}
		
		return ret;        
	}

	public String insertIdentificare(Identificare obj)
	{
		String type = "identificare";
		try
		{
			cstmtIdentificare.registerOutParameter(1, Types.VARCHAR);
			// Position 2, the function's first argument, is registered as output and never given a
			// value; the object's fields fill positions 3 to 16.
			cstmtIdentificare.registerOutParameter(2, Types.INTEGER);
			cstmtIdentificare.setString(3, obj.an);
			cstmtIdentificare.setString(4, obj.d_rec);
			cstmtIdentificare.setString(5, obj.d_succ);
			cstmtIdentificare.setString(6, obj.cifSS);
			cstmtIdentificare.setString(7, obj.nume_declar);
			cstmtIdentificare.setString(8, obj.prenume_declar);
			cstmtIdentificare.setString(9, obj.functie_declar);
			cstmtIdentificare.setString(10, obj.cui);
			cstmtIdentificare.setString(11, obj.den);
			cstmtIdentificare.setString(12, obj.adresa);
			cstmtIdentificare.setString(13, obj.telefon);
			cstmtIdentificare.setString(14, obj.fax);
			cstmtIdentificare.setString(15, obj.mail);
			cstmtIdentificare.setString(16, obj.totalPlata_A);

			cstmtIdentificare.execute();
			return establishResults(cstmtIdentificare, type);
		}
		catch(Throwable ex)
		{
			return establishResults(ex.getMessage(), 4, type);
		}
	}

	public String insertSect(Sect obj)
	{
		String type = "Sectiune";
		try
		{
			cstmtSect.registerOutParameter(1, Types.VARCHAR);
			cstmtSect.registerOutParameter(2, Types.INTEGER);
			cstmtSect.setString(3, obj.tip_venit);
			cstmtSect.setString(4, obj.Nrben);
			cstmtSect.setString(5, obj.Tcastig);
			cstmtSect.setString(6, obj.Tpierd);
			cstmtSect.setString(7, obj.Tbaza);
			cstmtSect.setString(8, obj.Timp);

			cstmtSect.execute();
			return establishResults(cstmtSect, type);
		}
		catch(Throwable ex)
		{
			return establishResults(ex.getMessage(), 4, type);
		}
	}

	public String insertBenef(Benef obj)
	{
		String type = "Beneficiari";
		try
		{
			cstmtBenef.registerOutParameter(1, Types.VARCHAR);
			cstmtBenef.registerOutParameter(2, Types.INTEGER);
			// Fields go in the call's argument order, which differs from their order in Benef:
			// Rezid is bound before cif1.
			cstmtBenef.setString(3, obj.tip_venit1);
			cstmtBenef.setString(4, obj.den1);
			cstmtBenef.setString(5, obj.Rezid);
			cstmtBenef.setString(6, obj.Stat_R);
			cstmtBenef.setString(7, obj.cifS);
			cstmtBenef.setString(8, obj.cif1);
			cstmtBenef.setString(9, obj.tip_plata);
			cstmtBenef.setString(10, obj.castig1);
			cstmtBenef.setString(11, obj.pierdere1);
			cstmtBenef.setString(12, obj.baza1);
			cstmtBenef.setString(13, obj.imp1);

			cstmtBenef.execute();
			return establishResults(cstmtBenef, type);
		}
		catch(Throwable ex)
		{
			return establishResults(ex.getMessage(), 4, type);
		}
	}

	public String insertBenef_c(Benef obj)
	{
		String type = "Beneficiari_c";
		try
		{
			cstmtBenef_c.registerOutParameter(1, Types.VARCHAR);
			cstmtBenef_c.registerOutParameter(2, Types.INTEGER);
			// Binds exactly the same values as insertBenef; only the called function differs.
			cstmtBenef_c.setString(3, obj.tip_venit1);
			cstmtBenef_c.setString(4, obj.den1);
			cstmtBenef_c.setString(5, obj.Rezid);
			cstmtBenef_c.setString(6, obj.Stat_R);
			cstmtBenef_c.setString(7, obj.cifS);
			cstmtBenef_c.setString(8, obj.cif1);
			cstmtBenef_c.setString(9, obj.tip_plata);
			cstmtBenef_c.setString(10, obj.castig1);
			cstmtBenef_c.setString(11, obj.pierdere1);
			cstmtBenef_c.setString(12, obj.baza1);
			cstmtBenef_c.setString(13, obj.imp1);

			cstmtBenef_c.execute();
			return establishResults(cstmtBenef_c, type);
		}
		catch(Throwable ex)
		{
			return establishResults(ex.getMessage(), 4, type);
		}
	}
		
	/**
	 * Passes err as the only input, reads back the message and code, and logs when the code is
	 * above 1. The inner try lets a failure reading the outputs still be reported with code 4.
	 * Only the message is returned, so the caller never sees the code.
	 */
	public String endDeclaratie(int err)
	{
		String str = null;
		int typeErr = 0;
		
		try
		{
			cstmtEndDeclaratie.registerOutParameter(1, Types.VARCHAR);
			cstmtEndDeclaratie.registerOutParameter(2, Types.INTEGER);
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
		if(typeErr > 1)
			LogTrace.log("eroare endDeclaratie: "+str, 2);
         
		return str;
	}

	public String validariFinale()
	{

		return null;
	}
}
