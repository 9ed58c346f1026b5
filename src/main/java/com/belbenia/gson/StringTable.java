/*
 * Builds a fixed table of 35 interned strings once, during interface initialization, by having the
 * strings field initializer call initStrings. For every slot, initStrings computes an int seed
 * from constant arithmetic, hands it to the decoder with the same number, and stores the interned
 * result at that index. The decoders share no state: every call builds a fresh local char array
 * from its seed and hardcoded XOR constants. Code that reads strings[i] depends on the pairing of
 * index i with decodeEntry i in initStrings.
 */
package com.belbenia.gson;

/**
 * Holds a table of strings that are rebuilt from XOR-encoded character data
 * when the interface is initialized.
 */
interface StringTable {
    /**
     * Decoded, interned strings, indexed by position.
     */
    String[] strings = initStrings();

    /**
     * Runs once, because its only call shown is the field initializer, which the JVM evaluates
     * during interface initialization. Slots 0 through 34 are all assigned, and slot i always
     * comes from decodeEntry i, so no slot is left null.
     */
    static String[] initStrings() {
        // The length must be one more than the highest index written below. Adding a slot without
        // raising it throws ArrayIndexOutOfBoundsException during interface initialization, and
        // then the interface can no longer be used.
        String[] result = new String[35];
        // Each seed is a compile-time constant int expression, and subtracting a negative literal
        // is an addition. Any overflow wraps in two's complement, so reordering or retyping the
        // operands (for example to long) changes the seed the decoder receives.
        char[] chars0 = decodeEntry0(746980549 - -262720784 - 37);
        // new String(char[]) copies the array, so the decoder's buffer is not shared with the
        // string. intern() returns the pooled instance, which makes the entry reference-equal to
        // any equal literal or other interned string.
        result[0] = new String(chars0).intern();
        char[] chars1 = decodeEntry1(167382481 + 1440799514 - 71);
        result[1] = new String(chars1).intern();
        char[] chars2 = decodeEntry2(300147414 - -494658211 + 29);
        result[2] = new String(chars2).intern();
        char[] chars3 = decodeEntry3(201692784 + 1592336043 + 19);
        result[3] = new String(chars3).intern();
        char[] chars4 = decodeEntry4(91 - 1718967686 ^ 0xDF9A5E28);
        result[4] = new String(chars4).intern();
        char[] chars5 = decodeEntry5(1594187373 - 404939431 + 119);
        result[5] = new String(chars5).intern();
        char[] chars6 = decodeEntry6(1934411104 - 1533323608 + 75);
        result[6] = new String(chars6).intern();
        char[] chars7 = decodeEntry7((0x5D5B1494 ^ 0x48B6D68) + 15);
        result[7] = new String(chars7).intern();
        char[] chars8 = decodeEntry8(-18 - 1518570008 ^ 0xFA828583);
        result[8] = new String(chars8).intern();
        char[] chars9 = decodeEntry9(738160098 - -1020622598 - 2);
        result[9] = new String(chars9).intern();
        char[] chars10 = decodeEntry10(1943931717 - 526156004 + 88);
        result[10] = new String(chars10).intern();
        char[] chars11 = decodeEntry11((0x4611E417 ^ 0x5C40AB30) - 28);
        result[11] = new String(chars11).intern();
        char[] chars12 = decodeEntry12((0x4A3CA0AE ^ 0x5694A81E) - 43);
        result[12] = new String(chars12).intern();
        char[] chars13 = decodeEntry13((0x13F63595 ^ 0x291855E) - 117);
        result[13] = new String(chars13).intern();
        char[] chars14 = decodeEntry14((0x4A37A4BB ^ 0x3DA63578) + 111);
        result[14] = new String(chars14).intern();
        char[] chars15 = decodeEntry15(1588405617 - 541987926 - 109);
        result[15] = new String(chars15).intern();
        char[] chars16 = decodeEntry16(-101 - 95215145 ^ 0xAB730411);
        result[16] = new String(chars16).intern();
        char[] chars17 = decodeEntry17(249022298 + 1426217033 - 9);
        result[17] = new String(chars17).intern();
        char[] chars18 = decodeEntry18((0xB75D18F ^ 0x3F477EF9) - 108);
        result[18] = new String(chars18).intern();
        char[] chars19 = decodeEntry19(860017193 - -740800637 - 125);
        result[19] = new String(chars19).intern();
        char[] chars20 = decodeEntry20(2010355288 + 61589624 + 72);
        result[20] = new String(chars20).intern();
        char[] chars21 = decodeEntry21((0x2DC9EFA4 ^ 0x338E4523) - 108);
        result[21] = new String(chars21).intern();
        char[] chars22 = decodeEntry22(574354825 - -736414692 + 99);
        result[22] = new String(chars22).intern();
        char[] chars23 = decodeEntry23((0x8E1F69F ^ 0x507336E7) - 67);
        result[23] = new String(chars23).intern();
        char[] chars24 = decodeEntry24(1257586325 - -742468732 + 5);
        result[24] = new String(chars24).intern();
        char[] chars25 = decodeEntry25(1663183076 - 1116782044 + 59);
        result[25] = new String(chars25).intern();
        char[] chars26 = decodeEntry26(626728724 + 987500133 - 3);
        result[26] = new String(chars26).intern();
        char[] chars27 = decodeEntry27((0x237D2604 ^ 0x3D8F4716) - 38);
        result[27] = new String(chars27).intern();
        char[] chars28 = decodeEntry28(100 - 606527380 ^ 0xD9346063);
        result[28] = new String(chars28).intern();
        char[] chars29 = decodeEntry29(2094198273 - 766121998 + 16);
        result[29] = new String(chars29).intern();
        char[] chars30 = decodeEntry30((0x63D7244 ^ 0x26A92309) + 75);
        result[30] = new String(chars30).intern();
        char[] chars31 = decodeEntry31(1319851099 + 330018233 - 73);
        result[31] = new String(chars31).intern();
        char[] chars32 = decodeEntry32(1068160843 - 509867992 + 110);
        result[32] = new String(chars32).intern();
        char[] chars33 = decodeEntry33(1839846044 - 964822883 - 7);
        result[33] = new String(chars33).intern();
        char[] chars34 = decodeEntry34(1160191225 - 605996226 + 21);
        result[34] = new String(chars34).intern();
        // The caller stores this array in the strings field, and the array is not referenced
        // anywhere else.
        return result;
    }

