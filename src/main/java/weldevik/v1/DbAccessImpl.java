/*
 * Wraps calls to stored functions in the D205_loader database package that load a validated
 * declaration row by row: identification header, income sections, beneficiaries, and a closing
 * call. connectDB must run first, since it prepares each CallableStatement once on the inherited
 * _connection. Each insert method then rebinds its statement for one data object and executes it.
 * Every statement returns a VARCHAR as parameter 1 and fills an INTEGER out parameter 2, with the
 * inputs bound from index 3 on. Failures are not thrown but turned into result strings.
 */
package weldevik.v1;

import dec.DECDbAccessRoot;
import dec.LogTrace;

import java.sql.CallableStatement;
import java.sql.Connection;

public class DbAccessImpl extends DECDbAccessRoot
{
private CallableStatement      cstmtIdentificare;
private CallableStatement      cstmtSect;
private CallableStatement      cstmtBenef;
private CallableStatement      cstmtBenef_c;
private CallableStatement      cstmtEndDeclaratie;
private CallableStatement      cstmtValidariFinale;
private String                 data_inregistrare;
private String                 numar_inregistrare;
private String                 judet;
private long                   id;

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

  public DbAccessImpl()
{
}

/**
 * Returns the result of the inherited connectDB, or the message of any Throwable raised while
 * preparing. A failure part way leaves the later statements null, so their insert methods then
 * fail inside their own try and report code 4.
 */
public String connectDB(Connection connection)
{
    String ret = null;
    try
  {

      ret = super.connectDB(connection);
   
      // Each statement is prepared once here and reused for every row, so its placeholder count
      // must match the bind indexes in its insert method. For example, insert_sect has seven
      // arguments: out parameter 2 plus six inputs at indexes 3 to 8.
      cstmtEndDeclaratie = _connection.prepareCall("{? = call D205_loader.end_declaratie(?, ?)}");

       cstmtIdentificare= _connection.prepareCall("{? = call D205_loader.insert_identificare(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)}");
 
       cstmtSect= _connection.prepareCall("{? = call D205_loader.insert_sect(?, ?, ?, ?, ?, ?, ?)}");
      cstmtBenef= _connection.prepareCall("{? = call D205_loader.insert_benef_2013(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)}");
cstmtBenef_c= _connection.prepareCall("{? = call D205_loader.insert_benef_2013_c(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)}");

 return ret;
  }
  catch(Throwable ex)
  {
    return ex.getMessage();
  }
}
   
 
/**
 * Binds twelve header values of the Identificare in the positional order insert_identificare
 * expects, then hands the executed statement to establishResults; luna is not sent.
 */
public String insertIdentificare(Identificare identificare)
{
  String type = "identificare";
  try
  {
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
    return establishResults(cstmtIdentificare, type);
  }
  catch(Throwable ex)
  {
    // Any failure, including a null statement when connectDB was not run, is reported through
    // establishResults with the exception message, code 4 and this type label.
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


/**
 * Binds thirteen Benef fields at indexes 3 to 15; insertBenef_c binds the same fields in the same
 * order and differs only in calling insert_benef_2013_c.
 */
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
    cstmtBenef.setString(15, benef.tip_salAB);
    cstmtBenef.execute();
    
    return establishResults(cstmtBenef, type);
  }
  catch(Throwable ex)
  {
    return establishResults(ex.getMessage(), 4, type);
  }
}

public String insertBenef_c(Benef benef)
{
  String type = "Beneficiari_c";
  try
  {
    cstmtBenef_c.registerOutParameter(1, java.sql.Types.VARCHAR);
    cstmtBenef_c.registerOutParameter(2, java.sql.Types.INTEGER);
    cstmtBenef_c.setString(3, benef.tip_venit1);
    cstmtBenef_c.setString(4, benef.den1);
    cstmtBenef_c.setString(5, benef.cif1);
    cstmtBenef_c.setString(6, benef.tip_plata);
    cstmtBenef_c.setString(7, benef.castig1);
    cstmtBenef_c.setString(8, benef.pierdere1);
    cstmtBenef_c.setString(9, benef.tip_functie);
    cstmtBenef_c.setString(10, benef.Vbrut);
    cstmtBenef_c.setString(11, benef.dedu_pers);
    cstmtBenef_c.setString(12, benef.dedu_alte);
    cstmtBenef_c.setString(13, benef.baza1);
    cstmtBenef_c.setString(14, benef.imp1);
    cstmtBenef_c.setString(15, benef.tip_salAB);
    cstmtBenef_c.execute();
    
    return establishResults(cstmtBenef_c, type);
  }
  catch(Throwable ex)
  {
    return establishResults(ex.getMessage(), 4, type);
  }
}


/**
 * Closes the loaded declaration by passing err to end_declaratie and returns the function's
 * VARCHAR result. Reading the out parameters has its own try, so a failure either while executing
 * or while reading sets code 4 and uses the exception message as the result.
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
                // Codes 0 and 1 pass silently; anything above 1, including the 4 set on failure,
                // is logged at level 2.
                if (typeErr > 1)
                {
                    LogTrace.log("eroare endDeclaratie: "+str, 2);
                }
                return str;




}

public String validariFinale()
{
return null;
}
}
