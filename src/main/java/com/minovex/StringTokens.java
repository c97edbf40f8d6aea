/*
 * Holds two string constants built once, when the class is initialized, by an anonymous object
 * whose toString fills a byte array and decodes it. Each byte is one int shifted right and cast to
 * byte, with a reused scratch field holding each int in turn. new String(byte[]) decodes with the
 * platform default charset. The constants are read only through AppInfo's token getters.
 */
package com.minovex;

public final class StringTokens {

    /**
     * The anonymous object exists only to run toString once; its result is stored, and the object
     * can then be garbage-collected.
     */
    public static final String primaryToken = new Object() {
        // Scratch field overwritten before each byte is taken; it carries nothing between steps.
        int value;

        @Override
        public String toString() {
            // 34 bytes; the decoded string has 34 chars only if each byte decodes to exactly one
            // char under the default charset.
            byte[] buf = new byte[34];
            value = -695421879;
            // The cast keeps the low 8 bits of the shifted value, that is bits 7 through 14 of the
            // int for a shift of 7. Every shift here is at most 24, so those bits always lie
            // inside the int and the result would match with >> as well.
            buf[0] = (byte) (value >>> 7);
            value = -1647207087;
            buf[1] = (byte) (value >>> 18);
            value = -1059090804;
            buf[2] = (byte) (value >>> 5);
            value = 1681111939;
            buf[3] = (byte) (value >>> 3);
            value = -2023781964;
            buf[4] = (byte) (value >>> 21);
            value = -377971618;
            buf[5] = (byte) (value >>> 19);
            value = -56474134;
            buf[6] = (byte) (value >>> 5);
            value = -1292607024;
            buf[7] = (byte) (value >>> 8);
            value = -1676682881;
            buf[8] = (byte) (value >>> 22);
            value = -1381531405;
            buf[9] = (byte) (value >>> 18);
            value = 1512994786;
            buf[10] = (byte) (value >>> 16);
            value = -62938728;
            buf[11] = (byte) (value >>> 2);
            value = -758007535;
            buf[12] = (byte) (value >>> 7);
            value = 1260961281;
            buf[13] = (byte) (value >>> 19);
            value = -1805896973;
            buf[14] = (byte) (value >>> 7);
            value = -562884950;
            buf[15] = (byte) (value >>> 16);
            value = -1844202581;
            buf[16] = (byte) (value >>> 3);
            value = 630746250;
            buf[17] = (byte) (value >>> 5);
            value = 1874285967;
            buf[18] = (byte) (value >>> 24);
            value = -978566772;
            buf[19] = (byte) (value >>> 18);
            value = -1595168765;
            buf[20] = (byte) (value >>> 17);
            value = 1555578819;
            buf[21] = (byte) (value >>> 18);
            value = 861328640;
            buf[22] = (byte) (value >>> 12);
            value = -1619483242;
            buf[23] = (byte) (value >>> 2);
            value = 1909087890;
            buf[24] = (byte) (value >>> 9);
            value = -54053799;
            buf[25] = (byte) (value >>> 12);
            value = -1857311775;
            buf[26] = (byte) (value >>> 11);
            value = 723805917;
            buf[27] = (byte) (value >>> 19);
            value = -1210893882;
            buf[28] = (byte) (value >>> 23);
            value = 1087895081;
            buf[29] = (byte) (value >>> 17);
            value = -2071270751;
            buf[30] = (byte) (value >>> 9);
            value = 1197864809;
            buf[31] = (byte) (value >>> 13);
            value = 371046761;
            buf[32] = (byte) (value >>> 14);
            value = -1332989658;
            buf[33] = (byte) (value >>> 8);
            // The decoding depends on the default charset, so a platform whose default differs
            // could produce a different string from the same bytes.
            return new String(buf);
        }
    }.toString();

    /**
     * Built the same way as primaryToken from a 33-byte array.
     */
    public static final String secondaryToken = new Object() {
        int value;

        @Override
        public String toString() {
            // Each entry again takes bits shift through shift+7 of its int, with shifts between 1
            // and 23.
            byte[] buf = new byte[33];
            value = 300692600;
            buf[0] = (byte) (value >>> 7);
            value = -1549938633;
            buf[1] = (byte) (value >>> 10);
            value = 1419485548;
            buf[2] = (byte) (value >>> 11);
            value = 341785313;
            buf[3] = (byte) (value >>> 1);
            value = 198079954;
            buf[4] = (byte) (value >>> 9);
            value = 241140997;
            buf[5] = (byte) (value >>> 17);
            value = 831729500;
            buf[6] = (byte) (value >>> 8);
            value = -1225760579;
            buf[7] = (byte) (value >>> 23);
            value = 1740917517;
            buf[8] = (byte) (value >>> 3);
            value = -1164544936;
            buf[9] = (byte) (value >>> 8);
            value = -642922319;
            buf[10] = (byte) (value >>> 10);
            value = 832960465;
            buf[11] = (byte) (value >>> 18);
            value = 1348715716;
            buf[12] = (byte) (value >>> 11);
            value = 1985807859;
            buf[13] = (byte) (value >>> 17);
            value = 2140742584;
            buf[14] = (byte) (value >>> 14);
            value = 1815371313;
            buf[15] = (byte) (value >>> 21);
            value = 1607391834;
            buf[16] = (byte) (value >>> 6);
            value = 820730584;
            buf[17] = (byte) (value >>> 1);
            value = 1188685301;
            buf[18] = (byte) (value >>> 10);
            value = -632814160;
            buf[19] = (byte) (value >>> 22);
            value = 1390865218;
            buf[20] = (byte) (value >>> 12);
            value = -1165485182;
            buf[21] = (byte) (value >>> 6);
            value = 1641209758;
            buf[22] = (byte) (value >>> 9);
            value = -275854602;
            buf[23] = (byte) (value >>> 13);
            value = -734995651;
            buf[24] = (byte) (value >>> 15);
            value = 618254436;
            buf[25] = (byte) (value >>> 10);
            value = -1537307330;
            buf[26] = (byte) (value >>> 5);
            value = -1385989121;
            buf[27] = (byte) (value >>> 11);
            value = 886272128;
            buf[28] = (byte) (value >>> 11);
            value = -1097970770;
            buf[29] = (byte) (value >>> 6);
            value = -1703943404;
            buf[30] = (byte) (value >>> 3);
            value = 379145882;
            buf[31] = (byte) (value >>> 20);
            value = 1030918515;
            buf[32] = (byte) (value >>> 23);
            // Uses the same default-charset decoding as primaryToken.
            return new String(buf);
        }
    }.toString();
}
