/*
 * Decides whether a parse error is shown when it lies in a fragment injected into an Apex string
 * literal; returning false hides it. Errors are shown while the product is not enabled, for errors
 * whose language is not Apex, and for errors outside injected fragments. When the literal is an
 * operand of a concatenation, the error is hidden if any operand is not a literal. For a
 * standalone literal, errors at or past the end of its unquoted, trailing-trimmed text are hidden,
 * and the rest are shown only when the literal text starts with the preferred SELECT query form.
 */
package com.raldevo.intellij.inject;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.ApexLanguageElement;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexLiteralExpression;
import com.raldevo.intellij.psi.ApexPlusExpression;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.codeInsight.highlighting.HighlightErrorFilter;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLanguageInjectionHost;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class InjectedSoqlHighlightErrorFilter extends HighlightErrorFilter {
    @Override
    public boolean shouldHighlightErrorElement(@NotNull final PsiErrorElement errorElement) {
        if (!LicenseValidator.isProductEnabled()) {
            return true;
        }

        if(!errorElement.getLanguage().is(ApexLanguage.getInstance())) {
            return true;
        }

        Project project = errorElement.getProject();
        final PsiFile containingFile = ApexPsiUtil.getContainingFile(errorElement);
        if(containingFile != null) {
            // only errors inside fragments injected into Apex string literals are filtered
            InjectedLanguageManager injectedLanguageManager = InjectedLanguageManager.getInstance(project);
            if (injectedLanguageManager.isInjectedFragment(containingFile)) {
                PsiLanguageInjectionHost injectionHost = injectedLanguageManager.getInjectionHost(errorElement);
                if (injectionHost instanceof ApexLiteralExpression) {
                    ApexLiteralExpression apexLiteralExpression = (ApexLiteralExpression) injectionHost;
                    if (apexLiteralExpression.getParent() instanceof ApexPlusExpression) {
                        // suppress errors when the concatenation includes non-literal operands
                        ApexPlusExpression plusExpression = (ApexPlusExpression) apexLiteralExpression.getParent();
                        // Copied into a new list so that removing the literal operands does not
                        // touch the list returned by the PSI element; for 'SELECT Id FROM ' +
                        // objectName the variable operand remains, so the error is hidden.
                        List<ApexExpression> expressions = new ArrayList<>(plusExpression.getExpressionList());
                        expressions.removeIf((p) -> p instanceof ApexLiteralExpression);
                        if(expressions.size() > 0) {
                            return false;
                        }
                    } else {
                        // Everything else. Only allow SOQL
                        if (apexLiteralExpression.getStringLiteral() != null) {
                            String stringLiteralText = apexLiteralExpression.getStringLiteral().getText();
                            // Strips each pair of single quotes and keeps their content, so for
                            // the text 'abc' the trimmed length is 3, and an error offset of 3 or
                            // more in the fragment counts as past the literal's content.
                            String trimmedStringLiteralText = stringLiteralText.replaceAll("'(.*?)'", "$1");
                            trimmedStringLiteralText = StringUtil.trimTrailing(trimmedStringLiteralText);

                            if(errorElement.getTextOffset() >= trimmedStringLiteralText.length()) {
                                return false;
                            } else {
                                String stringLiteralTextValue = stringLiteralText.trim();
                                // Errors before that end are shown only for literals whose trimmed
                                // token text starts with this prefix, ignoring case; for all other
                                // literals they are hidden.
                                String soqlPrefix = ApexLanguageElement.getInstance(ApexTypes.SELECT).getPreferredQueryForm();
                                return StringUtil.startsWithIgnoreCase(stringLiteralTextValue, soqlPrefix);
                            }
                        }
                    }
                }
            }
        }

        return true;
    }
}
