package weldevik.parameters;

import java.util.Arrays;
import java.util.Locale;

public class Parameters_v5 extends Parameters_v4
{
  /**
   * The lists of the 2017 version, plus the two-letter country codes that Stat_R may hold.
   */
  public Parameters_v5()
  {
      // Only the two-letter ISO 3166 codes are allowed, so a value such as XX is reported.
      nomencl_stat_rezid = Locale.getISOCountries();

      Arrays.sort(nomencl_stat_rezid); // Se sorteaza vectorul ca sa se poata folosi cautarea binara.
  }
}
