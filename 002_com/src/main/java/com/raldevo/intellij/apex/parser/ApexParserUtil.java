/*
 * Holds the hand-written external parser rules built on GeneratedParserUtilBase; each takes the
 * PsiBuilder and a nesting level, which none of them reads, and returns whether it matched. They
 * settle tokens the lexer cannot decide alone: currency amounts lexed as identifiers, runs of '>'
 * glued into shift tokens at the end of type argument lists, and words such as List, Map, Set,
 * for, update and annotation names that count as keywords only in some contexts. They inspect
 * neighbouring raw tokens with rawLookup, usually skipping whitespace and comments, and may remap
 * the current token before consuming it.
 */
package com.raldevo.intellij.apex.parser;

import com.intellij.lang.LighterASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;

import java.util.regex.Pattern;

import static com.raldevo.intellij.apex.psi.ApexTypes.*;

public class ApexParserUtil extends GeneratedParserUtilBase {

    /**
     * Three ASCII letters then one or more digits, and matches() needs the whole token text to
     * fit: "USD100" matches, "EURO5" and "USD" do not.
     */
    private static final Pattern IDENT_CURRENCY_LITERAL_PATTERN = Pattern.compile("[A-Za-z]{3}\\d+");

    public static boolean currencyLiteral(PsiBuilder builder, int level) {
        IElementType token = builder.getTokenType();
        if (token == CURRENCY_LITERAL) {
            return consumeToken(builder, token);
        } else if (token == IDENT) {
            String text = builder.getTokenText();
            if (IDENT_CURRENCY_LITERAL_PATTERN.matcher(text).matches()) {
                // The identifier is retyped before consuming, so the resulting node holds
                // CURRENCY_LITERAL instead of IDENT.
                builder.remapCurrentToken(CURRENCY_LITERAL);
                return consumeToken(builder, CURRENCY_LITERAL);
            }
        }
        return false;
    }

    public static boolean typeParametersClose(PsiBuilder builder, int level) {
        IElementType token = builder.getTokenType();
        boolean isGt = token == GT;
        boolean isRShift = token == RSHIFT;
        boolean isURShift = token == URSHIFT;
        if (!isGt && !isRShift && !isURShift) {
            return false;
        }
        // Character count of the token text, for example 2 for ">>", compared below with the
        // number of open '<'.
        int size = builder.getTokenText().length();
        int i = -1;
        int depth = 0;
        Boolean validContext = null;
        // Walks raw tokens backwards until the start of input or a ';', '{' or '}' marks the
        // context invalid, or IMPLEMENTS marks it valid. Each '<' passed adds one to depth and
        // each GT, RSHIFT or URSHIFT subtracts 1, 2 or 3.
        while (validContext == null) {
            IElementType t = builder.rawLookup(i);
            if (t == null || t == SEMICOLON || t == LBRACE || t == RBRACE) {
                validContext = false;
            } else if (t == IMPLEMENTS) {
                validContext = true;
            } else {
                if (t == LT) {
                    ++depth;
                } else if (t == GT) {
                    --depth;
                } else if (t == RSHIFT) {
                    depth -= 2;
                } else if (t == URSHIFT) {
                    depth -= 3;
                }
            }
            --i;
        }
        // Outside an implements clause the token is consumed whole with its current type, whatever
        // depth says.
        if (!validContext) {
            return consumeToken(builder, token);
        }
        // Inside an implements clause the token is split over repeated calls. In "implements
        // A<B<C>>" the ">>" gives size 2 and depth 2: the first call retypes it to GT and returns
        // true without consuming, and the next sees GT with size still 2, retypes it back to
        // RSHIFT and consumes it. A ">>>" steps from URSHIFT to RSHIFT to GT first; if size and
        // depth differ, nothing is consumed.
        if (size == depth) {
            // Remap token if it's needed
            if (isURShift) {
                builder.remapCurrentToken(RSHIFT);
                return true;
            } else if (isRShift) {
                builder.remapCurrentToken(GT);
                return true;
            } else if (isGt) {
                IElementType elementType = size == 1 ? GT : (size == 2 ? RSHIFT : URSHIFT);
                builder.remapCurrentToken(elementType);
                return consumeToken(builder, elementType);
            }
        }
        return false;
    }

