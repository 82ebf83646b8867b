/*
 * Offers completions inside ApexDoc comments, choosing between two modes by scanning left from the
 * caret. When the scan reaches an '@' before any whitespace, every ApexDocTag name is offered,
 * filtered by the characters typed after the '@'. Otherwise the nearest earlier tag is read. If it
 * is the PARAM or SEE tag, its first argument is completed: PARAM offers the parameters of the
 * declaration that follows the comment, and SEE offers type declarations visible from the comment.
 * One shared instance serves every call and keeps no per-call state.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.apexdoc.ApexDocTag;
import com.raldevo.intellij.editor.ApexCommenter;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexFormalParameter;
import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexDeclarationTypeFilter;
import com.raldevo.intellij.psi.util.VisibleDeclarationCollector;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.PrefixMatcher;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;

public class ApexDocCompletionProvider extends CompletionProvider<CompletionParameters> {

    /**
     * Shared instance returned by getInstance; the private constructor keeps it the only one.
     */
    private static final ApexDocCompletionProvider INSTANCE = new ApexDocCompletionProvider();
    /**
     * Priority given to every tag entry, ranking tags above entries with a lower priority in the
     * same lookup.
     */
    private static final int TAG_PRIORITY = 100;

    public static ApexDocCompletionProvider getInstance() {
        return INSTANCE;
    }

    private ApexDocCompletionProvider() {
    }

    @Override
    protected void addCompletions(@NotNull CompletionParameters completionParameters, ProcessingContext context,
                                  @NotNull CompletionResultSet completionResultSet) {

        PsiElement position = completionParameters.getPosition();
        // Only documentation comments get completions; any other position returns with nothing
        // added.
        if (ApexCommenter.isDocumentationComment(position)) {

            String text = position.getText();
            int offset = completionParameters.getOffset();
            // Caret index relative to the start of the comment element, so it can index directly
            // into text.
            int prefixStart = offset - position.getTextOffset();
            // Scan back from the caret to the nearest whitespace or tag marker
            int prefixOffset = prefixStart;
            // The walk starts at the caret index itself and moves left, stopping on the first
            // whitespace or '@'. If neither is found it ends at -1, and the argument branch below
            // runs.
            while (prefixOffset >= 0) {
                if (Character.isWhitespace(text.charAt(prefixOffset))) {
                    break;
                }
                if (text.charAt(prefixOffset) == '@') {
                    break;
                }
                prefixOffset--;
            }

            // Reaching an '@' means the caret is inside a tag name, so tag names are offered.
            if (prefixOffset >= 0 && text.charAt(prefixOffset) == '@') {
                // Narrows the matcher only when characters lie between the '@' and the caret. For
                // an '@' at index 2 and the caret at 5, the prefix is the text at indices 3 and 4,
                // such as "pa".
                if (prefixStart - prefixOffset > 0) {
                    PrefixMatcher prefixMatcher = completionResultSet.getPrefixMatcher();
                    if (prefixMatcher != null) {
                        String prefix = text.substring(prefixOffset + 1, prefixStart);
                        if (StringUtil.isNotEmpty(prefix)) {
                            completionResultSet = completionResultSet.withPrefixMatcher(prefix);
                        }
                    }
                }

                for (ApexDocTag tag : ApexDocTag.values()) {
                    // PARAM and SEE are the two tags whose arguments the else branch completes,
                    // and they get the auto-popup variant of the space handler; all other tags get
                    // the plain variant.
                    InsertHandler handler = (tag == ApexDocTag.PARAM || tag == ApexDocTag.SEE) ?
                                AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP :
                                AddSpaceInsertHandler.INSTANCE;

                    // Entries match on getName ignoring case; the '@' is not part of the matched
                    // prefix.
                    LookupElementBuilder lookupElementBuilder = LookupElementBuilder.create(tag.getName())
                            .withBoldness(false)
                            .withCaseSensitivity(false)
                            .withInsertHandler(handler);

                    completionResultSet.addElement(
                            PrioritizedLookupElement.withPriority(lookupElementBuilder, TAG_PRIORITY));
                }
            } else {
                // Complete the argument of a preceding @param or @see tag
                int lastTagIdx = text.lastIndexOf('@', prefixStart);
                // Without an earlier '@' there is no tag whose argument could be completed.
                if (lastTagIdx >= 0) {
                    int tagEndIdx = lastTagIdx + 1;
                    // The tag name runs from the '@' up to the first whitespace. The slice taken
                    // below keeps the '@', which is why it is compared against getTagForm rather
                    // than getName.
                    while (tagEndIdx < text.length() && !Character.isWhitespace(text.charAt(tagEndIdx))) {
                        tagEndIdx++;
                    }
                    // A tag that runs to the end of the text with no whitespace after it has no
                    // argument position to complete.
                    if (tagEndIdx < text.length()) {
                        char ch = text.charAt(tagEndIdx);
                        if (Character.isWhitespace(ch)) {
                            String tagName = text.substring(lastTagIdx, tagEndIdx);
                            if (StringUtil.equalsIgnoreCase(ApexDocTag.PARAM.getTagForm(), tagName) ||
                                    StringUtil.equalsIgnoreCase(ApexDocTag.SEE.getTagForm(), tagName)) {

                                // Takes the text from the whitespace after the tag up to the
                                // caret. For "@param ac" with the caret after "ac", the slice is "
                                // ac" and trims to "ac". Inner whitespace means the caret is past
                                // the first argument word, so nothing is offered. If the caret
                                // sits directly on the whitespace, the slice is empty and nothing
                                // is offered either.
                                String prefix = text.substring(tagEndIdx, prefixStart);
                                if (StringUtil.isNotEmpty(prefix)) {
                                    prefix = prefix.trim();
                                    if (!prefix.contains(" ") && !prefix.contains("\t") && !prefix.contains("\n")) {
                                        // A slice of only whitespace trims to empty; the default
                                        // matcher is kept and all candidates are offered.
                                        if (StringUtil.isNotEmpty(prefix)) {
                                            completionResultSet = completionResultSet.withPrefixMatcher(prefix);
                                        }
                                        if (StringUtil.equalsIgnoreCase(ApexDocTag.PARAM.getTagForm(), tagName)) {
                                            // The documented declaration is taken to be the next
                                            // sibling of the comment that is an ApexDeclaration.
                                            // Only invokable declarations have parameters to
                                            // offer; any other kind adds nothing.
                                            ApexDeclaration declaration = PsiTreeUtil.getNextSiblingOfType(position,
                                                    ApexDeclaration.class);
                                            if (declaration instanceof ApexInvokableDeclaration) {
                                                ApexInvokableDeclaration invokableDeclaration =
                                                        (ApexInvokableDeclaration) declaration;
                                                for (ApexFormalParameter fp : invokableDeclaration.getParameters()) {
                                                    completionResultSet.addElement(
                                                            ApexDeclarationReference.createLookupElement(fp, position));
                                                }

                                            }
                                        } else if (StringUtil.equalsIgnoreCase(ApexDocTag.SEE.getTagForm(), tagName)) {
                                            // The collector is scoped to the comment's position
                                            // and limited to type declarations, so SEE offers only
                                            // types visible from here.
                                            VisibleDeclarationCollector collector = new VisibleDeclarationCollector
                                                    .Builder()
                                                    .relativeTo(position)
                                                    .filterDeclarationsBy(
                                                            new ApexDeclarationTypeFilter(ApexTypeDeclaration.class))
                                                    .create();

                                            // Collection has to run before getDeclarations is
                                            // read.
                                            collector.collectVisibleDeclarations(position);
                                            for (ApexDeclaration declaration : collector.getDeclarations()) {
                                                completionResultSet.addElement(
                                                        ApexDeclarationReference.createLookupElement(declaration,
                                                                position));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
