package com.raldevo.intellij.apex.intention;

import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.intention.BaseElementAtCaretIntentionAction;
import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This action will change a horizontal list of items and turn them into a vertical list placing each item on its own line.
 * For example:
 * Given the lines of code at caret position 1:
 * Set<String> myStringSet = new Set<string>{ 'alpha', 'bravo', 'charlie', 'delta' };
 * <p>
 * It will convert the code to :
 * Set<String> myStringSet = new Set<string>
 * {
 * 'alpha',
 * 'bravo',
 * 'charlie',
 * 'delta'
 * };
 * <p>
 * The action is not available if all the list items are already on separate lines.
 */
abstract class AbstractApexOnSeparateLinesQuickFix<L extends PsiElement, I extends PsiElement> extends BaseElementAtCaretIntentionAction{

    private final Class<L> listType;
    private final Class<I> itemType;

    protected AbstractApexOnSeparateLinesQuickFix(@NotNull final Class<L> listType, @NotNull final Class<I> itemType, @NotNull final String itemName) {
        this.listType = listType;
        this.itemType = itemType;
        setText("Put " + StringUtil.pluralize(itemName) + " on separate lines");
    }

    @NotNull
    @Nls
    @Override
    public String getFamilyName() {
        return getText();
    }

    @NotNull
    @Override
    public IntentionPreviewInfo generatePreview(@NotNull Project project, @NotNull Editor editor, @NotNull PsiFile file) {
        return IntentionPreviewInfo.EMPTY;
    }

    @Override
    public boolean isAvailable(@NotNull final Project project, final Editor editor, @NotNull final PsiElement element) {
        if (LicenseValidator.isProductDisabled())
            return false;  // not licensed to use this feature
        if (!ApexLanguage.INSTANCE.is(element.getLanguage()))
            return    false;   // not Apex file type, skip
        return multipleElementsNotAlreadyOnSeparateLines(editor, IcPsiUtil.getParentOfType(element, this.listType, false));
    }

    /**
     * Gets the Items of the specified List element.
     *
     * @param listElement Item class array initialization PSI element to examine
     * @return a list of Item elements, empty if none
     */
    @NotNull
    protected List<I> getItems(@NotNull final L listElement) {
        return PsiTreeUtil.getChildrenOfTypeAsList(listElement, this.itemType);
    }

    /**
     * checks if the list of items in the listelement are already on separate lines.
     *
     * @param listElement Item class array initialization PSI element to examine
     * @return true if the list has two or more Items that are not already all on separate lines
     */
    private boolean multipleElementsNotAlreadyOnSeparateLines(@NotNull final Editor editor, @Nullable final L listElement) {

        if (listElement == null) {
            return false;
        }

        final List<I> elements = getItems(listElement);
        if (elements.size() < 2) {
            return false;  // action can only be done on lists of two or more elements
        }

        final Document document = editor.getDocument();
        // A subclass may return -1 to skip checking the first item against an opening anchor.
        int anchorOffset = getListStartAnchorOffset(listElement);
        int expectedLineNumber = anchorOffset > -1 ? document.getLineNumber(anchorOffset) : -1;

        for (PsiElement element : elements) {
            int actualLineNumber = document.getLineNumber(element.getTextRange().getStartOffset());
            // Each item must start on a line strictly below the previous item, or below the
            // opening anchor. For example, "{ 'a'," puts the first item on the brace line, so the
            // action is offered.
            if (expectedLineNumber > -1 && actualLineNumber <= expectedLineNumber) {
                return true;
            }
            expectedLineNumber = actualLineNumber;
        }

        anchorOffset = getListEndAnchorOffset(listElement);
        // The closing anchor must lie below the last item's line. Returning -1 disables this
        // check, leaving only the item-by-item test.
        return anchorOffset > -1 && document.getLineNumber(anchorOffset) <= expectedLineNumber;
    }

    /**
     * returns offset value where the anchor where the list should start. By default it is the start of the
     * list element.
     *
     * @param listElement list element element, not null
     * @return -1 if no valid element anchor identified else the offset position of the anchor
     */
    protected int getListStartAnchorOffset(@NotNull final L listElement) {
        return listElement.getTextRange().getStartOffset();
    }

    /**
     * returns offset value where the anchor where the list should end. By default it is the end of the
     * list element.
     *
     * @param listElement list element element, not null
     * @return -1 if no valid element anchor identified else the offset position of the anchor
     */
    protected int getListEndAnchorOffset(@NotNull final L listElement) {
        return listElement.getTextRange().getEndOffset();
    }

    @Override
    public void invoke(@NotNull final Project project, final Editor editor, @NotNull final PsiElement element) {

        final L listElement = IcPsiUtil.getParentOfType(element, this.listType, false);
        // As in the check above, fewer than one item or no enclosing list makes this a no-op.
        final List<I> items = listElement != null ? getItems(listElement) : Collections.emptyList();

        if (ContainerUtil.isEmpty(items)) {
            return;
        }

        final String delimiter = getItemDelimiter(listElement);
        if (delimiter == null) {
            // A null delimiter lets a subclass refuse the change for this list.
            return;
        }

        final String newListText = getNewListStart(listElement, items)
                + StringUtil.join(items, PsiElement::getText, delimiter + "\n")
                + getNewListEnd(listElement, items);

        final TextRange range = listElement.getTextRange();
        // Unlike the one-line action, the whole list element is always replaced here.
        final int replacementStart = range.getStartOffset();
        final int replacementEnd = range.getEndOffset();

        final Document document = editor.getDocument();
        document.replaceString(replacementStart, replacementEnd, newListText);

        PsiDocumentManager instance = PsiDocumentManager.getInstance(project);
        // Committing brings the tree in step with the edited text, which reformatText needs.
        instance.commitDocument(document);

        final PsiFile file = instance.getPsiFile(document);
        // The range covers the newly inserted text, whose length differs from the replaced range.
        CodeStyleManager.getInstance(project).reformatText(file, replacementStart, replacementStart + newListText.length());
    }

    /**
     * determines the delimiter character that will be used when creating the new list
     *
     * @param listElement used for special processing based on context
     * @return the character used as the delimiter in the new list, default to ','
     */
    @Nullable
    protected String getItemDelimiter(@NotNull final L listElement) {
        return ",";
    }

    /**
     * gets the beginning of the new list
     *
     * @param listElement Item class array initialization PSI element to examine
     * @param items       list of item elements
     * @return the beginning of the new list
     */
    @NotNull
    protected abstract String getNewListStart(@NotNull L listElement, @NotNull List<I> items);

    /**
     * gets the end of the new list
     *
     * @param listElement Item class array initialization PSI element to examine
     * @param items       list of item elements
     * @return the end of the new list
     */
    @NotNull
    protected abstract String getNewListEnd(@NotNull L listElement, @NotNull List<I> items);
}
