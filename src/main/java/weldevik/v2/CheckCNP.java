package weldevik.v2;

/**
 * CheckCNP - clasa care verifica validitatea CNP-ului
 */
public class CheckCNP {

    private static final int[] _monthLen = {31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

    /**
     * Turns each character into its digit value 0-9, so callers compare against numbers, not
     * '0'-'9'. Returns null if any character is not a decimal digit.
     */
    private char[] getBinaryValues(String str) {
        char[] chr;
        char val;
        int len;

        len = str.length();
        chr = new char[len];
        str.getChars(0, len, chr, 0);
        for (int i = 0; i < len; i++) {
            val = chr[i];
            if (val < '0' || val > '9')
                return null;
            else
                chr[i] = (char) (val - '0');
        }
        return chr;
    }

    /**
     * confrunta un cnp cu modelul oficial
     *
     * @param cnp - string care contine codul numeric personal
     * @return 0 - corect sau necompletat ; -1 - invalid
     */
    public int checkCNP(String cnp) {
        int year, month, day;

        // An empty code counts as correct.
        if (cnp.length() == 0) return 0;
        if (cnp.length() != 13) return -1;

        char[] cnp1;
        if ((cnp1 = getBinaryValues(cnp)) == null) return -1;

        // verificare primul digit
        char chr = cnp1[0];
        // Only first digits 1 to 8 are accepted.
        if (chr != 1 && chr != 2 && chr != 5 && chr != 6 && chr != 7 && chr != 8 && chr != 3 && chr != 4)
            return -1;

        // verificare data nasterii
        year = cnp1[1] * 10 + cnp1[2];
        month = cnp1[3] * 10 + cnp1[4];
        day = cnp1[5] * 10 + cnp1[6];
        // _monthLen allows 29 February. That date is then rejected unless the two-digit year is
        // divisible by 4, so 00 counts as leap.
        if (month == 0 || month > 12) return -1;
        if (day == 0 || day > _monthLen[month - 1]) return -1;
        if (month == 2 && day == 29 && year % 4 != 0) return -1;

        // verificare ultima cifra
        day = (cnp1[0] * 2 + cnp1[1] * 7 + cnp1[2] * 9 + cnp1[3] * 1 + cnp1[4] * 4 + cnp1[5] * 6 +
                cnp1[6] * 3 + cnp1[7] * 5 + cnp1[8] * 8 + cnp1[9] * 2 + cnp1[10] * 7 + cnp1[11] * 9) % 11;
        // Weighted sum mod 11, with remainder 10 mapped to 1. A sum of 230 gives 230 % 11 = 10, so
        // the last digit must be 1.
        if (day == 10) day = 1;
        if (day != cnp1[12]) return -1;
        return 0;
    }

    /**
     * verifica nif; codurile care nu incep cu 9 se verifica drept cnp
     *
     * @param cnp - string care contine codul
     * @return 0 - corect sau necompletat ; -1 - invalid
     */
    public int checkNIF(String cnp) {
        char[] cnp1;
        int day;

        if (cnp.length() == 0) return 0;
        if (cnp.length() != 13) return -1;
        if ((cnp1 = getBinaryValues(cnp)) == null) return -1;
        // verificare primul digit
        char chr = cnp1[0];
        // Codes starting with 9 get only the checksum, with no date check. All others go through
        // checkCNP.
        if (chr == 9) {
            day = (cnp1[0] * 2 + cnp1[1] * 7 + cnp1[2] * 9 + cnp1[3] * 1 + cnp1[4] * 4 + cnp1[5] * 6 +
                    cnp1[6] * 3 + cnp1[7] * 5 + cnp1[8] * 8 + cnp1[9] * 2 + cnp1[10] * 7 + cnp1[11] * 9) % 11;
            if (day == 10) day = 1;
            if (day != cnp1[12])
                return -1;
            return 0;
        } else
            return checkCNP(cnp);
    }

    /**
     * verifica cui
     *
     * @param cui - string care contine codul unic de identificare
     * @return 0 - corect sau necompletat ; -1 - invalid
     */
    int checkCUI(String cui) {
        int len;
        char[] cui1;
        char[] cui2 = new char[10];

        len = cui.length();
        if (len == 0) return 0;
        // A leading zero or more than 10 digits is rejected before any parsing.
        if (len > 10 || cui.startsWith("0")) return -1;
        if ((cui1 = getBinaryValues(cui)) == null) return -1;
        // Pads on the left with zeros to 10 digits so the weights line up from the right. The last
        // digit is the check digit.
        for (int i = 0; i < (10 - len); i++) {
            cui2[i] = 0;
        }
        for (int i = 0; i < len; i++)
            cui2[i + (10 - len)] = cui1[i];
        // For example, "19" becomes 0000000019. The sum is 1*2 = 2, and 2*10 % 11 = 9, which
        // matches the last digit. A remainder of 10 maps to 0.
        len = ((cui2[0] * 7 + cui2[1] * 5 + cui2[2] * 3 + cui2[3] * 2 + cui2[4] * 1 + cui2[5] * 7 +
                cui2[6] * 5 + cui2[7] * 3 + cui2[8] * 2) * 10) % 11;
        if (len == 10) len = 0;
        if (len != cui2[9]) return -1;
        return 0;
    }
}
