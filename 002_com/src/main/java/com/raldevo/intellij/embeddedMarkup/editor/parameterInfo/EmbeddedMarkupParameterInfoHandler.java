/*
 * Shows parameter hints for function calls inside embedded markup expressions.
 * findElementForParameterInfo finds the argument list around the caret and offers the enclosing
 * function expression as the only hint item. showParameterInfo and updateParameterInfo recompute
 * which argument holds the caret, and updateUI renders the function's formal parameter names with
 * that one highlighted. The index is kept in a field, so updateUI shows the position from the
 * latest update call. Every entry point returns null or does nothing when LicenseValidator reports
 * the product disabled.
 */
package com.raldevo.intellij.embeddedMarkup.editor.parameterInfo;

import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.embeddedMarkup.lang.EmbeddedMarkupLanguageElement;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupExpression;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupFunctionArguments;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupFunctionExpression;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.CodeInsightBundle;
import com.intellij.lang.parameterInfo.CreateParameterInfoContext;
import com.intellij.lang.parameterInfo.ParameterInfoHandler;
import com.intellij.lang.parameterInfo.ParameterInfoUIContext;
import com.intellij.lang.parameterInfo.UpdateParameterInfoContext;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupParameterInfoHandler implements
        ParameterInfoHandler<EmbeddedMarkupFunctionArguments, EmbeddedMarkupExpression> {
    /**
     * Placed between formal parameter names; its two characters shift the highlight offsets of
     * every later parameter.
     */
    private static final String FORMAL_PARAMETER_DELIMITER = ", ";

    /**
     * Zero-based argument index shared by the update methods and updateUI; at -1 no loop index in
     * updateUI matches, so nothing is highlighted.
     */
    private int highlightedParameterIndex = -1;

    @Nullable
    private EmbeddedMarkupFunctionArguments findArguments(final PsiFile file, final int caretPosition) {
        PsiElement element = PsiUtilCore.getElementAtOffset(file, caretPosition);
        if (element != null) {
            return IcPsiUtil.getParentOfType(element, EmbeddedMarkupFunctionArguments.class, false);
        }
        return null;
    }

    @Nullable
    @Override
    public EmbeddedMarkupFunctionArguments findElementForParameterInfo(@NotNull final CreateParameterInfoContext context) {
        if (LicenseValidator.isProductDisabled()) {
            return null;
        }

        EmbeddedMarkupFunctionArguments argElement = findArguments(context.getFile(), context.getOffset());
        if (argElement != null) {
            // This function expression is the item the platform later passes to updateUI as its
            // expression argument.
            EmbeddedMarkupFunctionExpression functionExpression = IcPsiUtil.getParentOfType(argElement,
                    EmbeddedMarkupFunctionExpression.class, true);
            if (functionExpression != null) {
                context.setItemsToShow(new Object[]{functionExpression});
            }
        }
        // The argument list is returned even when no enclosing function expression was found, in
        // which case no items are set.
        return argElement;
    }

    @Override
    public void showParameterInfo(@NotNull final EmbeddedMarkupFunctionArguments element,
                                  @NotNull final CreateParameterInfoContext context) {
        if (LicenseValidator.isProductDisabled()) {
            return;
        }

        updateHighlightedParameter(element, context.getFile(), context.getOffset());
        // The hint is anchored at the start of the argument list, not at the caret.
        context.showHint(element, element.getTextRange().getStartOffset(), this);
    }

    private void updateHighlightedParameter(EmbeddedMarkupFunctionArguments arguments,
                                            PsiFile file,
                                            int caretPosition) {
        PsiElement position = PsiUtilCore.getElementAtOffset(file, caretPosition);

        //noinspection ConstantConditions
        int startOffset = position.getTextRange().getStartOffset();
        // Counts the arguments that end strictly before the caret leaf starts. For "F(x, y)" with
        // the caret on y at offset 5, x ends at 3 and is counted, y ends at 6 and stops the loop,
        // giving index 1. With the caret on the comma at offset 3, x's end of 3 is not less than
        // 3, so the index stays 0.
        highlightedParameterIndex = 0;
        for (EmbeddedMarkupExpression argument : arguments.getExpressionList()) {
            if (argument.getTextRange().getEndOffset() < startOffset) {
                ++highlightedParameterIndex;
            } else {
                break;
            }
        }
    }

    @Nullable
    @Override
    public EmbeddedMarkupFunctionArguments findElementForUpdatingParameterInfo(@NotNull final UpdateParameterInfoContext context) {
        // Uses the same caret lookup as creation, so moving the caret out of the argument list
        // returns null.
        return LicenseValidator.isProductEnabled() ? findArguments(context.getFile(), context.getOffset()) : null;
    }

    @Override
    public void updateParameterInfo(@NotNull final EmbeddedMarkupFunctionArguments arguments,
                                    @NotNull final UpdateParameterInfoContext context) {
        if (LicenseValidator.isProductDisabled()) {
            return;
        }
        updateHighlightedParameter(arguments, context.getFile(), context.getOffset());
    }

    @Override
    public void updateUI(final EmbeddedMarkupExpression o, @NotNull final ParameterInfoUIContext context) {
        if (LicenseValidator.isProductDisabled()) {
            return;
        }

        // Defaults used when o has no enclosing function expression: empty text and a zero-length
        // highlight.
        String parametersString = "";
        int highlightStartOffset = 0;
        int highlightEndOffset = 0;

        String noParameters = CodeInsightBundle.message("parameter.info.no.parameters");

        EmbeddedMarkupFunctionExpression functionExpression = IcPsiUtil.getParentOfType(o,
                EmbeddedMarkupFunctionExpression.class, false);

        if (functionExpression != null) {
            String functionName = functionExpression.getFunctionName().getName();
            // Formal parameter names come from a table keyed by the function's name, not from the
            // call's actual arguments.
            List<String> formalParameters = EmbeddedMarkupLanguageElement.getFunctionParameters(functionName);

            if (ContainerUtil.isEmpty(formalParameters)) {
                parametersString = noParameters;
            } else {
                // Possibly need to do something with this, but maybe not.
                PsiElement parameterOwner = context.getParameterOwner();
                ApexSimpleRefExpression indexExpr = null;
                if (parameterOwner != null) {
                    indexExpr = IcPsiUtil.getParentOfType(parameterOwner, ApexSimpleRefExpression.class);
                    if (indexExpr != null) {
                        ApexExpression prev = PsiTreeUtil.getPrevSiblingOfType(indexExpr, ApexExpression.class);
                        if (prev != null) {
                            indexExpr = null;
                        }
                    }
                }

                // Builds "a, b, c" for parameters a, b and c. With highlightedParameterIndex 1,
                // "a, " is already 3 characters long, so the highlight runs from 3 to 4. An index
                // of -1 or past the last parameter leaves both offsets at 0.
                int index = 0;
                for (String paramString : formalParameters) {
                    if (index == highlightedParameterIndex) {
                        highlightStartOffset = parametersString.length();
                    }
                    parametersString += paramString;
                    if (index == highlightedParameterIndex) {
                        highlightEndOffset = highlightStartOffset + paramString.length();
                    }
                    index++;
                    // The delimiter is added only when another parameter follows, so the text has
                    // no trailing ", ".
                    if (index < formalParameters.size()) {
                        parametersString += FORMAL_PARAMETER_DELIMITER;
                    }
                }
            }
        }

        // The three flags turn off disabled, strikeout and disabled-before-highlight styling for
        // the whole hint.
        context.setupUIComponentPresentation(parametersString,
                highlightStartOffset,
                highlightEndOffset,
                false, // is disabled
                false, // is strikeout
                false, // is disabled before highlight
                context.getDefaultParameterColor());
    }
}
