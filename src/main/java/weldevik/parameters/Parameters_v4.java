package weldevik.parameters;

import weldevik.Parameters;

import java.util.Arrays;

public class Parameters_v4 extends Parameters
{
  public Parameters_v4()
  {
      nomencl_ven = new String[]{"08","09","11","12","13","16","18","21","22","23"}; // Lista valori permise la atributul tip_venit1
      r30_1 =  new String[]{"21","22"};
      // "12" appears twice in this list; after sorting the copies sit next to each other, and
      // binarySearch still finds the value.
      r30_2 =  new String[]{"08","09","11","12","13","16","18","12","23"};
      tip_plata =  new String[]{"0","2","3"};    
     
 
      // Same rule as in the other parameter set: sort after filling, because Benef searches these
      // arrays with binarySearch.
      Arrays.sort(nomencl_ven); // Se sorteaza vectorii ca sa se poata folosi cautarea binara.
      Arrays.sort(r30_1);
      Arrays.sort(r30_2);
      Arrays.sort(tip_plata); 
  }
}
