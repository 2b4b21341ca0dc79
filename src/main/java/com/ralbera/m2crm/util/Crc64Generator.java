/*
 * Computes 64-bit table-driven CRC values over strings, character arrays, single bytes and files.
 * It also has helpers that convert a long to and from eight big-endian bytes, and a string to and
 * from two bytes per char. The static block builds the 256-entry CRC_TABLE and the logger before
 * any method can run. Every CRC step goes through the same update, next, so a partial result can
 * be passed back in as the starting crc to continue a checksum.
 */
package com.ralbera.m2crm.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import javax.xml.bind.DatatypeConverter;

import org.apache.log4j.Logger;

public class Crc64Generator
{

   private static final long POLY64REV = 0xd800000000000000L;

   private static final long[] CRC_TABLE;

   private static final Logger logger;

   static
   {
      CRC_TABLE = new long[256];

      for (int i = 0; i < 256; i++)
      {
         long v = i;
         for (int j = 0; j < 8; j++)
         {
            boolean flag = (v & 1L) != 0;
            long newV = v >>> 1;
            if ((v & 0x100000000L) != 0)
            {
               newV |= 0x100000000L;
            }
            if ((v & 1L) != 0)
            {
               newV ^= POLY64REV;
            }
            v = newV;
         }

         CRC_TABLE[i] = v;
      }

      logger = Logger.getLogger(Crc64Generator.class);
   }

   /**
    * Starts from 0 and passes each char straight to next, which uses only the char's low byte;
    * unlike the two-argument overload, it never feeds a high byte. An empty string returns 0.
    */
   public static long generate(String value)
   {
      int len = value.length();
      long crc = 0;

      for (int i = 0; i < len; ++i)
      {
         crc = Crc64Generator.next(crc, value.charAt(i));
      }

      return crc;
   }

   public static long generate(long crc, String value)
   {
      int len = value.length();

      for (int i = 0; i < len; ++i)
      {
         char ch = value.charAt(i);

         // Only chars above 255 contribute their high byte first. For example, 0x0141 feeds 0x01
         // and then 0x41, while 0x41 feeds 0x41 alone.
         if (ch > 255)
         {
            crc = Crc64Generator.next(crc, ch >> 8);
         }

         crc = Crc64Generator.next(crc, ch);
      }

      return crc;
   }

   /**
    * Same as the String overload but reads len chars starting at offset; offset + len must not
    * exceed buffer.length, or an ArrayIndexOutOfBoundsException is thrown.
    */
   public static long generate(long crc, char[] buffer, int offset, int len)
   {

      for (int i = 0; i < len; ++i)
      {
         char ch = buffer[offset + i];

         if (ch > 255)
         {
            crc = Crc64Generator.next(crc, ch >> 8);
         }

         crc = Crc64Generator.next(crc, ch);
      }

      return crc;
   }

   public static long generate(long crc, byte ch)
   {
      // The byte is sign-extended when XORed with the int, but masking with 0xFF keeps only its
      // low 8 bits, so the result equals next(crc, ch & 0xFF).
      return crc >>> 8 ^ CRC_TABLE[((int) crc ^ ch) & 0xFF];
   }

   public static long next(long crc, int ch)
   {
      // Shifts the crc right one byte and XORs it with the table entry chosen by the low byte of
      // crc XOR ch; bits of ch above the low 8 have no effect.
      return crc >>> 8 ^ CRC_TABLE[((int) crc ^ ch) & 0xFF];
   }

   public static long generate(File file)
   {
      try
      {
         // FileReader decodes with the platform default charset, so the same file can give
         // different values on different platforms; use the Charset overload to fix the decoding.
         FileReader reader = new FileReader(file);
         BufferedReader buffer = new BufferedReader(reader);

         try
         {
            long crc = 0;
            int ch;

            while ((ch = buffer.read()) != -1)
            {
               crc = Crc64Generator.next(crc, ch);
            }

            return crc;
         }
         finally
         {
            buffer.close();
            reader.close();
         }
      }
      catch (Exception e)
      {
         logger.error(e.getMessage(), e);
         // Any failure, including a missing file, is logged and returns -669 instead of throwing.
         return -669;
      }
   }

