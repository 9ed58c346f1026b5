/*
 * Turns characters from a CharStream into Token objects, one per getNextToken call, using four
 * lexical states held in lexState. In state 0, startState looks at the first character. Single
 * punctuation characters match at once, and ')', 'I', 'N' and 'n' walk a chain of moveLiteral
 * methods that spell fixed words. Everything else runs the nfaMove3 automaton, while states 1, 2
 * and 3 run nfaMove1, nfaMove2 and nfaMove0. All matchers share currentChar, matchedKind,
 * matchedPos and the double-buffered stateSet with its rounds stamps, so only one scan runs at a
 * time and each leaves the longest match recorded. getNextToken then backs the stream up to the
 * end of that match and uses regularTokens, skipTokens and tokenStates to return, skip or extend
 * the token and to switch lexical state.
 */
package com.belbenia.gson;

import java.io.IOException;
import java.io.PrintStream;

final class TokenManager implements StringTable
{
    /**
     * Bit sets for characters of 256 or more, indexed by the high byte i1: word i1 >> 6, bit i1 &
     * 63. Only bit 0 of word 0 is clear, and inSet reaches this array only when the high byte is
     * non-zero, so that bit is never tested and every such character counts as a member.
     */
    static final long[] unicodeMasks = new long[] { 0xfffffffffffffffel, 0xffffffffffffffffl, 0xffffffffffffffffl, 0xffffffffffffffffl };

    /**
     * Bit sets for characters below 256, indexed by (c & 0xff) >> 6. inSet is only called for
     * characters of 128 or more, so only words 2 and 3 are read, and both accept every character
     * from 128 to 255.
     */
    static final long[] asciiMasks = new long[] { 0, 0, 0xffffffffffffffffl, 0xffffffffffffffffl };

    /**
     * Fixed image per token kind, indexed by matchedKind; makeToken uses an entry when it is
     * non-null and otherwise copies the matched text from the stream. Entries are non-null only at
     * kinds 0, 7 to 9, 18 and 26 to 34, and the array has 35 slots, one per kind. Each entry is
     * built once at class load by a decodeImage method and interned, so equal images share one
     * instance.
     */
    public final static String[] tokenImage =
    { new String(decodeImage14((0x7d4b99ad ^ 0x529e102d) - 122)).intern(),
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    new String(decodeImage12((0x14cc872d ^ 0x60d3a83b) - 125)).intern(),
                    new String(decodeImage0(786346747 - -1017502589 - 11)).intern(),
                    new String(decodeImage4(1821887392 - 170183663 - 118)).intern(),
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    new String(decodeImage13((0x78417e5e ^ 0x27c3ea98) - 40)).intern(),
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    new String(decodeImage2(2142331610 - 1294607768 + 108)).intern(),
                    new String(decodeImage17((0x38620d0b ^ 0x31949759) + 20)).intern(),
                    new String(decodeImage1(1826233791 - 1340038531 - 11)).intern(),
                    new String(decodeImage5(413546072 - 351562458 - 11)).intern(),
                    new String(decodeImage8(557261598 - 461155200 - 128)).intern(),
                    new String(decodeImage15((0x5e56d6e0 ^ 0x50afddde) + 112)).intern(),
                    new String(decodeImage11(-23 - 1288695527 ^ 0xd333fb81)).intern(),
                    new String(decodeImage3(753817218 - 651658722 - 119)).intern(),
                    new String(decodeImage10(350384854 + 1540081173 - 33)).intern(),
                    };

    /**
     * Bit set over token kinds of those getNextToken returns as tokens: word kind >> 6, bit kind &
     * 63. Kinds 19 and 23 have no bit here or in skipTokens, so a match of either kind is not
     * returned but extended by the next match.
     */
    static final long[] regularTokens = new long[] { 34334007265L };

    /**
     * Kinds whose match is dropped before scanning resumes, in the same layout as regularTokens;
     * 0x1e sets bits 1 to 4.
     */
    static final long[] skipTokens = new long[] { 0x1e };

