/*
 * Decides whether parse errors in Apex fragments injected into Apex literals are highlighted. It
 * only acts when the product is enabled and the error is in Apex; in every other case it returns
 * true. An error is hidden when its host literal is concatenated with a non-literal operand,
 * because the query is then only partly known. It is also hidden when the error sits at or past
 * the end of the trimmed literal content, or when the literal does not begin with the project's
 * SELECT form.
 */
package com.raldevo.intellij.apex.injection;

import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.raldevo.intellij.apex.lang.ApexLanguageElement;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexLiteralExpression;
import com.raldevo.intellij.apex.psi.ApexPlusExpression;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.highlighting.HighlightErrorFilter;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLanguageInjectionHost;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class InjectedSoqlHighlightErrorFilter extends HighlightErrorFilter {
    public boolean shouldHighlightErrorElement(@NotNull PsiErrorElement errorElement) {
        if (LicenseValidator.isProductEnabled() && errorElement.getLanguage().is(ApexLanguage.INSTANCE)) {
            Project project = errorElement.getProject();

            PsiFile containingFile = IcPsiUtil.getContainingFile(errorElement);
            if (containingFile != null) {
                InjectedLanguageManager manager = InjectedLanguageManager.getInstance(project);
                // Only errors inside an injected fragment can be suppressed; errors in ordinary
                // Apex files stay highlighted.
                if (manager.isInjectedFragment(containingFile)) {
                    PsiLanguageInjectionHost injectionHost = manager.getInjectionHost(errorElement);
                    if (injectionHost instanceof ApexLiteralExpression) {
                        ApexLiteralExpression literalExpression = (ApexLiteralExpression) injectionHost;
                        PsiElement element = literalExpression.getParent();
                        if (element instanceof ApexPlusExpression) {
                            ApexPlusExpression expression = (ApexPlusExpression) element;
                            // The filter works on a copy, so removeIf does not touch the list
                            // returned by getExpressionList.
                            ArrayList<ApexExpression> mutable = new ArrayList<>(expression.getExpressionList());
                            mutable.removeIf(child -> child instanceof ApexLiteralExpression);
                            // A remaining operand is a non-literal, as in 'SELECT Id FROM ' +
                            // objName, so the error is hidden; if every operand is a literal, the
                            // error is shown.
                            if (!mutable.isEmpty()) {
                                return false;
                            }
                        } else if (literalExpression.getStringLiteral() != null) {
                            // The lazy regex drops each pair of quotes and keeps the inner text,
                            // so 'SELECT Id ' becomes SELECT Id with its trailing space.
                            String text = literalExpression.getStringLiteral().getText().replaceAll("'(.*?)'", "$1");
                            String trimTrailing = StringUtil.trimTrailing(text);
                            // Errors at the end of the query text are hidden; for SELECT Id plus a
                            // trailing space the trimmed length is 9, so an error at offset 9 is
                            // suppressed.
                            if (errorElement.getTextOffset() >= trimTrailing.length()) {
                                return false;
                            }

                            // The comparison ignores case and leading whitespace and uses the
                            // project's form of the SELECT keyword.
                            if (!StringUtil.startsWithIgnoreCase(text.trim(), ApexLanguageElement.getQueryForm(project, ApexTypes.SELECT))) {
                                return false;
                            }
                        }
                    }
                }
            }
        }

        return true;
    }
}