    /**
     * Outside an implements clause typeParametersClose consumes a whole ">>" or ">>>" for the
     * innermost list. The enclosing lists it also closes succeed here without consuming: the
     * latest done node is the last type argument of the list being closed, and the shift closes
     * this list when it holds more ">" than that argument left open.
     */
    public static boolean typeParametersClosedByShift(PsiBuilder builder, int level) {
        int i = -1;
        IElementType previous = builder.rawLookup(i);
        // Steps back over whitespace and comments, leaving i at the shift token so the count below
        // starts just before it.
        while (previous != null && isWhitespaceOrComment(builder, previous)) {
            previous = builder.rawLookup(--i);
        }
        // A plain '>' or any other token gives size 0, and the rule fails.
        int size = previous == RSHIFT ? 2 : previous == URSHIFT ? 3 : 0;
        LighterASTNode lastArgument = builder.getLatestDoneMarker();
        if (size == 0 || lastArgument == null) {
            return false;
        }
        int open = 0;
        // Counts the '<' still open among tokens starting inside the last argument. If that
        // argument is "List<Integer>>", the tokens Integer, '<' and List give open 1, and the ">>"
        // of size 2 exceeds it, so true.
        for (int j = i - 1; builder.rawLookup(j) != null && builder.rawTokenTypeStart(j) >= lastArgument.getStartOffset(); j--) {
            IElementType t = builder.rawLookup(j);
            if (t == LT) {
                ++open;
            } else if (t == GT) {
                --open;
            } else if (t == RSHIFT) {
                open -= 2;
            } else if (t == URSHIFT) {
                open -= 3;
            }
        }
        return size > open;
    }

    public static boolean listCollectionIdentifier(PsiBuilder builder, int level) {
        if (!nextTokenIs(builder, LIST)) {
            return false;
        }

        // Stops at the first token that is not whitespace or a comment; null at the start of input
        // counts as not led by a dot.
        Boolean isLeadByDot = null;
        int i = -1;
        while (isLeadByDot == null) {
            IElementType element = builder.rawLookup(i);
            if (element == null || !isWhitespaceOrComment(builder, element)) {
                isLeadByDot = element == DOT || element == QDOT;
            }
            --i;
        }

        Boolean isListCollection = null;
        i = 1;
        while (isListCollection == null) {
            IElementType element = builder.rawLookup(i);
            if (element == null || !isWhitespaceOrComment(builder, element)) {
                isListCollection = element == LT;
            }
            ++i;
        }
        // LIST is consumed only when both checks pass: "List<Integer>" matches, while "x.List<"
        // and "List x" do not.
        return !isLeadByDot && isListCollection && consumeToken(builder, LIST);
    }

    public static boolean mapCollectionIdentifier(PsiBuilder builder, int level) {
        if (!nextTokenIs(builder, MAP)) {
            return false;
        }
        // Same two scans as listCollectionIdentifier: MAP is consumed only when not after DOT or
        // QDOT and followed by '<'.
        Boolean isLeadByDot = null;
        int i = -1;
        while (isLeadByDot == null) {
            IElementType element = builder.rawLookup(i);
            if (element == null || !isWhitespaceOrComment(builder, element)) {
                isLeadByDot = element == DOT || element == QDOT;
            }
            --i;
        }

        Boolean isMapCollection = null;
        i = 1;
        while (isMapCollection == null) {
            IElementType element = builder.rawLookup(i);
            if (element == null || !isWhitespaceOrComment(builder, element)) {
                isMapCollection = element == LT;
            }
            ++i;
        }
        return !isLeadByDot && isMapCollection && consumeToken(builder, MAP);
    }

