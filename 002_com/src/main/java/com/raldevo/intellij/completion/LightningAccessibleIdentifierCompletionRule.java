/*
 * Builds completion entries for identifiers inside Lightning expression markup. doGetCompletions
 * looks at the tokens before the caret to tell whether the user typed "v." or "c.". It offers the
 * four built-in root names when the caret does not follow a dot. It then turns each identifier
 * reachable from the current element into an entry through createLightningCompletion. That factory
 * chooses the entry's shape by the kind of target: Apex declarations and JavaScript functions only
 * after "c.", and XML attribute values by their enclosing tag. The two private createLookupElement
 * overloads build the underlying case-sensitive lookup items.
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
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.Nullable;

public class LightningAccessibleIdentifierCompletionRule extends LightningCompletionRule {

    /**
     * Fixed entries for the root names, all with priority 90, the variable icon and no insert
     * handler. Their type text is none for "this", "Controller" for "c", "View" for "v", and the
     * preferred form of the Apex String type for "globalId".
     */
    private static final EmbeddedMarkupCompletion THIS_COMPLETION = new EmbeddedMarkupCompletion(LightningCompletionUtil.THIS_IDENTIFIER_NAME, 90, RaldeVoIcons.VARIABLE_ICON, null, null, null);
    private static final EmbeddedMarkupCompletion CONTROLLER_COMPLETION = new EmbeddedMarkupCompletion(LightningCompletionUtil.CONTROLLER_IDENTIFIER_NAME, 90, RaldeVoIcons.VARIABLE_ICON, null, null, "Controller");
    private static final EmbeddedMarkupCompletion VIEW_COMPLETION = new EmbeddedMarkupCompletion(LightningCompletionUtil.VIEW_IDENTIFIER_NAME, 90, RaldeVoIcons.VARIABLE_ICON, null, null, "View");
    private static final EmbeddedMarkupCompletion GLOBAL_ID_COMPLETION = new EmbeddedMarkupCompletion(LightningCompletionUtil.GLOBAL_ID_IDENTIFIER_NAME, 90, RaldeVoIcons.VARIABLE_ICON, null, null, ApexDataType.STRING.getFullPreferredForm());

    public LightningAccessibleIdentifierCompletionRule(String trigger) {
        super(trigger, EmbeddedMarkupTypes.IDENTIFIER);
    }

    @Override
    protected List<EmbeddedMarkupCompletion> doGetCompletions(CompletionProviderParameters completionProviderParameters, PsiElement contextElement, PsiElement currentElement,
                                                              List<PsiElement> beforeElements, List<PsiElement> afterElements, Set<IElementType> existingElementTypes) {
        List<EmbeddedMarkupCompletion> completions = new LinkedList<>();

        // Determine if we are completing an attribute (i.e. v.<caret>)
        boolean viewAttribute = false;
        // Only the last two tokens before the caret count. For "v." the second-to-last token's
        // text is exactly "v" and the last token is a DOT. With fewer than two tokens the flag
        // stays false.
        if (beforeElements.size() >= 2) {
            PsiElement veeCandidate = beforeElements.get(beforeElements.size() - 2);
            PsiElement dotCandidate = beforeElements.get(beforeElements.size() - 1);
            viewAttribute = veeCandidate != null &&
                    LightningCompletionUtil.VIEW_IDENTIFIER_NAME.equals(veeCandidate.getText()) &&
                    dotCandidate != null && ApexPsiUtil.getElementType(dotCandidate) == EmbeddedMarkupTypes.DOT;
        }

        // Determine if we are completing a controller property (i.e. c.<caret>)
        boolean controllerProperty = false;
        // The same two-token test for "c.". Because the candidate text must equal "v" for one flag
        // and "c" for the other, the two flags are never both true.
        if (beforeElements.size() >= 2) {
            PsiElement ceeCandidate = beforeElements.get(beforeElements.size() - 2);
            PsiElement dotCandidate = beforeElements.get(beforeElements.size() - 1);
            controllerProperty = ceeCandidate != null &&
                    LightningCompletionUtil.CONTROLLER_IDENTIFIER_NAME.equals(ceeCandidate.getText()) &&
                    dotCandidate != null && ApexPsiUtil.getElementType(dotCandidate) == EmbeddedMarkupTypes.DOT;
        }

        PsiElement lastBeforeElement = ContainerUtil.getLastItem(beforeElements);
        // Root names are offered at the start of an expression or after any token that is not a
        // dot, so "v." never suggests "this" or "globalId" again. With an empty before list,
        // getLastItem returns null and the roots are offered.
        if (lastBeforeElement == null || ApexPsiUtil.getElementType(lastBeforeElement) != EmbeddedMarkupTypes.DOT) {
            completions.add(THIS_COMPLETION);
            completions.add(CONTROLLER_COMPLETION);
            completions.add(VIEW_COMPLETION);
            completions.add(GLOBAL_ID_COMPLETION);
        }

        // A null or empty collector result leaves only the root entries, if any. Every value of
        // the multimap is visited, so one name bound to several targets can give several entries.
        // Targets for which the factory returns null are dropped by addIfNotNull.
        MultiMap<String, EmbeddedMarkupAccessibleIdentifier> accessibleIdentifiers = EmbeddedMarkupAccessibleIdentifierCollector.getAccessibleIdentifiers(currentElement);
        if (accessibleIdentifiers != null && !accessibleIdentifiers.isEmpty()) {
            for (EmbeddedMarkupAccessibleIdentifier accessibleIdentifier : accessibleIdentifiers.values()) {
                String name = accessibleIdentifier.getName();
                Object target = accessibleIdentifier.getTarget();
                ApexExpressionType expressionType = accessibleIdentifier.getExpressionType();

                EmbeddedMarkupCompletion completion = createLightningCompletion(name, target, expressionType, currentElement, viewAttribute, controllerProperty);
                ContainerUtil.addIfNotNull(completions, completion);
            }
        }

        return completions;
    }

    /**
     * Returns null when no branch applies: a declaration or JavaScript target outside "c.", a
     * JavaScript identifier that is not a function or has a different name, an XML value with no
     * parent tag or an unmatched tag, or any other target type. All entries it creates use
     * priority 90 and the target's unique or plain name as the key.
     */
    @Nullable
    public static EmbeddedMarkupCompletion createLightningCompletion(String name, Object target, ApexExpressionType expressionType, PsiElement currentElement, boolean viewAttribute, boolean controllerProperty) {
        EmbeddedMarkupCompletion completion = null;

        if (target instanceof ApexDeclaration && controllerProperty) {
            ApexDeclaration declaration = (ApexDeclaration) target;
            // When the accessible name equals the declaration name, methods get a plain lookup
            // item, while other declarations get the shared declaration lookup plus a smart insert
            // handler. When the names differ, a plain item showing the accessible name is used for
            // any declaration kind.
            if (StringUtil.equals(name, declaration.getName())) {
                if (declaration instanceof ApexMethodDeclaration) {
                    LookupElement lookupElement = createLookupElement(declaration, name);
                    completion = new EmbeddedMarkupCompletion(lookupElement, declaration.getUniqueFullName(), 90, declaration.getElementIcon(), null, null, declaration.getFullTypeName());
                } else {
                    LookupElement lookupElement = ApexDeclarationReference.createLookupElement(declaration, currentElement);
                    SmartDeclarationNameInsertHandler insertHandler = new SmartDeclarationNameInsertHandler(declaration, currentElement);
                    completion = new EmbeddedMarkupCompletion(lookupElement, declaration.getUniqueFullName(), 90, declaration.getElementIcon(), insertHandler, null, declaration.getFullTypeName());
                }
            } else {
                LookupElement lookupElement = createLookupElement(declaration, name);
                completion = new EmbeddedMarkupCompletion(lookupElement, declaration.getUniqueFullName(), 90, declaration.getElementIcon(), null, null, declaration.getFullTypeName());
            }
        } else if (target instanceof SimpleJavaScriptIdentifier && controllerProperty) {
            SimpleJavaScriptIdentifier identifier = (SimpleJavaScriptIdentifier) target;
            // JavaScript targets produce an entry only for functions whose own name equals the
            // accessible name; plain identifiers are skipped.
            if (StringUtil.equals(name, identifier.getName()) && identifier instanceof SimpleJavaScriptFunction) {
                SimpleJavaScriptFunction function = (SimpleJavaScriptFunction) identifier;
                String functionName = function.getName();
                String typeName = function.getTypeName();

                // A non-empty type name gives the method icon and that name as type text.
                // Otherwise the item gets the function icon and no type text.
                Icon icon = StringUtil.isNotEmpty(typeName) ? AllIcons.Nodes.Method : AllIcons.Nodes.Function;
                LookupElementBuilder lookupElementBuilder = LookupElementBuilder.create(function, functionName).withIcon(icon).withCaseSensitivity(true);
                if (StringUtil.isNotEmpty(typeName)) {
                    lookupElementBuilder = lookupElementBuilder.withTypeText(typeName);
                }
                LookupElement lookupElement = PrioritizedLookupElement.withPriority(lookupElementBuilder, 90.0);
                completion = new EmbeddedMarkupCompletion(lookupElement, function.getName(), 90, icon, null, null, typeName);
            }
        } else if (target instanceof XmlAttributeValue) {
            // Make sure we are either a aura:attribute or aura:iteration
            XmlAttributeValue xmlAttributeValue = (XmlAttributeValue) target;
            XmlTag xmlTag = ApexPsiUtil.getParentOfType(xmlAttributeValue, XmlTag.class);
            if (xmlTag != null) {
                // The tag name is compared case-insensitively and paired with the flag: "v." needs
                // aura:attribute, and any other position needs aura:iteration. That includes "c.",
                // so an iteration variable is still suggested after "c." while an aura:attribute
                // value is not.
                String xmlTagName = xmlTag.getName();

                // Default to suggesting values for iterations, but if this is an attribute completion, make
                // sure we are inside of an aura:attribute tag and adjust accordingly
                if ((viewAttribute && StringUtil.equalsIgnoreCase("aura:attribute", xmlTagName)) ||
                        (!viewAttribute && StringUtil.equalsIgnoreCase("aura:iteration", xmlTagName))) {
                    LookupElement lookupElement = createLookupElement(expressionType, name);
                    completion = new EmbeddedMarkupCompletion(lookupElement, name, 90, RaldeVoIcons.VARIABLE_ICON, null, null, null);
                }
            }
        }

        return completion;
    }

    /**
     * Shows the given text rather than the declaration's name, so an accessible name that differs
     * from the declaration name is what the user sees and inserts. The type text comes from the
     * declaration's expression type, and the priority from ApexCompletion.getPriority instead of a
     * fixed value.
     */
    private static LookupElement createLookupElement(ApexDeclaration declaration, String presentableText) {
        ApexExpressionType returnExpressionType = declaration.getExpressionType();
        LookupElementBuilder lookupElementBuilder = LookupElementBuilder.create(presentableText)
                .withPresentableText(presentableText)
                .withCaseSensitivity(true)
                .withIcon(declaration.getIcon(3))
                .withTypeText(returnExpressionType.toString());
        return PrioritizedLookupElement.withPriority(lookupElementBuilder.withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE), ApexCompletion.getPriority(declaration));
    }

    /**
     * Variant for variables declared in markup. It uses the fixed variable icon, takes its type
     * text from the given expression type, and has priority 80, below the 90 used by the
     * JavaScript items and the entry wrappers.
     */
    private static LookupElement createLookupElement(ApexExpressionType expressionType, String presentableText) {
        LookupElementBuilder lookupElementBuilder = LookupElementBuilder.create(presentableText)
                .withPresentableText(presentableText)
                .withCaseSensitivity(true)
                .withIcon(RaldeVoIcons.VARIABLE_ICON)
                .withTypeText(expressionType.toString());
        return PrioritizedLookupElement.withPriority(lookupElementBuilder.withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE), 80);
    }
}
