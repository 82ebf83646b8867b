package com.raldevo.intellij.editor;

import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.lang.CodeDocumentationAwareCommenterEx;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.Nullable;

public class ApexCommenter implements CodeDocumentationAwareCommenterEx {

    private static final String LINE_COMMENT_PREFIX = "//";
    private static final String BLOCK_COMMENT_PREFIX = "/*";
    private static final String BLOCK_COMMENT_SUFFIX = "*/";
    private static final String DOCUMENTATION_COMMENT_PREFIX = "/**";
    private static final String DOCUMENTATION_COMMENT_LINE_PREFIX = "*";
    private static final String DOCUMENTATION_COMMENT_SUFFIX = "*/";

    @Nullable
    @Override
    public String getLineCommentPrefix() {
        return LINE_COMMENT_PREFIX;
    }

    @Nullable
    @Override
    public String getBlockCommentPrefix() {
        return BLOCK_COMMENT_PREFIX;
    }

    @Nullable
    @Override
    public String getBlockCommentSuffix() {
        return BLOCK_COMMENT_SUFFIX;
    }

    @Nullable
    @Override
    public String getCommentedBlockCommentPrefix() {
        // Returning null for both commented-block markers gives no replacement text for comment
        // delimiters already inside a region being block-commented.
        return null;
    }

    @Nullable
    @Override
    public String getCommentedBlockCommentSuffix() {
        return null;
    }

    @Nullable
    @Override
    public IElementType getLineCommentTokenType() {
        return ApexTypes.LINE_COMMENT;
    }

    @Nullable
    @Override
    public IElementType getBlockCommentTokenType() {
        return ApexTypes.BLOCK_COMMENT;
    }

    @Nullable
    @Override
    public IElementType getDocumentationCommentTokenType() {
        return ApexTypes.DOC_COMMENT;
    }

    @Nullable
    @Override
    public String getDocumentationCommentPrefix() {
        return DOCUMENTATION_COMMENT_PREFIX;
    }

    @Nullable
    @Override
    public String getDocumentationCommentLinePrefix() {
        return DOCUMENTATION_COMMENT_LINE_PREFIX;
    }

    @Nullable
    @Override
    public String getDocumentationCommentSuffix() {
        return DOCUMENTATION_COMMENT_SUFFIX;
    }

    @Override
    public boolean isDocumentationComment(final PsiComment element) {
        // Compares the element's token type with the documentation comment token; a null element
        // is never a doc comment.
        return element != null && ApexPsiUtil.getElementType(element) == getDocumentationCommentTokenType();
    }

    /**
     * Besides the token type, this check requires the text to end with the closing marker, so an
     * unterminated doc comment is rejected.
     */
    public static boolean isDocumentationComment(@Nullable PsiElement element) {
        return element instanceof PsiComment &&
                ApexPsiUtil.getElementType(element) == ApexTypes.DOC_COMMENT &&
                element.getText().endsWith("*/");
    }

    @Override
    public boolean isDocumentationCommentText(final PsiElement element) {
        // The cast argument is a PsiComment, so Java picks the instance overload, which checks
        // only the token type and not the closing marker.
        return element instanceof PsiComment && isDocumentationComment((PsiComment) element);
    }
}