    public static boolean setCollectionIdentifier(PsiBuilder builder, int level) {
        if (!nextTokenIs(builder, SET)) {
            return false;
        }
        // Same test again, for SET.
        Boolean isLeadByDot = null;
        int i = -1;
        while (isLeadByDot == null) {
            IElementType element = builder.rawLookup(i);
            if (element == null || !isWhitespaceOrComment(builder, element)) {
                isLeadByDot = element == DOT || element == QDOT;
            }
            --i;
        }

        Boolean isListCollection = null;
        i = 1;
        while (isListCollection == null) {
            IElementType element = builder.rawLookup(i);
            if (element == null || !isWhitespaceOrComment(builder, element)) {
                isListCollection = element == LT;
            }
            ++i;
        }
        return !isLeadByDot && isListCollection && consumeToken(builder, SET);
    }

    public static boolean forIdentifier(PsiBuilder builder, int level) {
        if (!nextTokenIs(builder, FOR)) {
            return false;
        }

        Boolean isNotForLoop = null;
        int i = 1;
        while (isNotForLoop == null) {
            IElementType element = builder.rawLookup(i);
            if (element == null || !isWhitespaceOrComment(builder, element)) {
                // FOR is consumed unless the next significant token is LPAREN, SOQL_REFERENCE,
                // UPDATE or VIEW; at end of input it is consumed, while "for (" returns false.
                isNotForLoop = element == LPAREN || element == SOQL_REFERENCE || element == UPDATE || element == VIEW;
            }
            ++i;
        }

        return !isNotForLoop && consumeToken(builder, FOR);
    }

    public static boolean updateIdentifier(PsiBuilder builder, int level) {
        if (!nextTokenIs(builder, UPDATE)) {
            return false;
        }
        Boolean isNotForStatement = null;
        int i = 1;
        while (isNotForStatement == null) {
            IElementType element = builder.rawLookup(i);
            if (element == null || !isWhitespaceOrComment(builder, element)) {
                // UPDATE is consumed unless TRACKING or VIEWSTAT follows; at end of input it is
                // consumed.
                isNotForStatement = element == TRACKING || element == VIEWSTAT;
            }
            ++i;
        }

        return !isNotForStatement && consumeToken(builder, UPDATE);
    }

    public static boolean auraEnabledAnnotationKeywordIdentifier(PsiBuilder builder, int level) {
        return apexParameterizedAnnotationKeywordIdentifier(builder, AURAENABLED);
    }

    public static boolean futureAnnotationKeywordIdentifier(PsiBuilder builder, int level) {
        return apexParameterizedAnnotationKeywordIdentifier(builder, FUTURE);
    }

    public static boolean invocableMethodAnnotationKeywordIdentifier(PsiBuilder builder, int level) {
        return apexParameterizedAnnotationKeywordIdentifier(builder, INVOCABLEMETHOD);
    }

    public static boolean invocableVariableAnnotationKeywordIdentifier(PsiBuilder builder, int level) {
        return apexParameterizedAnnotationKeywordIdentifier(builder, INVOCABLEVARIABLE);
    }

    public static boolean isTestAnnotationKeywordIdentifier(PsiBuilder builder, int level) {
        return apexParameterizedAnnotationKeywordIdentifier(builder, ISTEST);
    }

    public static boolean jsonAccessAnnotationKeywordIdentifier(PsiBuilder builder, int level) {
        return apexParameterizedAnnotationKeywordIdentifier(builder, JSONACCESS);
    }

    public static boolean restResourceAccessAnnotationKeywordIdentifier(PsiBuilder builder, int level) {
        return apexParameterizedAnnotationKeywordIdentifier(builder, RESTRESOURCE);
    }

    public static boolean suppressWarningsAccessAnnotationKeywordIdentifier(PsiBuilder builder, int level) {
        return apexParameterizedAnnotationKeywordIdentifier(builder, SUPPRESSWARNINGS);
    }

    private static boolean apexParameterizedAnnotationKeywordIdentifier(PsiBuilder builder, IElementType annotationElementType) {
        Boolean isAtSign = null;
        int i = -1;
        while (isAtSign == null) {
            IElementType element = builder.rawLookup(i);
            if (element == null || !isWhitespaceOrComment(builder, element)) {
                isAtSign = element == AT;
            }
            --i;
        }
        if (isAtSign) {
            return false;
        }
        if (nextTokenIs(builder, annotationElementType)) {
            return consumeToken(builder, annotationElementType);
        }
        return false;
    }

}
