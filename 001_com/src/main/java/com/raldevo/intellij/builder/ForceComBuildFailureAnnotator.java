/*
 * Shows errors and warnings from the last server build in the editor: for each PSI element it is
 * called on, the annotator asks the file's builder for build failures and attaches each one to the
 * element that starts the failing line. A message's 1-based line is turned into a document line,
 * and the annotation spans that line with leading and trailing whitespace trimmed. Files with no
 * builder, or whose builder is not responsible for them, get no annotations.
 */
package com.raldevo.intellij.builder;

import com.raldevo.RaldeVoConstants;
import com.raldevo.intellij.filetype.VisualforceFileType;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.util.ContainerUtil;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.CharFilter;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.xml.util.XmlUtil;
import com.sforce.soap.tooling.DeployMessage;
import com.sforce.soap.tooling.DeployProblemType;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public class ForceComBuildFailureAnnotator implements Annotator {
  private static Logger LOG = Logger.getInstance(ForceComBuildFailureAnnotator.class);

  /**
   * Runs once per element, so the offset test below is what stops each failure from being attached
   * to every element of the file.
   */
  public void annotate(@NotNull PsiElement element, @NotNull AnnotationHolder annotationHolder) {
    PsiFile psiFile = element.getContainingFile();
    if (psiFile == null) return;

    VirtualFile file = psiFile.getVirtualFile();
    if (file == null) return;

    final ForceComBuilder builder = ForceComBuilderManager.getForceComBuilder(psiFile);
    if (builder == null) return;

    if (!builder.isResponsibleFor(file)) return;

    Collection<DeployMessage> buildFailures = builder.getBuildFailures(file);
    if (!ContainerUtil.isEmpty(buildFailures)) {
      if (LOG.isDebugEnabled()) {
        LOG.debug("Found compile failures for " + psiFile.getName());
      }

      for (DeployMessage message : buildFailures) {
        FileViewProvider viewProvider = psiFile.getViewProvider();
        Document document = viewProvider.getDocument();
        CharSequence text = document.getCharsSequence();

        DeployProblemType problemType = message.getProblemType();
        // A missing problem type is logged and treated as an error.
        if (problemType == null) {
          LOG.warn("Found a deploy message with a null problem type.");
          problemType = DeployProblemType.ERROR;
        }

        // The problem text is XML-unescaped before it is shown.
        String problemMessage = XmlUtil.unescape(message.getProblem());

        Integer lineNumber = (message.getLineNumber() != null && message.getLineNumber() > 0) ? message.getLineNumber() - 1 : 0;
        Integer columnNumber = (message.getColumnNumber() != null && message.getColumnNumber() > 0) ? message.getColumnNumber() - 1 : 0;

        if (LOG.isDebugEnabled()) {
          LOG.debug("Adding external annotation:" + RaldeVoConstants.LINE_SEPARATOR +
              "  Problem type    = " + problemType.name() + RaldeVoConstants.LINE_SEPARATOR +
              "  Problem message = " + problemMessage + RaldeVoConstants.LINE_SEPARATOR +
              "  Line number     = " + lineNumber + RaldeVoConstants.LINE_SEPARATOR +
              "  Column number   = " + columnNumber);
        }

        final int startOffset = document.getLineStartOffset(lineNumber);
        final CharSequence lineText = text.subSequence(startOffset, document.getLineEndOffset(lineNumber));
        // E.g. a line "    foo();  " starting at offset 100 has its first non-whitespace character
        // at index 4, giving a start of 104; on a blank line the result is -1 and the start stays
        // at the line start.
        int firstNonWhitespaceCharacterIndex = StringUtil.findFirst(lineText.toString(), CharFilter.NOT_WHITESPACE_FILTER);
        int startTrimmedOffset = startOffset;
        if (firstNonWhitespaceCharacterIndex >= 0) {
          startTrimmedOffset += firstNonWhitespaceCharacterIndex;
        }
        // Only the deepest element found at that offset matches, so one element per file receives
        // each failure.
        boolean shouldAnnotate = (element == PsiUtilCore.getElementAtOffset(psiFile, startTrimmedOffset));
        if (!shouldAnnotate && VisualforceFileType.isInstance(psiFile)) {
          //this element might be longer than the one highlighted, so annotate it only if
          //it is the top most element at the start offset
          if (ApexPsiUtil.isTopMostElementAtOffset(element, startTrimmedOffset, false)) {
            shouldAnnotate = true;
          }
        }
        if (shouldAnnotate) {
          // The end is the start plus the trimmed line length, so the example above gives the
          // range 104 to 110, covering "foo();".
          int endTrimmedOffset = startTrimmedOffset + lineText.toString().trim().length();
          TextRange annotateRange = new TextRange(startTrimmedOffset, endTrimmedOffset);

          // Only ERROR and WARNING create annotations; any other problem type is skipped.
          switch (problemType) {
            case ERROR:
              annotationHolder.createErrorAnnotation(annotateRange, problemMessage);
              break;
            case WARNING:
              annotationHolder.createWarningAnnotation(annotateRange, problemMessage);
              break;
          }
        }
      }
    }
  }
}
