/*
 * Supplies the editor's brace matching for Apex: which token pairs match, before which tokens a
 * closing brace may be auto-inserted, and where the construct that owns an opening brace starts.
 * getCodeConstructStart walks up the PSI tree from the brace to the nearest declaration,
 * statement, new-expression, catch, finally or static-initializer node and returns its start
 * offset. When no such node is found, or the product is disabled, the brace's own offset is
 * returned.
 */
package com.raldevo.intellij.apex.editor;

import com.raldevo.intellij.apex.psi.ApexCatchClause;
import com.raldevo.intellij.apex.psi.ApexCodeBlockAsStatement;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexNewExpression;
import com.raldevo.intellij.apex.psi.ApexStatement;
import com.raldevo.intellij.apex.psi.ApexStaticInitializer;
import com.raldevo.intellij.apex.psi.ApexTryFinallyClause;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVariableDeclarationExt;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPsiUtil;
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

public class ApexBraceMatcher implements ApexTypes, PairedBraceMatcher {

    /**
     * Only the curly-brace pair is marked structural by the third argument; parentheses and
     * brackets are not.
     */
    private static final BracePair[] BRACE_PAIRS = new BracePair[] {
            new BracePair(LPAREN, RPAREN, false), // parentheses
            new BracePair(LBRACE, RBRACE, true),  // braces
            new BracePair(LBRACK, RBRACK, false), // brackets
    };

    private static final TokenSet WHITE_SPACE_TOKENS = TokenSet.create(TokenType.WHITE_SPACE);

    private static final TokenSet COMMENT_TOKENS = TokenSet.create(DOC_COMMENT, BLOCK_COMMENT, LINE_COMMENT);

    @NotNull
    @Override
    public BracePair[] getPairs() { return BRACE_PAIRS; }

    @Override
    public boolean isPairedBracesAllowedBeforeType(@NotNull IElementType lbraceType, @Nullable IElementType nextType) {
        // A closing brace is auto-inserted only when the next token is whitespace, a comment, ';',
        // ',', ')', ']', '}' or '{'. For example, typing '(' directly before an identifier gets no
        // closing ')'.
        return WHITE_SPACE_TOKENS.contains(nextType)
                || COMMENT_TOKENS.contains(nextType)
                || nextType == SEMICOLON
                || nextType == COMMA || nextType == RPAREN
                || nextType == RBRACK || nextType == RBRACE || nextType == LBRACE;
    }

    @Override
    public int getCodeConstructStart(PsiFile file, int openingBraceOffset) {
        if (LicenseValidator.isProductDisabled()) {
            return openingBraceOffset;
        }
        // The search starts from the parent of the leaf token at the offset, not from the brace
        // token itself.
        PsiElement openBrace = PsiUtilCore.getElementAtOffset(file, openingBraceOffset);
        PsiElement curElement = openBrace.getParent();
        while (true) {
            // Reaching the file root means no owning construct was found, so the loop ends and the
            // brace offset is used.
            if (curElement == null || curElement instanceof PsiFile) {
                break;
            }

            if (curElement instanceof ApexDeclaration
                    || curElement instanceof ApexStatement
                    || curElement instanceof ApexNewExpression
                    || curElement instanceof ApexCatchClause
                    || curElement instanceof ApexTryFinallyClause
                    || curElement instanceof ApexStaticInitializer) {
                // A variable declaration is swapped for its inner field or local declaration node,
                // and the offset is taken from that node. If it is neither, the element is kept.
                if (curElement instanceof ApexVariableDeclarationExt) {
                    ApexVariableDeclarationExt varDecl = (ApexVariableDeclarationExt) curElement;
                    if (varDecl.isFieldDeclaration()) {
                        curElement = varDecl.getFieldDeclaration();
                    } else if (varDecl.isLocalVariableDeclaration()) {
                        curElement = varDecl.getLocalVariableDeclaration();
                    }
                } else if (curElement instanceof ApexCodeBlockAsStatement) {
                    // A code block used as a statement is mapped to an enclosing ApexStatement, so
                    // the start is that statement's start; if none is found, the block itself is
                    // used.
                    ApexStatement parentStatement = IcPsiUtil.getParentOfType(curElement, ApexStatement.class, true);
                    if (parentStatement != null) {
                        curElement = parentStatement;
                    }
                }

                return IcPsiUtil.getStartOffset(curElement);
            }

            curElement = curElement.getParent();
        }

        return openingBraceOffset;
    }
}