    // Each decoder derives one character from the seed, then chains XORs from
    // already decoded characters to fill the rest of the array.

    private static char[] decodeEntry30(int seed) {
        char[] chars = new char[3];
        // Casting to char keeps only the low 16 bits of the XOR, so the seed's upper half has no
        // effect on the result.
        chars[0] = (char) (0x51BA ^ seed);
        // XOR with 0x0 leaves the value unchanged, so chars[2] is a copy of chars[0].
        chars[2] = (char) (chars[0] ^ 0x0);
        chars[1] = (char) (chars[0] ^ 0x18);
        return chars;
    }

    private static char[] decodeEntry8(int seed) {
        char[] chars = new char[5];
        // The mask's upper half is all ones, but the cast drops it, so only 0xF01B matters. For
        // example, a seed of 0x12345678 gives 0xF01B ^ 0x5678 = 0xA663.
        chars[1] = (char) (0xFFFFF01B ^ seed);
        chars[3] = (char) (chars[1] ^ 0x0);
        chars[2] = (char) (chars[3] ^ 0x2F);
        chars[0] = (char) (chars[3] ^ 0x6C);
        chars[4] = (char) (chars[1] ^ 0x6C);
        return chars;
    }

    private static char[] decodeEntry24(int seed) {
        char[] chars = new char[5];
        // Slot 2 is the root here. Slots 1 and 0 come from it, and slots 4 and 3 come from
        // chars[1], so chars[1] must be set before they are.
        chars[2] = (char) (0x6B53 ^ seed);
        chars[1] = (char) (chars[2] ^ 0x0D);
        chars[0] = (char) (chars[2] ^ 0x79);
        chars[4] = (char) (chars[1] ^ 0x76);
        chars[3] = (char) (chars[1] ^ 0x10);
        return chars;
    }

