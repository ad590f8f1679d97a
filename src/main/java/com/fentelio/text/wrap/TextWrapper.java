package com.fentelio.text.wrap;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.af;
import com.google.common.base.Splitter;

import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Splits text into formatted {@link Segment}s for wrapping, pooling the segments to avoid allocations.
 */
public final class TextWrapper {

    private static TextWrapper instance = new TextWrapper();
    /** Characters that replace matching characters in {@link #replaceMatchingChars}. */
    public static final char [] EMPTY_CHARS = new char [] {'\u2022'};
    /** A static segmenter to fill out any info extracted out of a segment. */
    private static final java.text.BreakIterator segmenter = java.text.BreakIterator.getWordInstance();
    /** A shared buffer for any segment creation. */
    private static final af buffer = new af();

    private static final Pattern alnumPunctPattern = Pattern.compile("\\p{Alnum}|\\p{Punct}");
    /** A shared matcher to check for characters/words that can be used rather than allocating a new Matcher. */
    private static final Matcher alnumPunctMatcher = alnumPunctPattern.matcher("");

    private static final Pattern spacePunctPattern = Pattern.compile("\\p{Space}|\\p{Punct}");
    /** A shared matcher to check for characters/words that can be used rather than allocating a new Matcher. */
    private static final Matcher spacePunctMatcher = spacePunctPattern.matcher("");

    private static final Pattern spacePattern = Pattern.compile("\\p{Space}");
    /** A shared matcher to check for characters/words that can be used rather than allocating a new Matcher. */
    public static final Matcher spaceMatcher = spacePattern.matcher("");

    public static final Pattern emptyPattern = Pattern.compile("\n");
    /** A shared matcher to check for characters/words that can be used rather than allocating a new Matcher. */
    public static final Matcher gapMatcher = emptyPattern.matcher("");

    private static final Pattern punctPattern = Pattern.compile("\\p{Punct}");
    /** A shared matcher to check for characters/words that can be used rather than allocating a new Matcher. */
    private static final Matcher punctMatcher = punctPattern.matcher("");

    /** A shared bounds instance for use with {@link TextWrapper#boundsAt} so that new instances do not have to be
     * created. Makes this non-thread safe.
     */
    public static final Bounds sharedBounds = new Bounds();

    /**
     * A chunk of text with its own formatting.
     */
    public static class Segment implements Pool.Poolable {
        /** True if the {@link Segment#chars} is a gap between elements. */
        public boolean gap;
        /** True if the {@link Segment#chars} represents a symbol, and therefore cannot be cut in half. */
        public boolean symbol;
        /** True if the first atom of the highlighted contigious group of {@link Segment}s. */
        public boolean highlightStart;
        /** True if part of a {@link Segment} is highlighted. */
        public boolean highlighted;
        /** The end of the highlighted region, if the current {@link Segment} is highlighted. */
        public int highlightEnd;
        /** The text within the highlighted region. */
        public String highlightText;
        /** The characters that use this segment's formatting. */
        public char [] chars;
        /** The index of the start of the segment relative to its origin. */
        public int start;
        /** The index of the end of the segment relative to its origin. */
        public int end;
        /** If the segment is generated from an italic block. */
        public boolean italicFlag;
        /** If the segment is generated from a bolded block. */
        public boolean boldFlag;
        /** If the segment is generated from an underlined block. */
        public boolean underlineFlag;

        @Override
        public final void reset() {
            this.start = 0;
            this.end = 0;
            this.highlightEnd = 0;
            this.gap = false;
            this.symbol = false;
            this.highlightStart = false;
            this.highlighted = false;
            this.highlightText = null;
            this.boldFlag = false;
            this.italicFlag = false;
            this.underlineFlag = false;
        }
    }

    /** If true, currently in bold mode by way of a special character. */
    public boolean boldMode;
    /** If true, currently in italic mode by way of a special character. */
    public boolean italicMode;
    /** If true, currently in underline mode by way of a special character. */
    public boolean underlineMode;

    /** The lookahead Pattern that {@link #breaker} splits on: before punctuation, digits and Latin letters. */
    private final Pattern splitPattern = Pattern.compile("(?=\\p{Punct}|\\p{Digit}|[A-z\u00c0-\u00ff])");

    /** The splitter built from {@link #splitPattern}, omitting empty pieces and trimming the rest. */
    private final Splitter breaker;

