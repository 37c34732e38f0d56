package weldevik.parameters;

import weldevik.Parameters;

import java.util.Arrays;

public class Parameters_v0 extends Parameters
{
  /**
   * Codes 01..18, the ones that finalizareDocument exports. R30 names no narrower split for
   * these years, so both tip_plata lists hold every code.
   */
  public Parameters_v0()
  {
      // The codes are already in ascending order, and the sorts below keep binary search working
      // if one is added out of order.
      nomencl_ven = new String[]{"01","02","03","04","05","06","07","08","09","10","11","12","13","14","15","16","17","18"}; // Lista valori permise la atributul tip_venit1
      // clone gives each list its own array, so a later change to one list leaves the others as
      // they are.
      r30_1 = nomencl_ven.clone();
      r30_2 = nomencl_ven.clone();

      Arrays.sort(nomencl_ven); // Se sorteaza vectorii ca sa se poata folosi cautarea binara.
      Arrays.sort(r30_1);
      Arrays.sort(r30_2);
  }
}
