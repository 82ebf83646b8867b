/*
 * Supplies parameter hints for JavaScript calls by scanning the raw file text rather than a syntax
 * tree. On creation it scans back from the caret to the nearest '(', reads the identifier before
 * it, and looks that name up among the functions accessible at the element. On each update it
 * works out which argument holds the caret and stores that in highlightedParameterIndex, which
 * updateUI reads to build the hint string. The create, update and render methods all return early
 * when the product is disabled or the platform is not the community edition.
 */
package com.raldevo.intellij.editor;

import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.javascript.SimpleJavaScriptFunction;
import com.raldevo.javascript.SimpleJavaScriptParameter;
import com.raldevo.javascript.SimpleJavaScriptUtil;
import com.raldevo.util.RaldeVoPlatformUtil;
import com.raldevo.util.RaldeVoStringUtil;
import com.intellij.codeInsight.CodeInsightBundle;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.lang.parameterInfo.CreateParameterInfoContext;
import com.intellij.lang.parameterInfo.ParameterInfoContext;
import com.intellij.lang.parameterInfo.ParameterInfoHandler;
import com.intellij.lang.parameterInfo.ParameterInfoUIContext;
import com.intellij.lang.parameterInfo.UpdateParameterInfoContext;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.containers.ContainerUtil;

