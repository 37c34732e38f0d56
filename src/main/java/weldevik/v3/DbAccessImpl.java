/*
 * Sends validated declaration parts to database stored procedures. connectDB must run first: it
 * opens the base connection and prepares the statements that each insert method reuses. Every
 * insert registers parameter 1 as VARCHAR and parameter 2 as INTEGER outputs, binds the object's
 * string fields from position 3 on and executes. It then turns the outputs into a result string
 * through establishResults. Any exception, including one from a statement left unprepared, becomes
 * a result of level 4. endDeclaratie reads the two outputs itself and logs when the level is above
 * 1.
 */
package weldevik.v3;

import dec.DECDbAccessRoot;
import dec.LogTrace;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Types;

public class DbAccessImpl extends     DECDbAccessRoot
{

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
  
		  
  public String getData_inregistrare()
  {
    return data_inregistrare;
  }
  
  public String getNumar_inregistrare()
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
   * Any exception while connecting or preparing is caught, and its message is returned in place of
   * the base result; statements prepared before the failure stay set.
   */
  public String connectDB(Connection connection)
  {
    String ret = null;
    try
    {
      ret = super.connectDB(connection);
      cstmtEndDeclaratie = _connection.prepareCall("{? = call D205_loader.end_declaratie(?, ?)}");
      // The placeholder count must match the bind positions used in insertIdentificare: one return
      // value plus thirteen parameters, positions 1 to 14.
      cstmtIdentificare = _connection.prepareCall("{? = call D205_loader.insert_identificare_2016( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)}");
      cstmtSect      = _connection.prepareCall("{? = call D205_loader.insert_sect(?, ?, ?, ?, ?, ?, ?)}");
      cstmtBenef     = _connection.prepareCall("{? = call D205_loader.insert_benef_2016( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)}");
      cstmtBenef_c = _connection.prepareCall("{? = call D205_loader.insert_benef_2016_c( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)}");

      return ret;
    }
    catch (Throwable ex)
    {
      return ex.getMessage();
    }
  }
  
  public String insertIdentificare(Identificare ident)
  {
    String type = "identificare";
  	
    try
    {
      cstmtIdentificare.registerOutParameter(1, Types.VARCHAR);
      cstmtIdentificare.registerOutParameter(2, Types.INTEGER);
      // Positions follow the procedure's parameter order, not the field order in Identificare;
      // moving a value to another position sends it to the wrong parameter.
      cstmtIdentificare.setString(3, ident.an);
      cstmtIdentificare.setString(4, ident.d_rec);
      cstmtIdentificare.setString(5, ident.nume_declar);
      cstmtIdentificare.setString(6, ident.prenume_declar);
      cstmtIdentificare.setString(7, ident.functie_declar);
      cstmtIdentificare.setString(8, ident.cui);
      cstmtIdentificare.setString(9, ident.den);
      cstmtIdentificare.setString(10, ident.adresa);
      cstmtIdentificare.setString(11, ident.telefon);
      cstmtIdentificare.setString(12, ident.fax);
      cstmtIdentificare.setString(13, ident.mail);
      cstmtIdentificare.setString(14, ident.totalPlata_A);

      cstmtIdentificare.execute();
      
      return establishResults(cstmtIdentificare,type);
    }
    catch (Throwable ex)
    {
      return establishResults(ex.getMessage(), 4, type);
    }
  }

  public String insertSect(Sect sect)
  {
    String type = "Sectiune";
  	
    try
    {
      cstmtSect.registerOutParameter(1, Types.VARCHAR);
      cstmtSect.registerOutParameter(2, Types.INTEGER);
      cstmtSect.setString(3,   sect.tip_venit);
      cstmtSect.setString(4,  sect.Nrben);
      cstmtSect.setString(5,  sect.Tcastig);
      cstmtSect.setString(6,  sect.Tpierd);
      cstmtSect.setString(7,  sect.Tbaza);      
      cstmtSect.setString(8,  sect.Timp);      
 

      cstmtSect.execute();
      
      return establishResults(cstmtSect,type);
    }
    catch (Throwable ex)
    {
      return establishResults(ex.getMessage(), 4, type);
    }
  }
  
