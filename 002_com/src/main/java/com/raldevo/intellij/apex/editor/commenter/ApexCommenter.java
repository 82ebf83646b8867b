/*
 * Supplies Apex comment syntax to the platform's comment actions: the markers and token types for
 * line, block and documentation comments. The documentation comment suffix is the one value that
 * varies: it is read from the Apex code style of the current command's project, or of the single
 * open project the plugin recognises. The static helpers classify doc comments. isApexDocComment
 * separates a comment that documents the declaration after it from a file header comment, which
 * isFileHeaderComment finds by where the comment sits and by the line gap before the next
 * declaration.
 */
package com.raldevo.intellij.apex.editor.commenter;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.settings.formatter.ApexCodeStyleSettings;
import com.raldevo.intellij.util.IcProjectUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.CodeDocumentationAwareCommenterEx;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

public class ApexCommenter implements CodeDocumentationAwareCommenterEx {

    private static final String LINE_COMMENT_PREFIX = "//";
    private static final String BLOCK_COMMENT_PREFIX = "/*";
    private static final String BLOCK_COMMENT_SUFFIX = "*/";
    private static final String DOCUMENTATION_COMMENT_PREFIX = "/**";
    private static final String DOCUMENTATION_COMMENT_LINE_PREFIX = "*";
    private static final String DOCUMENTATION_COMMENT_SUFFIX = "*/";


    @Override
    public @Nullable
    String getLineCommentPrefix() {
        return LINE_COMMENT_PREFIX;
    }

    @Override
    public @Nullable
    String getBlockCommentPrefix() {
        return BLOCK_COMMENT_PREFIX;
    }

    @Override
    public @Nullable
    String getBlockCommentSuffix() {
        return BLOCK_COMMENT_SUFFIX;
    }

    /**
     * Null means no replacement markers are given for block comments nested inside a block being
     * commented out.
     */
    @Override
    public @Nullable
    String getCommentedBlockCommentPrefix() {
        return null;
    }

    @Override
    public @Nullable
    String getCommentedBlockCommentSuffix() {
        return null;
    }

    @Override
    public @Nullable
    IElementType getLineCommentTokenType() {
        return ApexTypes.LINE_COMMENT;
    }

    @Override
    public @Nullable
    IElementType getBlockCommentTokenType() {
        return ApexTypes.BLOCK_COMMENT;
    }

    @Override
    public @Nullable
    IElementType getDocumentationCommentTokenType() {
        return ApexTypes.DOC_COMMENT;
    }

    @Override
    public @Nullable
    String getDocumentationCommentPrefix() {
        return DOCUMENTATION_COMMENT_PREFIX;
    }

    @Override
    public @Nullable
    String getDocumentationCommentLinePrefix() {
        return DOCUMENTATION_COMMENT_LINE_PREFIX;
    }

    @Override
    public @Nullable
    String getDocumentationCommentSuffix() {
        // Outside a command there is no current project, so a fallback is needed to find which
        // code style applies.
        Project project = CommandProcessor.getInstance().getCurrentCommandProject();
        if (project == null) {
            // fall back to the only open Illuminated Cloud project, if there is exactly one
            Set<Project> projects = new HashSet<>();
            ContainerUtil.addAllNotNull(projects, ProjectManager.getInstance().getOpenProjects());

            // Only projects accepted by IcProjectUtil.isRaldeVoProject stay as candidates.
            projects.removeIf(p -> !IcProjectUtil.isRaldeVoProject(p));

            // With zero or several candidates the choice would be ambiguous, so project stays null
            // and the default suffix is returned.
            project = projects.size() == 1 ? ContainerUtil.getFirstItem(projects) : null;
        }

        if (project != null) {
            ApexCodeStyleSettings commonSettings = ApexCodeStyleSettings.getInstance(project);
            if (commonSettings != null) {
                return commonSettings.APEX_DOC_COMMENT_END_STYLE == ApexCodeStyleSettings.APEX_DOC_COMMENT_END_STYLE_STAR_SLASH ||
                        commonSettings.APEX_DOC_COMMENT_END_STYLE == ApexCodeStyleSettings.APEX_DOC_COMMENT_END_STYLE_USE_EXISTING_PREFER_STAR_SLASH ?
                        DOCUMENTATION_COMMENT_SUFFIX : "**" + DOCUMENTATION_COMMENT_SUFFIX;
            }
        }
        // Reached when no project was found or it has no Apex code style settings.
        return DOCUMENTATION_COMMENT_SUFFIX;
    }

    @Override
    public boolean isDocumentationComment(PsiComment comment) {
        // Token type alone decides here, so an unterminated doc comment still counts.
        return comment != null && IcPsiUtil.getElementType(comment) == getDocumentationCommentTokenType();
    }

    public static boolean isDocumentationComment(final @Nullable PsiElement element) {
        return element instanceof PsiComment &&
                ((IcPsiUtil.getElementType(element) == ApexTypes.DOC_COMMENT) && element.getText().endsWith(DOCUMENTATION_COMMENT_SUFFIX));
    }

    public static boolean isApexDocComment(final @Nullable PsiElement element) {
        if (!isDocumentationComment(element)) {
            return false;
        } else if (isFileHeaderComment(element)) {
            return false;
        }

        // ApexDoc comments must directly precede their elements
        ApexDeclaration nextElement = PsiTreeUtil.getNextSiblingOfType(element, ApexDeclaration.class);
        if (nextElement != null) {
            // if there is a doc comment, it must be this one
            PsiComment docElement = PsiTreeUtil.getPrevSiblingOfType(nextElement, PsiComment.class);
            if ((docElement != null) && (docElement != element) && isDocumentationComment((PsiElement) docElement)) {
                // When a nearer doc comment exists, the result follows whether that nearer comment
                // is a file header rather than anything about this one.
                return isFileHeaderComment(docElement);
            }
        }
        // True when no declaration follows, or when the closest comment before that declaration is
        // this one or is not a terminated doc comment.
        return true;
    }


    private static boolean isFileHeaderComment(final @Nullable PsiElement element) {
        // Invalid elements cannot be walked or mapped to a document, so they are never headers.
        if (element instanceof PsiComment && element.isValid()) {
            PsiComment comment = (PsiComment) element;

            PsiElement firstElement = PsiTreeUtil.skipWhitespacesBackward(comment);
            // first comment in the file
            if (firstElement == null) {
                Project project = comment.getProject();
                PsiFile file = IcPsiUtil.getContainingFile(comment);
                Document document = (project != null) && (file != null) ?
                        PsiDocumentManager.getInstance(project).getDocument(file) :
                        null;
                // Without a document, line numbers cannot be compared, so the result stays false.
                if (document != null) {
                    int line = document.getLineNumber(comment.getTextRange().getEndOffset());

                    // first are whitespace, then the declaration
                    PsiElement declaration = PsiTreeUtil.skipWhitespacesForward(comment);
                    if (declaration instanceof ApexDeclaration) {

                        int declarationLine = document.getLineNumber(((ApexDeclaration) declaration).getTextRange().getStartOffset());
                        if (declarationLine - line > 1) {
                            return true;
                        }
                    } else {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public boolean isDocumentationCommentText(PsiElement e) {
        return e instanceof PsiComment && isDocumentationComment((PsiComment) e);
    }
}
