package com.raldevo.intellij.apex.apexdoc.completion;

import com.raldevo.intellij.apex.apexdoc.ApexDocTag;
import com.raldevo.intellij.apex.editor.commenter.ApexCommenter;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexFormalParameter;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.util.ApexDeclarationTypeFilter;
import com.raldevo.intellij.util.IcPsiUtil;
import com.raldevo.intellij.apex.util.VisibleDeclarationCollector;
import com.intellij.codeInsight.completion.AddSpaceInsertHandler;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.PrefixMatcher;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ProcessingContext;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Completes ApexDoc tag names after "@". After a param tag it completes the next declaration's
 * parameters; after a see tag, the type declarations visible from the caret.
 */
public class ApexDocCompletionProvider extends CompletionProvider<CompletionParameters> {
	private static final int TAG_PRIORITY = 100;

	/**
	 * Holds no state, so one shared instance serves every request.
	 */
	private static final ApexDocCompletionProvider INSTANCE = new ApexDocCompletionProvider();

	public static ApexDocCompletionProvider getInstance() {
		return INSTANCE;
	}

	private ApexDocCompletionProvider() {
	}

	@Override
	protected void addCompletions(@NotNull CompletionParameters completionParameters, ProcessingContext processingContext,
								  @NotNull CompletionResultSet completionResultSet) {
		PsiElement currentElement = completionParameters.getPosition();

		if(ApexCommenter.isDocumentationComment(currentElement)) {
			// can't just rely on the completionResultSet's prefix matcher if it didn't automatically pick up the
			// "@" as part of the prefix

			String docCommentText = currentElement.getText();
			// getOffset is relative to the entire document, so we need to make it relative to the
			// document comment text for our purposes
			int offset = completionParameters.getOffset();
			// Example: a comment starting at document offset 100 with the caret at 112 gives index
			// 12.
			int offsetInDocCommentText = offset - IcPsiUtil.getStartOffset(currentElement);
			// look for whitespace or "@" that is located before the current offset
			int paramStartIndex = offsetInDocCommentText;
			// Scans back from the caret to the nearest whitespace or "@". The index reaches -1 if
			// the comment start comes before either is found.
			while(paramStartIndex >= 0 && !Character.isWhitespace(docCommentText.charAt(paramStartIndex)) &&
					docCommentText.charAt(paramStartIndex) != '@') {
				paramStartIndex--;
			}

			// Example: for " * @pa" with the caret after "pa", the scan stops on "@" and the
			// prefix below becomes "pa".
			if(paramStartIndex >= 0 && docCommentText.charAt(paramStartIndex) == '@') {
				// TODO: should only be valid if the previous char is a space, newline, tab, etc.

				if(offsetInDocCommentText - paramStartIndex > 0) { // ignore plain "@", it should match everything
					PrefixMatcher prefixMatcher = completionResultSet.getPrefixMatcher();
					if (prefixMatcher != null) {
						// create a new result set matching the tag name without the "@"
						String prefix = docCommentText.substring(paramStartIndex + 1, offsetInDocCommentText);
						if(StringUtil.isNotEmpty(prefix)) {
							completionResultSet = completionResultSet.withPrefixMatcher(prefix);
						}
					}
				}

				// Every tag is added. The result set's prefix matcher narrows them.
				for (ApexDocTag docTag : ApexDocTag.values()) {
					// param and see reopen the popup after the inserted space, so the argument
					// completion in the else branch follows at once.
					InsertHandler<LookupElement> insertHandler =
							docTag == ApexDocTag.PARAM || docTag == ApexDocTag.SEE ?
									AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP : AddSpaceInsertHandler.INSTANCE;
					LookupElementBuilder lookupElementBuilder =
							LookupElementBuilder.create(docTag.getName())
									.withBoldness(false)
									.withCaseSensitivity(false)
									.withInsertHandler(insertHandler);
					final LookupElement lookupElement = PrioritizedLookupElement.withPriority(lookupElementBuilder, TAG_PRIORITY);
					completionResultSet.addElement(lookupElement);
				}
			} else { // look for a tag occurring before with no whitespace
				// lastIndexOf searches backward from the caret index, including it.
				int previousTagStartIndex = docCommentText.lastIndexOf('@', offsetInDocCommentText);
				if (previousTagStartIndex > -1) {
					// TODO: watch out for whitespace preceding the @
					int previousTagEndIndex = previousTagStartIndex + 1;
					// increment to the next whitespace, if present
					while (previousTagEndIndex < docCommentText.length() &&
							!Character.isWhitespace(docCommentText.charAt(previousTagEndIndex))) {
						previousTagEndIndex++;
					}

					// if text was found after the tag, determine which tag it is and attempt to match any
					// text there to a parameter that has a matching prefix
					if (previousTagEndIndex < docCommentText.length() &&
							Character.isWhitespace(docCommentText.charAt(previousTagEndIndex))) {
						// Includes the "@", so it is compared with getTagForm, ignoring case.
						String previousTag = docCommentText.substring(previousTagStartIndex, previousTagEndIndex);
						if (StringUtil.equalsIgnoreCase(ApexDocTag.PARAM.getTagForm(), previousTag) ||
								StringUtil.equalsIgnoreCase(ApexDocTag.SEE.getTagForm(), previousTag)) {
							// Example: "@param  na" with the caret after "na" gives "  na", which
							// trims to the prefix "na".
							String betweenPreviousTagAndHere = docCommentText.substring(previousTagEndIndex, offsetInDocCommentText);

							if (StringUtil.isNotEmpty(betweenPreviousTagAndHere)) {
								String prefix = betweenPreviousTagAndHere.trim();
								// Whitespace left after trimming means the caret is past the first
								// word after the tag, so nothing is offered.
								if (!prefix.contains(" ") && !prefix.contains("\t") && !prefix.contains("\n")) {
									// there is non-whitespace text typed immediately after the tag, perform
									// prefix matching on it
									if(StringUtil.isNotEmpty(prefix)) {
										completionResultSet = completionResultSet.withPrefixMatcher(prefix);
									}
									if (StringUtil.equalsIgnoreCase(ApexDocTag.PARAM.getTagForm(), previousTag)) {
										// match any formal parameter of the next method after the comment
										final ApexDeclaration declaration =
												(ApexDeclaration) PsiTreeUtil.getNextSiblingOfType(
													currentElement, ApexDeclaration.class);
										// Only invokable declarations have parameters. A missing
										// or non-invokable next sibling yields no completions.
										if (declaration instanceof ApexInvokableDeclaration) {
											// TODO: filter out formal parameters that show up later in the doc comment
											ApexInvokableDeclaration invokableDeclaration =
													(ApexInvokableDeclaration) declaration;
											List<ApexFormalParameter> formalParameters =
													invokableDeclaration.getParameters();
											for (ApexFormalParameter formalParameter : formalParameters) {
												LookupElement lookupElement =
														ApexDeclarationReference.createLookupElement(formalParameter, currentElement);
												completionResultSet.addElement(lookupElement);
											}
										}
									} else if (StringUtil.equalsIgnoreCase(ApexDocTag.SEE.getTagForm(), previousTag)) {
										// only type declarations visible from the current position are completed here
										VisibleDeclarationCollector declarationCollector = new VisibleDeclarationCollector.Builder()
												.relativeTo(currentElement)
												.filterDeclarationsBy(new ApexDeclarationTypeFilter(ApexTypeDeclaration.class))
												.create();
										// Collects declarations visible from the comment position,
										// limited by the filter to type declarations.
										declarationCollector.collectVisibleDeclarations(currentElement);
										Set<ApexDeclaration> declarations = declarationCollector.getDeclarations();
										for (ApexDeclaration declaration : declarations) {
											LookupElement lookupElement = ApexDeclarationReference.createLookupElement(declaration, currentElement);
											completionResultSet.addElement(lookupElement);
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
