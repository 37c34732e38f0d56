/*
 * Holds the code lists that per-version subclass constructors fill in.
 */
package weldevik;

abstract public class Parameters
{
   public String[] nomencl_ven;
   public String[] r30_1;
   public String[] r30_2;
   public String[] tip_plata;
   public String[] nomencl_stat_rezid;  
}
