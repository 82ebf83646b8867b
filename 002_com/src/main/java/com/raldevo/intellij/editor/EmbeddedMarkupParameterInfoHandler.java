package com.raldevo.intellij.editor;

import com.raldevo.intellij.EmbeddedMarkupLanguageElement;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.psi.EmbeddedMarkupExpression;
import com.raldevo.intellij.psi.EmbeddedMarkupFunctionArguments;
import com.raldevo.intellij.psi.EmbeddedMarkupFunctionExpression;
import com.raldevo.intellij.psi.EmbeddedMarkupFunctionName;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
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
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/*
 * Class to handle showing the convenient parameter info when calling
 * EmbeddedMarkup functions.
 */
public class EmbeddedMarkupParameterInfoHandler implements ParameterInfoHandler<EmbeddedMarkupFunctionArguments, EmbeddedMarkupExpression>
{
    // Comma followed by a space is how the parameters are separated
    private static final String FORMAL_PARAMETER_DELIMITER = ", ";

    // Which parameter in the list of parameters is currently highlighted (by default, -1)
    private int highlightedParameterIndex = -1;

    public boolean couldShowInLookup()
    {
        // Should relevant parameters be shown in the autocomplete list
        return true;
    }

    /**
     * Returning null means no parameter entries are attached to completion lookup items.
     */
    @Nullable
    public Object[] getParametersForLookup(LookupElement lookupElement, ParameterInfoContext parameterInfoContext)
    {
        // No popup for EmbeddedMarkup functions
    	return null;
    }

    @Nullable
    @Override
    public Object[] getParametersForDocumentation(EmbeddedMarkupExpression embeddedMarkupExpression, ParameterInfoContext parameterInfoContext)
    {
    	// The expression itself is the documentation item. updateUI later walks up from it to the
    	// enclosing function call.
    	return new Object[] { embeddedMarkupExpression };
    }

    /**
     * Returns null when nothing is at the offset or no enclosing argument list is found.
     */
    @Nullable
    private EmbeddedMarkupFunctionArguments findArguments(PsiFile psiFile, int offset)
    {
        // Find the enclosing parentheses of the containing function call
        PsiElement element = PsiUtilCore.getElementAtOffset(psiFile, offset);

        if (element != null)
        {
            // Look up the tree until we get to the arguments
            EmbeddedMarkupFunctionArguments expression = ApexPsiUtil.getParentOfType(element, EmbeddedMarkupFunctionArguments.class, false);

            return expression;
        }

        return null;
    }

    @Nullable
    @Override
    public EmbeddedMarkupFunctionArguments findElementForParameterInfo(@NotNull CreateParameterInfoContext context)
    {
        // While the product is disabled, returning null means no parameter hint is created.
        if (LicenseValidator.isProductDisabled())
        {
            return null;
        }

        // Find the enclosing parentheses of the containing function call
        EmbeddedMarkupFunctionArguments arguments = findArguments(context.getFile(), context.getOffset());

        if (arguments != null)
        {
            // The popup item is the function call that wraps the argument list. If there is none,
            // the arguments are still returned but no items are set.
            EmbeddedMarkupFunctionExpression functionExpression = ApexPsiUtil.getParentOfType(arguments, EmbeddedMarkupFunctionExpression.class, true);

            if (functionExpression != null)
            {
                // These are the items to actually display in the parameter popup
                context.setItemsToShow(new Object[] { functionExpression });
            }
        }

        return arguments;
    }

    @Override
    public void showParameterInfo(@NotNull EmbeddedMarkupFunctionArguments arguments, @NotNull CreateParameterInfoContext context)
    {
        if (LicenseValidator.isProductDisabled())
        {
            return;
        }

        // Update the display based on the cursor location
        updateHighlightedParameter(arguments, context.getFile(), context.getOffset());

        // The hint is anchored at the start of the argument list, not at the caret.
        context.showHint(arguments, arguments.getTextRange().getStartOffset(), this);
    }

