/*
 * Encodes bytes as text with a 32-symbol alphabet. Each full 5-byte group is packed into a 40-bit
 * long and cut into eight 5-bit indexes. The 1 to 4 bytes left at the end each have their own
 * branch, which emits only as many symbols as their bits need.
 */
package com.solsatra.android.ANMP.GloftM3HM.billing.common;

public class Crockford {
  /**
   * The 32 symbols let any 5-bit value from 0 to 31 index the array; the letters I, L, O and U are
   * left out.
   */
  private final char[] alphabet = "0123456789ABCDEFGHJKMNPQRSTVWXYZ".toCharArray();
  
  // Every 5 input bytes become 8 symbols; a short last group is padded with '='.
  private char[] encode(byte[] data) {
    assert data != null;
    // This cap keeps the output size inside int: (1342177271 + 4) / 5 * 8 = 2147483640.
    assert data.length <= 1342177271;
    // The size rounds up to whole 8-character groups: 7 bytes give (7 + 4) / 5 * 8 = 16
    // characters, and an empty array gives an empty result.
    char[] encoded = new char[(data.length + 4) / 5 * 8];
    int outIndex = 0;
    int inIndex = 0;
    // The loop runs while at least 5 bytes remain; with 7 bytes it encodes bytes 0 to 4 and leaves
    // 2 for the tail.
    while (inIndex + 4 < data.length) {
      long l = ((long)(data[inIndex + 0] & 0xFF) << 32 | (long)(data[inIndex + 1] & 0xFF) << 24 | (long)(data[inIndex + 2] & 0xFF) << 16 | (long)(data[inIndex + 3] & 0xFF) << 8 | data[inIndex + 4] & 0xFF);
      // The first symbol takes bits 39 to 35 of the 40-bit group, and each later symbol takes the
      // next 5 bits down.
      encoded[outIndex + 0] = this.alphabet[(int)(l >> 35L) & 0x1F];
      encoded[outIndex + 1] = this.alphabet[(int)(l >> 30L) & 0x1F];
      encoded[outIndex + 2] = this.alphabet[(int)(l >> 25L) & 0x1F];
      encoded[outIndex + 3] = this.alphabet[(int)(l >> 20L) & 0x1F];
      encoded[outIndex + 4] = this.alphabet[(int)(l >> 15L) & 0x1F];
      encoded[outIndex + 5] = this.alphabet[(int)(l >> 10L) & 0x1F];
      encoded[outIndex + 6] = this.alphabet[(int)(l >> 5L) & 0x1F];
      encoded[outIndex + 7] = this.alphabet[(int)(l >> 0L) & 0x1F];
      inIndex += 5;
      outIndex += 8;
    } 
    // Four leftover bytes hold 32 bits, which fill 7 symbols plus one '='; the seventh symbol
    // holds 2 real bits and 3 zero bits.
    if (inIndex + 4 == data.length) {
      long l = ((long)(data[inIndex + 0] & 0xFF) << 32 | (long)(data[inIndex + 1] & 0xFF) << 24 | (long)(data[inIndex + 2] & 0xFF) << 16 | (long)(data[inIndex += 3] & 0xFF) << 8);
      encoded[outIndex + 0] = this.alphabet[(int)(l >> 35L) & 0x1F];
      encoded[outIndex + 1] = this.alphabet[(int)(l >> 30L) & 0x1F];
      encoded[outIndex + 2] = this.alphabet[(int)(l >> 25L) & 0x1F];
      encoded[outIndex + 3] = this.alphabet[(int)(l >> 20L) & 0x1F];
      encoded[outIndex + 4] = this.alphabet[(int)(l >> 15L) & 0x1F];
      encoded[outIndex + 5] = this.alphabet[(int)(l >> 10L) & 0x1F];
      encoded[outIndex + 6] = this.alphabet[(int)(l >> 5L) & 0x1F];
      outIndex += 7;
      encoded[outIndex] = '=';
    } else if (inIndex + 3 == data.length) {
      long l = ((long)(data[inIndex + 0] & 0xFF) << 32 | (long)(data[inIndex + 1] & 0xFF) << 24 | (long)(data[inIndex += 2] & 0xFF) << 16);
      encoded[outIndex + 0] = this.alphabet[(int)(l >> 35L) & 0x1F];
      encoded[outIndex + 1] = this.alphabet[(int)(l >> 30L) & 0x1F];
      encoded[outIndex + 2] = this.alphabet[(int)(l >> 25L) & 0x1F];
      encoded[outIndex + 3] = this.alphabet[(int)(l >> 20L) & 0x1F];
      encoded[outIndex + 4] = this.alphabet[(int)(l >> 15L) & 0x1F];
      encoded[outIndex + 5] = '=';
      encoded[outIndex + 6] = '=';
      outIndex += 7;
      encoded[outIndex] = '=';
    } else if (inIndex + 2 == data.length) {
      long l = ((long)(data[inIndex + 0] & 0xFF) << 32 | (long)(data[++inIndex] & 0xFF) << 24);
      encoded[outIndex + 0] = this.alphabet[(int)(l >> 35L) & 0x1F];
      encoded[outIndex + 1] = this.alphabet[(int)(l >> 30L) & 0x1F];
      encoded[outIndex + 2] = this.alphabet[(int)(l >> 25L) & 0x1F];
      encoded[outIndex + 3] = this.alphabet[(int)(l >> 20L) & 0x1F];
      encoded[outIndex + 4] = '=';
      encoded[outIndex + 5] = '=';
      encoded[outIndex + 6] = '=';
      outIndex += 7;
      encoded[outIndex] = '=';
    } else if (inIndex + 1 == data.length) {
      long l = ((long)(data[inIndex + 0] & 0xFF) << 32);
      encoded[outIndex + 0] = this.alphabet[(int)(l >> 35L) & 0x1F];
      encoded[outIndex + 1] = this.alphabet[(int)(l >> 30L) & 0x1F];
      encoded[outIndex + 2] = '=';
      encoded[outIndex + 3] = '=';
      encoded[outIndex + 4] = '=';
      encoded[outIndex + 5] = '=';
      encoded[outIndex + 6] = '=';
      outIndex += 7;
      encoded[outIndex] = '=';
    } 
    return encoded;
  }
}
