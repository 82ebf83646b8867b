package com.raldevo.intellij.builder.annotator;

import com.raldevo.intellij.RaldeVoConstants;
import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.CharFilter;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xml.util.XmlUtil;
import com.sforce.soap.tooling.DeployMessage;
import com.sforce.soap.tooling.DeployProblemType;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Reports build failures to the PSI framework.
 */
public class ForceComBuildFailureAnnotator implements Annotator {

	/** Class-level Logger */
	private static final Logger LOG = Logger.getInstance(ForceComBuildFailureAnnotator.class);

	/**
	 * Annotates the element using the Annotation-framework. Only files are annotated.
	 *
	 * @param element          the element (file) to annotate.
	 * @param annotationHolder used to report annotations to the PSI framework.
	 */
	@Override
	public void annotate(@NotNull final PsiElement element, @NotNull final AnnotationHolder annotationHolder) {

		// If the licensing is not satisfied bail immediately.
		if (LicenseValidator.isProductDisabled()) {
			return;
		}

		// Get the file and its virtual file.
		final PsiFile file = element instanceof PsiFile ? (PsiFile) element : null;
		// Only whole files are annotated, so each file's failures are reported once rather than
		// once per child element.
		if (file == null) {
			return;
		}

		final VirtualFile virtualFile = file.getVirtualFile();
		// Failures are looked up by virtual file, so a file with no virtual file cannot have any
		// to report.
		if (virtualFile == null) {
			return;
		}

		// If there is no builder for the file, bail out.
		final ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(file);
		if (forceComBuilder == null) {
			return;
		}

		// If the file is not in scope, bail out.
		if (!forceComBuilder.isResponsibleFor(virtualFile)) {
			return;
		}

		// Is there a failure to be reported?
		final Set<DeployMessage> nonEmptyBuildFailures = forceComBuilder.getBuildFailures(virtualFile);
		if (!ContainerUtil.isEmpty(nonEmptyBuildFailures)) {
			// Some build failures for this file were reported.
			if (LOG.isDebugEnabled()) {
				LOG.debug("Found compile failures for " + file.getName());
			}

			// Process each message individually.
			for (DeployMessage nextBuildFailure : nonEmptyBuildFailures) {

				final Document document = file.getViewProvider().getDocument();
				final CharSequence documentText = document.getCharsSequence();

				// Extract the values we need to perform our reporting.
				DeployProblemType deployProblemType = nextBuildFailure.getProblemType();
				if (deployProblemType == null) {
					if (LOG.isDebugEnabled()) {
						LOG.debug("Found a deploy message with a null problem type.");
					}
					// A missing problem type is treated as an error, so the message is still
					// shown.
					deployProblemType = DeployProblemType.ERROR;
				}

				String problem;
				if (StringUtil.isNotEmpty(nextBuildFailure.getProblem())) {
					// The problem text arrives XML-escaped; for example "&lt;" is shown as "<".
					problem = XmlUtil.unescape(nextBuildFailure.getProblem());
				} else {
					problem = "<unknown>";
				}
				Integer lineNumberInt = nextBuildFailure.getLineNumber();
				if (lineNumberInt == null) {
					// A missing line number falls back to the first line.
					lineNumberInt = 1;
				}

				// Subtract one from the line number to accommodate PSI's 0-based values.
				int lineNumber = Math.max(lineNumberInt - 1, 0);

				// A line beyond the end of the file is reported at the file's last line.
				final int lineCount = document.getLineCount();
				if (lineNumber >= lineCount) {
					if (LOG.isDebugEnabled()) {
						LOG.debug("Reported line number is greater than the file's line count ("
								+ lineNumberInt + " > " + lineCount + "); reporting at the file's last line.");
					}
					// Clamps to the last line; for example, line 50 in a 40-line document is
					// reported on 0-based line 39.
					lineNumber = lineCount - 1;
				}

				// A missing column number falls back to the first column.
				Integer columnNumberInt = nextBuildFailure.getColumnNumber();
				if (columnNumberInt == null) {
					columnNumberInt = 1;
				}
				// Subtract one from the column number to accommodate PSI's 0-based values.
				int columnNumber = Math.max(columnNumberInt - 1, 0);

				// Shorthand.
				int lineLength = document.getLineEndOffset(lineNumber) - document.getLineStartOffset(lineNumber);

				// A column beyond the end of the line is reported at the line's last column.
				if (columnNumber >= lineLength) {
					if (LOG.isDebugEnabled()) {
						LOG.debug("Reported column number is greater than the length of line "
								+ (lineNumber + 1) + " (" + columnNumberInt + " > " + lineLength
								+ "); reporting at the line's last column.");
					}
					// The column only feeds the debug log below; the highlighted range ignores it.
					columnNumber = lineLength - 1;
				}

				// Now add the external annotation
				if (LOG.isDebugEnabled()) {
					// The logged line and column are 0-based, one less than the reported values.
					LOG.debug("Adding external annotation:" + RaldeVoConstants.LINE_SEPARATOR
							+ "  Problem type    = " + deployProblemType.name() + RaldeVoConstants.LINE_SEPARATOR
							+ "  Problem message = " + problem + RaldeVoConstants.LINE_SEPARATOR
							+ "  Line number     = " + lineNumber + RaldeVoConstants.LINE_SEPARATOR
							+ "  Column number   = " + columnNumber);
				}

				// Highlight the trimmed content of the whole line, starting at its first non-whitespace character,
				// rather than relying on the reported column number.
				int lineStart = document.getLineStartOffset(lineNumber);
				final int lineEnd = document.getLineEndOffset(lineNumber);
				final CharSequence line = documentText.subSequence(lineStart, lineEnd);
				// Example: the line "   foo();" starting at offset 100 gives firstNonSpace 3, so
				// the range starts at 103.
				final int firstNonSpace = StringUtil.findFirst(line.toString(), CharFilter.NOT_WHITESPACE_FILTER);
				if (firstNonSpace > -1) {
					lineStart = lineStart + firstNonSpace;
				}
				// Continuing the example, "foo();" has length 6, so the range is 103 to 109. A
				// blank line gives an empty range at the line start.
				final String trimmedLine = line.toString().trim();
				final int lineEndInt = lineStart + trimmedLine.length();
				final TextRange range = new TextRange(lineStart, lineEndInt);

				switch (deployProblemType) {
					case ERROR:
						annotationHolder.newAnnotation(HighlightSeverity.ERROR, problem).range(range).create();
						break;

					case WARNING:
						annotationHolder.newAnnotation(HighlightSeverity.WARNING, problem).range(range).create();
						break;
					// Any other problem type is dropped without an annotation.
					default:
						break;
				}
			}
		}
	}
}