    private static char[] decodeEntry33(int seed) {
        char[] chars = new char[3];
        chars[0] = (char) (0xFFFFCB10 ^ seed);
        // chars[2] equals chars[0] ^ 0x0F ^ 0x0F, and the two XORs cancel. Changing only one of
        // the two constants breaks that equality.
        chars[1] = (char) (chars[0] ^ 0x0F);
        chars[2] = (char) (chars[1] ^ 0x0F);
        return chars;
    }

    private static char[] decodeEntry2(int seed) {
        char[] chars = new char[4];
        // The array is filled from the last slot backward. chars[0] is chars[3] ^ 0x56 ^ 0x56, so
        // it repeats chars[3].
        chars[3] = (char) (0xFFFFC5B4 ^ seed);
        chars[2] = (char) (chars[3] ^ 0x56);
        chars[0] = (char) (chars[2] ^ 0x56);
        chars[1] = (char) (chars[0] ^ 0x7E);
        return chars;
    }

    private static char[] decodeEntry19(int seed) {
        char[] chars = new char[4];
        // Through the cancelling pair of 0x7E XORs, chars[1] ends up equal to chars[2], and
        // chars[3] copies chars[0] through the 0x0 XOR.
        chars[2] = (char) (0xFFFF8A75 ^ seed);
        chars[0] = (char) (chars[2] ^ 0x7E);
        chars[1] = (char) (chars[0] ^ 0x7E);
        chars[3] = (char) (chars[0] ^ 0x0);
        return chars;
    }

    private static char[] decodeEntry26(int seed) {
        char[] chars = new char[9];
        chars[1] = (char) (0x2D5F ^ seed);
        chars[3] = (char) (chars[1] ^ 0x54);
        chars[4] = (char) (chars[3] ^ 0x21);
        chars[7] = (char) (chars[3] ^ 0x13);
        chars[0] = (char) (chars[1] ^ 0x0B);
        chars[2] = (char) (chars[3] ^ 0x20);
        chars[5] = (char) (chars[7] ^ 0x49);
        chars[6] = (char) (chars[5] ^ 0x7B);
        chars[8] = (char) (chars[5] ^ 0x05);
        return chars;
    }

    private static char[] decodeEntry23(int seed) {
        char[] chars = new char[3];
        // chars[0] copies chars[2] through the 0x0 XOR, so only chars[1] differs.
        chars[2] = (char) (0xFFFFC017 ^ seed);
        chars[0] = (char) (chars[2] ^ 0x0);
        chars[1] = (char) (chars[2] ^ 0x57);
        return chars;
    }

    private static char[] decodeEntry32(int seed) {
        char[] chars = new char[3];
        // The structure matches decodeEntry23: a seeded last slot, a copy in slot 0, and one
        // XOR-derived middle slot.
        chars[2] = (char) (0xFFFFDFC3 ^ seed);
        chars[0] = (char) (chars[2] ^ 0x0);
        chars[1] = (char) (chars[2] ^ 0x7F);
        return chars;
    }

    private static char[] decodeEntry7(int seed) {
        char[] chars = new char[6];
        // chars[4] is chars[3] ^ 0x19 ^ 0x19, so it equals chars[3]. chars[0] depends on chars[3],
        // which this method writes only after chars[1].
        chars[1] = (char) (0x7A65 ^ seed);
        chars[5] = (char) (chars[1] ^ 0x4C);
        chars[3] = (char) (chars[1] ^ 0x02);
        chars[0] = (char) (chars[3] ^ 0x4E);
        chars[2] = (char) (chars[3] ^ 0x19);
        chars[4] = (char) (chars[2] ^ 0x19);
        return chars;
    }

    private static char[] decodeEntry1(int seed) {
        char[] chars = new char[3];
        // Both neighbours apply the same 0x02 XOR to the middle slot, so chars[0] and chars[2] are
        // equal.
        chars[1] = (char) (0xFFFFE884 ^ seed);
        chars[2] = (char) (chars[1] ^ 0x02);
        chars[0] = (char) (chars[1] ^ 0x02);
        return chars;
    }

