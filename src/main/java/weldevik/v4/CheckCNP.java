/*
 * Checks numeric codes by length, digit content and a weighted mod-11 check digit. Each method
 * returns 0 for an empty or passing code and -1 otherwise. checkNIF uses checkCNP's checksum on
 * its own when the first digit is 9, and otherwise hands the code to checkCNP.
 */
package weldevik.v4;

public class CheckCNP
{
	private static final int[] _monthLen = {31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

	/**
	 * Returns each digit's value 0–9 in a char array, or null as soon as a character is not an
	 * ASCII digit.
	 */
	private char[] getBinaryValues(String text)
	{
		char[] chars;
		int len = text.length();
		chars = new char[len];
		text.getChars(0, len, chars, 0);
		for(int i = 0; i < len; i++)
		{
			if(chars[i] < '0' || chars[i] > '9')
				return null;
			chars[i] -= '0';
		}
		return chars;
	}
	
	public int checkCNP(String cnp)
	{
		int val;
		char[] charValues;
		int year, month, day;

		if(cnp.length() == 0)
			return 0;
		
		if(cnp.length() != 13)
			return -1;

		if( (charValues = getBinaryValues(cnp)) == null)
			return -1;

		char l = charValues[0];
		if(l != 1 && l != 2 && l != 5 && l != 6 && l != 7 && l != 8 && l != 3 && l != 4)
			return -1;

		// Verificare data nastere
		year = charValues[1]*10+charValues[2];
		month = charValues[3]*10 + charValues[4];
		day = charValues[5]*10 + charValues[6];
		if(month == 0 || month > 12 || day == 0 || day > _monthLen[month-1])
			return -1;
		// Feb 29 is tested only against the two-digit year from digits 1–2, so a year written 00
		// passes.
		if(month == 2 && day == 29)
		{
			if(year % 4 != 0)
				return -1;
		}

		// Ultima cifra
		val = (charValues[0]*2 + charValues[1]*7 + charValues[2]*9 + charValues[3]*1 + 
			   charValues[4]*4 + charValues[5]*6 + charValues[6]*3 + charValues[7]*5 +
			   charValues[8]*8 + charValues[9]*2 + charValues[10]*7 + charValues[11]*9) % 11;
		// A remainder of 10 is taken as check digit 1.
		if(val == 10)
			val = 1;
		if(val != charValues[12])
			return -1;
		return 0;
	}	

	public int checkNIF(String cnp)
	{
		int val;
		char[] charValues;

		if(cnp.length() == 0)
			return 0;
		
		if(cnp.length() != 13)
			return -1;

		if( (charValues = getBinaryValues(cnp)) == null)
			return -1;

		char l = charValues[0];
		if(l == 9) // nif simplificat
		{
			// Ultima cifra
			val = (charValues[0]*2 + charValues[1]*7 + charValues[2]*9 + charValues[3]*1 + 
				   charValues[4]*4 + charValues[5]*6 + charValues[6]*3 + charValues[7]*5 +
				   charValues[8]*8 + charValues[9]*2 + charValues[10]*7 + charValues[11]*9) % 11;
			if(val == 10)
				val = 1;
			if(val != charValues[12])
				return -1;
			return 0;
		}

		return checkCNP(cnp);
	}	
	
    int checkCUI(String cui)
    {
        int i, val;
        char[] charValues;
        char[] cuiChar = new char[10];

        int len = cui.length();
        
        if(len == 0)
            return 0;
        
        if(len > 10 || cui.startsWith("0"))
            return -1;

        if( (charValues = getBinaryValues(cui)) == null)
            return -1;
        
        // A leading 0 has already been rejected. Left-padding with zeros to ten digits lines the
        // weights up from the right: "19" becomes 0000000019, the sum is 1×2 = 2, and 2×10 % 11 =
        // 9 matches the last digit, so it passes.
        for(i = 0; i < 10-len; i++)
            cuiChar[i] = 0;
        for(i = 0; i < len; i++)
            cuiChar[i+10-len] = charValues[i];
            
        val = (cuiChar[0]*7 + cuiChar[1]*5 + cuiChar[2]*3 + cuiChar[3]*2 + cuiChar[4]*1 + cuiChar[5]*7 + cuiChar[6]*5 + cuiChar[7]*3 + cuiChar[8]*2)*10 % 11;
        if(val == 10)
            val = 0;
        if(val != cuiChar[9])
            return -1;

        return 0;   
    }
}
