package weldevik.v0;

/**
 * \class CheckCNP
 * \~english
 * Implements various internal checks for identifiers ("CNP, NIF" etc..) found in J files.
 * \~romanian
 * Implementeaza diverse verificari interne identificatorilor ("CNP, NIF" etc..) intalniti in fisierele J.
 */
public class CheckCNP
{
   /**
    * February is given 29 days here; checkCNP itself rejects 29 February when the year is not a
    * multiple of 4.
    */
   private final static int [] _monthLen=     {31,29,31,30,31,30,31,31,30,31,30,31};   //nr zile max. in luna
   
   /**
    * Returns the digits as their numeric values, for example '7' becomes 7, or null at the first
    * character that is not a digit; an empty string gives an empty array.
    */
   private char[] getBinaryValues(String cnp)
   {
     int len=cnp.length();
     char []chr=new char[len];
     cnp.getChars(0, len,chr, 0);
     for (int i=0;i<len;i++) // se vor converti cifrele de '0'..'9' in valori binare intre 0 ...9.
     {
       char val=chr[i];
       if(val<'0' || val>'9') // caracter invalid pe pozitia 'i+1' in 'cnp'
          return null;
        chr[i]=(char) (val-'0');
     }
     return chr;
   }
  
  /**
   * \~english
   * Check if the CNP parameter respects rules.
   *
   * @return 0 if the CNP is valid or empty, -1 if the CNP is invalid  
   *
   * \~romanian
   * Verifica daca parametrul CNP respecta regulile.
   * 
   * @return 0 daca CNP este valid sau vid, -1 daca este invalid  
   */
   public int checkCNP(String cnp)
   {
      // An empty value counts as valid; a null value throws, so callers check for null first.
      if(cnp.length() == 0)
         return 0;
     if(cnp.length()!=13)
         return -1;
     char[] cnp1;
     if((cnp1=getBinaryValues(cnp))==null)
         return -1;
       
       char chr=cnp1[0];
       if(chr!=1 && chr!=2 && chr!=5 && chr!=6 && chr!=7 && chr!=8 && chr!=3 && chr!=4)
         return -1;
       
       // Only the two-digit year is used, so the leap test reads "00" as a leap year.
       int year=cnp1[1]*10+cnp1[2];
       int month=cnp1[3]*10+cnp1[4];
       int day=cnp1[5]*10+cnp1[6];
       if(month==0 || month > 12 || day==0 || day >_monthLen[month-1] || (month==2 && day==29 && (year%4) !=0))
         return -1;
       
       // The weighted digit sum mod 11 must equal the last digit, and a remainder of 10 stands for
       // 1. This reuses the variable day.
       day=(cnp1[0]*2 + cnp1[1]*7 + cnp1[2]*9 + cnp1[3]*1 + cnp1[4]*4 + cnp1[5]*6
           + cnp1[6]*3 + cnp1[7]*5 + cnp1[8]*8 + cnp1[9]*2 + cnp1[10]*7 + cnp1[11]*9)%11;
       if(day==10)
         day=1;
       if(day !=cnp1[12])
         return -1;
       
      return 0;
   }
    public int checkNIF(String cnp)
   {
      if(cnp.length() == 0)
         return 0;
     if(cnp.length()!=13)
         return -1;
     char[] cnp1;
     if((cnp1=getBinaryValues(cnp))==null)
         return -1;
       
       char chr=cnp1[0];
       // A 13-digit value that starts with 9 uses the same weighted checksum but skips the
       // first-digit and date checks.
       if(chr==9)//NIF incepe obligatoriu cu 9
         {
          int val=(cnp1[0]*2 + cnp1[1]*7 + cnp1[2]*9 + cnp1[3]*1 + cnp1[4]*4 + cnp1[5]*6
           + cnp1[6]*3 + cnp1[7]*5 + cnp1[8]*8 + cnp1[9]*2 + cnp1[10]*7 + cnp1[11]*9)%11;
          if(val==10)
            val=1;
          if(val !=cnp1[12])
            return -1;
          return 0;
         }
      //Daca nu incepe cu 9 se verifica drept CNP
      return checkCNP(cnp);
   }
    
    /**
     * Shorter values are padded with leading zeros to 10 digits, so the check digit is always
     * cui2[9]. Example: "18" becomes 0000000018.
     */
    int checkCUI(String cui)
    {
     char [] cui2 = new char[10];  
      int val,len=cui.length();
     if(len==0)
       return 0;
     // A value with a leading zero is refused, so padding can never hide a zero that was typed.
     if(len>10 || cui.startsWith("0"))
       return -1;
     char[] cui1;
     if((cui1=getBinaryValues(cui))==null)
         return -1;
      for(int i=0;i<10-len;i++)
          cui2[i]=0;
       for(int i=0;i<len;i++)
         cui2[i+10-len]=cui1[i];
       // The weighted sum times 10, mod 11, must equal the check digit, and 10 is taken as 0.
       // Example: "18" gives 1*2*10%11 = 9, not 8, so it is rejected.
       val=(cui2[0]*7 + cui2[1]*5 + cui2[2]*3 + cui2[3]*2 + cui2[4]*1 + cui2[5]*7 
           + cui2[6]*5 + cui2[7]*3 + cui2[8]*2)*10%11;
        
       if(val==10)
         val=0;
        if(val !=cui2[9])
          return -1;
       return 0;
       
    }
}