   public static byte[] longToBytes(long num)
   {
      byte[] bytes = new byte[8];

      // Fills from the last index backwards, so the most significant byte ends up first; 0x0102
      // gives 0,0,0,0,0,0,1,2.
      for (int idx = bytes.length - 1; idx >= 0; idx--)
      {
         bytes[idx] = (byte) (num & 0xFF);
         num >>= 8;
      }

      return bytes;
   }

   /**
    * Writes the same big-endian layout as longToBytes into the first eight slots; an array shorter
    * than 8 throws.
    */
   public static void putLong(long value, byte bytearray[])
   {
      bytearray[0] = (byte) (0xFF & (value >> 56));
      bytearray[1] = (byte) (0xFF & (value >> 48));
      bytearray[2] = (byte) (0xFF & (value >> 40));
      bytearray[3] = (byte) (0xFF & (value >> 32));
      bytearray[4] = (byte) (0xFF & (value >> 24));
      bytearray[5] = (byte) (0xFF & (value >> 16));
      bytearray[6] = (byte) (0xFF & (value >> 8));
      bytearray[7] = (byte) (0xFF & value);
   }

   public static long getLong(byte bytearray[])
   {
      // Masking each byte with 0xFF stops sign extension, so a byte of -1 at index 7 adds 255
      // rather than setting all bits.
      return (((long) bytearray[0] & 0xFF) << 56)
         | (((long) bytearray[1] & 0xFF) << 48)
         | (((long) bytearray[2] & 0xFF) << 40)
         | (((long) bytearray[3] & 0xFF) << 32)
         | (((long) bytearray[4] & 0xFF) << 24)
         | (((long) bytearray[5] & 0xFF) << 16)
         | (((long) bytearray[6] & 0xFF) << 8)
         | (((long) bytearray[7] & 0xFF));
   }

   public static byte[] stringToBytesUTFCustom(String str)
   {
      char[] buffer = str.toCharArray();

      for (int i = 0; i < buffer.length; i++)
      {
         // Every char code is logged at info level before the conversion.
         logger.info("byte[" + i + "]=" + ((int) buffer[i]));
      }

      byte[] b = new byte[buffer.length << 1];

      for (int i = 0; i < buffer.length; i++)
      {
         int bpos = i << 1;

         // The high byte of each char goes first, so "A" becomes 0x00, 0x41.
         b[bpos] = (byte) ((buffer[i] & 0xFF00) >> 8);
         b[bpos + 1] = (byte) (buffer[i] & 0x00FF);
      }

      return b;
   }

   public static String bytesToStringUTFCustom(byte[] bytearray)
   {
      // Halving the length means an odd-length array drops its last byte.
      char[] buffer = new char[bytearray.length >> 1];

      for (int i = 0; i < buffer.length; i++)
      {
         int bpos = i << 1;

         char c = (char) (((bytearray[bpos] & 0x00FF) << 8) + (bytearray[bpos + 1] & 0x00FF));
         buffer[i] = c;
      }

      return new String(buffer);
   }

   public static void printBytes(byte[] bytes)
   {
      String comma = "";
      StringBuilder log = new StringBuilder();

      for (byte b : bytes)
      {
         // Bytes are joined with commas and no trailing separator, then logged at info level.
         log.append(comma).append(DatatypeConverter.printByte(b));
         comma = ",";
      }

      logger.info("BYTES: " + log.toString());
   }

   /**
    * Works like the File overload but decodes characters with the given charset; errors are logged
    * and return -669.
    */
   public static long generate(File file, Charset charset)
   {
      try
      {
         FileInputStream fileInputStream = new FileInputStream(file);
         InputStreamReader reader = new InputStreamReader(fileInputStream, charset);
         BufferedReader buffer = new BufferedReader(reader);

         try
         {
            long crc = 0;
            int ch;

            while ((ch = buffer.read()) != -1)
            {
               crc = Crc64Generator.next(crc, ch);
            }

            return crc;
         }
         finally
         {
            buffer.close();
            reader.close();
         }
      }
      catch (Exception e)
      {
         logger.error(e.getMessage(), e);
         return -669;
      }
   }

}