    /**
     * The index is the number of arguments that end strictly before the element at the caret
     * starts. In "f(a, bb)", a caret on the comma gives 0: the comma starts at 3 and "a" ends at
     * 3. A caret on the following space or in "bb" gives 1. A caret after the last argument gives
     * an index equal to the argument count, which matches no parameter in updateUI.
     */
    private void updateHighlightedParameter(EmbeddedMarkupFunctionArguments arguments, PsiFile file, int offset)
    {
        // Determine the start offset of the current element, which determines which parameter is highlighted
        PsiElement element = PsiUtilCore.getElementAtOffset(file, offset);
        int elementStartOffset = element.getTextRange().getStartOffset();

        // Determine which element the cursor is in to correctly show which parameter is highlighted
        this.highlightedParameterIndex = 0;

        for (EmbeddedMarkupExpression embeddedMarkupExpression : arguments.getExpressionList())
        {
            int endOffset = embeddedMarkupExpression.getTextRange().getEndOffset();

            if (endOffset < elementStartOffset)
            {
                this.highlightedParameterIndex++;
            }
            else
            {
                break;
            }
        }
    }

    @Nullable
    @Override
    public EmbeddedMarkupFunctionArguments findElementForUpdatingParameterInfo(@NotNull UpdateParameterInfoContext context)
    {
        if (!LicenseValidator.isProductEnabled())
        {
            return null;
        }

    	return findArguments(context.getFile(), context.getOffset());
    }

    @Override
    public void updateParameterInfo(@NotNull EmbeddedMarkupFunctionArguments arguments, @NotNull UpdateParameterInfoContext context)
    {
        if (LicenseValidator.isProductDisabled())
        {
            return;
        }

        // Use the index of the active parameter in the list
    	updateHighlightedParameter(arguments, context.getFile(), context.getOffset());
    }

    @Nullable
    public String getParameterCloseChars()
    {
        // Characters to close the parameter info popup
    	return ",){}";
    }

    public boolean tracksParameterIndex()
    {
        // Determine the index of the active parameter from the cursor offset
    	return true;
    }

    @Override
    public void updateUI(EmbeddedMarkupExpression embeddedMarkupExpression, @NotNull ParameterInfoUIContext context)
    {
        if (LicenseValidator.isProductDisabled())
        {
            return;
        }

        // Empty text with a 0..0 range is what gets shown when no enclosing function is found. The
        // same 0..0 range is kept when the highlighted index matches no listed parameter.
        String text = "";
        int startOffset = 0;
        int endOffset = 0;

        String noParamsText = CodeInsightBundle.message("parameter.info.no.parameters");

        EmbeddedMarkupFunctionExpression functionExpression = ApexPsiUtil.getParentOfType(embeddedMarkupExpression, EmbeddedMarkupFunctionExpression.class, false);

        if (functionExpression != null)
        {
            EmbeddedMarkupFunctionName functionName = functionExpression.getFunctionName();

            // Parameter names come from the static FUNCTION_PARAMETERS table keyed by function
            // name. A name with no entry or an empty list shows the "no parameters" message.
            List<String> parameters = EmbeddedMarkupLanguageElement.FUNCTION_PARAMETERS.get(functionName.getName());

            if (ContainerUtil.isEmpty(parameters))
            {
                text = noParamsText;
            }
            else
            {
                PsiElement element = context.getParameterOwner();
                ApexExpression referenceExpression = null;

                if (element != null)
                {
                    ApexSimpleRefExpression simpleRefExpression = ApexPsiUtil.getParentOfType(element, ApexSimpleRefExpression.class);

                    if (simpleRefExpression != null)
                    {
                        referenceExpression = PsiTreeUtil.getPrevSiblingOfType(simpleRefExpression, ApexExpression.class);

                        if (referenceExpression == null)
                        {
                            referenceExpression = simpleRefExpression;
                        }
                    }
                }

                // Builds the signature text and records the span of the highlighted parameter. For
                // [text, start, length] with index 1, the text is "text, start, length" and the
                // range is 6..11.
                int parameterIndex = 0;

                for (String parameter : parameters)
                {
                    if (parameterIndex == highlightedParameterIndex)
                    {
                        startOffset = text.length();
                    }

                    text += parameter;

                    if (parameterIndex == highlightedParameterIndex)
                    {
                        endOffset = startOffset + parameter.length();
                    }

                    parameterIndex++;

                    // The delimiter goes only between parameters, so there is never a trailing ",
                    // ".
                    if (parameterIndex < parameters.size())
                    {
                        // Add in the delimiter
                        text += FORMAL_PARAMETER_DELIMITER;
                    }
                }
            }
        }

        // Send the information about the method to the context
        context.setupUIComponentPresentation(text, startOffset, endOffset, false, false, false, context.getDefaultParameterColor());
    }
}
