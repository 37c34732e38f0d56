package weldevik.v5;

/**
 * Check-digit validators. Each one returns 0 for accepted input, including the empty string, and
 * -1 for rejected input. A null argument throws.
 */
public class CheckCNP
{
  private static final int  _monthLen[] = {
            31,29,31,
            30,31,30,
            31,31,30,
            31,30,31
              };

        /**Extrage valorile cifrelor (0..9) din sirul Str.
           Daca sirul contine alt caracter decat 0x30...0x39 se intoarce null.
           Rezultatul poate fi folosit la o prelucrare binara.
         */
        private char[] getBinaryValues(String Str)
        {int  i,j;
         char   v;

           // Returns digit values 0..9 in place of characters. An empty string yields an empty
           // array, and any non-digit yields null.
           j = Str.length();
           char[] chr = new char[j];
           Str.getChars(0,j,chr,0);
           for(i=0;i<j;i++)
           {
              v = chr[i];
              if(v<0x30 || v>0x39)
              {
                  return null;
              }
              else
                  chr[i] = (char)(v-0x30);
           }
           return chr;
        }

        public int checkCNP(String cnp)
        {
          if(cnp.length()==0)
              return 0;
          if(cnp.length()!=13)
              return -1;

          char[] cnp1;
          if((cnp1 = getBinaryValues(cnp))==null)
            return -1;
          // prima cifra din CNP trebe sa fie valida
          if(cnp1[0]!=1 && cnp1[0]!=2
            && cnp1[0]!=5 && cnp1[0]!=6 && cnp1[0]!=7 && cnp1[0]!=8
            && cnp1[0]!=3 && cnp1[0]!=4)
            return -1;

          // se extrag datele privind data nasterii
          int year  = cnp1[1]*10+cnp1[2];
          // Digits 1-6 form a two-digit year, a month and a day. February 29 passes only when the
          // two-digit year is divisible by 4, so 00 counts as a leap year.
          int month = cnp1[3]*10+cnp1[4];
          int day   = cnp1[5]*10+cnp1[6];
          // verificam daca data nasterii e corecta
          if(month==0 || month>12 || day==0 || day>_monthLen[month-1])
            return -1;
          // atentie la febr. bisecta ...
          if(month==2 && day==29 && (year%4)!=0)
              return -1;

          // calculul cifrei de control
          day = (cnp1[0]*2+cnp1[1]*7+cnp1[2]*9+cnp1[3]*1+
                 cnp1[4]*4+cnp1[5]*6+cnp1[6]*3+cnp1[7]*5+
                 cnp1[8]*8+cnp1[9]*2+cnp1[10]*7+cnp1[11]*9) % 11;
          // daca 10 devine 1
          if(day==10)
              day=1;
          // The first 12 digits are weighted and summed modulo 11, and a remainder of 10 becomes
          // 1. The result must equal the 13th digit.
          if(day != cnp1[12])
              return -1;   //cif. de control nu corespunde
          return 0; // OK
        }

        public int checkNIF(String cnp)
        {
          if(cnp.length()==0)
              return 0;
          if(cnp.length()!=13)
              return -1;

          char[] cnp1;
          if((cnp1 = getBinaryValues(cnp))==null)
              return -1;

          // A NIF is 13 digits starting with 9. It uses the same weighted check digit as a CNP but
          // has no date check. Any other first digit is validated as a CNP.
          if(cnp1[0]==9)
          {
              // calcul pentru NIF
              int day = (cnp1[0]*2+cnp1[1]*7+cnp1[2]*9+cnp1[3]*1+
                         cnp1[4]*4+cnp1[5]*6+cnp1[6]*3+cnp1[7]*5+
                         cnp1[8]*8+cnp1[9]*2+cnp1[10]*7+cnp1[11]*9) % 11;
              // daca total este 10 controlul este 1
              if(day==10)
                  day=1;
              if(day != cnp1[12])
                  return -1;
          }
          else
              return checkCNP(cnp);
          return 0;
        }
        
    /**
     * Values longer than 10 digits or with a leading zero are rejected. Digits are right-aligned
     * in 10 slots, so the last digit is always the check digit. Example "19": padded to
     * 0000000019, weighted sum 1*2 = 2, then 10*2 = 20, and 20 % 11 = 9, which matches the last
     * digit, so it is accepted.
     */
    int checkCUI(String cui) {

        char[] cui2 = new char[10];

        int l = cui.length();
        if (l == 0) {
            return 0;
        }

        if (l > 10 || cui.startsWith("0")) {
            return -1;
        }

        char[] cui1;
        if ((cui1 = getBinaryValues(cui)) == null) {
            return -1;
        }
        // pentru a pozitiona corect cifra de control, daca sunt pozitii pe lungime ZERO, se insereaza
        for (int i = 0; i < 10 - l; i++) {
            cui2[i] = 0;
        }
        for (int i = 0; i < l; i++) {
            cui2[i + 10 - l] = cui1[i];
        }

        // calculul pentru CUI
        l = cui2[0] * 7 + cui2[1] * 5 + cui2[2] * 3 + cui2[3] * 2 + cui2[4] * 1 + cui2[5] * 7 + cui2[6] * 5 + cui2[7] * 3 + cui2[8] * 2;

        l = (10 * l) % 11;
        if (l == 10) {
            l = 0;
        }

        if (l != cui2[9]) {
            return -1;
        }

        return 0;

    }

}
