/*
 * Offers a caret intention that sends Apex code, either a whole file or the current selection,
 * into a tool window tab. The intention is available for a file of the configured type, for a
 * selection in a non-scratch class or trigger file, or for a scratch class file; the last two hand
 * their outermost non-trivia elements to the subclass check isCorrectContents. When invoked, the
 * title, source path and code are built on the calling thread. The tool window is then shown, and
 * the factory creates or updates a tab on a later event-queue turn, after which handleOpenedTab
 * runs.
 */
package com.raldevo.intellij.apex.intention;

import com.raldevo.intellij.apex.fileType.ApexClassFile;
import com.raldevo.intellij.apex.fileType.ApexClassFileType;
import com.raldevo.intellij.apex.fileType.ApexSourceFileType;
import com.raldevo.intellij.apex.fileType.ApexTriggerFileType;
import com.raldevo.intellij.apex.toolWindow.AbstractApexReplToolWindowFactory;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPsiUtil;
import com.raldevo.intellij.util.IcStringUtil;
import com.intellij.codeInsight.intention.BaseElementAtCaretIntentionAction;
import com.intellij.ide.scratch.ScratchUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.SelectionModel;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.testFramework.LightVirtualFile;
import com.intellij.ui.content.Content;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

abstract class AbstractOpenInApexReplToolWindowIntention<T extends ApexSourceFileType, F extends AbstractApexReplToolWindowFactory<T,?,?,?>> extends BaseElementAtCaretIntentionAction {
    /**
     * Id used to look up the tool window through the project's ToolWindowManager; if no window has
     * this id, invoke does nothing.
     */
    private final String toolWindowId;
    /**
     * File type that makes the intention available without any selection or content check.
     */
    private final T fileType;
    /**
     * Creates or updates the tab that receives the title, path and code.
     */
    private final F toolWindowFactory;

    protected AbstractOpenInApexReplToolWindowIntention(@NotNull String toolWindowId, @NotNull T fileType, @NotNull F toolWindowFactory) {
        this.toolWindowId = toolWindowId;
        this.fileType = fileType;
        this.toolWindowFactory = toolWindowFactory;
    }

    /**
     * The family name equals the subclass-provided text, so both use the same label.
     */
    @Override
    public @Nls @NotNull String getFamilyName() {
        return getText();
    }

    /**
     * Runs outside a write action because invoke saves the document and shows a tool window
     * instead of editing the PSI tree.
     */
    @Override
    public boolean startInWriteAction() {
        return false;
    }

