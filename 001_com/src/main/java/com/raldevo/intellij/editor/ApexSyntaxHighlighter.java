/*
 * Maps Apex token types to editor color keys for syntax highlighting. The rule table is built once
 * when the class loads and is shared by every instance. getHighlightingLexer hands the editor an
 * ApexHighlightingLexer, and the editor then asks getTokenHighlights for the colors of each token
 * type that lexer produces. The table is filled in layers, since a later put replaces an earlier
 * one: broad token sets first, then the categories from ApexLanguageElement.getAll(), then
 * explicit per-token entries that win over both.
 */
package com.raldevo.intellij.editor;

import com.raldevo.intellij.ApexLanguageElement;
import com.raldevo.intellij.lexer.ApexHighlightingLexer;
import com.raldevo.intellij.psi.ApexTypes;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.DefaultLanguageHighlighterColors;
import com.intellij.openapi.editor.HighlighterColors;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.SyntaxHighlighterBase;
import com.intellij.psi.TokenType;
import com.intellij.psi.impl.source.tree.ElementType;
import com.intellij.psi.tree.IElementType;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Implements ApexTypes so the token constants used in the table, such as LPAREN or STRING_LITERAL,
 * can be named without a prefix.
 */
public class ApexSyntaxHighlighter extends SyntaxHighlighterBase implements ApexTypes {

    /**
     * Filled in a single pass at class initialization and only read afterwards, by
     * getTokenHighlights.
     */
    private static final Map<IElementType, TextAttributesKey> HIGHLIGHTING_RULES = createHighlightingRules();

    @NotNull
    @Override
    public Lexer getHighlightingLexer() {
        return new ApexHighlightingLexer();
    }

    @NotNull
    @Override
    public TextAttributesKey[] getTokenHighlights(IElementType tokenType) {
        // A token type with no entry gives a null lookup, which pack turns into an empty array, so
        // such tokens are left uncolored rather than failing.
        return pack(HIGHLIGHTING_RULES.get(tokenType));
    }
    
