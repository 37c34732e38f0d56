package weldevik.parameters;

import weldevik.Parameters;

import java.util.Arrays;

public class Parameters_v2 extends Parameters
{
  /**
   * Codes 01..20 without 14 and 18, the ones that finalizareDocument exports. Both tip_plata
   * lists hold every code.
   */
  public Parameters_v2()
  {
      // Two-digit strings sort as text in numeric order, so 19 and 20 after 17 keep the list
      // ascending.
      nomencl_ven = new String[]{"01","02","03","04","05","06","07","08","09","10","11","12","13","15","16","17","19","20"}; // Lista valori permise la atributul tip_venit1
      // Each list is its own array, so a change to one leaves the others as they are.
      r30_1 = nomencl_ven.clone();
      r30_2 = nomencl_ven.clone();

      Arrays.sort(nomencl_ven); // Se sorteaza vectorii ca sa se poata folosi cautarea binara.
      Arrays.sort(r30_1);
      Arrays.sort(r30_2);
  }
}
