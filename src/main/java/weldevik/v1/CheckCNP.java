/*
 * Checksum validators for digit strings. Each public method returns 0 when the value is accepted
 * or empty, and -1 otherwise. getBinaryValues turns the text into digit values first, and checkNIF
 * hands 13-digit values that don't start with 9 to checkCNP.
 */
package weldevik.v1;

public class CheckCNP
{

    private static final int _monthLen[] = {
        31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 
        30, 31
    };

    /**
     * Returns each character as its digit value 0 to 9, or null at the first non-digit.
     */
    private char[] getBinaryValues(String value)
    {
        int len = value.length();
        char chr[] = new char[len];
        value.getChars(0, len, chr, 0);
        for(int i = 0; i < len; i++)
        {
            char val = chr[i];
            if(val < '0' || val > '9')
                return null;
            chr[i] = (char)(val - '0');
        }

        return chr;
    }

    public int checkCNP(String cnp)
    {
        char cnp1[];
        if(cnp.length() == 0)
            return 0;
        if(cnp.length() != 13)
            return -1;
        if((cnp1 = getBinaryValues(cnp)) == null)
            return -1;
        char chr;
        // The first digit must be 1 to 8. Digits 2-3, 4-5 and 6-7 are read as year, month and day,
        // and 29 February needs a year divisible by 4.
        if((chr = cnp1[0]) != 1 && chr != 2 && chr != 5 && chr != 6 && chr != 7 && chr != 8 && chr != 3 && chr != 4)
            return -1;
        int year = cnp1[1] * 10 + cnp1[2];
        int month = cnp1[3] * 10 + cnp1[4];
        int day = cnp1[5] * 10 + cnp1[6];
        if(month == 0 || month > 12)
            return -1;
        if(day == 0 || day > _monthLen[month - 1])
            return -1;
        if(month == 2 && day == 29 && year % 4 != 0)
            return -1;
        // Weighted sum of the first 12 digits modulo 11, with 10 replaced by 1, must equal the
        // 13th digit; day is reused to hold it.
        day = (cnp1[0] * 2 + cnp1[1] * 7 + cnp1[2] * 9 + cnp1[3] * 1 + cnp1[4] * 4 + cnp1[5] * 6 + cnp1[6] * 3 + cnp1[7] * 5 + cnp1[8] * 8 + cnp1[9] * 2 + cnp1[10] * 7 + cnp1[11] * 9) % 11;
        if(day == 10)
            day = 1;
        if(day != cnp1[12])
            return -1;
        else
            return 0;
    }

    public int checkNIF(String cnp)
    {
        char cnp1[];
        if(cnp.length() == 0)
            return 0;
        if(cnp.length() != 13)
            return -1;
        if((cnp1 = getBinaryValues(cnp)) == null)
            return -1;
        char chr;
        // A leading 9 skips the first-digit and date checks and applies only the same check digit.
        if((chr = cnp1[0]) == 9)
        {
            int day = (cnp1[0] * 2 + cnp1[1] * 7 + cnp1[2] * 9 + cnp1[3] * 1 + cnp1[4] * 4 + cnp1[5] * 6 + cnp1[6] * 3 + cnp1[7] * 5 + cnp1[8] * 8 + cnp1[9] * 2 + cnp1[10] * 7 + cnp1[11] * 9) % 11;
            if(day == 10)
                day = 1;
            if(day != cnp1[12])
                return -1;
            else
                return 0;
        } else
        {
            return checkCNP(cnp);
        }
    }

    int checkCUI(String cui)
    {
        char cui2[] = new char[10];
        int len = cui.length();
        if(len == 0)
        {
            return 0;
        } else
        {
            // Accepts at most 10 digits with no leading zero, right-aligned with zeros in cui2.
            // For "19" the padded value 0000000019 gives a sum of 1*2=2, and 20%11=9 equals the
            // last digit, so the result is 0.
            if(len <= 10 && !cui.startsWith("0"))
            {
                char cui1[] = null;
                if((cui1 = getBinaryValues(cui)) == null)
                    return -1;
                for(int i = 0; i < 10 - len; i++)
                    cui2[i] = 0;

                for(int i = 0; i < len; i++)
                    cui2[i + 10 - len] = cui1[i];

                len = (cui2[0] * 7 + cui2[1] * 5 + cui2[2] * 3 + cui2[3] * 2 + cui2[4] * 1 + cui2[5] * 7 + cui2[6] * 5 + cui2[7] * 3 + cui2[8] * 2) * 10 % 11;
                if(len == 10)
                    len = 0;
                if(len != cui2[9])
                    return -1;
                else
                    return 0;
            }
            return -1;
        }
    }
}
