/*
 * Checks numeric identifiers by digit checksum; each method returns 0 when the value passes or is
 * empty and -1 otherwise. All three first turn the string into digit values with getBinaryValues,
 * and checkNIF falls back to checkCNP when the first digit is not 9.
 */
package weldevik.v3;

public class CheckCNP
{
  private static final int []_monthLen = new int[] {31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

  /**
   * Replaces each character with its digit value 0 to 9, or returns null as soon as any character
   * is not an ASCII digit.
   */
  private char[] getBinaryValues(String text)
  {
    int len = text.length();
    char []chr = new char[len];
    text.getChars(0, len, chr, 0);
    
    for (int i = 0; i < len; i++)
    {
      char val = chr[i];
      if (val < '0' || val > '9')
        return null;
      chr[i] = (char)(val - '0');
    }
    return chr;
  } 
  
  public int checkCNP(String cnp)
  {
    int val,year,month,day;
    char []cnp1;
    
    if (cnp.length() == 0)
      return 0;
    
    if (cnp.length() != 13)
      return -1;
    if ((cnp1 = getBinaryValues(cnp)) == null)
      return -1;
    val = cnp1[0];
    if (val != 1 && val != 2 && val != 5 && val != 6 && val != 7 && val != 8 && val != 3 && val != 4)
      return -1;
    year = cnp1[1] * 10 + cnp1[2];
    month = cnp1[3] * 10 + cnp1[4];
    day = cnp1[5] * 10 + cnp1[6];
    // February 29 is accepted only when the two-digit year is divisible by 4.
    if (month == 0 || month > 12 || day == 0 || day > _monthLen[month - 1]
        || (month == 2 && day == 29 && (year % 4) != 0))
      return -1;
    // day is reused to hold the weighted sum of the first twelve digits mod 11; a remainder of 10
    // becomes 1 before it is compared with the thirteenth digit.
    day = ((val * 2) + (cnp1[1] * 7) + (cnp1[2] * 9) + (cnp1[3] * 1) + (cnp1[4] * 4) + (cnp1[5] * 6) + (cnp1[6] * 3)
            + (cnp1[7] * 5) + (cnp1[8] * 8) + (cnp1[9] * 2) + (cnp1[10] * 7) + (cnp1[11] * 9)) % 11;
    if (day == 10)
      day = 1;
    if (day != cnp1[12])
      return -1;
    return 0;
  }  
  
  public int checkNIF(String cnp)
  {
    int val,sum;
    char []cnp1;
    
    if (cnp.length() == 0)
      return 0;
    
    if (cnp.length() != 13)
      return -1;
    if ((cnp1 = getBinaryValues(cnp)) == null)
      return -1;
    val = cnp1[0];
    if (val != 9)
    { // nu e NIF, sa vedem ca e CNP
      return checkCNP(cnp);
    }
    sum = ((cnp1[0] * 2) + (cnp1[1] * 7) + (cnp1[2] * 9) + (cnp1[3] * 1) + (cnp1[4] * 4) + (cnp1[5] * 6) + (cnp1[6] * 3)
            + (cnp1[7] * 5) + (cnp1[8] * 8) + (cnp1[9] * 2) + (cnp1[10] * 7) + (cnp1[11] * 9)) % 11;
    if (sum == 10)
      sum = 1;
    if (sum != cnp1[12])
      return -1;    
    return 0;
  }
  
  int checkCUI(String cui)
  {
    int sum;
    char []cui2 = new char[10];
    char []cui1;
    int len = cui.length();
    if (len == 0)
      return 0;
    if (len > 10 || cui.startsWith("0"))
      return -1;
    if ((cui1 = getBinaryValues(cui)) == null)
      return -1;
    
    // Shorter values are left-padded with zeros to ten digits, so the check digit is always
    // cui2[9].
    for (int i = 0; i < 10 - len; i++)
      cui2[i] = 0;
    for (int i = 0; i < len; i++)
      cui2[i + 10 - len] = cui1[i];
    // Example: "123" becomes 0000000123, giving (1*3 + 2*2) * 10 % 11 = 4, which differs from the
    // last digit 3, so the method returns -1.
    sum = (cui2[0] * 7 + cui2[1] * 5 + cui2[2] * 3 + cui2[3] * 2 + cui2[4] * 1 + cui2[5] * 7 + cui2[6] * 5 + cui2[7] * 3 + cui2[8] * 2) * 10 % 11;
    if (sum == 10)
      sum = 0;
    if (sum != cui2[9])
      return -1;
    
    return 0;
  }
}
