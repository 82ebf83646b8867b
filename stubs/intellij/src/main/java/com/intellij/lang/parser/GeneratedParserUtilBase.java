// Stand-in for the IntelliJ Platform: runtime support of generated recursive-descent parsers.
package com.intellij.lang.parser;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class GeneratedParserUtilBase {
    /**
     * The platform also defines the _LEFT_INNER_ and _UPPER_ section modifiers, which this stub
     * lacks; a section given those bits is treated here as a plain one.
     */
    public static final int _NONE_ = 0x0;
    public static final int _COLLAPSE_ = 0x1;
    public static final int _LEFT_ = 0x2;
    public static final int _AND_ = 0x8;
    public static final int _NOT_ = 0x10;

    private static final int MAX_LEVEL = 1000;
    private static final int MAX_VARIANTS = 6;

    public interface Parser {
        boolean parse(PsiBuilder builder, int level);
    }

    public static final Parser TRUE_CONDITION = (builder, level) -> true;

    private static final class Frame {
        final int level, modifiers, position;
        final IElementType elementType;
        final String name;
        final Marker left;
        int leftStart;
        int variants;

        Frame(int level, int modifiers, int position, IElementType elementType, String name, Marker left) {
            this.level = level;
            this.modifiers = modifiers;
            this.position = position;
            this.elementType = elementType;
            this.name = name;
            this.left = left;
        }
    }

    /** Parse state kept beside each builder: section frames, reported errors and expected-token variants. */
    private static final class ErrorState {
        final ArrayDeque<Frame> frames = new ArrayDeque<>();
        final List<Integer> errorPositions = new ArrayList<>();
        final List<String> variants = new ArrayList<>();
        TokenSet[] extendsSets = new TokenSet[0];
        int predicates;
        int variantPosition = -1;
        String pendingError;
        int pendingPosition = -1;
        Marker lastDone;
        IElementType lastDoneType;
        int lastDoneStart = -1;
        int lastDoneEnd = -1;

        int lastErrorPosition() {
            return errorPositions.isEmpty() ? -1 : errorPositions.get(errorPositions.size() - 1);
        }
    }

    private static final Map<PsiBuilder, ErrorState> STATES = Collections.synchronizedMap(new WeakHashMap<>());

    private static ErrorState state(PsiBuilder builder) {
        return STATES.computeIfAbsent(builder, b -> new ErrorState());
    }

    /**
     * Unlike the platform, which wraps the builder in its own builder class that carries the parse
     * state, this stub ignores root and parser and returns the given builder. It keeps the state
     * in the STATES map instead, and any state from an earlier parse of the same builder is
     * replaced.
     */
    public static PsiBuilder adapt_builder_(IElementType root, PsiBuilder builder, PsiParser parser, TokenSet[] extendsSets) {
        ErrorState state = new ErrorState();
        if (extendsSets != null) state.extendsSets = extendsSets;
        STATES.put(builder, state);
        return builder;
    }

    public static TokenSet create_token_set_(IElementType... tokenTypes) {
        return TokenSet.create(tokenTypes);
    }

    public static int current_position_(PsiBuilder builder) {
        builder.getTokenType();
        return builder.rawTokenIndex();
    }

    public static boolean recursion_guard_(PsiBuilder builder, int level, String funcName) {
        if (level <= MAX_LEVEL) return true;
        report(builder, state(builder), "Maximum recursion level (" + MAX_LEVEL + ") reached in '" + funcName + "'");
        return false;
    }

    public static boolean empty_element_parsed_guard_(PsiBuilder builder, String funcName, int position) {
        // When the position has not moved, the platform also records an "empty element parsed"
        // error at the current token; this stub only returns false.
        return position != current_position_(builder);
    }

    public static boolean eof(PsiBuilder builder, int level) {
        return builder.eof();
    }

    public static boolean isWhitespaceOrComment(PsiBuilder builder, IElementType type) {
        return builder.isWhitespaceOrComment(type);
    }

    // ---- tokens ----

    public static boolean nextTokenIs(PsiBuilder builder, IElementType token) {
        boolean result = builder.getTokenType() == token;
        if (!result) addVariant(builder, token);
        return result;
    }

    public static boolean nextTokenIs(PsiBuilder builder, String frameName, IElementType... tokens) {
        IElementType type = builder.getTokenType();
        for (IElementType token : tokens) if (type == token) return true;
        if (frameName != null && !frameName.isEmpty()) addVariant(builder, frameName);
        else for (IElementType token : tokens) addVariant(builder, token);
        return false;
    }

    public static boolean nextTokenIsSmart(PsiBuilder builder, IElementType token) {
        return nextTokenIs(builder, token);
    }

    public static boolean consumeToken(PsiBuilder builder, IElementType token) {
        if (nextTokenIs(builder, token)) {
            advance(builder);
            return true;
        }
        return false;
    }

    public static boolean consumeTokenSmart(PsiBuilder builder, IElementType token) {
        return consumeToken(builder, token);
    }

    public static boolean consumeTokenFast(PsiBuilder builder, IElementType token) {
        if (builder.getTokenType() != token) return false;
        advance(builder);
        return true;
    }

    /** Consumes the tokens in order; once {@code pin} tokens matched, a later miss is reported and the result stays true. */
    public static boolean consumeTokens(PsiBuilder builder, int pin, IElementType... tokens) {
        for (int i = 0; i < tokens.length; i++) {
            if (!consumeToken(builder, tokens[i])) {
                if (pin > 0 && i >= pin) {
                    report_error_(builder, false);
                    return true;
                }
                return false;
            }
        }
        return true;
    }

    private static void advance(PsiBuilder builder) {
        flushError(builder, state(builder));
        builder.advanceLexer();
    }

    // ---- expected variants and errors ----

    public static void addVariant(PsiBuilder builder, String text) {
        addVariant(builder, state(builder), text);
    }

    private static void addVariant(PsiBuilder builder, IElementType token) {
        addVariant(builder, state(builder), token.toString());
    }

    private static void addVariant(PsiBuilder builder, ErrorState state, String text) {
        if (state.predicates > 0) return;
        int position = current_position_(builder);
        if (position > state.variantPosition) {
            state.variantPosition = position;
            state.variants.clear();
        }
        if (position == state.variantPosition && !state.variants.contains(text) && state.variants.size() < MAX_VARIANTS) {
            state.variants.add(text);
        }
    }

    private static String expectedMessage(PsiBuilder builder, ErrorState state) {
        String got = builder.eof() ? "end of file" : "'" + builder.getTokenText() + "'";
        if (state.variantPosition != current_position_(builder) || state.variants.isEmpty()) return "unexpected " + got;
        int last = state.variants.size() - 1;
        String expected = last == 0 ? state.variants.get(0)
                : String.join(", ", state.variants.subList(0, last)) + " or " + state.variants.get(last);
        return expected + " expected, got " + got;
    }

    public static boolean report_error_(PsiBuilder builder, boolean result) {
        if (!result) {
            ErrorState state = state(builder);
            report(builder, state, expectedMessage(builder, state));
        }
        return result;
    }

    /** Records one error at the current token; it becomes an error element when parsing moves on. */
    private static void report(PsiBuilder builder, ErrorState state, String message) {
        if (state.predicates > 0) return;
        int position = current_position_(builder);
        if (state.pendingError != null && state.pendingPosition == position) return;
        if (state.lastErrorPosition() == position) return;
        flushError(builder, state);
        state.pendingError = message;
        state.pendingPosition = position;
    }

    private static void flushError(PsiBuilder builder, ErrorState state) {
        if (state.pendingError == null || state.predicates > 0) return;
        int position = current_position_(builder);
        if (position == state.pendingPosition) {
            builder.error(state.pendingError);
            state.errorPositions.add(position);
        }
        state.pendingError = null;
    }

    // ---- sections ----

    public static Marker enter_section_(PsiBuilder builder) {
        flushError(builder, state(builder));
        return builder.mark();
    }

    public static void exit_section_(PsiBuilder builder, Marker marker, IElementType elementType, boolean result) {
        if (result) {
            close(builder, state(builder), marker, elementType, -1);
        } else {
            rollback(builder, state(builder), marker);
        }
    }

    public static Marker enter_section_(PsiBuilder builder, int level, int modifiers) {
        return enter_section_(builder, level, modifiers, null, null);
    }

    public static Marker enter_section_(PsiBuilder builder, int level, int modifiers, String frameName) {
        return enter_section_(builder, level, modifiers, null, frameName);
    }

    public static Marker enter_section_(PsiBuilder builder, int level, int modifiers, IElementType elementType, String frameName) {
        ErrorState state = state(builder);
        int position = current_position_(builder);
        Marker left = (modifiers & _LEFT_) != 0 && state.lastDoneEnd == position ? state.lastDone : null;
        Frame frame = new Frame(level, modifiers, position, elementType, frameName, left);
        frame.leftStart = state.lastDoneStart;
        frame.variants = state.variantPosition == position ? state.variants.size() : 0;
        state.frames.push(frame);
        if ((modifiers & (_AND_ | _NOT_)) != 0) state.predicates++;
        flushError(builder, state);
        return builder.mark();
    }

    public static void exit_section_(PsiBuilder builder, int level, Marker marker, boolean result, boolean pinned, Parser eatMore) {
        exit_section_(builder, level, marker, null, result, pinned, eatMore);
    }

    public static void exit_section_(PsiBuilder builder, int level, Marker marker, IElementType elementType,
                                     boolean result, boolean pinned, Parser eatMore) {
        ErrorState state = state(builder);
        Frame frame = state.frames.pop();
        if (elementType == null) elementType = frame.elementType;
        if ((frame.modifiers & (_AND_ | _NOT_)) != 0) {
            rollback(builder, state, marker);
            state.predicates--;
            return;
        }
        if (!result && !pinned) {
            rollback(builder, state, marker);
            // A named rule that did not start asks for itself instead of its first tokens; the
            // operators probed after a complete operand are not asked for at all.
            if (((frame.modifiers & _LEFT_) != 0 || frame.name != null) && state.variantPosition == frame.position) {
                state.variants.subList(frame.variants, state.variants.size()).clear();
            }
            if ((frame.modifiers & _LEFT_) == 0 && frame.name != null) addVariant(builder, state, frame.name);
            return;
        }
        if (!result && state.lastErrorPosition() < frame.position
                && (state.pendingError == null || state.pendingPosition < frame.position)) {
            report(builder, state, expectedMessage(builder, state));
        }
        if (eatMore != null && state.predicates == 0) recover(builder, state, frame, eatMore, result);
        if (state.frames.isEmpty()) flushError(builder, state);
        if (elementType != null && (frame.modifiers & _COLLAPSE_) != 0 && state.lastDone != null
                && state.lastDoneStart == frame.position && state.lastDoneEnd == current_position_(builder)
                && extendsEachOther(state, elementType, state.lastDoneType)) {
            marker.drop();
        } else if (elementType != null && frame.left != null) {
            marker.drop();
            Marker outer = frame.left.precede();
            close(builder, state, outer, elementType, frame.leftStart);
        } else {
            close(builder, state, marker, elementType, frame.position);
        }
    }

    private static boolean extendsEachOther(ErrorState state, IElementType parent, IElementType child) {
        if (parent == child) return true;
        for (TokenSet set : state.extendsSets) if (set.contains(parent) && set.contains(child)) return true;
        return false;
    }

    /**
     * Skips tokens while eatMore holds and wraps them in one error element. A failed rule that
     * consumed nothing skips at least one token, so the enclosing loop always moves on.
     */
    private static void recover(PsiBuilder builder, ErrorState state, Frame frame, Parser eatMore, boolean result) {
        if (builder.eof()) return;
        int position = current_position_(builder);
        if (!eatMore.parse(builder, frame.level + 1) && (result || position != frame.position)) return;
        String message = state.pendingError != null && state.pendingPosition == position
                ? state.pendingError : expectedMessage(builder, state);
        state.pendingError = null;
        boolean silent = state.lastErrorPosition() == position;
        Marker errorMarker = builder.mark();
        do {
            builder.advanceLexer();
        } while (!builder.eof() && eatMore.parse(builder, frame.level + 1));
        if (silent) {
            errorMarker.drop();
        } else {
            errorMarker.error(message);
            state.errorPositions.add(position);
        }
    }

    private static void close(PsiBuilder builder, ErrorState state, Marker marker, IElementType elementType, int start) {
        if (elementType == null) {
            marker.drop();
            return;
        }
        marker.done(elementType);
        state.lastDone = marker;
        state.lastDoneType = elementType;
        state.lastDoneStart = start;
        state.lastDoneEnd = current_position_(builder);
    }

    private static void rollback(PsiBuilder builder, ErrorState state, Marker marker) {
        marker.rollbackTo();
        int position = current_position_(builder);
        if (state.lastDoneEnd > position) {
            state.lastDone = null;
            state.lastDoneEnd = -1;
        }
        if (state.predicates == 0 && state.pendingError != null && state.pendingPosition >= position) state.pendingError = null;
        state.errorPositions.removeIf(p -> p > position);
    }
}