    /**
     * Lexical state to enter after a match of each kind, or -1 to stay. Read by index: kind 18
     * enters state 1, kind 19 enters 2, kind 20 returns to 0, kinds 22 and 25 return to 1, and
     * kind 23 enters 3.
     */
    public final static int[] tokenStates = new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
                    -1, 1, 2, 0, -1, 1, 3, -1, 1, -1, -1, -1, -1, -1, -1, -1, -1, -1, };

    /**
     * Groups of NFA states queued together by addStatesRange. Indices 0 to 3 give states 29, 30,
     * 37 and 38, queued after a '"'. Indices 4 to 7 give states 18, 19, 26 and 27, queued after a
     * '\''.
     */
    static final int expansionIndices[] = { 29, 30, 37, 38, 18, 19, 26, 27 };

    static
    {
        // lexical state names; built but not stored
        final String[] lexStateNames = new String[4];

        lexStateNames[0] = new String(decodeImage6(1905586383 - -116041744 - 82)).intern();
        lexStateNames[1] = new String(decodeImage9(756512090 - -457092578 - 97)).intern();
        lexStateNames[2] = new String(decodeImage7(2110758329 - 1829385431 - 21)).intern();
        lexStateNames[3] = new String(decodeImage16(114 - 755839929 ^ 0xdec18f54)).intern();

        (new long[1])[0] = 8912896L;
    }

    /**
     * Character under examination, shared by every matcher. Each matcher reads the next character
     * into it before stepping, so on return it holds the character after the scanned text, which
     * getNextToken uses in error reports.
     */
    protected char currentChar;

    /**
     * getNextToken calls beginToken here to start each token, the matchers call readChar, and
     * backup returns the characters read past the chosen match.
     */
    protected CharStream inputStream;

    /**
     * Per-state stamp of the round in which addState last queued that state, so a state enters the
     * next set at most once per step without clearing anything between steps.
     */
    private final int[] rounds = new int[43];

    /**
     * Two halves of 43 slots used in turn: the current step's states are read from one half while
     * the next step's states are written to the other, starting at newStateCount.
     */
    private final int[] stateSet = new int[2 * 43];

    /**
     * Kind and zero-based end offset of the best match so far. Any match found later overwrites
     * them, and Integer.MAX_VALUE in matchedKind means nothing has matched.
     */
    int matchedPos, matchedKind;

    /**
     * Selects the matcher in getNextToken. It keeps its value between calls and changes only
     * through tokenStates.
     */
    int lexState = 0;

    /**
     * newStateCount is the write position for the next step's states; round counts automaton steps
     * for the rounds stamps.
     */
    int newStateCount, round;

    public TokenManager(CharStream stream)
    {
        PrintStream debugStream = System.out;

        inputStream = stream;
    }

    // continues with the NFA after a partially matched literal
	private final int nextState(int state, long l1)
    {
        // pos is state + 1 because the literal methods pass the index of the last character they
        // accepted, so the NFA resumes at the character that broke the literal. When
        // stateTransition returns -1, no case in nfaMove3 handles it, so the call takes one step,
        // records nothing and returns state + 2.
        return this.nfaMove3(this.stateTransition(state, l1), state + 1);
    }

    /**
     * Runs the main automaton from the given start state, with currentChar at offset pos. It stops
     * when no state survives or input ends and returns the offset one past the last character
     * examined. Within one step the smallest kind wins, because kind is lowered only when the new
     * kind is smaller. Across steps any match overwrites the earlier one, so the longest match
     * wins.
     */
    private final int nfaMove3(int state, int pos)
    {
        // The start state sits in slot 0 of the lower half, so the first step writes its
        // successors into the upper half from slot 43.
        this.newStateCount = 43;
        this.stateSet[0] = state;
        int k = 1;
        // Smallest kind accepted in the current step; MAX_VALUE means none yet.
        int kind = Integer.MAX_VALUE;
        // k counts down over the current half until it reaches i, that half's lower bound.
        int i = 0;

        for (;;) {
            // A new round makes addState accept every state again. Reaching MAX_VALUE resets all
            // stamps, so stale stamps cannot equal later round values.
            if (++this.round == Integer.MAX_VALUE) {
                this.resetRounds();
            }

            // Below 64 the character is a bit of l = 1 << c. A mask such as 0x3ff << 48 covers
            // bits 48 to 57, the digits '0' to '9'.
            if (this.currentChar < 64) {
                long l = 1L << this.currentChar;

                do {
                    int state2 = this.stateSet[--k];

                    switch (state2) {
                    	// State 0 keeps extending a digit run as kind 6.
                    	case 0:
                            if ((l & (0x3ffl << 48)) == 0l) break;
                            if (kind > 6) kind = 6;
                            this.addState(0);
                            break;
                        // State 4 is the start state used by startState. A digit starts kind 6,
                        // '"' (34) queues the states used after a double quote, and '\'' (39)
                        // queues those used after a single quote.
                        case 4:
                            if ((l & (0x3ffl << 48)) != 0l) {
                                if (kind > 6) kind = 6;
                                this.addState(0);
                            } else if (this.currentChar == 34) {
                                this.addStatesRange(0, 3);
                            } else if (this.currentChar == 39) {
                                this.addStatesRange(4, 7);
                            }
                            break;
                        // State 10 continues kind 11 on a digit; its letter test is in the next
                        // branch.
                        case 10:
                            if ((l & (0x3ffl << 48)) == 0l) break;
                            if (kind > 11) kind = 11;
                            this.stateSet[this.newStateCount++] = 10;
                            break;
                        // States 12 to 15 each take one hex digit, digits here and 'A' to 'F' or
                        // 'a' to 'f' in the next branch; the fourth digit completes kind 14.
                        case 12:
                            if ((l & (0x3ffl << 48)) != 0l) this.stateSet[this.newStateCount++] = 13;
                            break;
                        case 13:
                            if ((l & (0x3ffl << 48)) != 0l) this.stateSet[this.newStateCount++] = 14;
                            break;
                        case 14:
                            if ((l & (0x3ffl << 48)) != 0l) this.stateSet[this.newStateCount++] = 15;
                            break;
                        case 15:
                            if ((l & (0x3ffl << 48)) != 0l) if (kind > 14) kind = 14;
                            break;
                        case 17:
                            if (this.currentChar == 39) this.addStatesRange(4, 7);
                            break;
                        // Inside a single-quoted string, any character except '\'' (39), CR (13)
                        // or LF (10) keeps the whole group queued.
                        case 18:
                            if ((l & ~((1L << 39) | (1L << 13) | (1L << 10))) != 0l) this.addStatesRange(4, 7);
                            break;
                        // After a backslash, '/' (47), '\'' (39) or '"' (34) is an accepted escape
                        // and returns to the string group.
                        case 20:
                            if ((l & ((1L << 47) | (1L << 39) | (1L << 34))) != 0l) this.addStatesRange(4, 7);
                            break;
                        case 22:
                            if ((l & (0x3ffl << 48)) != 0l) this.stateSet[this.newStateCount++] = 23;
                            break;
                        case 23:
                            if ((l & (0x3ffl << 48)) != 0l) this.stateSet[this.newStateCount++] = 24;
                            break;
                        case 24:
                            if ((l & (0x3ffl << 48)) != 0l) this.stateSet[this.newStateCount++] = 25;
                            break;
                        case 25:
                            if ((l & (0x3ffl << 48)) != 0l) this.addStatesRange(4, 7);
                            break;
                        // A closing '\'' completes kind 16.
                        case 27:
                            if (this.currentChar == 39) if (kind > 16) kind = 16;
                            break;
                        case 28:
                            if (this.currentChar == 34) this.addStatesRange(0, 3);
                            break;
                        // Double-quoted counterpart of state 18: anything except '"', CR or LF
                        // stays in the string.
                        case 29:
                            if ((l & ~((1L << 34) | (1L << 13) | (1L << 10))) != 0l) this.addStatesRange(0, 3);
                            break;
                        // Escape characters after a backslash in a double-quoted string, with the
                        // same mask as state 20.
                        case 31:
                            if ((l & ((1L << 47) | (1L << 39) | (1L << 34))) != 0l) this.addStatesRange(0, 3);
                            break;
                        case 33:
                            if ((l & (0x3ffl << 48)) != 0l) this.stateSet[this.newStateCount++] = 34;
                            break;
                        case 34:
                            if ((l & (0x3ffl << 48)) != 0l) this.stateSet[this.newStateCount++] = 35;
                            break;
                        case 35:
                            if ((l & (0x3ffl << 48)) != 0l) this.stateSet[this.newStateCount++] = 36;
                            break;
                        case 36:
                            if ((l & (0x3ffl << 48)) != 0l) this.addStatesRange(0, 3);
                            break;
                        // A closing '"' completes kind 17.
                        case 38:
                            if (this.currentChar == 34) if (kind > 17) kind = 17;
                            break;
                        // State 40 accepts a digit, '+' (43) or '-' (45), the bits of
                        // 0x280000000000, and records kind 5. Further digits continue in state 41.
                        case 40:
                            if ((l & (0x3ffl << 48 | 0x280000000000l)) == 0l) break;
                            if (kind > 5) kind = 5;
                            this.addState(41);
                            break;
                        case 41:
                            if ((l & (0x3ffl << 48)) == 0l) break;
                            if (kind > 5) kind = 5;
                            this.addState(41);
                            break;
                        // State 42 extends kind 12 with digits here and with letters or '_' in the
                        // next branch.
                        case 42:
                            if ((l & (0x3ffl << 48)) == 0l) break;
                            if (kind > 12) kind = 12;
                            this.stateSet[this.newStateCount++] = 42;
                            break;
                        // State 43 is entered just after an opening '"' matched as kind 18. A
                        // string character queues the double-quote group, and an immediate '"'
                        // completes kind 17 on the spot.
                        case 43:
                            if ((l & ~((1L << 34) | (1L << 13) | (1L << 10))) != 0l) this.addStatesRange(0, 3);
                            else if (this.currentChar == 34) if (kind > 17) kind = 17;
                            break;
						default:
							break;
                    }
                } while (k != i);
            } else if (this.currentChar < 128) {
                long l = 1L << (this.currentChar & 63);

                do {
                    int state2 = this.stateSet[--k];

                    switch (state2) {
                        // States 3, 2 and 1 take 'r', 'u', 'e' after a 't' queued by state 4, and
                        // states 7, 6, 5 and 1 take 'a', 'l', 's', 'e' after an 'f'. Both paths
                        // end with kind 10 in state 1.
                        case 1:
                            if (this.currentChar == 'e') if (kind > 10) kind = 10;
                            break;
                        case 2:
                            if (this.currentChar == 'u') this.addState(1);
                            break;
                        case 3:
                            if (this.currentChar == 'r') this.stateSet[this.newStateCount++] = 2;
                            break;
                        case 4:
                            // 0x7ffffde87ffffde covers 'A' to 'Z', 'a' to 'z' and '_' except 'E'
                            // and 'e'. Those characters start kind 11 in state 10. 'E' or 'e'
                            // (0x2000000020) instead records kind 12 and queues states 40 and 42,
                            // and a backslash (92) leads to state 11.
                            if ((l & 0x7ffffde87ffffdel) != 0l) {
                                if (kind > 11) kind = 11;
                                this.addState(10);
                            } else if ((l & 0x2000000020l) != 0l) {
                                if (kind > 12) kind = 12;
                                this.addStatePair(40, 42);
                            } else if (this.currentChar == 92) this.stateSet[this.newStateCount++] = 11;
                            // This test is separate from the chain above, so 'f' or 't' also
                            // starts the letter sequence of states 7 or 3 while kind 11 is
                            // running.
                            if (this.currentChar == 'f') this.stateSet[this.newStateCount++] = 7;
                            else if (this.currentChar == 't') this.stateSet[this.newStateCount++] = 3;
                            break;
                        case 5:
                            if (this.currentChar == 's') this.addState(1);
                            break;
                        case 6:
                            if (this.currentChar == 'l') this.stateSet[this.newStateCount++] = 5;
                            break;
                        case 7:
                            if (this.currentChar == 'a') this.stateSet[this.newStateCount++] = 6;
                            break;
                        case 8:
                            if (this.currentChar == 'f') this.stateSet[this.newStateCount++] = 7;
                            break;
                        case 9:
                            if ((l & 0x7ffffde87ffffdel) == 0l) break;
                            if (kind > 11) kind = 11;
                            this.addState(10);
                            break;
                        case 10:
                            // 0x7fffffe87fffffe covers 'A' to 'Z', '_' and 'a' to 'z', so letters,
                            // '_' and the digits of the previous branch continue kind 11.
                            if ((l & 0x7fffffe87fffffel) == 0l) break;
                            if (kind > 11) kind = 11;
                            this.addState(10);
                            break;
                        case 11:
                            // A top-level backslash in state 11 needs 'u', then four hex digits
                            // through states 12 to 15, to reach kind 14.
                            if (this.currentChar == 'u') this.stateSet[this.newStateCount++] = 12;
                            break;
                        case 12:
                            if ((l & 0x7e0000007el) != 0l) this.stateSet[this.newStateCount++] = 13;
                            break;
                        case 13:
                            if ((l & 0x7e0000007el) != 0l) this.stateSet[this.newStateCount++] = 14;
                            break;
                        case 14:
                            if ((l & 0x7e0000007el) != 0l) this.stateSet[this.newStateCount++] = 15;
                            break;
                        case 15:
                            if ((l & 0x7e0000007el) != 0l) if (kind > 14) kind = 14;
                            break;
                        case 16:
                            if (this.currentChar == 92) this.stateSet[this.newStateCount++] = 11;
                            break;
                        case 18:
                            // Any character from 64 to 127 except the backslash (bit 28, character
                            // 92) stays in the single-quoted string; a backslash is handled by
                            // states 19 and 26.
                            if ((l & ~(1L << 28)) != 0l) this.addStatesRange(4, 7);
                            break;
                        case 19:
                            if (this.currentChar == 92) this.stateSet[this.newStateCount++] = 20;
                            break;
                        case 20:
                            // 0x14404410000000 sets bits 28, 34, 38, 46, 50 and 52, so '\\', 'b',
                            // 'f', 'n', 'r' and 't' are accepted escape letters.
                            if ((l & 0x14404410000000l) != 0l) this.addStatesRange(4, 7);
                            break;
                        case 21:
                            if (this.currentChar == 'u') this.stateSet[this.newStateCount++] = 22;
                            break;
                        case 22:
                            if ((l & 0x7e0000007el) != 0l) this.stateSet[this.newStateCount++] = 23;
                            break;
                        case 23:
                            if ((l & 0x7e0000007el) != 0l) this.stateSet[this.newStateCount++] = 24;
                            break;
                        case 24:
                            if ((l & 0x7e0000007el) != 0l) this.stateSet[this.newStateCount++] = 25;
                            break;
                        case 25:
                            if ((l & 0x7e0000007el) != 0l) this.addStatesRange(4, 7);
                            break;
                        case 26:
                            if (this.currentChar == 92) this.stateSet[this.newStateCount++] = 21;
                            break;
                        case 29:
                            if ((l & ~(1L << 28)) != 0l) this.addStatesRange(0, 3);
                            break;
                        case 30:
                            if (this.currentChar == 92) this.stateSet[this.newStateCount++] = 31;
                            break;
                        case 31:
                            if ((l & 0x14404410000000l) != 0l) this.addStatesRange(0, 3);
                            break;
                        case 32:
                            if (this.currentChar == 'u') this.stateSet[this.newStateCount++] = 33;
                            break;
                        case 33:
                            if ((l & 0x7e0000007el) != 0l) this.stateSet[this.newStateCount++] = 34;
                            break;
                        case 34:
                            if ((l & 0x7e0000007el) != 0l) this.stateSet[this.newStateCount++] = 35;
                            break;
                        case 35:
                            if ((l & 0x7e0000007el) != 0l) this.stateSet[this.newStateCount++] = 36;
                            break;
                        case 36:
                            if ((l & 0x7e0000007el) != 0l) this.addStatesRange(0, 3);
                            break;
                        case 37:
                            if (this.currentChar == 92) this.stateSet[this.newStateCount++] = 32;
                            break;
                        case 39:
                            // In state 39, 'E' or 'e' records kind 12 and queues states 40 and 42,
                            // like the same case in state 4.
                            if ((l & 0x2000000020l) == 0l) break;
                            if (kind > 12) kind = 12;
                            this.addStatePair(40, 42);
                            break;
                        case 42:
                            if ((l & 0x7fffffe87fffffel) == 0l) break;
                            if (kind > 12) kind = 12;
                            this.addState(42);
                            break;
                        case 43:
                            if ((l & ~(1L << 28)) != 0l) this.addStatesRange(0, 3);
                            else if (this.currentChar == 92) this.stateSet[this.newStateCount++] = 32;
                            if (this.currentChar == 92) this.stateSet[this.newStateCount++] = 31;
                            break;
						default:
							break;
                    }
                } while (k != i);
            } else {
                // Above 127, i1 is the high byte and i2 selects the 64-character word of the low
                // byte. With the current masks inSet accepts every such character, so only string
                // states 18, 29 and 43 react, and the string stays open.
                int i2 = (this.currentChar & 0xff) >> 6;
                int i1 = this.currentChar >> 8;
                long j2 = 1L << (this.currentChar & 63);
                long j1 = 1L << (i1 & 63);

                do {
                    int state2 = this.stateSet[--k];

                    switch (state2) {
						case 18:
							if (TokenManager.inSet(i1, i1 >> 6, i2, j1, j2))
								this.addStatesFrom(4, 7);
							break;
						case 29:
						case 43:
							if (TokenManager.inSet(i1, i1 >> 6, i2, j1, j2))
								this.addStatesRange(0, 3);
							break;
					}
                } while (k != i);
            }

            // pos is the offset of the character just consumed, so a match found in a later step
            // always replaces an earlier, shorter one.
            if (kind != Integer.MAX_VALUE) {
                this.matchedKind = kind;
                this.matchedPos = pos;
                kind = Integer.MAX_VALUE;
            }

            ++pos;

            // Swaps the halves. k takes the count just written, newStateCount moves to the half
            // now free, and i becomes the start of the half just filled. After a first step that
            // adds two states, k is 45 and i is 43. When no state was added, k equals i and the
            // scan stops.
            if ((k = this.newStateCount) == (i = 43 - (this.newStateCount = i))) return pos;

            try {
                // End of input ends the scan; whatever match is recorded stands.
                this.currentChar = this.inputStream.readChar();
            } catch (IOException e) {
                return pos;
            }
        }
    }

    // state from which the NFA continues when a literal stops matching at the given position
    private final int stateTransition(int state, long active0)
    {
        // Each case is the index of the last literal character accepted, and active0 holds one bit
        // per kind whose literal is still possible. A prefix that could also be kind 11 records
        // kind 11 ending there and resumes at state 10, so the text can grow into a longer kind-11
        // match. A kind-18 prefix resumes at state 43, and -1 means no continuation.
        switch (state) {
            case 0:
                if ((active0 & 0x380l) != 0l) {
                    this.matchedKind = 11;
                    return 10;
                }
                if ((active0 & 0x40000l) != 0l) return 43;
                return -1;
            case 1:
                if ((active0 & 0x380l) != 0l) {
                    this.matchedKind = 11;
                    this.matchedPos = 1;
                    return 10;
                }
                return -1;
            case 2:
                if ((active0 & 0x100l) != 0l) return 10;
                if ((active0 & 0x280l) != 0l) {
                    this.matchedKind = 11;
                    this.matchedPos = 2;
                    return 10;
                }
                return -1;
            case 3:
                if ((active0 & 0x80l) != 0l) return 10;
                if ((active0 & 0x200l) != 0l) {
                    this.matchedKind = 11;
                    this.matchedPos = 3;
                    return 10;
                }
                return -1;
            case 4:
                if ((active0 & 0x200l) != 0l) {
                    this.matchedKind = 11;
                    this.matchedPos = 4;
                    return 10;
                }
                return -1;
            case 5:
                if ((active0 & 0x200l) != 0l) {
                    this.matchedKind = 11;
                    this.matchedPos = 5;
                    return 10;
                }
                return -1;
            case 6:
                if ((active0 & 0x200l) != 0l) {
                    this.matchedKind = 11;
                    this.matchedPos = 6;
                    return 10;
                }
                return -1;
            default:
                return -1;
        }
    }

    /**
     * Each moveLiteral step first narrows active0 to the kinds still expected at this character
     * and falls back to nextState at the previous index if none remain. Otherwise it reads the
     * next character and branches on it. This method handles the character at index 4. On end of
     * input it hands the prefix to stateTransition and returns 4, the count of characters
     * consumed.
     */
    private int moveLiteral0(long old0, long active0)
    {
        if ((active0 &= old0) == 0l) return this.nextState(2, old0);

        try {
            this.currentChar = this.inputStream.readChar();
        } catch (IOException e) {
            this.stateTransition(3, active0);
            return 4;
        }

        switch (this.currentChar) {
            case 'n':
                return this.moveLiteral6(active0, 0x200l);
            // A LF here completes the five-character kind 26 literal at index 4. Without that kind
            // bit the case falls through to the NFA fallback below.
            case 10:
                if ((active0 & 0x4000000l) != 0l) return this.setMatch(4, 26);
            default:
                break;
        }

        return this.nextState(3, active0);
    }

    /**
     * Lexical state 1: a backslash alone matches kind 19, which tokenStates sends to state 2; any
     * other character runs nfaMove1.
     */
    private int checkBackslash()
    {
        if (this.currentChar == 92) return setMatch(0, 19);
        return this.nfaMove1(0, 0);
    }

    /**
     * Lexical state 2: 'u' matches kind 23, which leads to state 3 for four hex digits; other
     * characters run nfaMove2.
     */
    private int checkU()
    {
        if (this.currentChar == 'u') return setMatch(0, 23);
        return nfaMove2(0, 0);
    }
    
    /**
     * Chooses the path from the first character in lexical state 0. Single punctuation characters
     * are complete tokens at offset 0. ')', 'I', 'N' and 'n' enter the literal chain with the kind
     * bit of the word they begin. Anything else runs the NFA from state 4.
     */
    private int startState()
    {
        switch (this.currentChar) {
        	case '"':
                // A lone '"' is kind 18 at offset 0. State 43 then tries to finish a whole string
                // as kind 17, which replaces kind 18 if it ends later.
                return jumpTo(0, 18, 43);
            case ')':
                return moveBracketLiteral(0x4000000l);
            case ',':
                return setMatch(0, 28);
            case '-':
                return setMatch(0, 33);
            case '.':
                return setMatch(0, 34);
            case ':':
                return setMatch(0, 30);
            case '[':
                return setMatch(0, 31);
            case ']':
                return setMatch(0, 32);
            case 'I':
                return moveBracketLiteral(0x200l);
            case 'N':
                return moveBracketLiteral(0x100l);
            case 'n':
                return moveBracketLiteral(0x80l);
            case '{':
                return setMatch(0, 27);
            case '}':
                return this.setMatch(0, 29);
            default:
                return this.nfaMove3(4, 0);
        }
    }

    /**
     * Index 6 of the kind-9 literal; only 't' continues it.
     */
    private int moveLiteral1(long old0, long active0)
    {
        if ((active0 &= old0) == 0l) return this.nextState(4, old0);

        try {
            this.currentChar = this.inputStream.readChar();
        } catch (IOException e) {
            this.stateTransition(5, active0);
            return 6;
        }

        switch (this.currentChar) {
        	case 't':
        		return this.moveLiteral2(active0, 0x200l);
        	default:
                return this.nextState(5, active0);
        }
    }
    /**
     * Index 7: 'y' completes kind 9 at offset 7, and jumpTo then lets state 10 extend it to kind
     * 11 if a letter, digit or '_' follows.
     */
    private int moveLiteral2(long old0, long active0)
    {
        if ((active0 &= old0) == 0l) return this.nextState(5, old0);

        try {
            this.currentChar = this.inputStream.readChar();
        } catch (IOException e) {
            this.stateTransition(6, active0);
            return 7;
        }

        switch (this.currentChar) {
        case 'y':
            // Without the kind-9 bit this case falls through to the NFA fallback below.
            if ((active0 & 0x200l) != 0l) return this.jumpTo(7, 9, 10);
        default:
            break;
        }

        return this.nextState(6, active0);
    }
    
    /**
     * Index 2: 'N' completes the three-character kind 8, while 'f' keeps kind 9, 'l' kind 7 and
     * '}' kind 26 alive for moveLiteral5 to narrow.
     */
    private int moveLiteral4(long old0, long active0)
    {
        if ((active0 &= old0) == 0l) return this.nextState(0, old0);

        try {
            this.currentChar = this.inputStream.readChar();
        } catch (IOException e) {
            this.stateTransition(1, active0);
            return 2;
        }

        switch (this.currentChar) {
        	case 'N':
                if ((active0 & 0x100l) != 0l) return this.jumpTo(2, 8, 10);
                break;
            case 'f':
                return this.moveLiteral5(active0, 0x200l);
            case 'l':
                return this.moveLiteral5(active0, 0x80l);
            case '}':
                return this.moveLiteral5(active0, 0x4000000l);
            default:
                break;
        }

        return this.nextState(1, active0);
    }

    /**
     * Index 3: '\'' (39) continues kind 26 and 'i' continues kind 9. 'l' completes kind 7 at
     * offset 3 if that bit is still active, and otherwise falls through to the fallback.
     */
    private int moveLiteral5(long old0, long active0)
    {
        if ((active0 &= old0) == 0l) return this.nextState(1, old0);

        try {
            this.currentChar = this.inputStream.readChar();
        } catch (IOException e) {
            this.stateTransition(2, active0);
            return 3;
        }

        switch (this.currentChar) {
            case 39:
                return this.moveLiteral0(active0, 0x4000000l);
            case 'i':
                return this.moveLiteral0(active0, 0x200l);
            case 'l':
                if ((active0 & 0x80l) != 0l) return this.jumpTo(3, 7, 10);
            default:
                break;
        }

        return this.nextState(2, active0);
    }

    /**
     * Index 5: only 'i' continues, into moveLiteral1 for kind 9.
     */
    private int moveLiteral6(long old0, long active0)
    {
        if ((active0 &= old0) == 0l) return this.nextState(3, old0);

        try {
            this.currentChar = this.inputStream.readChar();
        } catch (IOException e) {
            this.stateTransition(4, active0);
            return 5;
        }

        switch (this.currentChar) {
	        case 'i':
	            return moveLiteral1(active0, 0x200l);	
        	default:
                break;
        }

        return nextState(4, active0);
    }

    /**
     * Records a complete match of kind at pos, then continues the NFA from state at pos + 1 so a
     * longer match can replace it. At end of input the recorded match stands and pos + 1 is
     * returned.
     */
    private int jumpTo(int pos, int kind, int state)
    {
        this.matchedKind = kind;
        this.matchedPos = pos;

        try {
            this.currentChar = this.inputStream.readChar();
        } catch (IOException e) {
            return pos + 1;
        }

        return this.nfaMove3(state, pos + 1);
    }

    // adds the expansion states from state1 to state2 inclusive, without the round check
    private void addStatesFrom(int state1, int state2)
    {
        do {
            this.stateSet[this.newStateCount++] = TokenManager.expansionIndices[state1];
        } while (state1++ != state2);
    }

    // adds the expansion states from state1 to state2 inclusive, each at most once per round
    private void addStatesRange(int state1, int state2)
    {
        do {
            this.addState(TokenManager.expansionIndices[state1]);
        } while (state1++ != state2);
    }

    /**
     * Queues state for the next step unless its stamp already equals the current round. This makes
     * the duplicate check a single comparison with no clearing between steps.
     */
    private void addState(int state)
    {
        if (this.rounds[state] != this.round) {
            this.stateSet[this.newStateCount++] = state;
            this.rounds[state] = this.round;
        }
    }

    /**
     * Records a match that needs no further look-ahead. It returns pos + 1, the number of
     * characters consumed, which getNextToken compares with matchedPos.
     */
    private int setMatch(int pos, int kind)
    {
        this.matchedKind = kind;
        this.matchedPos = pos;

        return pos + 1;
    }

    /**
     * Queues both states with the per-round check; used for 'E' or 'e', which opens state 40 and
     * state 42 together.
     */
    private void addStatePair(int state1, int state2)
    {
        this.addState(state1);
        this.addState(state2);
    }

    /**
     * Sets every stamp to Integer.MIN_VALUE and restarts round at MIN_VALUE + 1. The step that
     * triggered the reset therefore uses a value different from every stamp, and no state looks
     * already queued.
     */
    private void resetRounds()
    {
        this.round = -2147483647;

        int i = 43;

        while (i-- > 0)
            this.rounds[i] = Integer.MIN_VALUE;
    }

    /**
     * Membership test for characters of 128 or more. A non-zero high byte i1 is looked up in
     * unicodeMasks at word i2 with bit j1. Otherwise the low byte's word ord1 is looked up in
     * asciiMasks with bit j2.
     */
    private final static boolean inSet(int i1, int i2, int ord1, long j1, long j2)
    {
        if (i1 != 0) {
            return (TokenManager.unicodeMasks[i2] & j1) != 0l;
        }

        return (TokenManager.asciiMasks[ord1] & j2) != 0l;
    }

    /**
     * Handles index 1 of the fixed words: the second character picks a kind bit ('n' for 9, 'a'
     * for 8, 'u' for 7, ']' for 26), and moveLiteral4 drops it unless the first character had the
     * same kind. Example: 'n' followed by a space reaches nextState(0, 0x80). stateTransition
     * records kind 11 at offset 0 and resumes at state 10, which rejects the space. curPos is then
     * 2, so getNextToken backs up one character and returns 'n' as kind 11.
     */
    private int moveBracketLiteral(long active0)
    {
        try {
            this.currentChar = this.inputStream.readChar();
        } catch (IOException e) {
            // End of input after the first character. stateTransition may record kind 11 at offset
            // 0, and one character was consumed.
            this.stateTransition(0, active0);
            return 1;
        }

        switch (this.currentChar) {
            case 'n':
                return this.moveLiteral4(active0, 512);
            case 'a':
                return this.moveLiteral4(active0, 256);
            case 'u':
                return this.moveLiteral4(active0, 128);
            case ']':
                return this.moveLiteral4(active0, 67108864);
        }

        return this.nextState(0, active0);
    }

    /**
     * Called only after the stream has been backed up to the end of the match, so getImage and the
     * end position cover exactly the matched text. Kinds with a fixed image do not read getImage.
     */
    protected Token makeToken()
    {
        String image = TokenManager.tokenImage[this.matchedKind];

        if (image == null) image = this.inputStream.getImage();

        final int beginLine = this.inputStream.getBeginLine(), beginColumn = this.inputStream.getBeginColumn(), endLine = this.inputStream.getEndLine(), endColumn = this.inputStream
                        .getEndColumn();
        final Token token = Token.newToken(this.matchedKind, image);

        token.beginLine = beginLine;
        token.endLine = endLine;
        token.beginColumn = beginColumn;
        token.endColumn = endColumn;

        return token;
    }

	/**
	 * Returns the next token, skipping whitespace in lexical state 0. Each pass sets matchedKind
	 * to MAX_VALUE, runs the matcher for lexState and takes curPos, the number of characters it
	 * read. The stream is then backed up to the end of the match, and the kind decides through
	 * regularTokens, skipTokens and tokenStates whether to return it, skip it or extend it.
	 */
	public Token getNextToken()
    {
        int curPos = 0;
        
        char[] chars = this.emptyChars(1259435756 - -160428938 + 16);
        final String emptyString = new String(chars).intern();

        EOFLoop:
        for (;;) {
            try {
                // End of input before any token yields kind 0 with its fixed image.
                currentChar = this.inputStream.beginToken();
            } catch (IOException e) {
                this.matchedKind = 0;
                return makeToken();
            }

            for (;;) {
                switch (lexState) {
                    case 0:
                    	try {
							inputStream.backup(0);
							// 0x100002600 sets bits 9, 10, 13 and 32, so tab, LF, CR and space are
							// passed over until another character starts the token. End of input
							// here restarts the outer loop, which handles it through beginToken.
							while (currentChar <= 32 && ((0x100002600l >> currentChar) & 1) != 0l) {
								currentChar = inputStream.beginToken();
							}
						} catch (IOException e) {
							continue EOFLoop;
						}
                        matchedKind = Integer.MAX_VALUE;
                        matchedPos = 0;
                        curPos = startState();
                        break;
                    case 1:
                        matchedKind = Integer.MAX_VALUE;
                        matchedPos = 0;
                        curPos = checkBackslash();
                        break;
                    case 2:
                        matchedKind = Integer.MAX_VALUE;
                        matchedPos = 0;
                        curPos = checkU();
                        break;
                    case 3:
                        matchedKind = Integer.MAX_VALUE;
                        matchedPos = 0;
                        curPos = nfaFromStart();
                }

                if (matchedKind != Integer.MAX_VALUE) {
                    // matchedPos is a zero-based offset and curPos a count, so curPos - matchedPos
                    // - 1 characters were read past the match. For example, curPos 4 and
                    // matchedPos 2 give back one character.
                    if (matchedPos + 1 < curPos) inputStream.backup(curPos - matchedPos - 1);

                    // The token is built before lexState changes, and the new state applies from
                    // the next call.
                    if ((regularTokens[matchedKind >> 6] & (1l << (matchedKind & 0x3f))) != 0l) {
                    	final Token token = makeToken();
                        final int newLexState = TokenManager.tokenStates[matchedKind];

                        if (newLexState != -1) lexState = newLexState;

                        return token;
                    }

                    if ((skipTokens[matchedKind >> 6] & (1l << (matchedKind & 0x3f))) != 0l) {
                        final int newLexState = TokenManager.tokenStates[matchedKind];

                        if (newLexState != -1) lexState = newLexState;

                        continue EOFLoop;
                    }

                    // The remaining kinds, 19 and 23, switch state and keep matching from the next
                    // character without calling beginToken, so the next match continues the same
                    // token. Example: inside a string, a backslash (kind 19) moves to state 2,
                    // then 'n' matches kind 22, which is returned and moves back to state 1.
                    final int newLexState = TokenManager.tokenStates[matchedKind];

                    if (newLexState != -1) lexState = newLexState;

                    matchedKind = Integer.MAX_VALUE;
                    curPos = 0;

                    try {
                        currentChar = inputStream.readChar();
                        continue;
                    } catch (IOException e) {
                        // end of input while extending the token; reported below
                    }
                }

                // No match: the error is placed at the last character read. If input ended, it
                // moves just after that character, or to column 0 of the next line after CR or LF.
                int errorLine = inputStream.getEndLine();
                int errorColumn = inputStream.getEndColumn();
                String errorAfter = null;
                boolean EOFSeen = false;

                try {
                    // A successful read is undone at once; only end of input sets EOFSeen.
                    inputStream.readChar();

                    inputStream.backup(1);
                } catch (IOException e) {
                    EOFSeen = true;
                    // With at most one character read there is no partial text worth showing.
                    errorAfter = curPos <= 1 ? emptyString : inputStream.getImage();

                    if (currentChar == 10 || currentChar == 13) {
                        errorColumn = 0;
                        errorLine++;
                    } else errorColumn++;
                }

                if (!EOFSeen) {
                    inputStream.backup(1);
                    errorAfter = curPos <= 1 ? emptyString : inputStream.getImage();
                }

                throw new TokenMgrError(EOFSeen, lexState, errorLine, errorColumn, errorAfter, currentChar, 0);
            }
        }
    }

    /**
     * Lexical state 3 runs nfaMove0 from its state 0.
     */
    private int nfaFromStart()
    {
        return this.nfaMove0(0, 0);
    }

    /**
     * Uses the same stepping scheme as nfaMove3, with 4-slot halves. States 0 to 3 each take one
     * hex digit: '0' to '9' below 64, or 'A' to 'F' and 'a' to 'f' through 0x7e0000007e. The
     * fourth digit records kind 25, which tokenStates sends back to state 1. With fewer than four
     * digits nothing is recorded, so getNextToken reports an error.
     */
    private final int nfaMove0(int state, int pos)
    {
        this.newStateCount = 4;

        this.stateSet[0] = state;

        {
            int kind = Integer.MAX_VALUE;
            int i = 0;
            int k = 1;

            for (;;) {
                if (++this.round == Integer.MAX_VALUE) this.resetRounds();

                if (this.currentChar < 64) {
                    final long l = 1l << this.currentChar;

                    do {
                        switch (this.stateSet[--k]) {
                            case 0:
                                if ((l & (0x3ffl << 48)) != 0l) this.stateSet[this.newStateCount++] = 1;
                                break;
                            case 1:
                                if ((l & (0x3ffl << 48)) != 0l) this.stateSet[this.newStateCount++] = 2;
                                break;
                            case 2:
                                if ((l & (0x3ffl << 48)) != 0l) this.stateSet[this.newStateCount++] = 3;
                                break;
                            case 3:
                                if ((l & (0x3ffl << 48)) != 0l) if (kind > 25) kind = 25;
                                break;
                        }
                    } while (k != i);
                } else if (currentChar < 128) {
                    final long l = 1l << (this.currentChar & 63);

                    do {
                        switch (this.stateSet[--k]) {
                            case 0:
                                if ((l & (0x7e0000007el)) != 0l) this.stateSet[newStateCount++] = 1;
                                break;
                            case 1:
                                if ((l & (0x7e0000007el)) != 0l) this.stateSet[newStateCount++] = 2;
                                break;
                            case 2:
                                if ((l & (0x7e0000007el)) != 0l) this.stateSet[newStateCount++] = 3;
                                break;
                            case 3:
                                if ((l & (0x7e0000007el)) != 0l) if (kind > 25) kind = 25;
                                break;
                        }
                    } while (k != i);
                } else {
                    do {
                        switch (this.stateSet[--k]) {
                            default:
                                break;
                        }
                    } while (k != i);
                }

                if (kind != Integer.MAX_VALUE) {
                    matchedKind = kind;
                    matchedPos = pos;
                    kind = Integer.MAX_VALUE;
                }

                ++pos;

                // 4-slot version of the half swap in nfaMove3.
                if ((k = this.newStateCount) == (i = 4 - (this.newStateCount = i))) break;

                try {
                    this.currentChar = this.inputStream.readChar();
                } catch (IOException e) {
                    return pos;
                }
            }

            return pos;
        }
    }

    /**
     * Lexical state 1 matches one character per token. Any character except '"' (34) or a
     * backslash is kind 21, and '"' is kind 20, which tokenStates sends back to state 0. Start
     * state 0 queues no successors, so the scan ends after one step with a return of 1.
     */
    private int nfaMove1(int multStartPos, int pos)
    {
        this.newStateCount = 2;

        this.stateSet[0] = multStartPos;

        {
            int kind = Integer.MAX_VALUE;
            int i = 0;
            int k = 1;

            for (;;) {
                if (++this.round == Integer.MAX_VALUE) this.resetRounds();

                if (this.currentChar < 64) {
                    final long l = 1l << this.currentChar;

                    do {
                        switch (this.stateSet[--k]) {
                            case 0:
                                if ((l & ~(1l << 34)) != 0l) {
                                    if (kind > 21) kind = 21;
                                } else if (currentChar == 34) if (kind > 20) kind = 20;
                                break;
                            case 1:
                                if ((l & ~(1l << 34)) != 0l) if (kind > 21) kind = 21;
                                break;
                        }
                    } while (k != i);
                } else if (currentChar < 128) {
                    final long l = 1l << (this.currentChar & 63);

                    do {
                        switch (this.stateSet[--k]) {
                            case 0:
                                // Bit 28 here is character 92, the backslash, which checkBackslash
                                // handles before this method runs.
                                if ((l & ~(1l << 28)) != 0l) if (kind > 21) kind = 21;
                                break;
                        }
                    } while (k != i);
                } else {
                    final int i2 = (currentChar & 0xff) >> 6;
                    final int i1 = currentChar >> 8;
                    final long j1 = 1l << (i1 & 63);
                    final long j2 = 1l << (currentChar & 63);

                    do {
                        switch (this.stateSet[--k]) {
                            case 0:
                                // Characters of 128 or more all pass inSet with the current masks,
                                // so they are string characters of kind 21.
                                if (!inSet(i1, i1 >> 6, i2, j1, j2)) break;

                                if (kind > 21) kind = 21;

                                break;
                        }
                    } while (k != i);
                }

                if (kind != Integer.MAX_VALUE) {
                    matchedKind = kind;
                    matchedPos = pos;
                    kind = Integer.MAX_VALUE;
                }

                ++pos;

                if ((k = this.newStateCount) == (i = 2 - (this.newStateCount = i))) break;

                try {
                    this.currentChar = this.inputStream.readChar();
                } catch (IOException e) {
                    return pos;
                }
            }

            return pos;
        }
    }

    /**
     * Lexical state 2, after a backslash, takes a single step. '"' or '/' (0x800400000000, bits 34
     * and 47) or one of '\\', 'b', 'f', 'n', 'r', 't' matches kind 22, and tokenStates then
     * returns to state 1. Any other character records nothing and leads to an error.
     */
    private int nfaMove2(int nextState, int pos)
    {
        this.newStateCount = 1;

        this.stateSet[0] = nextState;

        {
            int kind = Integer.MAX_VALUE;
            int i = 0;
            int k = 1;

            for (;;) {
                if (++this.round == Integer.MAX_VALUE) this.resetRounds();

                if (this.currentChar < 64) {
                    final long l = 1l << this.currentChar;

                    do {
                        switch (this.stateSet[--k]) {
                            case 0:
                                if ((l & 0x800400000000l) != 0l) if (kind > 22) kind = 22;
                                break;
                        }
                    } while (k != i);
                } else if (currentChar < 128) {
                    final long l = 1l << (this.currentChar & 63);

                    do {
                        switch (this.stateSet[--k]) {
                            case 0:
                                if ((l & 0x14404410000000l) != 0l) if (kind > 22) kind = 22;
                                break;
                        }
                    } while (k != i);
                } else {
                    do {
                        switch (this.stateSet[--k]) {
                            default:
                                break;
                        }
                    } while (k != i);
                }

                if (kind != Integer.MAX_VALUE) {
                    matchedKind = kind;
                    matchedPos = pos;
                    kind = Integer.MAX_VALUE;
                }

                ++pos;

                if ((k = this.newStateCount) == (i = 1 - (this.newStateCount = i))) break;

                try {
                    this.currentChar = this.inputStream.readChar();
                } catch (IOException e) {
                    return pos;
                }
            }

            return pos;
        }
    }

    /**
     * Each decodeImage method builds one fixed image from the integer seed computed at its call
     * site in tokenImage. Here the seed XOR a constant gives one character, and the others follow
     * from it by fixed XORs. The char cast keeps only the low 16 bits, so every character depends
     * on those bits of the seed.
     */
    private static char[] decodeImage0(int seed)
    {
    	final char[] chars = new char[3];
    			
        chars[2] = (char) ((-29149) ^ seed);
        chars[0] = (char) (chars[2] ^ 0);
        chars[1] = (char) (chars[0] ^ 47);

        return chars;
    }

    private static char[] decodeImage1(int seed)
    {
    	final char[] chars = new char[1];
    			
        chars[0] = (char) ((-16355) ^ seed);

        return chars;
    }

    /**
     * Same scheme with five characters, all derived from chars[0], which alone depends on the
     * seed.
     */
    private static char[] decodeImage2(int seed)
    {
    	final char[] chars = new char[5];
    			
        chars[0] = (char) (15751 ^ seed);
        chars[4] = (char) (chars[0] ^ 35);
        chars[2] = (char) (chars[4] ^ 119);
        chars[1] = (char) (chars[0] ^ 116);
        chars[3] = (char) (chars[0] ^ 14);

        return chars;
    }

    private static char[] decodeImage3(int seed)
    {
    	final char[] chars = new char[1];
    			
        chars[0] = (char) ((-12284) ^ seed);

        return chars;
    }

    /**
     * Same scheme with eight characters; the chain of XORs means their order of assignment
     * matters, since each step reads an element set earlier.
     */
    private static char[] decodeImage4(int seed)
    {
    	final char[] chars = new char[8];
    			
        chars[0] = (char) ((-142) ^ seed);
        chars[7] = (char) (chars[0] ^ 48);
        chars[3] = (char) (chars[0] ^ 32);
        chars[5] = (char) (chars[7] ^ 16);
        chars[1] = (char) (chars[5] ^ 7);
        chars[2] = (char) (chars[5] ^ 15);
        chars[4] = (char) (chars[0] ^ 39);
        chars[6] = (char) (chars[7] ^ 13);

        return chars;
    }

    private static char[] decodeImage5(int seed)
    {
    	final char[] chars = new char[1];
    			
        chars[0] = (char) ((-13554) ^ seed);

        return chars;
    }

    /**
     * Same scheme for one of the local names in the static block, with chars[1] taken from the
     * seed first.
     */
    private static char[] decodeImage6(int seed)
    {
    	final char[] chars = new char[7];
    			
        chars[1] = (char) ((-26424) ^ seed);
        chars[2] = (char) (chars[1] ^ 3);
        chars[5] = (char) (chars[2] ^ 10);
        chars[3] = (char) (chars[2] ^ 7);
        chars[0] = (char) (chars[2] ^ 2);
        chars[6] = (char) (chars[0] ^ 16);
        chars[4] = (char) (chars[2] ^ 19);

        return chars;
    }

    private static char[] decodeImage7(int seed)
    {
    	final char[] chars = new char[9];
    			
        chars[2] = (char) (26766 ^ seed);
        chars[6] = (char) (chars[2] ^ 2);
        chars[0] = (char) (chars[2] ^ 6);
        chars[3] = (char) (chars[0] ^ 26);
        chars[1] = (char) (chars[6] ^ 18);
        chars[7] = (char) (chars[0] ^ 17);
        chars[8] = (char) (chars[6] ^ 4);
        chars[5] = (char) (chars[2] ^ 23);
        chars[4] = (char) (chars[0] ^ 22);

        return chars;
    }

    private static char[] decodeImage8(int seed)
    {
    	final char[] chars = new char[1];
    			
        chars[0] = (char) (30500 ^ seed);

        return chars;
    }

    /**
     * Twelve characters chained from chars[10]; every later assignment reads only elements already
     * set above it.
     */
    private static char[] decodeImage9(int seed)
    {
    	final char[] chars = new char[12];
    			
        chars[10] = (char) (8847 ^ seed);
        chars[1] = (char) (chars[10] ^ 0);
        chars[8] = (char) (chars[1] ^ 0);
        chars[2] = (char) (chars[1] ^ 6);
        chars[4] = (char) (chars[8] ^ 26);
        chars[11] = (char) (chars[8] ^ 17);
        chars[9] = (char) (chars[2] ^ 19);
        chars[0] = (char) (chars[11] ^ 22);
        chars[6] = (char) (chars[2] ^ 13);
        chars[3] = (char) (chars[0] ^ 26);
        chars[5] = (char) (chars[8] ^ 19);
        chars[7] = (char) (chars[11] ^ 22);

        return chars;
    }

    private static char[] decodeImage10(int seed)
    {
    	final char[] chars = new char[1];
    			
        chars[0] = (char) (14564 ^ seed);

        return chars;
    }

    private static char[] decodeImage11(int seed)
    {
    	final char[] chars = new char[1];
    			
        chars[0] = (char) ((-5410) ^ seed);

        return chars;
    }

    private static char[] decodeImage12(int seed)
    {
    	final char[] chars = new char[4];
    			
        chars[2] = (char) (12021 ^ seed);
        chars[0] = (char) (chars[2] ^ 2);
        chars[3] = (char) (chars[0] ^ 2);
        chars[1] = (char) (chars[2] ^ 25);

        return chars;
    }

    private static char[] decodeImage13(int seed)
    {
    	final char[] chars = new char[1];
    			
        chars[0] = (char) ((-27460) ^ seed);

        return chars;
    }

    private static char[] decodeImage14(int seed)
    {
    	final char[] chars = new char[0];

        return chars;
    }

    private static char[] decodeImage15(int seed)
    {
    	final char[] chars = new char[1];

        chars[0] = (char) (3061 ^ seed);

        return chars;
    }

    private static char[] decodeImage16(int seed)
    {
    	final char[] chars = new char[9];

        chars[5] = (char) (17337 ^ seed);
        chars[1] = (char) (chars[5] ^ 17);
        chars[4] = (char) (chars[5] ^ 7);
        chars[6] = (char) (chars[5] ^ 21);
        chars[8] = (char) (chars[1] ^ 0);
        chars[3] = (char) (chars[8] ^ 26);
        chars[2] = (char) (chars[1] ^ 29);
        chars[7] = (char) (chars[4] ^ 7);
        chars[0] = (char) (chars[8] ^ 13);

        return chars;
    }

    private static char[] decodeImage17(int seed)
    {
        final char[] chars = new char[1];

        chars[0] = (char) ((-26083) ^ seed);

        return chars;
    }

    private char[] emptyChars(int seed)
    {
    	final char[] chars = new char[0];

        return chars;
    }
}