    private static char[] decodeEntry11(int seed) {
        char[] chars = new char[26];
        // All 26 slots, 0 to 25, are written exactly once, and every one is ultimately derived
        // from chars[22]. chars[9] is chars[22] ^ 0x7B ^ 0x7B, so it copies chars[22].
        chars[22] = (char) (0x4F4E ^ seed);
        chars[2] = (char) (chars[22] ^ 0x01);
        chars[25] = (char) (chars[22] ^ 0x7B);
        chars[16] = (char) (chars[22] ^ 0x1A);
        chars[18] = (char) (chars[2] ^ 0x1C);
        chars[1] = (char) (chars[2] ^ 0x0D);
        chars[3] = (char) (chars[22] ^ 0x0);
        chars[23] = (char) (chars[2] ^ 0x0A);
        chars[20] = (char) (chars[23] ^ 0x01);
        chars[4] = (char) (chars[23] ^ 0x0);
        chars[5] = (char) (chars[2] ^ 0x10);
        chars[9] = (char) (chars[25] ^ 0x7B);
        chars[0] = (char) (chars[20] ^ 0x73);
        chars[24] = (char) (chars[4] ^ 0x1A);
        chars[7] = (char) (chars[4] ^ 0x08);
        chars[13] = (char) (chars[7] ^ 0x07);
        chars[21] = (char) (chars[0] ^ 0x72);
        chars[8] = (char) (chars[9] ^ 0x0C);
        chars[15] = (char) (chars[25] ^ 0x6D);
        chars[10] = (char) (chars[9] ^ 0x17);
        chars[17] = (char) (chars[9] ^ 0x0);
        chars[12] = (char) (chars[15] ^ 0x0);
        chars[11] = (char) (chars[2] ^ 0x1B);
        chars[19] = (char) (chars[18] ^ 0x08);
        chars[6] = (char) (chars[9] ^ 0x0C);
        chars[14] = (char) (chars[13] ^ 0x0F);
        return chars;
    }

    private static char[] decodeEntry21(int seed) {
        char[] chars = new char[6];
        chars[5] = (char) (0xFFFFAA25 ^ seed);
        chars[2] = (char) (chars[5] ^ 0x76);
        chars[1] = (char) (chars[2] ^ 0x0B);
        chars[4] = (char) (chars[1] ^ 0x11);
        chars[3] = (char) (chars[2] ^ 0x09);
        chars[0] = (char) (chars[2] ^ 0x74);
        return chars;
    }

    private static char[] decodeEntry17(int seed) {
        char[] chars = new char[22];
        // Every slot from 0 to 21 is written once, with all values derived from chars[13].
        chars[13] = (char) (0x1FC5 ^ seed);
        chars[4] = (char) (chars[13] ^ 0x1D);
        chars[21] = (char) (chars[4] ^ 0x7C);
        chars[17] = (char) (chars[4] ^ 0x07);
        chars[14] = (char) (chars[21] ^ 0x72);
        // Java treats the 0X hex prefix exactly like 0x, so these constants mean the same as
        // lowercase ones.
        chars[5] = (char) (chars[17] ^ 0X09);
        chars[10] = (char) (chars[17] ^ 0X0A);
        chars[11] = (char) (chars[5] ^ 0X18);
        chars[19] = (char) (chars[5] ^ 0X0D);
        chars[1] = (char) (chars[14] ^ 0X08);
        chars[20] = (char) (chars[11] ^ 0X18);
        chars[3] = (char) (chars[1] ^ 0X11);
        chars[9] = (char) (chars[14] ^ 0X19);
        chars[8] = (char) (chars[9] ^ 0X04);
        chars[2] = (char) (chars[14] ^ 0X03);
        chars[0] = (char) (chars[20] ^ 0X70);
        chars[15] = (char) (chars[19] ^ 0X08);
        chars[12] = (char) (chars[11] ^ 0X11);
        chars[7] = (char) (chars[1] ^ 0X1B);
        chars[18] = (char) (chars[5] ^ 0X1E);
        chars[16] = (char) (chars[0] ^ 0X68);
        chars[6] = (char) (chars[5] ^ 0X09);
        return chars;
    }

