/*
 * Sends validated declaration data to stored functions of the D205_loader database package through
 * prepared callable statements. connectDB has to run first, because it prepares the statements
 * that the insert methods reuse. Each insert binds one object's raw strings, executes, and turns
 * the two output parameters into a result string through establishResults. endDeclaratie closes
 * the declaration with the value err and logs failures. Each method that touches the database
 * catches any Throwable and returns a message instead of throwing.
 */
package weldevik.v5;

import dec.DECDbAccessRoot;
import dec.LogTrace;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Types;

public class DbAccessImpl extends DECDbAccessRoot
{
    private CallableStatement           cstmtIdentificare;
    private CallableStatement           cstmtSect;
    private CallableStatement           cstmtBenef;
    private CallableStatement           cstmtBenef_c;
    private CallableStatement           cstmtEndDeclaratie;
    private CallableStatement           cstmtValidariFinale;
    
    private String data_inregistrare,numar_inregistrare,judet;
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
    
   

   /**
    * Returns the result of super.connectDB, or the exception message if preparing fails. The
    * statements are prepared on the inherited _connection after that call, even when the super
    * call returns a non-null result.
    */
   @Override
   public String connectDB(Connection connection)
   {

       String ret = null;
       
      try
      {
        ret = super.connectDB(connection);


        
        // In each call string the first ? is the function result and the second is an output
        // parameter, so inputs start at index 3. That gives 14 inputs for identificare, 6 for
        // insert_sect, 13 for each beneficiary call and 1 for end_declaratie.
        cstmtEndDeclaratie = _connection.prepareCall("{? = call D205_loader.end_declaratie(?, ?)}");

        cstmtIdentificare = _connection.prepareCall("{? = call D205_loader.insert_identificare_2017(  ?, ?,?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)}");

        cstmtSect = _connection.prepareCall("{? = call D205_loader.insert_sect(?, ?, ?, ?, ?, ?, ?)}");
        cstmtBenef = _connection.prepareCall("{? = call D205_loader.insert_benef_2018( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)}");
        cstmtBenef_c = _connection.prepareCall("{? = call D205_loader.insert_benef_2018_c( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)}");
        return ret;
      }
      catch(Throwable ex)
      {
          return ex.getMessage();
      }
      
  }

   public String insertIdentificare(Identificare obj1)
   {
      String type ="identificare";
      try
      {
        // Output 1 is read as VARCHAR and output 2 as INTEGER. establishResults receives the
        // executed statement together with type as its label.
        cstmtIdentificare.registerOutParameter(1,Types.VARCHAR);
        cstmtIdentificare.registerOutParameter(2,Types.INTEGER);

        // Inputs follow the order of the stored function's parameters, not the Java field order,
        // so moving one line shifts every value after it.
        cstmtIdentificare.setString(3,obj1.an);
        cstmtIdentificare.setString(4,obj1.d_rec);
        cstmtIdentificare.setString(5,obj1.d_succ);
        cstmtIdentificare.setString(6,obj1.cifSS);
        cstmtIdentificare.setString(7,obj1.nume_declar);
        cstmtIdentificare.setString(8,obj1.prenume_declar);
        cstmtIdentificare.setString(9,obj1.functie_declar);
        cstmtIdentificare.setString(10,obj1.cui);
        cstmtIdentificare.setString(11, obj1.den);
        cstmtIdentificare.setString(12, obj1.adresa);
        cstmtIdentificare.setString(13, obj1.telefon);
        cstmtIdentificare.setString(14, obj1.fax);
        cstmtIdentificare.setString(15, obj1.mail);
        cstmtIdentificare.setString(16, obj1.totalPlata_A);
        cstmtIdentificare.execute();
        return establishResults(cstmtIdentificare,type);
      }
      catch(Throwable ex)
      {
          // Any failure, including the NullPointerException thrown when connectDB has not run, is
          // reported through establishResults with code 4. endDeclaratie uses the same code for
          // its own failures.
          return establishResults(ex.getMessage(),4,type);
      }
   }

