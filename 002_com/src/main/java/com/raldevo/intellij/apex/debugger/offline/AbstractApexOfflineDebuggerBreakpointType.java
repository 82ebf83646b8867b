/*
 * Decides where the offline Apex debugger's line breakpoints may be placed and shows none of the
 * standard breakpoint panels. A line qualifies only when the product license is enabled, the file
 * is Apex source, and the line is in range and not blank. Its first visible character is mapped to
 * a PSI element, and the line qualifies if the nearest enclosing non-block statement starts on it.
 * With no such statement, the line qualifies if the element, or an ancestor still confined to this
 * line, contains a non-block statement.
 */
package com.raldevo.intellij.apex.debugger.offline;

import com.raldevo.intellij.apex.fileType.ApexSourceFileType;
import com.raldevo.intellij.apex.psi.ApexCodeBlockAsStatement;
import com.raldevo.intellij.apex.psi.ApexStatement;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xdebugger.breakpoints.XLineBreakpointType;

import java.util.Collection;
import java.util.EnumSet;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

abstract class AbstractApexOfflineDebuggerBreakpointType<T extends AbstractApexOfflineDebuggerBreakpointProperties<T>>
        extends XLineBreakpointType<T> {

    private static final Logger LOG = Logger.getInstance(AbstractApexOfflineDebuggerBreakpointType.class);

    /**
     * Passes the breakpoint type's id and display title straight to the platform base type.
     */
    protected AbstractApexOfflineDebuggerBreakpointType(final @NonNls @NotNull String id,
                                                        final @Nls @NotNull String title) {
        super(id, title);
    }

    public final boolean canPutAt(final @NotNull VirtualFile virtualFile, final int line,
                                  final @NotNull Project project) {
        // Any failed precondition, including a missing document, falls through to the final false.
        if (LicenseValidator.isProductEnabled() && ApexSourceFileType.isInstance(virtualFile.getFileType())) {
            final Document document = FileDocumentManager.getInstance().getDocument(virtualFile);

            if (document != null) {
                // Lines are zero-based, so a line equal to the line count is already past the end;
                // such requests are only logged.
                if (line < 0 || line >= document.getLineCount()) {
                    if (LOG.isDebugEnabled()) LOG.debug("Invalid line number " + line + " for file " + virtualFile.getPath());
                } else {
                    final int lineNumberStartOffset = document.getLineStartOffset(line);
                    final int lineNumberEndOffset = document.getLineEndOffset(line);
                    final String lineNumberText = document.getText(new TextRange(lineNumberStartOffset, lineNumberEndOffset));

                    // A blank or whitespace-only line never takes a breakpoint.
                    if (StringUtil.isNotEmpty(lineNumberText.trim())) {
                        int index = 0;

                        // Counts leading whitespace; because the trimmed text is non-empty, the
                        // loop stops on a visible character, so index stays within the string.
                        while (index < lineNumberText.length() && Character.isWhitespace(lineNumberText.charAt(index))) {
                            index++;
                        }

                        // Bail if all whitespace
                        if (!Character.isWhitespace(lineNumberText.charAt(index))) {
                            // Absolute document offset of the first visible character; for
                            // example, a line start of 120 plus 4 leading spaces gives 124.
                            int lineNumberFirstNonWhiteSpaceOffset = lineNumberStartOffset + index;

                            PsiFile psiFile = PsiManager.getInstance(project).findFile(virtualFile);
                            PsiElement psiElement =
                                    PsiUtilCore.getElementAtOffset(psiFile, lineNumberFirstNonWhiteSpaceOffset);
                            ApexStatement statement =
                                    IcPsiUtil.getParentOfType(psiElement, ApexStatement.class);

                            // Code-block statements are stepped over, climbing to the next
                            // enclosing statement that is not a block.
                            while (statement instanceof ApexCodeBlockAsStatement) {
                                statement = IcPsiUtil.getParentOfType(statement, ApexStatement.class);
                            }

                            if (statement != null) {
                                // A multi-line statement therefore accepts a breakpoint only on
                                // the line where it starts; a continuation line whose first token
                                // belongs to a statement begun earlier yields false.
                                return line == document.getLineNumber(IcPsiUtil.getStartOffsetInAncestor(psiFile, statement));
                            } else {
                                TextRange elementTextRange = psiElement.getTextRange();
                                // Offsets are clamped to the document so getLineNumber gets a
                                // valid offset.
                                int elementStartOffset = Math.max(elementTextRange.getStartOffset(), 0);
                                int elementEndOffset = Math.min(elementTextRange.getEndOffset(), document.getTextLength());

                                // Keep looking only while the element lies entirely on this line
                                int elementStartLine = document.getLineNumber(elementStartOffset);
                                int elementEndLine = document.getLineNumber(elementEndOffset);

                                // The climb stops at the first ancestor spanning more than this
                                // line, so a statement inside a larger enclosing element cannot
                                // mark this line.
                                while (psiElement != null && line == elementStartLine && line == elementEndLine) {
                                    // OK, we don't have an Apex statement at the current PSI level, so
                                    // let's walk up the tree, checking the parents until we find one
                                    Collection<ApexStatement> statements =
                                            PsiTreeUtil.findChildrenOfType(psiElement, ApexStatement.class);
                                    // Code-block statements alone do not count, matching the skip
                                    // above.
                                    statements.removeIf(s -> s instanceof ApexCodeBlockAsStatement);

                                    if (!ContainerUtil.isEmpty(statements)) {
                                        return true;
                                    } else {
                                        // Reaching a null parent at the top of the tree also ends
                                        // the loop.
                                        psiElement = psiElement.getParent();

                                        if (psiElement != null) {
                                            TextRange textRange = psiElement.getTextRange();
                                            int startOffset = textRange.getStartOffset();
                                            int endOffset = textRange.getEndOffset();
                                            elementStartLine = document.getLineNumber(startOffset);
                                            elementEndLine = document.getLineNumber(endOffset);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached for every rejected case, including a line whose ancestors all span several lines
        // before any statement is found.
        return false;
    }

    /**
     * An empty set hides all of the platform's standard breakpoint panels from this breakpoint's
     * settings UI.
     */
    public EnumSet<StandardPanels> getVisibleStandardPanels() {
        return EnumSet.noneOf(StandardPanels.class);
    }
}
