/*
 * Offers completions for identifiers inside Lightning markup expressions. doGetCompletions reads
 * the tokens before the caret to tell whether the identifier follows "v." or "c.". When no dot
 * comes just before it, it also adds fixed root names. It then turns each identifier the collector
 * reports as reachable from the context element into a completion through
 * createLightningCompletion. That method chooses a lookup by target kind, and the two private
 * createLookupElement overloads build the case-sensitive, prioritised lookups it uses for Apex and
 * attribute targets.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.javascript.SimpleJavaScriptFunction;
import com.raldevo.javascript.SimpleJavaScriptIdentifier;
import com.raldevo.symtab.ApexDataType;
import com.raldevo.util.ContainerUtil;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.AutoCompletionPolicy;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.containers.MultiMap;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.Nullable;

public class LightningAccessibleIdentifierCompletionRule extends LightningCompletionRule {
    /**
     * Targets identifier tokens in Lightning markup expressions.
     */
    public LightningAccessibleIdentifierCompletionRule(String ruleName) {
        super(ruleName, EmbeddedMarkupTypes.IDENTIFIER);
    }

    @Override
    protected List<EmbeddedMarkupCompletion> doGetCompletions(CompletionProviderParameters parameters, PsiElement position, PsiElement contextElement,
                                                              List<PsiElement> prefixElements, List<PsiElement> suffixElements, Set<IElementType> prefixElementTypes) {
        List<EmbeddedMarkupCompletion> results = new LinkedList<>();
        // Becomes true only when the last two prefix elements are the exact, case-sensitive text
        // "v" followed by a dot token. For example, prefix [v, .] while typing {!v.na} sets it.
        boolean viewPrefix = false;

        if (prefixElements.size() >= 2) {
            PsiElement e = prefixElements.get(prefixElements.size() - 2);
            PsiElement ldot = prefixElements.get(prefixElements.size() - 1);

            viewPrefix = e != null && "v".equals(e.getText()) && ldot != null && ApexPsiUtil.getElementType(ldot) == EmbeddedMarkupTypes.DOT;
        }

        // Same test with "c"; one token cannot read both "v" and "c", so at most one of the two
        // flags is set.
        boolean controllerPrefix = false;

        if (prefixElements.size() >= 2) {
            PsiElement e = prefixElements.get(prefixElements.size() - 2);
            PsiElement ldot = prefixElements.get(prefixElements.size() - 1);

            controllerPrefix = e != null && "c".equals(e.getText()) && ldot != null && ApexPsiUtil.getElementType(ldot) == EmbeddedMarkupTypes.DOT;
        }

        PsiElement last = ContainerUtil.getLastItem(prefixElements);

        // The four root names this, c, v and globalId are added only when nothing precedes the
        // identifier or the last prefix element is not a dot. After "v." or "c." they are left
        // out.
        if (last == null || ApexPsiUtil.getElementType(last) != EmbeddedMarkupTypes.DOT) {
            results.add(THIS_COMPLETION);
            results.add(CONTROLLER_COMPLETION);
            results.add(VIEW_COMPLETION);
            results.add(GLOBAL_ID_COMPLETION);
        }

        // Each identifier reachable from the context element goes through
        // createLightningCompletion and null results are dropped. Several entries under the same
        // name each yield their own completion.
        MultiMap<String, EmbeddedMarkupAccessibleIdentifier> accessibleIdentifiers = EmbeddedMarkupAccessibleIdentifierCollector.getAccessibleIdentifiers(contextElement);

        // A null or empty map leaves only the root names, or an empty list right after a dot.
        if (accessibleIdentifiers != null && !accessibleIdentifiers.isEmpty()) {
            for (EmbeddedMarkupAccessibleIdentifier accessibleIdentifier : accessibleIdentifiers.values()) {
                ContainerUtil.addIfNotNull(results, createLightningCompletion(accessibleIdentifier.getName(), accessibleIdentifier.getTarget(),
                        accessibleIdentifier.getExpressionType(), contextElement, viewPrefix, controllerPrefix));
            }
        }

        return results;
    }

    /**
     * Root-name completions shared by every call, each at priority 90 like the member completions
     * built below.
     */
    private static final EmbeddedMarkupCompletion THIS_COMPLETION = new EmbeddedMarkupCompletion("this", 90, RaldeVoIcons.VARIABLE_ICON, null, null, null);
    private static final EmbeddedMarkupCompletion CONTROLLER_COMPLETION = new EmbeddedMarkupCompletion("c", 90, RaldeVoIcons.VARIABLE_ICON, null, null, "Controller");
    private static final EmbeddedMarkupCompletion VIEW_COMPLETION = new EmbeddedMarkupCompletion("v", 90, RaldeVoIcons.VARIABLE_ICON, null, null, "View");
    private static final EmbeddedMarkupCompletion GLOBAL_ID_COMPLETION = new EmbeddedMarkupCompletion("globalId", 90, RaldeVoIcons.VARIABLE_ICON, null, null, ApexDataType.STRING.getFullPreferredForm());

    /**
     * Returns one completion for an accessible identifier, or null when its target kind and the
     * prefix do not fit. The Apex and JavaScript branches require the "c." prefix. An attribute
     * value needs an enclosing tag named aura:attribute after "v.", or aura:iteration without it,
     * compared ignoring case.
     */
    @Nullable
    public static EmbeddedMarkupCompletion createLightningCompletion(String name, Object target, ApexExpressionType expressionType, PsiElement contextElement,
                                                                     boolean viewPrefix, boolean controllerPrefix) {
        EmbeddedMarkupCompletion result = null;

        if (target instanceof ApexDeclaration && controllerPrefix) {
            ApexDeclaration apexDeclaration = (ApexDeclaration) target;

            // When the reported name matches the declaration's own name, non-method declarations
            // reuse the shared Apex lookup with a SmartDeclarationNameInsertHandler. Methods get
            // the local lookup without an insert handler. A differing name always uses the local
            // lookup built under the reported name.
            if (StringUtil.equals(name, apexDeclaration.getName())) {
                if (apexDeclaration instanceof ApexMethodDeclaration) {
                    LookupElement lookupElement = createLookupElement(apexDeclaration, name);

                    result = new EmbeddedMarkupCompletion(lookupElement, apexDeclaration.getUniqueFullName(), 90, apexDeclaration.getElementIcon(), null, null, apexDeclaration.getFullTypeName());
                } else {
                    LookupElement lookupElement = ApexDeclarationReference.createLookupElement(apexDeclaration, contextElement);
                    SmartDeclarationNameInsertHandler insertHandler = new SmartDeclarationNameInsertHandler(apexDeclaration, contextElement);

                    result = new EmbeddedMarkupCompletion(lookupElement, apexDeclaration.getUniqueFullName(), 90, apexDeclaration.getElementIcon(), insertHandler, null, apexDeclaration.getFullTypeName());
                }
            } else {
                LookupElement lookupElement = createLookupElement(apexDeclaration, name);

                result = new EmbeddedMarkupCompletion(lookupElement, apexDeclaration.getUniqueFullName(), 90, apexDeclaration.getElementIcon(), null, null, apexDeclaration.getFullTypeName());
            }
        } else if (target instanceof SimpleJavaScriptIdentifier && controllerPrefix) {
            SimpleJavaScriptIdentifier simpleJavaScriptIdentifier = (SimpleJavaScriptIdentifier) target;

            if (StringUtil.equals(name, simpleJavaScriptIdentifier.getName())) {
                if (simpleJavaScriptIdentifier instanceof SimpleJavaScriptFunction) {
                    SimpleJavaScriptFunction simpleJavaScriptFunction = (SimpleJavaScriptFunction) simpleJavaScriptIdentifier;
                    String functionName = simpleJavaScriptFunction.getName();
                    String functionsReturnType = simpleJavaScriptFunction.getTypeName();
                    // A non-empty return type selects the method icon and is also shown as type
                    // text; otherwise the plain function icon is used and no type text is set.
                    // Non-function JavaScript targets, or ones whose name differs from the
                    // reported one, yield null.
                    Icon lookupElementIcon = StringUtil.isNotEmpty(functionsReturnType) ? AllIcons.Nodes.Method : AllIcons.Nodes.Function;
                    LookupElementBuilder lookupElementBuilder = LookupElementBuilder.create(simpleJavaScriptFunction, functionName)
                            .withIcon(lookupElementIcon).withCaseSensitivity(true);

                    if (StringUtil.isNotEmpty(functionsReturnType)) {
                        lookupElementBuilder = lookupElementBuilder.withTypeText(functionsReturnType);
                    }

                    LookupElement lookupElement = PrioritizedLookupElement.withPriority(lookupElementBuilder, 90);

                    result = new EmbeddedMarkupCompletion(lookupElement, simpleJavaScriptFunction.getName(), 90, lookupElementIcon, null, null, functionsReturnType);
                }
            }
        } else if (target instanceof XmlAttributeValue) {
            XmlAttributeValue xmlAttribute = (XmlAttributeValue) target;
            // The enclosing tag name decides whether the value qualifies, so a value with no
            // XmlTag ancestor yields null.
            XmlTag tag = ApexPsiUtil.getParentOfType(xmlAttribute, XmlTag.class);

            if (tag != null) {
                String tagName = tag.getName();

                // With viewPrefix true an aura:attribute tag qualifies and an aura:iteration tag
                // does not; with viewPrefix false it is the reverse, so iteration variables are
                // offered as bare names.
                if ((viewPrefix && StringUtil.equalsIgnoreCase("aura:attribute", tagName)) ||
                        (!viewPrefix && StringUtil.equalsIgnoreCase("aura:iteration", tagName))) {
                    LookupElement lookupElement = createLookupElement(expressionType, name);

                    result = new EmbeddedMarkupCompletion(lookupElement, name, 90, RaldeVoIcons.VARIABLE_ICON, null, null, null);
                }
            }
        }

        return result;
    }

    /**
     * Builds a case-sensitive lookup under the given name, with the declaration's icon and its
     * expression type as type text. Its priority comes from ApexCompletion.getPriority, so it
     * varies by declaration instead of being fixed. The expression type must be non-null because
     * its toString() supplies the type text.
     */
    private static LookupElement createLookupElement(ApexDeclaration apexDeclaration, String apexDeclarationName) {
        final ApexExpressionType apexExpressionType = apexDeclaration.getExpressionType();
        final LookupElementBuilder builder = LookupElementBuilder.create(apexDeclarationName)
                .withPresentableText(apexDeclarationName)
                .withCaseSensitivity(true)
                .withIcon(apexDeclaration.getIcon(3))
                .withTypeText(apexExpressionType.toString());

        final LookupElement element = PrioritizedLookupElement.withPriority(builder.withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE),
                ApexCompletion.getPriority(apexDeclaration));

        return element;
    }

    /**
     * Same shape for attribute and iteration variables, but with the generic variable icon and a
     * fixed priority of 80.0. The expression type must be non-null here too.
     */
    private static LookupElement createLookupElement(ApexExpressionType apexExpressionType, String name) {
        final LookupElementBuilder builder = LookupElementBuilder.create(name)
                .withPresentableText(name)
                .withCaseSensitivity(true)
                .withIcon(RaldeVoIcons.VARIABLE_ICON)
                .withTypeText(apexExpressionType.toString());
        final LookupElement element = PrioritizedLookupElement.withPriority(builder.withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE), 80.0);

        return element;
    }
}