   public String insertSect(Sect obj1)
   {
      String type ="Sectiune";
      try
      {
        cstmtSect.registerOutParameter(1,Types.VARCHAR);
        cstmtSect.registerOutParameter(2,Types.INTEGER);

        cstmtSect.setString(3,obj1.tip_venit);
        cstmtSect.setString(4,obj1.Nrben);
        cstmtSect.setString(5,obj1.Tcastig);
        cstmtSect.setString(6,obj1.Tpierd);
        cstmtSect.setString(7, obj1.Tbaza);
        cstmtSect.setString(8, obj1.Timp);
        cstmtSect.execute();
        return establishResults(cstmtSect,type);
      }
      catch(Throwable ex)
      {
          return establishResults(ex.getMessage(),4,type);
      }
   }

   public String insertBenef(Benef obj1)
   {
      String type ="Beneficiari";
      try
      {
        cstmtBenef.registerOutParameter(1,Types.VARCHAR);
        cstmtBenef.registerOutParameter(2,Types.INTEGER);
        
        // The raw attribute strings are sent, not the parsed _f numbers. id_inreg is not sent.
        cstmtBenef.setString(3,obj1.tip_venit1);
        cstmtBenef.setString(4,obj1.den1);
        cstmtBenef.setString(5,obj1.Rezid);
        cstmtBenef.setString(6, obj1.Stat_R);
        cstmtBenef.setString(7, obj1.cifS);
        cstmtBenef.setString(8, obj1.cif1);
        cstmtBenef.setString(9, obj1.tip_plata);
        cstmtBenef.setString(10, obj1.castig1);
        cstmtBenef.setString(11, obj1.pierdere1);
        cstmtBenef.setString(12, obj1.divid_D);
        cstmtBenef.setString(13, obj1.divid_P);
        cstmtBenef.setString(14, obj1.baza1);
        cstmtBenef.setString(15, obj1.imp1);

        cstmtBenef.execute();
        return establishResults(cstmtBenef, type);
      }
      catch(Throwable ex)
      {
          return establishResults(ex.getMessage(),4,type);
      }
   }

   public String insertBenef_c(Benef obj1)
   {
      String type ="Beneficiari_c_2018";
      try
      {
        cstmtBenef_c.registerOutParameter(1,Types.VARCHAR);
        cstmtBenef_c.registerOutParameter(2,Types.INTEGER);

        // Same bindings as insertBenef, with only the stored function differing, so the two
        // binding lists are kept identical.
        cstmtBenef_c.setString(3,obj1.tip_venit1);
        cstmtBenef_c.setString(4,obj1.den1);
        cstmtBenef_c.setString(5,obj1.Rezid);
        cstmtBenef_c.setString(6, obj1.Stat_R);
        cstmtBenef_c.setString(7, obj1.cifS);
        cstmtBenef_c.setString(8, obj1.cif1);
        cstmtBenef_c.setString(9, obj1.tip_plata);
        cstmtBenef_c.setString(10, obj1.castig1);
        cstmtBenef_c.setString(11, obj1.pierdere1);
        cstmtBenef_c.setString(12, obj1.divid_D);
        cstmtBenef_c.setString(13, obj1.divid_P);
        cstmtBenef_c.setString(14, obj1.baza1);
        cstmtBenef_c.setString(15, obj1.imp1);        
        cstmtBenef_c.execute();
        return establishResults(cstmtBenef_c,type);
      }
      catch(Throwable ex)
      {
          return establishResults(ex.getMessage(),4,type);
      }
   }
   
   /**
    * Returns only the message. typeErr decides the logging: a value above 1 is written with
    * LogTrace at level 2.
    */
   public String endDeclaratie(int err)
   {
      String Res=null;
      int typeErr=0;

      try
      {
        cstmtEndDeclaratie.registerOutParameter(1,Types.VARCHAR);
        cstmtEndDeclaratie.registerOutParameter(2,Types.INTEGER);
        
        cstmtEndDeclaratie.setInt(3,err);

        cstmtEndDeclaratie.execute();
        // The inner try keeps a failure while reading the outputs separate from a failure of
        // execute. Both set typeErr to 4 and use the exception message, so either one is logged.
        try{
            Res= cstmtEndDeclaratie.getString(1);
            typeErr = cstmtEndDeclaratie.getInt(2);
        }
        catch(Throwable ex){
            typeErr = 4;
            Res= ex.getMessage();
        }
      }
      catch(Throwable ex)
      {
          typeErr = 4;
          Res= ex.getMessage();
      }

      if(typeErr>1)
         LogTrace.log("eroare endDeclaratie: "+Res, 2);
      
      return Res;
   }

      /**
       * Always returns null and makes no database call.
       */
      public String validariFinale()
      {
         return null;
      }
}
