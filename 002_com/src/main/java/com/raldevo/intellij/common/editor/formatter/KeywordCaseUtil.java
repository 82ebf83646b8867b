package com.raldevo.intellij.common.editor.formatter;

import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.raldevo.intellij.apex.lang.ApexLanguageElement;
import com.raldevo.intellij.apex.psi.ApexSoqlBindExpr;
import com.raldevo.intellij.apex.psi.ApexSoqlQuery;
import com.raldevo.intellij.apex.psi.ApexSoslQuery;
import com.raldevo.intellij.apex.util.ApexUtil;
import com.raldevo.intellij.embeddedMarkup.lang.EmbeddedMarkupLanguage;
import com.raldevo.intellij.embeddedMarkup.lang.EmbeddedMarkupLanguageElement;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupFormula;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.Language;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;

import java.util.Collections;
import java.util.HashSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class KeywordCaseUtil {

    private KeywordCaseUtil() {
    }

    /**
     * Inspects the given {@link PsiElement} to determine if it is a keyword and computes the preferred keyword case form.
     *
     * @param element Element to inspect (must not be null)
     * @return preferred keyword case for the element or null if the element is not a keyword or is already in the correct form
     */
    @Nullable
    public static String getPreferredFormIfIncorrect(@NotNull PsiElement element) {
        // Only leaf tokens are considered. Apex and embedded-markup identifiers are excluded so
        // that user-chosen names are never recased.
        if (IcPsiUtil.isLeaf(element) && !ApexUtil.isIdentifier(element) && !isEmbeddedMarkupIdentifier(element)) {
            final Project project = element.getProject();
            final IElementType elementType = IcPsiUtil.getElementType(element);
            final Language language = element.getLanguage();
            if (ApexLanguage.INSTANCE.equals(language)) {
                final ApexLanguageElement apexLanguageElement = ApexLanguageElement.getInstance(elementType);
                if (apexLanguageElement != null) {
                    final String elementText = element.getText();
                    // The same element type can have a different preferred form inside a query
                    // than in ordinary Apex code, so the context decides which form is used.
                    final String preferredForm = isInQuery(element) ?
                            apexLanguageElement.getQueryForm(project) :
                            apexLanguageElement.getApexForm(project);
                    // Returning null here signals that the text already matches the preferred
                    // form.
                    if (!StringUtil.equals(elementText, preferredForm)) {
                        return preferredForm;
                    }
                }
            } else if (EmbeddedMarkupLanguage.INSTANCE.equals(language)) {
                final EmbeddedMarkupLanguageElement embeddedMarkupLanguageElement = EmbeddedMarkupLanguageElement.getInstance(elementType);
                if (embeddedMarkupLanguageElement != null) {
                    final String elementText = element.getText();
                    final String preferredForm = embeddedMarkupLanguageElement.getPreferredForm(element);
                    if (!StringUtil.equals(elementText, preferredForm)) {
                        return preferredForm;
                    }
                }
            }
        }
        return null;
    }

    private static boolean isEmbeddedMarkupIdentifier(@NotNull PsiElement element) {
        // Anything outside embedded markup is never treated as an embedded-markup identifier.
        if (element.getLanguage() != EmbeddedMarkupLanguage.INSTANCE) {
            return false;
        }
        // A single-entry set is built because the ancestor search takes a set of element types.
        final HashSet<IElementType> keywords = new HashSet<>(Collections.singletonList(EmbeddedMarkupTypes.IDENTIFIER));
        final PsiElement formula = IcPsiUtil.getParentOfType(element, EmbeddedMarkupFormula.class);
        // Looks for an IDENTIFIER ancestor, searching no higher than the enclosing formula.
        return IcPsiUtil.getParentOfType(element, formula, keywords) != null;
    }

    /**
     * Indicates whether or not the given element is within an Apex-based query but not within a bind expression.
     * <p>
     * Any element in an injected language fragment is also treated as being within a query.
     * </p>
     *
     * @param element Element to check (must not be null)
     * @return true if the element is within a query; otherwise false
     */
    public static boolean isInQuery(@NotNull PsiElement element) {
        final boolean isQuery = IcPsiUtil.getParentOfType(element, ApexSoqlQuery.class) != null ||
                IcPsiUtil.getParentOfType(element, ApexSoslQuery.class) != null;
        // A bind expression inside a query is Apex code, so it cancels the query context.
        final boolean isAccessingBinds = IcPsiUtil.getParentOfType(element, ApexSoqlBindExpr.class) != null;
        final PsiFile containingFile = IcPsiUtil.getContainingFile(element);
        // Injected fragments count as query context even when there is no query ancestor or there
        // is a bind ancestor.
        final boolean isAccessibleFromEmbedded = containingFile != null && InjectedLanguageManager.getInstance(element.getProject()).isInjectedFragment(containingFile);
        return (isQuery && !isAccessingBinds) || isAccessibleFromEmbedded;
    }
}
