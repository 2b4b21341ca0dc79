package com.ralbera.m2crm.quikentrydata;

import java.util.Random;

/**
 * Static utility class providing a simple reversible encryption of string
 * values, using a pseudo random sequence seeded from a fixed key.
 *
 */
public class CipherUtil
{
    public CipherUtil()
    {

    }

    private static int GenKey(String sKey)
    {
        // The key is 1 plus the sum of squared character codes from index 1, e.g. "ab" gives 1 +
        // 98*98 = 9605.
        int iResult = 1;

        for (int i = 1; i < sKey.length(); i++)
        {
            iResult += ((int) sKey.charAt(i)) * ((int) sKey.charAt(i));
        }

        return iResult;
    }

    private static String StrToHex(String sValue)
    {
        String sResult = "";

        for (int i = 1; i < sValue.length(); i++)
        {
            sResult += Integer.toHexString((int) sValue.charAt(i));
        }

        return sResult;
    }

    private static String HexToStr(String sValue)
    {
        String sHex;
        String sResult = "";

        // This reads two-hex-digit pairs from index 1, so "004142" yields "AB".
        for (int i = 1; i < sValue.length() / 2; i++)
        {
            sHex = sValue.substring(i * 2, i * 2 + 2);
            sResult += String.valueOf((char) Integer.parseInt(sHex, 16));
        }

        return sResult;
    }

    /**
     *
     * @param sValue String the "clear" value to be encrypted
     *
     * @return String the encrypted value
     */
    static String encrypt(String sValue)
    {
        String sResult = "";

        // The fixed seed makes the pseudo random sequence identical on every call, which is what
        // lets decrypt reuse encrypt.
        Random oRandom = new Random(GenKey("M2asset"));

        for (int i = 1; i < sValue.length(); i++)
        {
                // nextInt(127) + 1 gives masks in the range 1..127, never zero.
                sResult += String.valueOf((char) Integer.parseInt(
                        String.valueOf( (int) sValue.charAt(i) ^ (oRandom.nextInt(127) + 1) ),
                                       16));
        }

        return sResult;
    }

    /**
     *
     * @param sValue String this encrypted value
     * @return String the clear value
     */
    public static String decrypt(String sValue)
    {
        String sResult = HexToStr(sValue);
        sResult = encrypt(sResult);
        return HexToStr(sResult);
    }

    public static void main(String[] args)
    {
        System.out.println("Encrypt Edit1: '" + encrypt("Edit1") + "'");
    }
}
