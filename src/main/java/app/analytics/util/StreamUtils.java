/*
 * Reads whole streams into bytes or text and writes strings to streams, closing the streams it is
 * given. Failures are printed and turned into a null result rather than thrown.
 */
package app.analytics.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class StreamUtils {

  public static void closeQuietly(Closeable closeable) {
    try {
      if (closeable != null) closeable.close();
    } catch (IOException e) {
    }
  }

  /**
   * Returns null for a null stream or when reading fails, and an empty array for an empty stream.
   * The input stream is closed either way.
   */
  public static byte[] readBytes(InputStream inputStream) {
    if (inputStream == null) return null;

    byte[] result = null;
    ByteArrayOutputStream outputStream = null;
    try {
      outputStream = new ByteArrayOutputStream();
      byte[] buffer = new byte[32768];
      int len;
      while ((len = inputStream.read(buffer)) != -1) {
        outputStream.write(buffer, 0, len);
      }
      result = outputStream.toByteArray();
      return result;
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      closeQuietly(inputStream);
      closeQuietly(outputStream);
    }
    return result;
  }

  public static String readUtf8(InputStream inputStream) {
    return readString(inputStream, "UTF-8");
  }

  /**
   * A null from readBytes, or an unknown charset name, yields null.
   */
  public static String readString(InputStream inputStream, String charsetName) {
    String str = null;
    try {
      byte[] bytes = readBytes(inputStream);
      if (bytes != null) str = new String(bytes,charsetName);
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return str;
  }

  /**
   * Encodes with the platform default charset. It closes the stream even when str is null, so a
   * fresh FileOutputStream passed in is left as an empty file.
   */
  public static void writeString(String str, OutputStream outputStream) {
    if (str == null || outputStream == null) {
      closeQuietly(outputStream);
      return;
    }
    try {
      outputStream.write(str.getBytes());
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      closeQuietly(outputStream);
    }
  }
}