    private static char[] decodeEntry3(int seed) {
        char[] chars = new char[4];
        // chars[3] and chars[0] are computed by the same expression, so they always hold the same
        // character.
        chars[2] = (char) (0xFFFFB540 ^ seed);
        chars[3] = (char) (chars[2] ^ 0x4C);
        chars[0] = (char) (chars[2] ^ 0x4C);
        chars[1] = (char) (chars[2] ^ 0x32);
        return chars;
    }

    private static char[] decodeEntry5(int seed) {
        char[] chars = new char[10];
        // Here the constant's upper half is zero, and the cast still drops the seed's upper bits.
        chars[9] = (char) (0x7C03 ^ seed);
        chars[5] = (char) (chars[9] ^ 0x70);
        chars[7] = (char) (chars[5] ^ 0x0);
        chars[4] = (char) (chars[5] ^ 0x1);
        chars[6] = (char) (chars[5] ^ 0xB);
        // This expression is identical to the one on the line above, so chars[1] and chars[6] are
        // equal.
        chars[1] = (char) (chars[5] ^ 0xB);
        chars[2] = (char) (chars[5] ^ 0x16);
        chars[3] = (char) (chars[2] ^ 0x8);
        chars[0] = (char) (chars[1] ^ 0x79);
        chars[8] = (char) (chars[5] ^ 0x1A);
        return chars;
    }

    private static char[] decodeEntry16(int seed) {
        char[] chars = new char[22];
        // All 22 slots are written once, starting from chars[12]. chars[13] copies chars[7]
        // through the 0X0 XOR, and four later slots read chars[13].
        chars[12] = (char) (0x2526 ^ seed);
        chars[18] = (char) (chars[12] ^ 0X17);
        chars[10] = (char) (chars[18] ^ 0X1D);
        chars[7] = (char) (chars[10] ^ 0X10);
        chars[15] = (char) (chars[10] ^ 0X06);
        chars[3] = (char) (chars[18] ^ 0X1C);
        chars[13] = (char) (chars[7] ^ 0X0);
        chars[19] = (char) (chars[13] ^ 0X1E);
        chars[5] = (char) (chars[3] ^ 0X02);
        chars[14] = (char) (chars[15] ^ 0X05);
        chars[16] = (char) (chars[12] ^ 0X11);
        chars[1] = (char) (chars[3] ^ 0X1D);
        chars[11] = (char) (chars[19] ^ 0X15);
        chars[6] = (char) (chars[14] ^ 0X09);
        chars[17] = (char) (chars[10] ^ 0X0A);
        chars[8] = (char) (chars[12] ^ 0X14);
        chars[20] = (char) (chars[8] ^ 0X1D);
        chars[2] = (char) (chars[5] ^ 0X05);
        chars[9] = (char) (chars[3] ^ 0X1B);
        chars[21] = (char) (chars[8] ^ 0X6F);
        chars[4] = (char) (chars[13] ^ 0X18);
        chars[0] = (char) (chars[15] ^ 0X75);
        return chars;
    }

    private static char[] decodeEntry4(int seed) {
        char[] chars = new char[4];
        chars[1] = (char) (0xFFFFFCA1 ^ seed);
        chars[2] = (char) (chars[1] ^ 0x2E);
        chars[3] = (char) (chars[1] ^ 0x7E);
        chars[0] = (char) (chars[2] ^ 0x50);
        return chars;
    }

    private static char[] decodeEntry25(int seed) {
        char[] chars = new char[9];
        chars[1] = (char) (0x6B0B ^ seed);
        chars[6] = (char) (chars[1] ^ 0X1B);
        chars[8] = (char) (chars[6] ^ 0X6D);
        chars[0] = (char) (chars[8] ^ 0X02);
        chars[5] = (char) (chars[8] ^ 0X7B);
        chars[2] = (char) (chars[0] ^ 0X79);
        chars[3] = (char) (chars[5] ^ 0X1D);
        chars[4] = (char) (chars[0] ^ 0X63);
        chars[7] = (char) (chars[5] ^ 0X06);
        return chars;
    }

