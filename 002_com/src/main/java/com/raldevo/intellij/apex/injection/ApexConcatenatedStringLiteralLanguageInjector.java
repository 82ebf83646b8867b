/*
 * Injects a language into a run of Apex string literals joined by concatenation, so that the
 * joined text is edited as one injected fragment. It finds the common parent of the operands and
 * asks ApexStringLiteralLanguageInjector.getInjectedLanguage which language applies there. Each
 * string-literal operand is then added as one piece of a single multi-host injection, with its
 * quotes left out.
 */
package com.raldevo.intellij.apex.injection;

import com.raldevo.intellij.apex.psi.ApexLiteralExpression;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.intellij.lang.Language;
import com.intellij.lang.injection.ConcatenationAwareInjector;
import com.intellij.lang.injection.MultiHostRegistrar;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class ApexConcatenatedStringLiteralLanguageInjector implements ConcatenationAwareInjector {
    @Override
    public void getLanguagesToInject(@NotNull MultiHostRegistrar registrar, @NotNull PsiElement... operands) {
        if(LicenseValidator.isProductDisabled()) {
            return;
        }
        PsiElement commonParent = PsiTreeUtil.findCommonParent(operands);
        Language injectedLanguage = ApexStringLiteralLanguageInjector.getInjectedLanguage(commonParent);

        if(injectedLanguage != null) {
            // Set once a string-literal operand has been added; doneInjecting runs only when at
            // least one place was registered after startInjecting.
            boolean first = false;
            registrar.startInjecting(injectedLanguage);
            for(PsiElement operand : operands) {
                if(operand instanceof ApexLiteralExpression) {
                    ApexLiteralExpression literalExpr = (ApexLiteralExpression) operand;
                    if(literalExpr.getStringLiteral() != null) {
                        // The range skips the first and last characters, which are the quotes: for
                        // 'a.b' (length 5) the range is 1..4, giving a.b.
                        registrar.addPlace(null, null, literalExpr, TextRange.create(1, literalExpr.getTextLength() - 1));
                        first = true;
                    }
                }
            }
            if(first) {
                registrar.doneInjecting();
            }
        }
    }
}