import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SimpleJavaScriptParameterInfoHandler implements
		ParameterInfoHandler<List<SimpleJavaScriptParameter>, SimpleJavaScriptFunction> {

	private static final String FORMAL_PARAMETER_DELIMITER = ", ";
	/**
	 * Shared between updateHighlightedParameter and updateUI; it starts at -1 and keeps its last
	 * value when no argument range contains the caret, and updateUI highlights nothing for -1.
	 */
	private int highlightedParameterIndex = -1;

	public boolean couldShowInLookup() {
		return true;
	}

	@Nullable
	public Object[] getParametersForLookup(LookupElement item, ParameterInfoContext context) {
		return null;
	}

	@Nullable
	@Override
	public Object[] getParametersForDocumentation(SimpleJavaScriptFunction function, ParameterInfoContext context) {
		return new Object[] {function};
	}

	@Nullable
	@Override
	public List<SimpleJavaScriptParameter> findElementForParameterInfo(@NotNull CreateParameterInfoContext context) {
		if (LicenseValidator.isProductDisabled()) {
			return null;
		}

		if (!RaldeVoPlatformUtil.isCommunityEdition()) {
			return null;
		}

		List<SimpleJavaScriptFunction> matchingFunctions = findMatchingFunctions(context.getFile(),
				context.getHighlightedElement(), context.getOffset());

		// Every same-named function is offered as an item, but only the first one's parameters are
		// returned.
		context.setItemsToShow(matchingFunctions.toArray(new Object[matchingFunctions.size()]));

		SimpleJavaScriptFunction firstMatchingFunction = ContainerUtil.getFirstItem(matchingFunctions);

		return firstMatchingFunction != null ? firstMatchingFunction.getParameters() : null;
	}

	@NotNull
	private List<SimpleJavaScriptFunction> findMatchingFunctions(
			@NotNull final PsiFile file,
			@Nullable final PsiElement element,
			final int offset) {
		List<SimpleJavaScriptFunction> matchingFunctions = new LinkedList<>();

		// Falls back to the element at the caret when the context supplies none.
		PsiElement highlightedElement = element == null
				? PsiUtilCore.getElementAtOffset(file, offset)
				: element;

		// Goes on for a JavaScript file on the community edition, or for any element inside a
		// JavaScript block.
		if ((RaldeVoPlatformUtil.isCommunityEdition() && SimpleJavaScriptUtil.isJavaScriptFile(file))
				|| (highlightedElement != null && SimpleJavaScriptUtil.inJavaScriptBlock(highlightedElement))) {
			String fileBody = file.getText();
			Pair<Integer, Integer> parametersBounds = getParametersBounds(file, offset);

			String targetFunctionName = null;

			if (parametersBounds != null) {
				// The bounds start one past '(', so this steps back onto it. Example: in
				// "x=foo(a)" the '(' is at 5, the scan starts at 4, passes 'o','o','f' and stops
				// at '=' at 1, giving substring(2, 5) = "foo". A space before '(' yields an empty
				// name, and an identifier running to the start of the text leaves it null, so both
				// cases match nothing.
				int openParenIndex = parametersBounds.getFirst() - 1;
				int identifierSearchIndex = openParenIndex - 1;

				while (identifierSearchIndex >= 0 && targetFunctionName == null) {
					char beforeIdentifierCandidate = fileBody.charAt(identifierSearchIndex);

					if (!Character.isJavaIdentifierPart(beforeIdentifierCandidate)) {
						targetFunctionName = fileBody.substring(identifierSearchIndex + 1, openParenIndex);
					}
					identifierSearchIndex--;
				}
			}

			if (StringUtil.isNotEmpty(targetFunctionName)) {
				SimpleJavaScriptUtil.AccessibleIdentifiers accessibleIdentifiers = SimpleJavaScriptUtil
						.getAccessibleIdentifiers(highlightedElement);

				List<SimpleJavaScriptFunction> functions = accessibleIdentifiers.getFunctions();

				for (SimpleJavaScriptFunction function : functions) {
					if (StringUtil.equals(targetFunctionName, function.getName())) {
						matchingFunctions.add(function);
					}
				}

				if (!ContainerUtil.isEmpty(matchingFunctions)) {
					// The comparison is case-sensitive, so the first item, whose parameters are
					// returned, is the same for the same set of functions.
					matchingFunctions.sort(new Comparator<SimpleJavaScriptFunction>() {
						@Override
						public int compare(
								SimpleJavaScriptFunction function1,
								SimpleJavaScriptFunction function2) {
							return StringUtil.compare(function1.getSignature(), function2.getSignature(), false);
						}
					});
				}
			}
		}

		return matchingFunctions;
	}

	@Override
	public void showParameterInfo(
			@NotNull final List<SimpleJavaScriptParameter> parameters,
			@NotNull final CreateParameterInfoContext context) {
		if (LicenseValidator.isProductDisabled()) {
			return;
		}

		if (!RaldeVoPlatformUtil.isCommunityEdition()) {
			return;
		}

		PsiFile file = context.getFile();
		int offset = context.getOffset();

		// Stores the caret's argument index so that updateUI can mark it.
		updateHighlightedParameter(file, offset);

		Pair<Integer, Integer> parametersBounds = getParametersBounds(file, offset);

		if (parametersBounds != null) {
			PsiElement element = context.getHighlightedElement();

			if (element == null) {
				element = PsiUtilCore.getElementAtOffset(file, offset);
			}

			// The hint is anchored at the first character after '('.
			context.showHint(element, parametersBounds.getFirst(), this);
		}
	}

	/**
	 * Returns the inclusive range between the nearest '(' at or before the caret and the ')' that
	 * closes it, or null. The backward scan stops at the first '(' met, whether or not it is
	 * already closed; the forward scan counts nested pairs. Example: in "f(g(1), 2)" with '(' at
	 * 1, the ')' at 5 closes the inner pair, so the result is (2, 8). "f()" gives (2, 1), an empty
	 * range, and an empty file returns null.
	 */
	@Nullable
	private Pair<Integer, Integer> getParametersBounds(
			@NotNull final PsiFile file,
			final int offset) {
		String fileBody = file.getText();

		int parametersStartIndex = -1;
		// The caret may sit at the very end of the file
		int openParenSearchIndex = Math.min(offset, fileBody.length() - 1);

		while (openParenSearchIndex >= 0) {
			char parenCandidate = fileBody.charAt(openParenSearchIndex);

			if ('(' == parenCandidate) {
				parametersStartIndex = openParenSearchIndex;

				break;
			}

			openParenSearchIndex--;
		}

		if (parametersStartIndex != -1) {
			int parametersStopIndex = -1;
			int parensCount = 0;
			int fileLength = fileBody.length();
			int closeParenSearchIndex = parametersStartIndex + 1;

			while (closeParenSearchIndex < fileLength) {
				char parenCandidate = fileBody.charAt(closeParenSearchIndex);

				if ('(' == parenCandidate) {
					parensCount++;
				}
				else if (')' == parenCandidate) {
					if (parensCount == 0) {
						parametersStopIndex = closeParenSearchIndex;

						break;
					}
					else {
						parensCount--;
					}
				}

				closeParenSearchIndex++;
			}

			if (parametersStopIndex != -1) {
				return Pair.create(parametersStartIndex + 1, parametersStopIndex - 1);
			}
		}

		return null;
	}

	@Nullable
	@Override
	public List<SimpleJavaScriptParameter> findElementForUpdatingParameterInfo(
			@NotNull UpdateParameterInfoContext context) {
		if (LicenseValidator.isProductDisabled()) {
			return null;
		}

		if (!RaldeVoPlatformUtil.isCommunityEdition()) {
			return null;
		}

		// Passes the parameter owner as the element; when it is null, findMatchingFunctions uses
		// the element at the offset.
		List<SimpleJavaScriptFunction> matchingFunctions = findMatchingFunctions(context.getFile(),
				context.getParameterOwner(), context.getOffset());

		SimpleJavaScriptFunction firstFunction = ContainerUtil.getFirstItem(matchingFunctions);

		return firstFunction != null ? firstFunction.getParameters() : null;
	}

	@Override
	public void updateParameterInfo(
			@NotNull final List<SimpleJavaScriptParameter> parameters,
			@NotNull final UpdateParameterInfoContext context) {
		if (LicenseValidator.isProductDisabled()) {
			return;
		}

		if (!RaldeVoPlatformUtil.isCommunityEdition()) {
			return;
		}

		updateHighlightedParameter(context.getFile(), context.getOffset());
	}

	/**
	 * Splits the text between the parentheses into arguments and records the first one whose
	 * inclusive range contains the caret. Each next start is the previous end plus one, stepping
	 * over a single delimiter. Example: bounds (2, 5) with pieces of lengths 1 and 2 give ranges
	 * 2..3 and 4..6, so caret 5 selects index 1.
	 */
	private void updateHighlightedParameter(
			@NotNull final PsiFile file,
			final int offset) {

		Pair<Integer, Integer> parametersBounds = getParametersBounds(file, offset);

		if (parametersBounds != null) {
			int parametersStart = parametersBounds.getFirst();
			int parametersEnd = parametersBounds.getSecond();

			String fileText = file.getText();
			// parametersEnd is inclusive, hence the +1.
			String parameterValueList = fileText.substring(parametersStart, parametersEnd + 1);

			String[] parameterValues = RaldeVoStringUtil
					.splitAroundBalancedBraces(parameterValueList, ',');

			int parameterStart = parametersStart;

			for (int i = 0; i < parameterValues.length; i++) {
				String parameterValue = parameterValues[i];
				int parameterEnd = parameterStart + parameterValue.length();

				if (offset >= parameterStart
						&& offset <= parameterEnd) {

					highlightedParameterIndex = i;
					return;
				}

				parameterStart = parameterEnd + 1;
			}
		}
	}

	@Nullable
	public String getParameterCloseChars() {
		return ",){}";
	}

	public boolean tracksParameterIndex() {
		return true;
	}

	/**
	 * Joins the parameter names with ", " and records where the highlighted name sits. Example:
	 * names a and bb with index 1 give "a, bb", start 3 and end 5. An index outside the list
	 * leaves both at 0. A function with no parameters shows the no-parameters message, and a
	 * non-empty type name is appended in parentheses.
	 */
	@Override
	public void updateUI(
			SimpleJavaScriptFunction function,
			@NotNull ParameterInfoUIContext context) {
		if (LicenseValidator.isProductDisabled()) {
			return;
		}

		if (!RaldeVoPlatformUtil.isCommunityEdition()) {
			return;
		}

		String parametersString = "";
		int highlightStartOffset = 0;
		int highlightEndOffset = 0;
		String noParametersMessage = CodeInsightBundle.message("parameter.info.no.parameters");

		if (function != null) {
			List<String> parameterNames = new LinkedList<>();
			List<SimpleJavaScriptParameter> functionParameters = function.getParameters();

			for (SimpleJavaScriptParameter functionParameter : functionParameters) {
				parameterNames.add(functionParameter.getName());
			}

			if (ContainerUtil.isEmpty(parameterNames)) {
				parametersString = noParametersMessage;
			}
			else {
				int parameterIndex = 0;

				for (String parameterName : parameterNames) {
					if (parameterIndex == highlightedParameterIndex) {
						highlightStartOffset = parametersString.length();
					}

					parametersString += parameterName;

					if (parameterIndex == highlightedParameterIndex) {
						highlightEndOffset = highlightStartOffset + parameterName.length();
					}

					parameterIndex++;

					if (parameterIndex < parameterNames.size()) {
						parametersString += FORMAL_PARAMETER_DELIMITER;
					}
				}
			}

			String typeName = function.getTypeName();

			if (StringUtil.isNotEmpty(typeName)) {
				parametersString += " (" + typeName + ")";
			}
		}

		// For a null function the text is empty, with no highlight.
		context.setupUIComponentPresentation(
				parametersString,
				highlightStartOffset,
				highlightEndOffset,
				false,
				false,
				false,
				context.getDefaultParameterColor());
	}
}