    /** Persistent Array for use with the segments. */
    private final Array<char[]> tokens = new Array<>(char[].class);
    String prefix = "";
    String suffix = "";
    String separator = "";
    /** The source of {@link #highlightPattern}. */
    String regexSource = "";
    /** The Pattern whose matches are highlighted; compiled again when {@link #regexSource} changes. */
    private Pattern highlightPattern = Pattern.compile(regexSource,
            Pattern.MULTILINE | Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    /** Persistent pairs of start and end values for use when segmenting. */
    private final Array<int[]> highlightRanges = new Array<>();
    /** A pool of available segments. */
    private final Pool<Segment> segmentPool = Pools.a(Segment.class);

    /** Returns the singleton instance. */
    public static TextWrapper getInstance() {
        return instance;
    }

    /** Returns true if the specified char array contains one of the empty chars for replacement. */
    public static boolean containsReplacement(char[] array) {
        if (array == null) { return false; }
        if (array.length != 1) { return false; }
        char first = array[0];
        for (int i = 0; i < TextWrapper.EMPTY_CHARS.length; i++) {
            if (first == TextWrapper.EMPTY_CHARS[i]) {
                return true;
            }
        }
        return false;
    }

    /** Replaces any character matching \p{Alnum} or \p{Punct} with a member of EMPTY_CHARS. */
    public static String replaceMatchingChars(CharSequence charSeq) {
        if (charSeq == null) { return null; }
        int length = charSeq.length();
        if (length == 0) { return null; }
        char[] newChars = new char[length];
        for (int i = 0; i < length; i++) {
            char trialChar = charSeq.charAt(i);
            buffer.a(0);
            boolean matching;
            Matcher matcher = alnumPunctMatcher;
            buffer.a(trialChar);
            matching = matcher.reset(buffer).find();
            if (matching) {
                trialChar = EMPTY_CHARS[com.badlogic.gdx.math.f.a(0, EMPTY_CHARS.length-1)];
            }
            newChars[i] = trialChar;
        }
        return new String(newChars);
    }

    private TextWrapper() {
        // Setup the regex that will be used to break text into more manageable chunks for analysis.
        Pattern split = splitPattern;

        com.google.common.base.Preconditions.checkNotNull(split);
        boolean validPattern = !split.matcher("").matches();
        Object[] errorArgs = { split };
        if (!validPattern) {
            throw new IllegalArgumentException(com.google.common.base.Strings.lenientFormat("The pattern may " +
                    "not match the empty string: %s", errorArgs));
        }

        // Split on the pattern, omit empty strings, then trim the results.
        this.breaker = Splitter.on(split).omitEmptyStrings().trimResults();
    }

    /** Splits a String into segments, with optional parsing of symbols for changes to formatting mode. Outputs the
     * segments into a provided array. */
    public final void segment(String string,
                              boolean withSpecials,
                              boolean getHighlight,
                              boolean boldOnNextSegment,
                              boolean italicOnNextSegment,
                              boolean underlineOnNextSegment,
                              Array<Segment> outputSegments) {
        this.boldMode = boldOnNextSegment;
        this.italicMode = italicOnNextSegment;
        this.underlineMode = underlineOnNextSegment;


        char[] characters = string.toCharArray();
        final int stringLength = characters.length;

        // Get highlight ranges.
        if (getHighlight) {
            highlightRanges.d();
            if (!highlightPattern.pattern().equals(regexSource)) {
                highlightPattern = Pattern.compile(regexSource, highlightPattern.flags());
            }

            // Get any start/end positions of the highlighted text using find in the highlightPattern.
            Matcher matcher = this.highlightPattern.matcher(string);
            while (matcher.find()) {
                int highlightStart = matcher.start();
                // An empty match highlights nothing.
                if (matcher.end() == highlightStart) continue;

                int highlightEnd = matcher.end()-1;
                boolean isWord = Character.isLetterOrDigit(characters[highlightEnd]);
                // The highlight end may match a punctuation character or something like a colon, but up to a word
                // character is acceptable; a match without one keeps its first character.
                if (!isWord) {
                    // If not a word, work down character by character.
                    out: while (true) {
                        char character = characters[highlightEnd];
                        if (Character.isLetterOrDigit(character) || highlightEnd == highlightStart) {
                            break out;
                        } else {
                            highlightEnd-=1;
                        }
                    }
                }
                highlightRanges.add(new int[] {highlightStart, highlightEnd});
            }
        }

        tokens.d();
        tokens.c(stringLength);
        char[] [] tokenPool = this.tokens.a;

        int startIndex, endIndex;
        segmenter.setText(string);
        startIndex = segmenter.first();
        endIndex = segmenter.next();
        int numTokens = 0;
        while (endIndex != -1) {
            int tokenLength = endIndex-startIndex; // The index to start the cut is the first character.
            char[] tokenChars = new char[tokenLength];
            System.arraycopy(characters, startIndex, tokenChars, 0, tokenChars.length);
            startIndex = endIndex;
            endIndex = segmenter.next();

            // Trivial case where the line is already chunked, or a run of spaces, which the breaker would trim away.
            if (tokenChars.length <= 1 || Character.isWhitespace(tokenChars[0])) {
                tokenPool[numTokens++] = tokenChars;
            } else {
                buffer.a(0);
                buffer.a(tokenChars);
                buffer.a(" ");
                com.google.common.base.Preconditions.checkNotNull(buffer);
                Iterator<String> lineIterator = breaker.split(buffer).iterator();
                while (lineIterator.hasNext()) {
                    String unsplitPiece = lineIterator.next();
                    tokenPool[numTokens++] = unsplitPiece.toCharArray();
                }
            }
        }

        int segmentNumber = 0;
        // The index of the next highlight range to move to.
        int highlightIndex = 1;

        int highlightStart;
        int highlightEnd;
        if (getHighlight && highlightRanges.b > 0) {
            int[] highlightRange = highlightRanges.a(0);
            highlightStart = highlightRange[0];
            highlightEnd = highlightRange[1];
        } else {
            highlightStart = -1;
            highlightEnd = -1;
        }

        // Return the previous segments to the pool.
        segmentPool.freeAll(outputSegments);
        outputSegments.d();
        final Pool<Segment> segmentPool = this.segmentPool;
        outputSegments.c(numTokens);
        final Segment[] outputSegmentsArray = outputSegments.a;

        int segStart = 0; // Enable segments to know where they are relative to the first position of characters.
        for (int i = 0; i < numTokens; i++) {
            char[] token = tokenPool[i];
            int tokenLength = token.length;
            boolean changeRegister = false;
            if (withSpecials && tokenLength == 1) {
                char first = token[0];
                if (first == '\uf001') { // Bold on.
                    changeRegister = true;
                    this.boldMode = true;
                } else if (first == '\uf002') { // Bold off.
                    this.boldMode = false;
                    changeRegister = true;
                } else if (first == '\uf201') { // Italic on.
                    changeRegister = true;
                    this.italicMode = true;
                } else if (first == '\uf202') { // Italic off.
                    this.italicMode = false;
                    changeRegister = true;
                } else if (first == '\uf101') { // Underline on.
                    changeRegister = true;
                    this.underlineMode = true;
                } else if (first == '\uf102') { // Underline off.
                    this.underlineMode = false;
                    changeRegister = true;
                }
            }

            if (!changeRegister) {
                boolean isGap = hasGap(token);
                Segment segment = segmentPool.b();
                if (isGap) {
                    segment.gap = true;
                } else {
                    boolean isSymbol = (tokenLength < 3 && !Character.isLetterOrDigit(characters[segStart]) && !Character.isWhitespace(characters[segStart])
                        && com.vdurmont.emoji.EmojiManager.isEmoji(token).exactMatch());
                    segment.chars = token;
                    segment.start = segStart;
                    segment.end = segStart + tokenLength - 1;
                    segment.symbol = isSymbol;
                    segment.highlightStart = false;
                    segment.underlineFlag = !isSymbol && this.underlineMode;
                    segment.italicFlag = !isSymbol && this.italicMode;
                    segment.boldFlag = this.boldMode;

                    if (getHighlight && highlightStart != -1 && segStart >= highlightStart) {
                        while (highlightStart != -1 && segStart > highlightEnd) {
                            // Proceed to next highlight region if possible.
                            if (highlightRanges.b > highlightIndex) {
                                int[] highlightRange = highlightRanges.a(highlightIndex);
                                highlightStart = highlightRange[0];
                                highlightEnd = highlightRange[1];
                            } else {
                                highlightStart = -1;
                                highlightEnd = -1;
                            }
                            highlightIndex++;
                        }
                        if (highlightStart != -1 && segStart >= highlightStart) {
                            // Process text that is either at or within a highlight range.
                            segment.highlighted = true;

                            if (highlightStart == segStart) {
                                segment.highlightStart = true;
                                segment.highlightText = string.substring(highlightStart, highlightEnd + 1);
                                segment.highlightEnd = highlightEnd;
                            }
                        }
                    }
                }
                outputSegmentsArray[segmentNumber++] = segment;
            }
            segStart += tokenLength;
        }

        outputSegments.b = segmentNumber;

    }

    public static boolean isWordChar(char character) {
        buffer.a(0);
        buffer.a(character);
        boolean isWord;
        if (buffer != null && buffer.length() == 1) {
            isWord = !spacePunctMatcher.reset(buffer).find();
        } else {
            isWord = false;
        }
        return isWord;
    }

    public static boolean isPunctuation(char[] array) {
        if (array == null) {
            return false;
        }
        boolean punctuation;
        if (array.length == 1) {
            buffer.a(0);
            buffer.a(array);
            if (buffer != null && buffer.length() == 1) {
                punctuation = punctMatcher.reset(buffer).find();
            } else { punctuation = false; }
        } else { punctuation = false; }
        return punctuation;
    }

    public static boolean isSpace(char[] array) {
        if (array == null) { return false; }
        if (array.length != 1) { return false; }
        buffer.a(0);
        buffer.a(array);
        boolean result;
        if (buffer != null && buffer.length() == 1) {
            result = spaceMatcher.reset(buffer).find();
        } else { result = false; }
        return result;
    }

    private static boolean hasGapSequence(CharSequence element) {
        if (element == null) {
            return false;
        }
        boolean result;
        if (element.length() == 1) {
            result = gapMatcher.reset(element).find();
        } else { result = false; }
        return result;
    }

    public static boolean hasGap(char[] array) {
        if (array == null) { return false; }
        if (array.length != 1) { return false; }
        buffer.a(0);
        buffer.a(array);
        return hasGapSequence(buffer);
    }

    public static boolean containsGap(CharSequence sequence) {
        return gapMatcher.reset(sequence).find();
    }

    public static String insertSpaces(String string) {
        return gapMatcher.reset(string).replaceAll(" ");
    }

    public static boolean isSymbol(CharSequence token) {
        int length = token.length();
        boolean isSymbol;
        if (length >= 3) {
            isSymbol = false;
        } else {
            char character = token.charAt(0);
            isSymbol = !Character.isLetterOrDigit(character) && !Character.isWhitespace(character)
                    && com.vdurmont.emoji.EmojiManager.isEmoji(token.toString());
        }
        return isSymbol;
    }

    public static Bounds boundsAt(String string, int index) {
        segmenter.setText(string);
        int startIndex, endIndex;
        int range = index;
        int rangeEnd = index;
        startIndex = segmenter.first();
        endIndex = segmenter.next();
        while (endIndex != -1) {
            if (startIndex <= index && endIndex >= index) {
                range = startIndex;
                rangeEnd = endIndex;
                break;
            }
            startIndex = endIndex;
            endIndex = segmenter.next();
        }
        Bounds bounds = sharedBounds;
        bounds.position = index;
        bounds.start = range;
        bounds.end = rangeEnd;
        return bounds;
    }

    public static String insertNewlines(String string) {
        return string
                .replaceAll("\r\n", "\n")
                .replaceAll("\r", "\n");
    }

    public static int bidiClass(char character) {
        byte directionCategory = Character.getDirectionality(character);
        int directionality;
        switch (directionCategory) {
            // Right to Left.
            case Character.DIRECTIONALITY_RIGHT_TO_LEFT: // Falls through.
            case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC: // Falls through.
            case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING: // Falls through.
            case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
                directionality = com.badlogic.gdx.graphics.g2d.d.b.b; break;
            // Numbers.
            case Character.DIRECTIONALITY_EUROPEAN_NUMBER: directionality = com.badlogic.gdx.graphics.g2d.d.b.d; break;
            case Character.DIRECTIONALITY_ARABIC_NUMBER: directionality = com.badlogic.gdx.graphics.g2d.d.b.d; break;
            // Number separators.
            case Character.DIRECTIONALITY_EUROPEAN_NUMBER_SEPARATOR: directionality = com.badlogic.gdx.graphics.g2d.d.b.e; break;
            case Character.DIRECTIONALITY_COMMON_NUMBER_SEPARATOR: directionality = com.badlogic.gdx.graphics.g2d.d.b.e; break;
            // Terminators, marks, separators and neutrals.
            case Character.DIRECTIONALITY_EUROPEAN_NUMBER_TERMINATOR: directionality = com.badlogic.gdx.graphics.g2d.d.b.c; break;
            case Character.DIRECTIONALITY_NONSPACING_MARK: directionality = com.badlogic.gdx.graphics.g2d.d.b.c; break;
            case Character.DIRECTIONALITY_BOUNDARY_NEUTRAL: directionality = com.badlogic.gdx.graphics.g2d.d.b.c; break;
            case Character.DIRECTIONALITY_PARAGRAPH_SEPARATOR: directionality = com.badlogic.gdx.graphics.g2d.d.b.c; break;
            case Character.DIRECTIONALITY_SEGMENT_SEPARATOR: directionality = com.badlogic.gdx.graphics.g2d.d.b.c; break;
            case Character.DIRECTIONALITY_WHITESPACE: directionality = com.badlogic.gdx.graphics.g2d.d.b.c; break;
            case Character.DIRECTIONALITY_OTHER_NEUTRALS: directionality = com.badlogic.gdx.graphics.g2d.d.b.c; break;
            // Left to right and everything else.
            default: directionality = com.badlogic.gdx.graphics.g2d.d.b.a;
        }
        return directionality;
    }

    /** A Start to End range representing a portion of text or a region. */
    public static final class Bounds {
        /** The datum, or index of the specified character in a particular sequence. */
        public int position;
        /** The position starting the range. */
        public int start;
        /** The index for the end of the range. */
        public int end;

        private Bounds() {

        }
    }
}