  public String insertBenef(Benef benef)
  {
    String type = "Beneficiari";
  	
    try
    {
      cstmtBenef.registerOutParameter(1, Types.VARCHAR);
      cstmtBenef.registerOutParameter(2, Types.INTEGER);
      cstmtBenef.setString(3,   benef.tip_venit1);
      cstmtBenef.setString(4,   benef.den1);      
      // Rezid and Stat_R are bound before cif1 here, unlike their order in Benef, to match the
      // procedure's parameter list.
      cstmtBenef.setString(5,   benef.Rezid);
      cstmtBenef.setString(6,   benef.Stat_R);
      cstmtBenef.setString(7,  benef.cifS);
      cstmtBenef.setString(8,   benef.cif1);
      cstmtBenef.setString(9,   benef.tip_plata);
      cstmtBenef.setString(10,  benef.castig1);
      cstmtBenef.setString(11,  benef.pierdere1);      
      cstmtBenef.setString(12,  benef.baza1);
      cstmtBenef.setString(13,  benef.imp1);

      cstmtBenef.execute();
      
      return establishResults(cstmtBenef,type);
    }
    catch (Throwable ex)
    {
      return establishResults(ex.getMessage(), 4, type);
    }
  }
  
  public String insertBenef_c(Benef benef)
  {
    String type = "Beneficiari_c";
  	
    try
    {
      // Binds exactly as insertBenef does; only the called procedure and the result label differ.
      cstmtBenef_c.registerOutParameter(1, Types.VARCHAR);
      cstmtBenef_c.registerOutParameter(2, Types.INTEGER);
      cstmtBenef_c.setString(3,   benef.tip_venit1);
      cstmtBenef_c.setString(4,   benef.den1);      
      cstmtBenef_c.setString(5,   benef.Rezid);
      cstmtBenef_c.setString(6,   benef.Stat_R);
      cstmtBenef_c.setString(7,  benef.cifS);
      cstmtBenef_c.setString(8,   benef.cif1);
      cstmtBenef_c.setString(9,   benef.tip_plata);
      cstmtBenef_c.setString(10,  benef.castig1);
      cstmtBenef_c.setString(11,  benef.pierdere1);      
      cstmtBenef_c.setString(12,  benef.baza1);
      cstmtBenef_c.setString(13,  benef.imp1);

      cstmtBenef_c.execute();
      
      return establishResults(cstmtBenef_c,type);
    }
    catch (Throwable ex)
    {
      return establishResults(ex.getMessage(), 4, type);
    }
  }  
  
  /**
   * err is the only input. Reading the outputs has its own try, so a failure after a successful
   * execute is still reported as level 4 with its message.
   */
  public String endDeclaratie(int err)
  {
    String result = null;
    int typeErr = 0;
    
    try
    {
      cstmtEndDeclaratie.registerOutParameter(1, Types.VARCHAR);
      cstmtEndDeclaratie.registerOutParameter(2, Types.INTEGER);
      cstmtEndDeclaratie.setInt(3, err);
      cstmtEndDeclaratie.execute();
      try
      {
          result = cstmtEndDeclaratie.getString(1);
          typeErr = cstmtEndDeclaratie.getInt(2);
      }
      catch (Throwable ex)
      {
          typeErr = 4;
          result = ex.getMessage();
      }  
    }
    catch (Throwable ex)
    {
        typeErr = 4;
        result = ex.getMessage();
    }
    // Levels 0 and 1 are not logged; only the message is returned, so callers do not receive the
    // level.
    if (typeErr > 1)
    	LogTrace.log("eroare endDeclaratie: "+ result,2);
    return result;
  }

  public String validariFinale()
  {
    return null;
  }
}
