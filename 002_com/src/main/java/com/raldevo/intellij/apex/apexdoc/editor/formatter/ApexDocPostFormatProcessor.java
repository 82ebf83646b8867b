/*
 * Rewrites ApexDoc comments in Apex source files after formatting, using
 * ApexDocUtil.formatApexDocComment, for either one comment element (processElement) or every
 * qualifying doc comment in a reformatted range (processText). Both paths return their input
 * unchanged when isProductDisabled reports true, the file is not an ApexSourceFile,
 * isLargeApexFile matches, or the APEX_DOC_REFORMAT_APEX_DOC setting is null or off. The shared
 * formatDocComments edits document text directly and then commits each changed document, so the
 * PSI tree reflects the new text before formatDocComment looks up the replacement element.
 */
package com.raldevo.intellij.apex.apexdoc.editor.formatter;

import com.raldevo.intellij.apex.apexdoc.ApexDocUtil;
import com.raldevo.intellij.apex.editor.commenter.ApexCommenter;
import com.raldevo.intellij.apex.fileType.ApexSourceFile;
import com.raldevo.intellij.apex.inspection.largeFile.ApexLargeFileAnnotator;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.settings.formatter.ApexCodeStyleSettings;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.impl.source.codeStyle.PostFormatProcessor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexDocPostFormatProcessor implements PostFormatProcessor {
  @NotNull
  public PsiElement processElement(@NotNull PsiElement source, @NotNull CodeStyleSettings settings) {
    if (LicenseValidator.isProductDisabled()) {
      return source;
    } else {
      PsiFile containingFile = IcPsiUtil.getContainingFile(source);
      if (!(containingFile instanceof ApexSourceFile)) {
        return source;
      } else if (ApexLargeFileAnnotator.isLargeApexFile(containingFile)) {
        return source;
      } else if (ApexCommenter.isApexDocComment(source)) {
        PsiComment docComment = (PsiComment)source;
        ApexCodeStyleSettings codeStyleSettings = ApexCodeStyleSettings.getInstance(docComment.getProject());
        if (codeStyleSettings != null && codeStyleSettings.APEX_DOC_REFORMAT_APEX_DOC) {
          // formatDocComment yields null when the text did not change or the re-lookup finds
          // nothing, so the original comment is returned to keep the non-null result.
          PsiComment reformattedComment = Objects.requireNonNullElse(this.formatDocComment(docComment), docComment);
          return reformattedComment;
        } else {
          return docComment;
        }
      } else {
        return source;
      }
    }
  }

  @NotNull
  public TextRange processText(@NotNull PsiFile source, @NotNull TextRange rangeToReformat, @NotNull CodeStyleSettings settings) {
    if (LicenseValidator.isProductDisabled()) {
      return rangeToReformat;
    } else {
      PsiFile containingFile = IcPsiUtil.getContainingFile(source);
      if (!(containingFile instanceof ApexSourceFile)) {
        return rangeToReformat;
      } else if (ApexLargeFileAnnotator.isLargeApexFile(containingFile)) {
        return rangeToReformat;
      } else {
        Project project = source.getProject();
        ApexCodeStyleSettings codeStyleSettings = ApexCodeStyleSettings.getInstance(project);
        if (codeStyleSettings != null && codeStyleSettings.APEX_DOC_REFORMAT_APEX_DOC) {
          List<PsiComment> docComments = new LinkedList<>();

          for (PsiComment psiComment : PsiTreeUtil.collectElementsOfType(source, PsiComment.class)) {
            // The comment's whole range must lie inside rangeToReformat, so a comment only partly
            // covered by the range is left alone.
            if (ApexCommenter.isApexDocComment(psiComment) && rangeToReformat.contains(psiComment.getTextRange())) {
              // Only doc comments attached to non-local declarations are reformatted
              ApexDeclaration declaration = (ApexDeclaration)PsiTreeUtil.getNextSiblingOfType(psiComment, ApexDeclaration.class);
              // A doc comment with no ApexDeclaration sibling after it is skipped as well.
              if (declaration != null && !declaration.isLocalDeclaration()) {
                docComments.add(psiComment);
              }
            }
          }

          if (!ContainerUtil.isEmpty(docComments)) {
            // Document edits must run inside a write action, and the command wraps them as a
            // single undoable step.
            CommandProcessor.getInstance().executeCommand(project, () -> {
              ApplicationManager.getApplication().runWriteAction(() -> {
                this.formatDocComments(docComments);
              });
            }, (String)null, (Object)null);
          }
        }

        return rangeToReformat;
      }
    }
  }

  /**
   * Returns the comment element now at the old start offset after a successful rewrite, or null if
   * nothing was rewritten.
   */
  @Nullable
  private PsiComment formatDocComment(@NotNull PsiComment docComment) {
    if (this.formatDocComments(Collections.singletonList(docComment))) {
      PsiFile file = IcPsiUtil.getContainingFile(docComment);
      // The original PSI element is replaced once the document is committed, so the new comment is
      // found by class at the same start offset, and it must start exactly there.
      return (PsiComment)PsiTreeUtil.findElementOfClassAtOffset(file, docComment.getTextRange().getStartOffset(), docComment.getClass(), true);
    } else {
      return null;
    }
  }

  /**
   * Returns true only when at least one comment's text was replaced, and false for an empty list
   * or when every formatted comment matches its current text.
   */
  private boolean formatDocComments(@NotNull List<PsiComment> docComments) {
    if (!docComments.isEmpty()) {
      List<PsiComment> revDocComments = new ArrayList<>(docComments);
      // Process from the end of the file backward so earlier offsets stay valid after replacements
      Collections.sort(revDocComments, (c1, c2) -> {
        // Sorts by descending start offset; for comments at offsets 10 and 200, the one at 200 is
        // replaced first, so offset 10 is still correct when its turn comes.
        return c2.getTextRange().getStartOffset() - c1.getTextRange().getStartOffset();
      });
      // A linked set keeps each document only once per project, so a file with many rewritten
      // comments is committed a single time.
      MultiMap<Project, Document> changedDocs = MultiMap.createLinkedSet();

      for (PsiComment docComment : revDocComments) {
        PsiComment formattedDocComment = ApexDocUtil.formatApexDocComment(docComment);
        String curCommentText = docComment.getText();
        String newCommentText = formattedDocComment.getText();
        // Differences in trailing whitespace alone don't count as a change
        if (!curCommentText.replaceAll("(?ms)\\s+$", "").equals(newCommentText.replaceAll("(?ms)\\s+$", ""))) {
          Project project = docComment.getProject();
          PsiFile file = IcPsiUtil.getContainingFile(docComment);
          Document document = PsiDocumentManager.getInstance(project).getDocument(file);
          // Without a backing document the comment is skipped and is not recorded as changed.
          if (document != null) {
            TextRange commentTextRange = docComment.getTextRange();
            // The PSI range is still the pre-edit one because nothing is committed inside the
            // loop; only comments later in the file have been replaced so far.
            document.replaceString(commentTextRange.getStartOffset(), commentTextRange.getEndOffset(), newCommentText);
            changedDocs.putValue(project, document);
          }
        }
      }

      if (!changedDocs.isEmpty()) {
        for (Map.Entry<Project, Collection<Document>> mapEntry : changedDocs.entrySet()) {
          Project project = mapEntry.getKey();

          for (Document document : mapEntry.getValue()) {
            PsiDocumentManager.getInstance(project).commitDocument(document);
          }
        }

        return true;
      }
    }

    return false;
  }
}
