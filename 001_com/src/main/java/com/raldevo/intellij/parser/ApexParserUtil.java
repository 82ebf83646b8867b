/*
 * Holds helper predicates called from the generated Apex grammar to decide when LIST, MAP, SET,
 * SHARING, WITH and WITHOUT tokens are consumed. The collection checks consume their token only
 * when the nearest significant token before it is not DOT and the nearest after it is LT.
 * sharingIdentifier consumes SHARING only when WITH or WITHOUT does not come before it.
 * withIdentifier and withoutIdentifier consume their token only when SHARING does not follow. Each
 * scan walks raw tokens in one direction and skips whitespace and comments through
 * isWhitespaceOrComment.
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

    /**
     * The cast assumes builder_ is the GeneratedParserUtilBase Builder wrapping a PsiBuilderImpl;
     * any other builder makes this throw a ClassCastException.
     */
    public static boolean isWhitespaceOrComment(@NotNull PsiBuilder builder_, @Nullable IElementType elementType) {
        PsiBuilderImpl psiBuilderImpl = (PsiBuilderImpl)((Builder)builder_).getDelegate();
        return psiBuilderImpl.whitespaceOrComment(elementType);
    }

    public static boolean listCollectionIdentifier(PsiBuilder builder_, int level_) {
        if(!nextTokenIs(builder_, ApexTypes.LIST)) {
            return false;
        } else {
            // Tri-state flag: null means no significant token has been found yet, so the loop
            // below keeps walking backwards until it is set.
            Boolean precededByDot = null;

            Boolean followedByLt;
            int k;
            IElementType type;
            // rawLookup(-1) is the token just before the current one; for DOT, WHITE_SPACE, LIST,
            // k=-1 hits whitespace and is skipped, then k=-2 finds DOT and sets the flag to true,
            // while a null type ends the scan with false.
            for(k = -1; precededByDot == null; --k) {
                type = builder_.rawLookup(k);
                if(type == null || !isWhitespaceOrComment(builder_, type)) {
                    precededByDot = type == ApexTypes.DOT;
                }
            }

            followedByLt = null;

            // Same scan forwards; for LIST, WHITE_SPACE, LT, k=1 is skipped and k=2 sets
            // followedByLt to true, while a null type ends the scan with false.
            for(k = 1; followedByLt == null; ++k) {
                type = builder_.rawLookup(k);
                if(type == null || !isWhitespaceOrComment(builder_, type)) {
                    followedByLt = type == ApexTypes.LT;
                }
            }

            // consumeToken runs only when both checks pass, because && short-circuits, so a
            // rejected LIST leaves the builder where it was for the caller's other alternatives.
            if(!precededByDot && followedByLt && consumeToken(builder_, ApexTypes.LIST)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Same backward DOT and forward LT lookaround as listCollectionIdentifier, applied to MAP.
     */
    public static boolean mapCollectionIdentifier(PsiBuilder builder_, int level_) {
        if(!nextTokenIs(builder_, ApexTypes.MAP)) {
            return false;
        } else {
            Boolean precededByDot = null;

            Boolean followedByLt;
            int k;
            IElementType type;
            for(k = -1; precededByDot == null; --k) {
                type = builder_.rawLookup(k);
                if(type == null || !isWhitespaceOrComment(builder_, type)) {
                    precededByDot = type == ApexTypes.DOT;
                }
            }

            followedByLt = null;

            for(k = 1; followedByLt == null; ++k) {
                type = builder_.rawLookup(k);
                if(type == null || !isWhitespaceOrComment(builder_, type)) {
                    followedByLt = type == ApexTypes.LT;
                }
            }

            if(!precededByDot && followedByLt && consumeToken(builder_, ApexTypes.MAP)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Same backward DOT and forward LT lookaround as listCollectionIdentifier, applied to SET.
     */
    public static boolean setCollectionIdentifier(PsiBuilder builder_, int level_) {
        if(!nextTokenIs(builder_, ApexTypes.SET)) {
            return false;
        } else {
            Boolean precededByDot = null;

            Boolean followedByLt;
            int k;
            IElementType type;
            for(k = -1; precededByDot == null; --k) {
                type = builder_.rawLookup(k);
                if(type == null || !isWhitespaceOrComment(builder_, type)) {
                    precededByDot = type == ApexTypes.DOT;
                }
            }

            followedByLt = null;

            for(k = 1; followedByLt == null; ++k) {
                type = builder_.rawLookup(k);
                if(type == null || !isWhitespaceOrComment(builder_, type)) {
                    followedByLt = type == ApexTypes.LT;
                }
            }

            if(!precededByDot && followedByLt && consumeToken(builder_, ApexTypes.SET)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Consumes SHARING only when the nearest significant token before it is neither WITH nor
     * WITHOUT, so after WITH, WHITE_SPACE it returns false and consumes nothing.
     */
    public static boolean sharingIdentifier(PsiBuilder builder_, int level_) {
        if(!nextTokenIs(builder_, ApexTypes.SHARING)) {
            return false;
        } else {
            Boolean precededByWith = null;

            for(int k = -1; precededByWith == null; --k) {
                IElementType type = builder_.rawLookup(k);
                if(type == null || !isWhitespaceOrComment(builder_, type)) {
                    precededByWith = type == ApexTypes.WITH || type == ApexTypes.WITHOUT;
                }
            }

            if(!precededByWith && consumeToken(builder_, ApexTypes.SHARING)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Consumes WITH only when the next significant token is not SHARING; for WITH, WHITE_SPACE,
     * SHARING it returns false without moving the builder.
     */
    public static boolean withIdentifier(PsiBuilder builder_, int level_) {
        if(!nextTokenIs(builder_, ApexTypes.WITH)) {
            return false;
        } else {
            Boolean followedBySharing = null;

            for(int k = 1; followedBySharing == null; ++k) {
                IElementType type = builder_.rawLookup(k);
                if(type == null || !isWhitespaceOrComment(builder_, type)) {
                    followedBySharing = type == ApexTypes.SHARING;
                }
            }

            if(!followedBySharing && consumeToken(builder_, ApexTypes.WITH)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Mirrors withIdentifier for WITHOUT, so it rejects WITHOUT when SHARING follows after any
     * whitespace or comments.
     */
    public static boolean withoutIdentifier(PsiBuilder builder_, int level_) {
        if(!nextTokenIs(builder_, ApexTypes.WITHOUT)) {
            return false;
        } else {
            Boolean followedBySharing = null;

            for(int k = 1; followedBySharing == null; ++k) {
                IElementType type = builder_.rawLookup(k);
                if(type == null || !isWhitespaceOrComment(builder_, type)) {
                    followedBySharing = type == ApexTypes.SHARING;
                }
            }

            if(!followedBySharing && consumeToken(builder_, ApexTypes.WITHOUT)) {
                return true;
            } else {
                return false;
            }
        }
    }
}