    private static char[] decodeEntry28(int seed) {
        char[] chars = new char[3];
        // chars[2] copies the seeded chars[0], and chars[1] differs from it only in the bits of
        // 0x0E.
        chars[0] = (char) (0x4091 ^ seed);
        chars[2] = (char) (chars[0] ^ 0x0);
        chars[1] = (char) (chars[0] ^ 0x0E);
        return chars;
    }

    private static char[] decodeEntry15(int seed) {
        char[] chars = new char[13];
        // chars[8] and chars[3] use the same expression, so they are equal.
        chars[9] = (char) (0x10E6 ^ seed);
        chars[5] = (char) (chars[9] ^ 0X18);
        chars[2] = (char) (chars[5] ^ 0X03);
        chars[0] = (char) (chars[9] ^ 0X74);
        chars[12] = (char) (chars[0] ^ 0X02);
        chars[11] = (char) (chars[0] ^ 0X6E);
        chars[10] = (char) (chars[5] ^ 0X11);
        chars[4] = (char) (chars[12] ^ 0X7F);
        chars[1] = (char) (chars[12] ^ 0X7B);
        chars[8] = (char) (chars[0] ^ 0X7F);
        chars[3] = (char) (chars[0] ^ 0X7F);
        chars[6] = (char) (chars[4] ^ 0X04);
        chars[7] = (char) (chars[1] ^ 0X1A);
        return chars;
    }

    private static char[] decodeEntry10(int seed) {
        char[] chars = new char[9];
        // chars[2] is reached through chars[0] and chars[7], three XOR steps away from the seeded
        // chars[3].
        chars[3] = (char) (0xFFFF8AF6 ^ seed);
        chars[1] = (char) (chars[3] ^ 0X0D);
        chars[6] = (char) (chars[1] ^ 0X03);
        chars[7] = (char) (chars[1] ^ 0X0C);
        chars[4] = (char) (chars[1] ^ 0X0E);
        chars[0] = (char) (chars[7] ^ 0X72);
        chars[8] = (char) (chars[4] ^ 0X72);
        chars[5] = (char) (chars[1] ^ 0X07);
        chars[2] = (char) (chars[0] ^ 0X73);
        return chars;
    }

    private static char[] decodeEntry6(int seed) {
        char[] chars = new char[8];
        // chars[0] comes from chars[5], which comes from chars[2], so that order must be kept.
        // Slots 6, 7 and 4 all depend on chars[0].
        chars[1] = (char) (0x1C17 ^ seed);
        chars[2] = (char) (chars[1] ^ 0X0D);
        chars[5] = (char) (chars[2] ^ 0X1D);
        chars[0] = (char) (chars[5] ^ 0X68);
        chars[6] = (char) (chars[0] ^ 0X6F);
        chars[7] = (char) (chars[0] ^ 0X02);
        chars[4] = (char) (chars[0] ^ 0X75);
        chars[3] = (char) (chars[2] ^ 0X0E);
        return chars;
    }

    private static char[] decodeEntry22(int seed) {
        char[] chars = new char[11];
        chars[1] = (char) (0xFFFFC193 ^ seed);
        chars[8] = (char) (chars[1] ^ 0X10);
        chars[4] = (char) (chars[1] ^ 0X11);
        chars[9] = (char) (chars[1] ^ 0X00);
        chars[7] = (char) (chars[8] ^ 0X16);
        chars[10] = (char) (chars[1] ^ 0X7D);
        chars[6] = (char) (chars[9] ^ 0X1C);
        chars[5] = (char) (chars[9] ^ 0X0F);
        chars[3] = (char) (chars[4] ^ 0X06);
        chars[2] = (char) (chars[10] ^ 0X70);
        chars[0] = (char) (chars[3] ^ 0X68);
        return chars;
    }

