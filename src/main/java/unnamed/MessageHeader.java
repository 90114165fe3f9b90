/*
 * Holds a fixed-layout header record made of payload bytes, a type byte, three flag bytes, a
 * two-byte code and five value bytes. toBytes packs these into a 14-byte array, getValue decodes
 * the value bytes, and getText decodes the whole payload as UTF-8.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class MessageHeader {
  private byte[] payload;
  public byte type;
  private byte[] flags;
  private byte[] code;
  private byte[] valueBytes;

  public MessageHeader() {
    // A type of -1 marks a header built without data; payload stays null here.
    type = -1;
    flags = new byte[] {0, 0, 0};
    code = new byte[] {0, 0};
    valueBytes = new byte[] {0, 0, 0, 0, 0};
  }

  public MessageHeader(byte[] bytes, byte typeByte, byte[] flagBytes, byte[] codeBytes, byte[] valBytes) {
    payload = bytes;
    type = typeByte;
    flags = flagBytes;
    code = codeBytes;
    valueBytes = valBytes;
  }

  public final String getText() {
    try {
      return new String(payload, "UTF-8");
    } catch (UnsupportedEncodingException ex) {
      return "";
    }
  }

  // value is stored as 7-bit groups, least significant first
  public final int getValue() {
    int result = 0;
    for (int i = 0; i < valueBytes.length; i++) {
      // Bytes are signed and sign-extended before shifting. For example, {5, 1, 0, 0, 0} gives 5 +
      // (1 << 7) = 133.
      result += valueBytes[i] << (7 * i);
    }
    return result;
  }

  public final byte[] toBytes() {
    try {
      byte[] result = new byte[14];
      // Only the first three payload bytes are copied.
      result[0] = payload[0];
      result[1] = payload[1];
      result[2] = payload[2];
      result[3] = type;
      result[4] = flags[0];
      result[5] = flags[1];
      result[6] = flags[2];
      result[7] = code[0];
      result[8] = code[1];
      result[9] = valueBytes[0];
      result[10] = valueBytes[1];
      result[11] = valueBytes[2];
      result[12] = valueBytes[3];
      result[13] = valueBytes[4];
      return result;
    } catch (Exception ex) {
      Throwable e = ex;
      e.toString();
      return new byte[0];
    }
  }
}
