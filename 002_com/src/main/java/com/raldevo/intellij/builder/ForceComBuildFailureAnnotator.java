/*
 * Turns the deploy messages a ForceComBuilder has recorded for a file into editor error and
 * warning annotations. For each visited element it finds the file's builder, fetches that file's
 * failures, and maps each message's one-based line onto a document line, clamped to the document's
 * bounds. The annotation covers the trimmed text of that line. It is added only when the visited
 * element is the one at the line's first non-whitespace character, or for Visualforce files the
 * top-most element there, so other elements on the line add nothing for that message. No work is
 * done while the product is disabled.
 */
package com.raldevo.intellij.builder;

import com.raldevo.RaldeVoConstants;
import com.raldevo.intellij.filetype.VisualforceFileType;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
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
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xml.util.XmlUtil;
import com.sforce.soap.tooling.DeployMessage;
import com.sforce.soap.tooling.DeployProblemType;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public class ForceComBuildFailureAnnotator implements Annotator {

    private static Logger LOG = Logger.getInstance(ForceComBuildFailureAnnotator.class);

    @Override
    public void annotate(@NotNull PsiElement element, @NotNull AnnotationHolder annotationHolder) {

        // Do nothing if the product is disabled.
        if (LicenseValidator.isProductDisabled()) {
            return;
        }

        PsiFile containingFile = element.getContainingFile();
        // Without a containing file or a backing VirtualFile, the builder cannot be asked for
        // recorded failures.
        if (containingFile == null) {
            return;
        }

        VirtualFile virtualFile = containingFile.getVirtualFile();
        if (virtualFile == null) {
            return;
        }

        ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(containingFile);
        if (forceComBuilder == null) {
            return;
        }

        // Files the builder does not claim are skipped, even when a builder exists for them.
        if (!forceComBuilder.isResponsibleFor(virtualFile)) {
            return;
        }

        Collection<DeployMessage> compileFailures = forceComBuilder.getBuildFailures(virtualFile);

        if (!ContainerUtil.isEmpty(compileFailures)) {

            if (LOG.isDebugEnabled()) {
                LOG.debug("Found compile failures for " + containingFile.getName());
            }

            for (DeployMessage componentFailure : compileFailures) {

                FileViewProvider viewProvider = containingFile.getViewProvider();
                Document document = viewProvider.getDocument();
                CharSequence documentText = document.getCharsSequence();

                DeployProblemType problemType = componentFailure.getProblemType();

                if (problemType == null) {

                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Found a deploy message with a null problem type.");
                    }

                    // A message with no problem type is reported as an error.
                    problemType = DeployProblemType.ERROR;
                }

                // The problem text is XML-unescaped before display, so "&lt;" shows as "<".
                String problemMessage = XmlUtil.unescape(componentFailure.getProblem());

                Integer reportedLineNumber = componentFailure.getLineNumber();
                if (reportedLineNumber == null) {
                    reportedLineNumber = 1;
                }
                int documentLineNumber = Math.max(reportedLineNumber - 1, 0);
                int lineCount = document.getLineCount();

                if (documentLineNumber >= lineCount) {

                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Reported line number is greater than the file's line count ("
                                  + reportedLineNumber + " > " + lineCount + "); reporting at the file's last line.");
                    }

                    // Back up to the last line.
                    documentLineNumber = lineCount - 1;
                }

                Integer reportedColumnNumber = componentFailure.getColumnNumber();
                if (reportedColumnNumber == null) {
                    reportedColumnNumber = 1;
                }
                int documentColumnNumber = Math.max(reportedColumnNumber - 1, 0);
                int lineLength = document.getLineEndOffset(documentLineNumber) - document.getLineStartOffset(documentLineNumber);

                if (documentColumnNumber >= lineLength) {

                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Reported column number is greater than the length of line "
                                  + (documentLineNumber + 1) + " (" + reportedColumnNumber + " > " + lineLength
                                  + "); reporting at the line's last column.");
                    }

                    // Back up to the line's last column.
                    documentColumnNumber = lineLength - 1;
                }

                if (LOG.isDebugEnabled()) {
                    LOG.debug("Adding external annotation:"
                              + RaldeVoConstants.LINE_SEPARATOR + "  Problem type    = " + problemType.name()
                              + RaldeVoConstants.LINE_SEPARATOR + "  Problem message = " + problemMessage
                              + RaldeVoConstants.LINE_SEPARATOR + "  Line number     = " + documentLineNumber
                              + RaldeVoConstants.LINE_SEPARATOR + "  Column number   = " + documentColumnNumber);
                }

                // The annotated range is built from the chosen line's text alone, not from the
                // reported column.
                int startOffset = document.getLineStartOffset(documentLineNumber);
                int endOffset = document.getLineEndOffset(documentLineNumber);

                CharSequence lineText = documentText.subSequence(startOffset, endOffset);

                // On a line that is all whitespace, findFirst returns -1 and the start stays at
                // the line start.
                int firstNonWhitespace = StringUtil.findFirst(lineText.toString(), CharFilter.NOT_WHITESPACE_FILTER);

                if (firstNonWhitespace > -1) {
                    startOffset += firstNonWhitespace;
                }

                PsiElement annotationElement = PsiUtilCore.getElementAtOffset(containingFile, startOffset);

                // The annotator runs for many elements of a file, and this check is what keeps
                // each message tied to the one element at the anchor offset.
                if ((element != annotationElement)
                        && !(VisualforceFileType.isInstance(containingFile) && ApexPsiUtil.isTopMostElementAtOffset(element, startOffset))) {
                    continue;
                }

                String anchorText = lineText.toString().trim();
                // For the line "   foo();  " starting at offset 100, start becomes 103 and the
                // trimmed "foo();" gives end 109; a blank line gives an empty range.
                endOffset = startOffset + anchorText.length();

                TextRange errorRange = new TextRange(startOffset, endOffset);

                // Only ERROR and WARNING create annotations; any other problem type adds nothing.
                switch(problemType) {

                    case ERROR: {

                        annotationHolder.createErrorAnnotation(errorRange, problemMessage);

                        break;
                    }

                    case WARNING: {

                        annotationHolder.createWarningAnnotation(errorRange, problemMessage);

                        break;
                    }
                }
            }
        }
    }
}