    private static char[] decodeEntry14(int seed) {
        char[] chars = new char[14];
        chars[3] = (char) (0xFFFF927B ^ seed);
        chars[6] = (char) (chars[3] ^ 0X0D);
        chars[0] = (char) (chars[3] ^ 0X75);
        chars[2] = (char) (chars[3] ^ 0X07);
        chars[1] = (char) (chars[0] ^ 0X69);
        chars[4] = (char) (chars[6] ^ 0X07);
        chars[7] = (char) (chars[2] ^ 0X0B);
        chars[10] = (char) (chars[2] ^ 0X06);
        chars[9] = (char) (chars[7] ^ 0X06);
        chars[5] = (char) (chars[10] ^ 0X07);
        chars[11] = (char) (chars[1] ^ 0X14);
        chars[8] = (char) (chars[4] ^ 0X1C);
        chars[12] = (char) (chars[6] ^ 0X16);
        chars[13] = (char) (chars[2] ^ 0X70);
        return chars;
    }

    private static char[] decodeEntry9(int seed) {
        char[] chars = new char[10];
        // chars[9] and chars[0] are both chars[8] ^ 0X5B, so the first and last slots are equal.
        chars[6] = (char) (0xFFFFE48F ^ seed);
        chars[5] = (char) (chars[6] ^ 0X07);
        chars[8] = (char) (chars[6] ^ 0X10);
        chars[9] = (char) (chars[8] ^ 0X5B);
        chars[0] = (char) (chars[8] ^ 0X5B);
        chars[4] = (char) (chars[5] ^ 0X07);
        chars[3] = (char) (chars[6] ^ 0X0F);
        chars[1] = (char) (chars[3] ^ 0X2F);
        chars[2] = (char) (chars[0] ^ 0X4C);
        chars[7] = (char) (chars[9] ^ 0X56);
        return chars;
    }

    private static char[] decodeEntry12(int seed) {
        char[] chars = new char[33];
        // At 33 slots this is the longest decoder, and all slots from 0 to 32 are written once.
        // chars[28] and chars[30] share an expression, so they are equal.
        chars[22] = (char) (0x08CD ^ seed);
        chars[27] = (char) (chars[22] ^ 0X07);
        chars[9] = (char) (chars[27] ^ 0X0A);
        chars[6] = (char) (chars[22] ^ 0X01);
        chars[32] = (char) (chars[22] ^ 0X76);
        chars[13] = (char) (chars[22] ^ 0X1C);
        chars[29] = (char) (chars[13] ^ 0X11);
        chars[10] = (char) (chars[27] ^ 0X1D);
        chars[26] = (char) (chars[6] ^ 0X19);
        chars[28] = (char) (chars[9] ^ 0X0B);
        chars[30] = (char) (chars[9] ^ 0X0B);
        chars[15] = (char) (chars[9] ^ 0X17);
        chars[31] = (char) (chars[27] ^ 0X1B);
        chars[3] = (char) (chars[27] ^ 0X0A);
        chars[7] = (char) (chars[27] ^ 0X09);
        chars[2] = (char) (chars[3] ^ 0X01);
        chars[20] = (char) (chars[15] ^ 0X1B);
        chars[4] = (char) (chars[31] ^ 0X1A);
        chars[23] = (char) (chars[15] ^ 0X0D);
        chars[16] = (char) (chars[3] ^ 0X11);
        chars[21] = (char) (chars[10] ^ 0X06);
        chars[19] = (char) (chars[23] ^ 0X08);
        chars[14] = (char) (chars[7] ^ 0X07);
        chars[8] = (char) (chars[16] ^ 0X1D);
        chars[24] = (char) (chars[21] ^ 0X11);
        chars[0] = (char) (chars[31] ^ 0X68);
        chars[25] = (char) (chars[10] ^ 0X0A);
        chars[11] = (char) (chars[21] ^ 0X0B);
        chars[5] = (char) (chars[31] ^ 0X00);
        chars[1] = (char) (chars[22] ^ 0X01);
        chars[18] = (char) (chars[6] ^ 0X16);
        chars[17] = (char) (chars[15] ^ 0X01);
        chars[12] = (char) (chars[3] ^ 0X16);
        return chars;
    }

