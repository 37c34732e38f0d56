package weldevik.parameters;

import weldevik.Parameters;

import java.util.Arrays;

public class Parameters_v3 extends Parameters
{
  /**
   * The lists are sorted right after being filled because Benef tests tip_venit1 against r30_1 and
   * r30_2 with Arrays.binarySearch, which needs sorted input.
   */
  public Parameters_v3()
  {
      nomencl_ven = new String[]{"08","09","11","12","16","18","21","22"}; // Lista valori permise la atributul tip_venit1
      r30_1 =  new String[]{"21","22"};
      r30_2 =  new String[]{"08","09","11","12","16","18"}; 
      tip_plata =  new String[]{"0","2","3"};    
 
      // Sorting must stay after every assignment; a value added later without sorting again could
      // be missed by the search.
      Arrays.sort(nomencl_ven); // Se sorteaza vectorii ca sa se poata folosi cautarea binara.
      Arrays.sort(r30_1);
      Arrays.sort(r30_2);
      Arrays.sort(tip_plata); 
  }
}
