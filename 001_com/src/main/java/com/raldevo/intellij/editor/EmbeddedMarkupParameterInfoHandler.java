package com.raldevo.intellij.editor;

import com.raldevo.intellij.EmbeddedMarkupLanguageElement;
import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.psi.EmbeddedMarkupExpression;
import com.raldevo.intellij.psi.EmbeddedMarkupFunctionArguments;
import com.raldevo.intellij.psi.EmbeddedMarkupFunctionExpression;
import com.raldevo.intellij.psi.EmbeddedMarkupFunctionName;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.util.ContainerUtil;
import com.intellij.codeInsight.CodeInsightBundle;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.lang.parameterInfo.CreateParameterInfoContext;
import com.intellij.lang.parameterInfo.ParameterInfoContext;
import com.intellij.lang.parameterInfo.ParameterInfoHandler;
import com.intellij.lang.parameterInfo.ParameterInfoUIContext;
import com.intellij.lang.parameterInfo.UpdateParameterInfoContext;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Embedded markup parameter info handler.
 */
public class EmbeddedMarkupParameterInfoHandler
        implements ParameterInfoHandler<EmbeddedMarkupFunctionArguments, EmbeddedMarkupExpression> {

    private final static String FORMAL_PARAMETER_DELIMITER = ", ";
    /**
     * Shared between show/update and updateUI; -1 matches no parameter index, so nothing is
     * highlighted until the first update runs.
     */
    private int highlightedParameterIndex = -1;

    /**
     * Returns true if the handler can show parameter info in the pop-up list. Otherwise, the parameter info will be
     * shown only in the regular parameter info popup.
     *
     * @return true or false
     */
    @Override
    public boolean couldShowInLookup() {
        return true;
    }

    /**
     * Returns parameters for the pop-up list for the specified list and context or null if could not find them.
     *
     * @param lookupItem lookup item
     * @param context context
     * @return always null
     */
    @Nullable
    @Override
    public Object[] getParametersForLookup(LookupElement lookupItem, ParameterInfoContext context) {
        return null;
    }

    /**
     * Returns parameters for showing in the documentation for specified arguments list or null if it can not find them.
     *
     * @param expression expression
     * @param context    context
     * @return the expression provided in an array
     */
    @Nullable
    @Override
    public Object[] getParametersForDocumentation(EmbeddedMarkupExpression expression, ParameterInfoContext context) {
        // The expression itself is the only item handed to documentation.
        return new Object[] { expression };
    }

    @Nullable
    private EmbeddedMarkupFunctionArguments findArguments(PsiFile file, int offset) {
        PsiElement element = PsiUtilCore.getElementAtOffset(file, offset);
        if (element != null) {
            return ApexPsiUtil.getParentOfType(element, EmbeddedMarkupFunctionArguments.class, false);
        } else {
            return null;
        }
    }

    /**
     * Finds the PsiElement after running hit detection on the currently active element at the given cursor.
     *
     * @param context the create-parameter-info context
     * @return the found PsiElement or null
     */
    @Nullable
    @Override
    public EmbeddedMarkupFunctionArguments findElementForParameterInfo(@NotNull CreateParameterInfoContext context) {
        // The argument list is returned even without an enclosing function expression, but then no
        // items are set to show.
        EmbeddedMarkupFunctionArguments arguments = findArguments(context.getFile(), context.getOffset());
        if (arguments != null) {
            EmbeddedMarkupFunctionExpression parent = ApexPsiUtil.getParentOfType(arguments, EmbeddedMarkupFunctionExpression.class, true);
            if (parent != null) {
                context.setItemsToShow(new Object[] { parent });
            }
        }
        return arguments;
    }

    /**
     * Shows information about parameters for the specified method.
     *
     * @param arguments the parameter.
     * @param context the show-parameter-info context
     */
    @Override
    public void showParameterInfo(@NotNull EmbeddedMarkupFunctionArguments arguments,
                                  @NotNull CreateParameterInfoContext context) {
        // The index is computed before the hint is shown so the first paint already highlights the
        // right parameter.
        updateHighlightedParameter(arguments, context.getFile(), context.getOffset());
        // The hint is anchored at the start of the argument list, not at the caret.
        context.showHint(arguments, arguments.getTextRange().getStartOffset(), this);
    }

    /**
     * The index counts the argument expressions that end strictly before the start of the element
     * at the caret. With arguments x ending at 11 and y ending at 14, a caret element starting at
     * 13 gives index 1. Past every argument, the index equals the argument count, e.g. after
     * typing "x, " it is 1, the next formal parameter.
     */
    private void updateHighlightedParameter(EmbeddedMarkupFunctionArguments arguments, PsiFile file, int offset) {
        PsiElement elementAt = PsiUtilCore.getElementAtOffset(file, offset);
        int startOffset = elementAt.getTextRange().getStartOffset();
        highlightedParameterIndex = 0;
        for (EmbeddedMarkupExpression expression : arguments.getExpressionList()) {
            int endOffset = expression.getTextRange().getEndOffset();
            if (endOffset >= startOffset) {
                break;
            }

            highlightedParameterIndex++;
        }
    }

    /**
     * Finds the PsiElement in the file that currently should be used for parameter info.
     *
     * @param context the update-parameter-info context
     * @return the found PsiElement or null
     */
    @Nullable
    @Override
    public EmbeddedMarkupFunctionArguments findElementForUpdatingParameterInfo(@NotNull UpdateParameterInfoContext context) {
        return findArguments(context.getFile(), context.getOffset());
    }

    /**
     * Updates values of the parameters in the parameter info tooltip.
     *
     * @param arguments the parameter list
     * @param context the update-parameter-info context
     */
    @Override
    public void updateParameterInfo(@NotNull EmbeddedMarkupFunctionArguments arguments,
                                    @NotNull UpdateParameterInfoContext context) {
        updateHighlightedParameter(arguments, context.getFile(), context.getOffset());
    }

    /**
     * Return a string consisting of characters that should cause the popup parameter info list to be dismissed.
     *
     * @return the characters ",", ")", "{" and "}"
     */
    @Nullable
    @Override
    public String getParameterCloseChars() {
        // Typing any of these characters makes the platform re-evaluate or close the parameter
        // popup.
        return ",){}";
    }

    /**
     * Returns whether the parameter index to be remembered between showings, that is if the selected parameter should
     * be saved.
     *
     * @return always true
     */
    @Override
    public boolean tracksParameterIndex() {
        return true;
    }

    /**
     * Updates UI of parameter presentation for the specified context.
     *
     * @param formalParams the method/function expression element
     * @param context The currently open UI context
     */
    @Override
    public void updateUI(EmbeddedMarkupExpression formalParams,
                         @NotNull ParameterInfoUIContext context) {
        // If no function or no parameters are found, the range stays 0..0, so nothing is
        // highlighted.
        String text = "";
        int highlightedStart = 0;
        int highlightedEnd = 0;
        String noParametersMessage = CodeInsightBundle.message("parameter.info.no.parameters");

        EmbeddedMarkupFunctionExpression parent =
                ApexPsiUtil.getParentOfType(formalParams, EmbeddedMarkupFunctionExpression.class, false);
        if (parent != null) {
            final EmbeddedMarkupFunctionName name = parent.getFunctionName();

            final List<String> parameters =
                EmbeddedMarkupLanguageElement.FUNCTION_PARAMETERS.get(name.getName());

            // A function name with no listed parameters shows the platform's standard "no
            // parameters" message.
            if (ContainerUtil.isEmpty(parameters)) {
                text = noParametersMessage;
            } else {
                int index = 0;
                PsiElement o = context.getParameterOwner();
                ApexSimpleRefExpression reference = null;
                if (o != null && (reference = ApexPsiUtil.getParentOfType(o, ApexSimpleRefExpression.class)) != null) {
                    PsiTreeUtil.getPrevSiblingOfType(reference, ApexExpression.class);
                }
                for (String parameter : parameters) {
                    // The start is taken before appending, so it is the parameter's offset in the
                    // joined text. For ["text", "start", "length"] with index 1, "text, " is 6
                    // long, giving start 6 and end 11.
                    if (index == highlightedParameterIndex) {
                        highlightedStart = text.length();
                    }

                    text += parameter;

                    if (index == highlightedParameterIndex) {
                        highlightedEnd = highlightedStart + parameter.length();
                    }

                    // The delimiter goes only between parameters, never after the last one.
                    if (++index < parameters.size()) {
                        text += FORMAL_PARAMETER_DELIMITER;
                    }
                }
            }
        }

        context.setupUIComponentPresentation(text, highlightedStart, highlightedEnd, false, false,
                false, context.getDefaultParameterColor());
    }
}
