/*
 * Tells the editor which Apex bracket tokens pair up, when a typed opening bracket may be
 * auto-closed, and where the construct that owns a brace begins. getCodeConstructStart climbs the
 * PSI tree from the brace to the nearest declaration, statement, new-expression, catch, finally or
 * static-initializer node. Along the way it swaps variable declarations and block statements for a
 * wider owner, then reports that node's start offset.
 */
package com.raldevo.intellij.navigation;

import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.ApexCatchClause;
import com.raldevo.intellij.psi.ApexCodeBlockAsStatement;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexNewExpression;
import com.raldevo.intellij.psi.ApexStatement;
import com.raldevo.intellij.psi.ApexStaticInitializer;
import com.raldevo.intellij.psi.ApexTryFinallyClause;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVariableDeclarationExt;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.lang.BracePair;
import com.intellij.lang.PairedBraceMatcher;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiUtilCore;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexBraceMatcher implements PairedBraceMatcher, ApexTypes {

    /**
     * Only the curly-brace pair is marked structural; parentheses and square brackets are not.
     */
    private static final BracePair[] BRACE_PAIRS = new BracePair[]{
            new BracePair(LPAREN, RPAREN, false),
            new BracePair(LBRACE, RBRACE, true),
            new BracePair(LBRACK, RBRACK, false),
    };

    private static final TokenSet WHITE_SPACE_TOKENS = TokenSet.create(
            TokenType.WHITE_SPACE);

    private static final TokenSet COMMENT_TOKENS = TokenSet.create(
            ApexTypes.DOC_COMMENT,
            ApexTypes.BLOCK_COMMENT,
            ApexTypes.LINE_COMMENT);

    @NotNull
    @Override
    public BracePair[] getPairs() {
        return BRACE_PAIRS;
    }

    @Override
    public boolean isPairedBracesAllowedBeforeType(@NotNull final IElementType lbraceType,
                                                   @Nullable final IElementType contextType) {

        // Auto-pairing is allowed only when the token right after the caret is whitespace, a
        // comment, a semicolon or comma, a closing bracket, or an opening curly brace; before an
        // identifier, for example, no closing bracket is inserted.
        return WHITE_SPACE_TOKENS.contains(contextType) ||
                COMMENT_TOKENS.contains(contextType) ||
                contextType == SEMICOLON ||
                contextType == COMMA ||
                contextType == RPAREN ||
                contextType == RBRACK ||
                contextType == RBRACE ||
                contextType == LBRACE;
    }

    @Override
    public int getCodeConstructStart(PsiFile file, int openingBraceOffset) {
        // While the product is disabled the brace's own offset is reported, as if no owning
        // construct existed.
        if (LicenseValidator.isProductDisabled()) {
            return openingBraceOffset;
        }

        PsiElement element = PsiUtilCore.getElementAtOffset(file, openingBraceOffset);

        PsiElement parent = element.getParent();
        // Stops at the file, so a brace that sits outside every recognised node falls back to its
        // own offset.
        while (parent != null && !(parent instanceof PsiFile)) {
            if (parent instanceof ApexDeclaration ||
                    parent instanceof ApexStatement ||
                    parent instanceof ApexNewExpression ||
                    parent instanceof ApexCatchClause ||
                    parent instanceof ApexTryFinallyClause ||
                    parent instanceof ApexStaticInitializer) {

                // A variable declaration is replaced by its field or local declaration, and the
                // start offset is taken from that node; if it is neither, the variable node itself
                // is kept.
                if (parent instanceof ApexVariableDeclarationExt) {
                    ApexVariableDeclarationExt var = (ApexVariableDeclarationExt) parent;
                    if (var.isFieldDeclaration()) {
                        parent = var.getFieldDeclaration();
                    } else if (var.isLocalVariableDeclaration()) {
                        parent = var.getLocalVariableDeclaration();
                    }
                } else if (parent instanceof ApexCodeBlockAsStatement) {
                    // A block used as a statement is reported from an enclosing statement when
                    // ApexPsiUtil finds one; otherwise the block's own start is used.
                    ApexStatement statement = ApexPsiUtil.getParentOfType(parent, ApexStatement.class, true);
                    if (statement != null) {
                        parent = statement;
                    }
                }

                return ApexPsiUtil.getStartOffset(parent);
            }

            parent = parent.getParent();
        }

        return openingBraceOffset;
    }

}
