/*
 * Offers the keys of a bind map as identifier completions. ApexStringLiteralLanguageInjector finds
 * the map variable declaration tied to the element, along with its initializer's key and value
 * expressions. Each key becomes a lookup entry that shows the variable's icon and its name as tail
 * text. The entry shows the value expression's source as type text. When no declaration or no
 * initializer map is found, the returned list is empty.
 */
package com.raldevo.intellij.apex.completion;

import com.raldevo.intellij.apex.injection.ApexStringLiteralLanguageInjector;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVariableDeclaration;
import com.raldevo.intellij.common.completion.CompletionProviderParameters;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;

/**
 * Completion rule responsible for providing 'withBindsMap' map keys.
 */
public class ApexSoqlWithBindsMapKeyCompletionRule extends ApexCompletionRule {
    /**
     * The caller supplies the rule name; the constructor adds no after or before filters, only the
     * identifier token type.
     */
    public ApexSoqlWithBindsMapKeyCompletionRule(String name) {
        super(name, ApexTypes.IDENTIFIER);
    }

    @Override
    protected List<ApexCompletion> doGetCompletions(CompletionProviderParameters parameters,
                                                    PsiElement context,
                                                    PsiElement element,
                                                    List<PsiElement> leftSiblings,
                                                    List<PsiElement> rightSiblings,
                                                    Set<IElementType> leftToks) {
        List<ApexCompletion> completions = new LinkedList<>();
        Pair<ApexVariableDeclaration, Map<ApexExpression, ApexExpression>> pair =
                ApexStringLiteralLanguageInjector.getWithBindsMapDeclarationAndInitializer(element);
        if (pair != null) {
            ApexVariableDeclaration decl = pair.getFirst();
            Map<ApexExpression, ApexExpression> expressionMap = pair.getSecond();
            // A declaration can be found without an initializer map; in that case no keys are
            // offered.
            if (expressionMap != null) {
                // The name and icon are read once before the loop because every entry belongs to
                // the same declaration.
                String declName = decl.getName();
                Icon icon = decl.getElementIcon();
                for (Map.Entry<ApexExpression, ApexExpression> entry : expressionMap.entrySet()) {
                    ApexExpression keyExpr = entry.getKey();
                    ApexExpression valueExpr = entry.getValue();
                    // Keys are unquoted before being offered, so a key written as 'acctId' is
                    // offered as acctId; values keep their source text unchanged.
                    String key = StringUtil.unquoteString(keyExpr.getText());
                    String value = valueExpr.getText();

                    // The lookup priority 60.0 matches the 60 given to ApexCompletion, so every
                    // key from the map ranks equally.
                    LookupElement lookupElement =
                            PrioritizedLookupElement.withPriority(LookupElementBuilder
                                    .create(key)
                                    .withIcon(icon)
                                    .withTailText(" (" + declName + ")", true)
                                    .withTypeText(value, true), 60.0);

                    completions.add(new ApexCompletion(lookupElement, key, 60));
                }
            }
        }
        return completions;
    }
}
