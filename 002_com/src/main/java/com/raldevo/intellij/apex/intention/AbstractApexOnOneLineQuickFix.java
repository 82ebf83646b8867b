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
 * This action will change a vertical list of items and turn them into a horizontal list.
 * It will concatenate all the items on a single line separated by a ',' and optionally with padding inside braces.
 * For example:
 * <pre>{@code
 * Set<string> myStringSet = new Set<string>{
 *      'alpha',
 *      'bravo',
 *      'charlie',
 *      'delta'
 * };
 * }</pre>
 * Will change to:
 * <pre>{@code
 * Set<string> myStringSet = new Set<string>{ 'alpha', 'bravo', 'charlie', 'delta' };
 * }</pre>
 * <p>
 * The action is not available if all the list items are already on the same line.
 */
abstract class AbstractApexOnOneLineQuickFix<L extends PsiElement, I extends PsiElement> extends BaseElementAtCaretIntentionAction {

    /**
     * The list type locates the list around the caret, and the item type picks out which of its
     * direct children are joined.
     */
    private final Class<L> listType;
    private final Class<I> itemType;

    protected AbstractApexOnOneLineQuickFix(@NotNull final Class<L> listType,
                                            @NotNull final Class<I> itemType,
                                            @NotNull final String itemName) {
        this.listType = listType;
        this.itemType = itemType;
        this.setText("Put " + StringUtil.pluralize(itemName) + " on one line");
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
    public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {

        if (LicenseValidator.isProductDisabled())
            return false;  // not licensed to use this feature
        if (!ApexLanguage.INSTANCE.is(element.getLanguage()))
            return false;   // not Apex file type, skip
        // With no list around the caret, the null list makes the check return false, so the action
        // is not offered.
        return multipleElementsNotAlreadyOnOneLine(editor, IcPsiUtil.getParentOfType(element, this.listType, false));
    }

    /**
     * Gets the Items of the specified List element.
     *
     * @param listElement Item class array initialization PSI element to examine
     * @return a list of Item elements, empty if none
     */
    @NotNull
    protected List<I> getItems(@NotNull final L listElement) {
        // Only direct children of the item type are collected, so nested items stay inside their
        // parent item's text.
        return PsiTreeUtil.getChildrenOfTypeAsList(listElement, this.itemType);
    }

    /**
     * checks if the list of items in the list element are already on one line.  We also
     * need to check the enclosing braces because element offsets could be the same line, but one line lists just
     * have different padding inside the braces.
     *
     * @param editor the editor to use to find line numbers
     * @param listElement the list element containing all the Items
     * @return true if the list has two or more Items that are not already all on one line
     */
    private boolean multipleElementsNotAlreadyOnOneLine(@NotNull final Editor editor, @Nullable final L listElement) {

        if (listElement == null) {
            return false;
        }

        final List<I> items = getItems(listElement);
        if (items.size() < 2) {
            return false;  // action can only be done on lists of two or more elements
        }

        final Document document = editor.getDocument();
        // Comparison starts from the line of the list's own start, so an item that starts below
        // the opening brace already makes the action available.
        int expectedLineNumber = document.getLineNumber(listElement.getTextRange().getStartOffset());
        for (PsiElement element : items) {
            int actualLineNumber = document.getLineNumber(element.getTextRange().getStartOffset());
            if (actualLineNumber != expectedLineNumber) {
                return true;    // at least two Items on a different line
            }
            expectedLineNumber = actualLineNumber;
        }

        // All items can start on the opening line while the closing brace sits lower, as in "{
        // 'a', 'b'" with "}" on the next line. The list is then still not on one line.
        return document.getLineNumber( listElement.getTextRange().getEndOffset()) != expectedLineNumber;
    }

    @Override
    public void invoke(@NotNull final Project project,
                       final Editor editor,
                       @NotNull final PsiElement element) {
        // The list and its items are found again here rather than reused from the availability
        // check. An empty result is treated as nothing to do.
        final L listElement = IcPsiUtil.getParentOfType(element, this.listType, false);
        final List<I> items = listElement != null ? getItems(listElement) : Collections.emptyList();

        if (ContainerUtil.isEmpty(items)) {
            return;
        }
        final String delimiter = getItemDelimiter(listElement);
        // A null delimiter lets a subclass refuse the change for a particular list, leaving the
        // document untouched.
        if (delimiter == null) {
            return;
        }

        // Item texts are joined with only the delimiter, for example "'a','b','c'". Spacing after
        // each comma is left to the reformat step at the end.
        final String newListText = getNewListStart(listElement,items)
                + StringUtil.join(items, PsiElement::getText, delimiter)
                + getNewListEnd(listElement,items);

        // By default the whole list element is replaced. The hooks below can narrow either end.
        final TextRange range = listElement.getTextRange();
        int replacementStart = range.getStartOffset();
        int replacementEnd = range.getEndOffset();
        String replacementText = newListText;

        // When a before element is given, the replacement starts at its end. Whatever followed it,
        // such as line breaks before the first item, is dropped and replaced by the optional
        // padding.
        PsiElement beforeElement = getBeforeNewListElement( listElement );
        if (beforeElement != null) {
            String beforePadding = getBeforeNewListPadding(listElement, items);
            if (StringUtil.isNotEmpty(beforePadding)) {
                replacementText = beforePadding + replacementText;
            }

            replacementStart = beforeElement.getTextRange().getEndOffset();
        }
        // The after element works the same way at the other end: the replacement stops at its
        // start, and the padding is appended.
        PsiElement afterElement = getAfterNewListElement( listElement );
        if (afterElement != null) {
            String afterPadding = getAfterNewListPadding(listElement, items);
            if (StringUtil.isNotEmpty(afterPadding)) {
                replacementText += afterPadding;
            }
            replacementEnd = afterElement.getTextRange().getStartOffset();
        }

        final Document document = editor.getDocument();
        // Both offsets were taken from the tree before this edit. A subclass must return boundary
        // elements that keep the start at or before the end.
        document.replaceString(replacementStart, replacementEnd, replacementText);
        // The tree must match the edited document before reformatting, because reformatText works
        // on the file's tree.
        PsiDocumentManager.getInstance(project).commitDocument(document);

        final PsiFile file = PsiDocumentManager.getInstance(project).getPsiFile(document);
        // The reformat range is sized by the new text, not the old range. For example, 60 replaced
        // characters at offset 100 with 30 new ones reformat 100 to 130.
        CodeStyleManager.getInstance(project).reformatText(file, replacementStart, replacementStart + replacementText.length());
    }

    /**
     * determines the delimiter character that will be used when creating the one line list
     *
     * @param listElement used for special processing based on context
     * @return the character used as the delimiter in the one line list, default to ','
     */
    @Nullable
    protected String getItemDelimiter(@NotNull final L listElement) {
        // Items are joined with this string as is. Any space after it comes from reformatting.
        return ",";
    }

    /**
     * determines an element before the new list that should not be considered part of the list.
     * The replaced text starts at the end of this element.
     *
     * @param listElement list element element, not null
     * @return an element that should not be considered to be part of the list, null if no such element
     */
    @Nullable
    protected PsiElement getBeforeNewListElement(@NotNull final L listElement) {
        // The default of null keeps the replacement starting at the list element's own start.
        return null;
    }

    /**
     * determines the text to be inserted before the new list.
     *
     * @param listElement list element element, not null
     * @param items       list of item elements, not null
     * @return the text to be inserted before the new list
     */
    @NotNull
    protected String getBeforeNewListPadding(@NotNull final L listElement, @NotNull final List<I> items) {
        return "";
    }

    /**
     * determines an element after the new list that should not be considered part of the list.
     * The replaced text ends at the start of this element.
     *
     * @param listElement list element, not null
     * @return an element that should not be considered to be part of the list, null if no such element
     */
    @Nullable
    protected PsiElement getAfterNewListElement(@NotNull final L listElement) {
        // The default of null keeps the replacement ending at the list element's own end.
        return null;
    }

    /**
     * determines the text to be inserted after the new list.
     *
     * @param listElement list element, not null
     * @param items       items in the list, not null
     * @return the text to be inserted after the new list
     */
    @NotNull
    protected String getAfterNewListPadding(@NotNull final L listElement, @NotNull final List<I> items) {
        return "";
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