    @Override
    public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
        // A disabled product hides the intention entirely.
        if (LicenseValidator.isProductDisabled()) {
            return false;
        }
        PsiFile containingFile = IcPsiUtil.getContainingFile(element);
        if (containingFile == null) {
            return false;
        }
        final VirtualFile virtualFile = IcPsiUtil.getVirtualFile(containingFile);
        // Light virtual files, which exist only in memory, never qualify.
        if (virtualFile == null || virtualFile instanceof LightVirtualFile) {
            return false;
        }
        // The checks run in order and stop at the first match, so a file of the configured type
        // passes without its contents being inspected.
        return Objects.equals(fileType, containingFile.getFileType())
                || isApexReplSelection(project, virtualFile, editor)
                || isApexScratchFile(project, virtualFile);
    }

    /**
     * Returns true only when a non-scratch class or trigger file has a non-empty selection whose
     * outermost non-trivia elements pass isCorrectContents; every other path returns false.
     */
    private boolean isApexReplSelection(@NotNull Project project, @NotNull VirtualFile virtualFile, @Nullable Editor editor) {
        if (!ScratchUtil.isScratch(virtualFile)) {
            if (ApexClassFileType.isInstance(virtualFile) || ApexTriggerFileType.isInstance(virtualFile)) {
                if (editor != null) {
                    SelectionModel selectionModel = editor.getSelectionModel();
                    final int selectionStart = selectionModel.getSelectionStart();
                    final int selectionEnd = selectionModel.getSelectionEnd();
                    // An empty selection, where start equals end, falls through to false.
                    if (selectionEnd > selectionStart) {
                        final PsiManager psiManager = PsiManager.getInstance(project);
                        final PsiFile psiFile = psiManager.findFile(virtualFile);
                        // Any parsed file that is not an ApexClassFile is rejected.
                        if (psiFile instanceof ApexClassFile) {
                            final PsiElement selectionStartElement = psiFile.findElementAt(selectionStart);
                            // The element at the end offset lies just after the selection; it
                            // serves only to find a common ancestor wide enough to hold every
                            // selected element. It is null at the very end of the file, which
                            // rejects the selection.
                            final PsiElement selectionEndElement = psiFile.findElementAt(selectionEnd);
                            if (selectionStartElement != null && selectionEndElement != null) {
                                final PsiElement commonParent = PsiTreeUtil.findCommonParent(selectionStartElement, selectionEndElement);
                                if (commonParent != null) {
                                    // now that I have the common parent, collect all elements
                                    Set<PsiElement> elements = new LinkedHashSet<>();
                                    // Collects descendants of the common parent that lie fully
                                    // inside the selection and are not comments, whitespace or
                                    // parse errors; the LinkedHashSet keeps traversal order and
                                    // drops duplicates.
                                    ContainerUtil.addAllNotNull(
                                            elements,
                                            PsiTreeUtil.collectElements(commonParent, element -> {
                                                TextRange range = element.getTextRange();
                                                return range.getStartOffset() >= selectionStart && range.getEndOffset() <= selectionEnd &&
                                                        !(element instanceof PsiComment) && !(element instanceof PsiWhiteSpace) && !(element instanceof PsiErrorElement);
                                            })
                                    );
                                    List<PsiElement> filteredChildren = new LinkedList<>();
                                    // Keeps only the topmost selected elements, dropping any
                                    // element whose parent is also in the set. A fully selected
                                    // statement is therefore passed once instead of together with
                                    // each of its sub-expressions and tokens.
                                    for (PsiElement element : elements) {
                                        if (element.getParent() != null && !elements.contains(element.getParent())) {
                                            filteredChildren.add(element);
                                        }
                                    }
                                    return isCorrectContents(filteredChildren);
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns true only for a scratch file of class type whose top-level children, after comments,
     * whitespace and parse errors are removed, pass isCorrectContents.
     */
    private boolean isApexScratchFile(@NotNull Project project, @NotNull VirtualFile virtualFile) {
        if (ScratchUtil.isScratch(virtualFile)) {
            if (ApexClassFileType.isInstance(virtualFile)) {
                final PsiManager psiManager = PsiManager.getInstance(project);
                final PsiFile psiFile = psiManager.findFile(virtualFile);
                if (psiFile instanceof ApexClassFile) {
                    final List<PsiElement> children = new LinkedList<>();
                    ContainerUtil.addAllNotNull(children, psiFile.getChildren());
                    children.removeIf(element -> element instanceof PsiComment || element instanceof PsiWhiteSpace || element instanceof PsiErrorElement);
                    return isCorrectContents(children);
                }
            }
        }
        return false;
    }

    /**
     * Receives the outermost non-trivia elements of a selection or scratch file and decides
     * whether the intention is offered for them.
     */
    protected abstract boolean isCorrectContents(@NotNull List<PsiElement> elements);

    @Override
    public void invoke(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
        final VirtualFile virtualFile = IcPsiUtil.getVirtualFile(element);
        if (virtualFile != null) {
            // The title starts from the file name without extension; path stays null unless a
            // range or whole file is known.
            String title = virtualFile.getNameWithoutExtension();
            String path = null;
            String code = null;

            final SelectionModel selectionModel = editor.getSelectionModel();
            String selectedText = selectionModel.getSelectedText();
            // With a selection, only the selected text is sent, unindented, and the title gets a
            // range suffix.
            if (StringUtil.isNotEmpty(selectedText)) {
                String rangeDescription = "(Selection)";
                final Document document = editor.getDocument();
                if (document != null) {
                    final int startOffset = selectionModel.getSelectionStart();
                    final int endOffset = selectionModel.getSelectionEnd();
                    // The range becomes one-based line:column pairs only when the selection ends
                    // before the document's last offset; otherwise the title keeps "(Selection)"
                    // and path stays null. Example: start 10 and end 25, with the first line
                    // starting at 0 and the second at 20, give "[1:11, 2:6]".
                    if (startOffset > -1 && endOffset < document.getTextLength() && endOffset > startOffset) {
                        final int startLine = document.getLineNumber(startOffset);
                        final int startColumn = startOffset - document.getLineStartOffset(startLine);
                        final int endLine = document.getLineNumber(endOffset);
                        final int endColumn = endOffset - document.getLineStartOffset(endLine);
                        rangeDescription = "[" + (startLine + 1) + ":" + (startColumn + 1) + ", " + (endLine + 1) + ":" + (endColumn + 1) + "]";
                        path = virtualFile.getUrl() + ":" + rangeDescription;
                    }
                }
                title += " " + rangeDescription;
                code = IcStringUtil.unindent(selectedText);
            } else {
                // Without a selection, the whole document is saved to disk first, then its full
                // text is sent with the file URL as the path.
                final Document document = editor.getDocument();
                if (document != null) {
                    FileDocumentManager.getInstance().saveDocument(document);
                    path = virtualFile.getUrl();
                    code = document.getText();
                }
            }

            // Empty code, such as from an empty document, opens nothing.
            if (StringUtil.isNotEmpty(code)) {
                ToolWindowManager windowManager = ToolWindowManager.getInstance(project);
                ToolWindow toolWindow = windowManager != null ? windowManager.getToolWindow(toolWindowId) : null;
                if (toolWindow != null) {
                    // Final copies are needed because the lambdas below can capture only
                    // effectively final variables, and title, path and code are reassigned above.
                    final String ftitle = title;
                    final String fpath = path;
                    final String fcode = code;
                    // The tab is created on a later event-queue turn after the window is shown,
                    // and handleOpenedTab runs on a further turn only when the factory returned
                    // content.
                    toolWindow.show(() -> ApplicationManager.getApplication().invokeLater(() -> {
                        Content message = toolWindowFactory.createOrUpdateTab(project, ftitle, fpath, fcode);
                        if (message != null) {
                            ApplicationManager.getApplication().invokeLater(() -> handleOpenedTab(project, message));
                        }
                    }));
                }
            }
        }
    }

    /**
     * Hook called with the created or updated tab; it does nothing here, so subclasses override it
     * to act on the opened tab.
     */
    protected void handleOpenedTab(@NotNull Project project, @NotNull Content content) {

    }
}