    private static char[] decodeEntry27(int seed) {
        char[] chars = new char[3];
        // chars[2] copies chars[0] through the 0X00 XOR. Both chars[0] and chars[2] differ from
        // the seeded chars[1] by 0X59.
        chars[1] = (char) (0x6097 ^ seed);
        chars[0] = (char) (chars[1] ^ 0X59);
        chars[2] = (char) (chars[0] ^ 0X00);
        return chars;
    }

    private static char[] decodeEntry29(int seed) {
        char[] chars = new char[3];
        // chars[1] is built from the copy in chars[2] rather than from chars[0], which gives the
        // same value.
        chars[0] = (char) (0xFFFFD621 ^ seed);
        chars[2] = (char) (chars[0] ^ 0X00);
        chars[1] = (char) (chars[2] ^ 0X5F);
        return chars;
    }

    private static char[] decodeEntry0(int seed) {
        char[] chars = new char[5];
        // chars[1] is derived from chars[0], which is derived from chars[2], so slot 2 must be
        // written before slots 0 and 1.
        chars[4] = (char) (0xFFFFD18E ^ seed);
        chars[3] = (char) (chars[4] ^ 0X78);
        chars[2] = (char) (chars[4] ^ 0X71);
        chars[0] = (char) (chars[2] ^ 0X73);
        chars[1] = (char) (chars[0] ^ 0X79);
        return chars;
    }

    private static char[] decodeEntry20(int seed) {
        char[] chars = new char[10];
        // chars[8] copies chars[1] through the 0X00 XOR, and chars[2] is built from that copy.
        chars[4] = (char) (0x5F49 ^ seed);
        chars[3] = (char) (chars[4] ^ 0X15);
        chars[0] = (char) (chars[3] ^ 0X78);
        chars[6] = (char) (chars[4] ^ 0X1E);
        chars[1] = (char) (chars[0] ^ 0X79);
        chars[9] = (char) (chars[1] ^ 0X7B);
        chars[7] = (char) (chars[9] ^ 0X6A);
        chars[8] = (char) (chars[1] ^ 0X00);
        chars[5] = (char) (chars[3] ^ 0X11);
        chars[2] = (char) (chars[8] ^ 0X0B);
        return chars;
    }

    private static char[] decodeEntry13(int seed) {
        char[] chars = new char[10];
        chars[8] = (char) (0xFFFFB004 ^ seed);
        chars[7] = (char) (chars[8] ^ 0X13);
        chars[9] = (char) (chars[7] ^ 0X7F);
        chars[3] = (char) (chars[8] ^ 0X0A);
        chars[1] = (char) (chars[7] ^ 0X09);
        chars[5] = (char) (chars[8] ^ 0X11);
        chars[6] = (char) (chars[8] ^ 0X1A);
        chars[0] = (char) (chars[3] ^ 0X64);
        chars[4] = (char) (chars[1] ^ 0X17);
        chars[2] = (char) (chars[9] ^ 0X7B);
        return chars;
    }

    private static char[] decodeEntry34(int seed) {
        char[] chars = new char[3];
        // chars[0] copies chars[2] through the 0X00 XOR. Both differ from the seeded middle slot
        // by 0X0C.
        chars[1] = (char) (0x5862 ^ seed);
        chars[2] = (char) (chars[1] ^ 0X0C);
        chars[0] = (char) (chars[2] ^ 0X00);
        return chars;
    }

    private static char[] decodeEntry31(int seed) {
        char[] chars = new char[3];
        // chars[2] is chars[0] ^ 0X79 ^ 0X79, so it equals chars[0].
        chars[0] = (char) (0x01E9 ^ seed);
        chars[1] = (char) (chars[0] ^ 0X79);
        chars[2] = (char) (chars[1] ^ 0X79);
        return chars;
    }

    private static char[] decodeEntry18(int seed) {
        char[] chars = new char[4];
        // chars[2] and chars[0] both copy chars[3] through the 0X00 XOR, so three of the four
        // slots hold the same character.
        chars[3] = (char) (0xFFFFAF28 ^ seed);
        chars[2] = (char) (chars[3] ^ 0X00);
        chars[0] = (char) (chars[3] ^ 0X00);
        chars[1] = (char) (chars[3] ^ 0X7E);
        return chars;
    }
}
