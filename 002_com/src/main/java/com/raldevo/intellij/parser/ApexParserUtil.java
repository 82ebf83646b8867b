/*
 * Decides whether the keywords List, Map, Set, sharing, with and without at the parser's current
 * position should be consumed, by peeking at the raw tokens around them. Each method first checks
 * the current token with nextTokenIs. It then walks rawLookup offsets backward from -1 or forward
 * from 1, stepping over whitespace and comments via isWhitespaceOrComment until it reaches a
 * significant token or runs off the token stream (null). A method returns true only after
 * consuming its keyword; when a check fails, nothing is consumed and it returns false.
 */
package com.raldevo.intellij.parser;

import com.raldevo.intellij.psi.ApexTypes;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.impl.PsiBuilderImpl;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexParserUtil extends GeneratedParserUtilBase {

  public ApexParserUtil() {
  }

  /**
   * Asks the underlying PsiBuilderImpl whether a type counts as whitespace or a comment. The
   * builder passed in must be a GeneratedParserUtilBase.Builder wrapping a PsiBuilderImpl,
   * otherwise the casts throw ClassCastException.
   */
  public static boolean isWhitespaceOrComment(@NotNull PsiBuilder builder, @Nullable IElementType type) {
    return ((PsiBuilderImpl) ((GeneratedParserUtilBase.Builder) builder).getDelegate()).whitespaceOrComment(type);
  }

  /**
   * List Collection Type
   */

  public static boolean listCollectionIdentifier(PsiBuilder builder, int level) {
    if (nextTokenIs(builder, ApexTypes.LIST)) {
      Boolean res = null;
      int count = -1;
      // The backward scan ends with res false when the lookup returns null, so a List at the very
      // start of the file is treated as not preceded by a dot.
      while (res == null) {
        IElementType prevTokenType = builder.rawLookup(count);
        if (prevTokenType == null || !ApexParserUtil.isWhitespaceOrComment(builder, prevTokenType)) {
          res = prevTokenType == ApexTypes.DOT;
        }
        count--;
      }
      Boolean resNext = null;
      int countNext = 1;
      while (resNext == null) {
        IElementType nextTokenType = builder.rawLookup(countNext);
        if (nextTokenType == null || !ApexParserUtil.isWhitespaceOrComment(builder, nextTokenType)) {
          resNext = nextTokenType == ApexTypes.LT;
        }
        countNext++;
      }
      // List is consumed when it is not preceded by "." and is followed by "<": "List<Integer> xs"
      // consumes it, while "a.List<" and "List x" return false without consuming.
      return !res && resNext && consumeToken(builder, ApexTypes.LIST);
    }
    return false;
  }

  /**
   * Map Collection Type
   */

  public static boolean mapCollectionIdentifier(PsiBuilder builder, int level) {
    if (nextTokenIs(builder, ApexTypes.MAP)) {
      Boolean res = null;
      int count = -1;
      while (res == null) {
        IElementType prevTokenType = builder.rawLookup(count);
        if (prevTokenType == null || !ApexParserUtil.isWhitespaceOrComment(builder, prevTokenType)) {
          res = prevTokenType == ApexTypes.DOT;
        }
        count--;
      }
      Boolean resNext = null;
      int countNext = 1;
      while (resNext == null) {
        IElementType nextTokenType = builder.rawLookup(countNext);
        if (nextTokenType == null || !ApexParserUtil.isWhitespaceOrComment(builder, nextTokenType)) {
          resNext = nextTokenType == ApexTypes.LT;
        }
        countNext++;
      }
      // This is the same rule as for List, applied to Map: "Map<Id, Account>" consumes the
      // keyword, "m.Map<" does not.
      return !res && resNext && consumeToken(builder, ApexTypes.MAP);
    }
    return false;
  }

  /**
   * Set Collection Type
   */

  public static boolean setCollectionIdentifier(PsiBuilder builder, int level) {
    // This applies the same dot and angle-bracket test as List and Map, here to Set.
    if (nextTokenIs(builder, ApexTypes.SET)) {
      Boolean res = null;
      int count = -1;
      while (res == null) {
        IElementType prevTokenType = builder.rawLookup(count);
        if (prevTokenType == null || !ApexParserUtil.isWhitespaceOrComment(builder, prevTokenType)) {
          res = prevTokenType == ApexTypes.DOT;
        }
        count--;
      }
      Boolean resNext = null;
      int countNext = 1;
      while (resNext == null) {
        IElementType nextTokenType = builder.rawLookup(countNext);
        if (nextTokenType == null || !ApexParserUtil.isWhitespaceOrComment(builder, nextTokenType)) {
          resNext = nextTokenType == ApexTypes.LT;
        }
        countNext++;
      }
      return !res && resNext && consumeToken(builder, ApexTypes.SET);
    }
    return false;
  }

  /**
   * Sharing Identifier
   */

  public static boolean sharingIdentifier(PsiBuilder builder, int level) {
    if (nextTokenIs(builder, ApexTypes.SHARING)) {
      Boolean res = null;
      int count = -1;
      while (res == null) {
        IElementType prevTokenType = builder.rawLookup(count);
        if (prevTokenType == null || !ApexParserUtil.isWhitespaceOrComment(builder, prevTokenType)) {
          res = prevTokenType == ApexTypes.WITH || prevTokenType == ApexTypes.WITHOUT;
        }
        count--;
      }
      // sharing is consumed only when the nearest significant token before it is neither with nor
      // without, so "with sharing" and "without sharing" return false here without consuming.
      return !res && consumeToken(builder, ApexTypes.SHARING);
    }
    return false;
  }

  /**
   * With Identifier
   */

  public static boolean withIdentifier(PsiBuilder builder, int level) {
    if (nextTokenIs(builder, ApexTypes.WITH)) {
      Boolean res = null;
      int count = 1;
      while (res == null) {
        IElementType nextTokenType = builder.rawLookup(count);
        if (nextTokenType == null || !ApexParserUtil.isWhitespaceOrComment(builder, nextTokenType)) {
          res = nextTokenType == ApexTypes.SHARING;
        }
        count++;
      }
      // with is consumed only when the next significant token is not sharing. In "with sharing"
      // this returns false, and at end of input (null lookahead) the keyword is consumed.
      return !res && consumeToken(builder, ApexTypes.WITH);
    }
    return false;
  }

  /**
   * Without Identifier
   */

  public static boolean withoutIdentifier(PsiBuilder builder, int level) {
    if (nextTokenIs(builder, ApexTypes.WITHOUT)) {
      Boolean res = null;
      int count = 1;
      while (res == null) {
        IElementType nextTokenType = builder.rawLookup(count);
        if (nextTokenType == null || !ApexParserUtil.isWhitespaceOrComment(builder, nextTokenType)) {
          res = nextTokenType == ApexTypes.SHARING;
        }
        count++;
      }
      // This mirrors withIdentifier for without: "without sharing" returns false, while any other
      // following token lets the keyword be consumed.
      return !res && consumeToken(builder, ApexTypes.WITHOUT);
    }
    return false;
  }
}