    /**
     * The order of the steps decides the result for duplicates: a type present in several layers
     * keeps the color from its last put.
     */
    private static Map<IElementType, TextAttributesKey> createHighlightingRules() {
    	Map<IElementType, TextAttributesKey> map = new HashMap<IElementType, TextAttributesKey>();
    	// fillMap puts every type of the given token set under one key; these three sets come from
    	// the platform's generic element types, not from ApexTypes.
    	fillMap(map, ElementType.KEYWORD_BIT_SET, DefaultLanguageHighlighterColors.KEYWORD);
    	// Literal types from this set also get the keyword color; the Apex literal types are given
    	// their own colors below.
    	fillMap(map, ElementType.LITERAL_BIT_SET, DefaultLanguageHighlighterColors.KEYWORD);
    	fillMap(map, ElementType.OPERATION_BIT_SET, DefaultLanguageHighlighterColors.OPERATION_SIGN);
    	// Each language element is colored by its category, overwriting any color its type got
    	// from the token sets above.
    	for (final ApexLanguageElement apexElement :	ApexLanguageElement.getAll()) {
    		switch (apexElement.getElementCategory()) {
	    		case KEYWORD:
	    			map.put(apexElement.getElementType(), DefaultLanguageHighlighterColors.KEYWORD);
	    			break;
	    		case CONSTANT:
	    			map.put(apexElement.getElementType(), DefaultLanguageHighlighterColors.CONSTANT);
	    			break;
	    		case FUNCTION:
	    			map.put(apexElement.getElementType(), DefaultLanguageHighlighterColors.STATIC_METHOD);
	    			break;
	    		default:
	    			// Any other category falls back to the keyword color, so every element from
	    			// getAll ends up with an entry.
	    			map.put(apexElement.getElementType(), DefaultLanguageHighlighterColors.KEYWORD);
	    			break;
    		}   		
    	}
    	// Explicit entries come last and so override the earlier layers; date and date-time
    	// literals share the number color with integer and floating-point ones.
    	map.put(INTEGER_LITERAL, DefaultLanguageHighlighterColors.NUMBER);
    	map.put(FLOATING_POINT_LITERAL, DefaultLanguageHighlighterColors.NUMBER);
    	map.put(DATE_LITERAL, DefaultLanguageHighlighterColors.NUMBER);
    	map.put(DATE_TIME_LITERAL, DefaultLanguageHighlighterColors.NUMBER);
    	map.put(STRING_LITERAL, DefaultLanguageHighlighterColors.STRING);
    	map.put(LPAREN, DefaultLanguageHighlighterColors.PARENTHESES);
    	map.put(RPAREN, DefaultLanguageHighlighterColors.PARENTHESES);
    	map.put(LBRACE, DefaultLanguageHighlighterColors.BRACES);
    	map.put(RBRACE, DefaultLanguageHighlighterColors.BRACES);
    	map.put(LBRACK, DefaultLanguageHighlighterColors.BRACKETS);
    	map.put(RBRACK, DefaultLanguageHighlighterColors.BRACKETS);
    	map.put(SEMICOLON, DefaultLanguageHighlighterColors.SEMICOLON);
    	map.put(COMMA, DefaultLanguageHighlighterColors.COMMA);
    	map.put(DOT, DefaultLanguageHighlighterColors.DOT);
    	// Comparison, logical, arithmetic, bitwise, shift, compound-assignment and at-sign tokens
    	// all share the operation-sign color.
    	map.put(EQ, DefaultLanguageHighlighterColors.OPERATION_SIGN);
    	map.put(GT, DefaultLanguageHighlighterColors.OPERATION_SIGN);
    	map.put(LT, DefaultLanguageHighlighterColors.OPERATION_SIGN);
    	map.put(NOT, DefaultLanguageHighlighterColors.OPERATION_SIGN);
    	map.put(COMP, DefaultLanguageHighlighterColors.OPERATION_SIGN);
    	map.put(QUESTION, DefaultLanguageHighlighterColors.OPERATION_SIGN);
    	map.put(COLON, DefaultLanguageHighlighterColors.OPERATION_SIGN);
    	map.put(EQEQ, DefaultLanguageHighlighterColors.OPERATION_SIGN);
    	map.put(EQEQEQ, DefaultLanguageHighlighterColors.OPERATION_SIGN);
    	map.put(LTEQ, DefaultLanguageHighlighterColors.OPERATION_SIGN);
    	map.put(GTEQ, DefaultLanguageHighlighterColors.OPERATION_SIGN);
    	map.put(NOTEQ, DefaultLanguageHighlighterColors.OPERATION_SIGN);
    	map.put(NOTEQEQ, DefaultLanguageHighlighterColors.OPERATION_SIGN);
    	map.put(SOQL_NOTEQ, DefaultLanguageHighlighterColors.OPERATION_SIGN);
    	map.put(ANDAND, DefaultLanguageHighlighterColors.OPERATION_SIGN);
    	map.put(OROR, DefaultLanguageHighlighterColors.OPERATION_SIGN);
    	map.put(PLUSPLUS, DefaultLanguageHighlighterColors.OPERATION_SIGN);
    	map.put(MINUSMINUS, DefaultLanguageHighlighterColors.OPERATION_SIGN);
    	map.put(PLUS, DefaultLanguageHighlighterColors.OPERATION_SIGN);
    	map.put(MINUS, DefaultLanguageHighlighterColors.OPERATION_SIGN);
    	map.put(MULT, DefaultLanguageHighlighterColors.OPERATION_SIGN);
    	map.put(DIV, DefaultLanguageHighlighterColors.OPERATION_SIGN);
    	map.put(AND, DefaultLanguageHighlighterColors.OPERATION_SIGN);
    	map.put(OR, DefaultLanguageHighlighterColors.OPERATION_SIGN);
    	map.put(XOR, DefaultLanguageHighlighterColors.OPERATION_SIGN);
    	map.put(MOD, DefaultLanguageHighlighterColors.OPERATION_SIGN);
    	map.put(LSHIFT, DefaultLanguageHighlighterColors.OPERATION_SIGN);
    	map.put(RSHIFT, DefaultLanguageHighlighterColors.OPERATION_SIGN);
    	map.put(URSHIFT, DefaultLanguageHighlighterColors.OPERATION_SIGN);
    	map.put(PLUSEQ, DefaultLanguageHighlighterColors.OPERATION_SIGN);
    	map.put(MINUSEQ, DefaultLanguageHighlighterColors.OPERATION_SIGN);
    	map.put(MULTEQ, DefaultLanguageHighlighterColors.OPERATION_SIGN);
    	map.put(DIVEQ, DefaultLanguageHighlighterColors.OPERATION_SIGN);
    	map.put(ANDEQ, DefaultLanguageHighlighterColors.OPERATION_SIGN);
    	map.put(OREQ, DefaultLanguageHighlighterColors.OPERATION_SIGN);
    	map.put(XOREQ, DefaultLanguageHighlighterColors.OPERATION_SIGN);
    	map.put(MODEQ, DefaultLanguageHighlighterColors.OPERATION_SIGN);
    	map.put(LSHIFTEQ, DefaultLanguageHighlighterColors.OPERATION_SIGN);
    	map.put(RSHIFTEQ, DefaultLanguageHighlighterColors.OPERATION_SIGN);
    	map.put(URSHIFTEQ, DefaultLanguageHighlighterColors.OPERATION_SIGN);
    	map.put(AT, DefaultLanguageHighlighterColors.OPERATION_SIGN);
    	// Line and block comments use separate keys, so their colors can be set apart.
    	map.put(LINE_COMMENT, DefaultLanguageHighlighterColors.LINE_COMMENT);
    	map.put(BLOCK_COMMENT, DefaultLanguageHighlighterColors.BLOCK_COMMENT);
    	// Characters the lexer cannot match get the platform's bad-character color.
    	map.put(TokenType.BAD_CHARACTER, HighlighterColors.BAD_CHARACTER);
    	return map;
    }
}
