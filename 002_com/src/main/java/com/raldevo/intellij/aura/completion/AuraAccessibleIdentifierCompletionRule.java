/*
 * Supplies identifier completions inside Aura markup expressions. doGetCompletions first checks
 * whether the caret follows v. or c. It adds the four built-in names this, c, v and globalId
 * unless the caret directly follows a dot. It then turns each identifier collected for the context
 * element into a completion through createAuraCompletion. That method chooses a shape by the kind
 * of the identifier's target: Apex declarations and JavaScript functions only after c., and
 * attribute values by their enclosing tag and by whether v. was typed.
 */
package com.raldevo.intellij.aura.completion;

import com.raldevo.intellij.apex.completion.ApexCompletion;
import com.raldevo.intellij.apex.completion.SmartDeclarationNameInsertHandler;
import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.common.completion.CompletionProviderParameters;
import com.raldevo.intellij.embeddedMarkup.completion.EmbeddedMarkupAccessibleIdentifier;
import com.raldevo.intellij.embeddedMarkup.completion.EmbeddedMarkupAccessibleIdentifierCollector;
import com.raldevo.intellij.embeddedMarkup.completion.EmbeddedMarkupCompletion;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.javascript.simple.parser.SimpleJavaScriptFunction;
import com.raldevo.intellij.javascript.simple.parser.SimpleJavaScriptIdentifier;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.AutoCompletionPolicy;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.util.Iconable;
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

public class AuraAccessibleIdentifierCompletionRule extends AuraCompletionRule {
    /**
     * Built-ins shared by every call; each has priority 90 and a variable icon, and c, v and
     * globalId also carry the texts Controller and View and the preferred form of the Apex string
     * type.
     */
    private static final EmbeddedMarkupCompletion THIS_COMPLETION       = new EmbeddedMarkupCompletion("this", 90, AllIcons.Nodes.Variable,
        null, null, null);
    private static final EmbeddedMarkupCompletion CONTROLLER_COMPLETION = new EmbeddedMarkupCompletion("c", 90, AllIcons.Nodes.Variable,
        null, null, "Controller");
    private static final EmbeddedMarkupCompletion VIEW_COMPLETION       = new EmbeddedMarkupCompletion("v", 90, AllIcons.Nodes.Variable, null,
        null, "View");
    private static final EmbeddedMarkupCompletion GLOBAL_ID_COMPLETION  = new EmbeddedMarkupCompletion("globalId", 90,
        AllIcons.Nodes.Variable, null, null, ApexDataType.STRING.getFullPreferredForm());

    public AuraAccessibleIdentifierCompletionRule(final String stateName) {
        super(stateName, EmbeddedMarkupTypes.IDENTIFIER);
    }

    /**
     * A fresh list is built on each call; it is empty only when the caret follows a dot and no
     * collected identifier yields a completion.
     */
    @Override
    protected List<EmbeddedMarkupCompletion> doGetCompletions(final CompletionProviderParameters parameters,
        final PsiElement position, final PsiElement contextElement, final List<PsiElement> precedingElements,
        final List<PsiElement> siblings, final Set<IElementType> stopTypes) {
        final List<EmbeddedMarkupCompletion> result = new LinkedList<EmbeddedMarkupCompletion>();

        // See if we're after a "v." prefix
        boolean afterViewDot = false;
        // For input such as v.na the preceding elements end with v and then a dot, so the
        // second-to-last text is v and the last is DOT, giving true; fewer than two preceding
        // elements leave the flag false.
        if (precedingElements.size() >= 2) {
            final PsiElement previousParent = precedingElements.get(precedingElements.size() - 2);
            final PsiElement previousElement = precedingElements.get(precedingElements.size() - 1);
            afterViewDot = previousParent != null && "v".equals(previousParent.getText()) && previousElement != null &&
                IcPsiUtil.getElementType(previousElement) == EmbeddedMarkupTypes.DOT;
        }

        // See if we're after a "c." prefix
        boolean afterControllerDot = false;
        // Same test with c in place of v; at most one of the two flags can be true, because the
        // second-to-last text cannot be both.
        if (precedingElements.size() >= 2) {
            final PsiElement previousParent = precedingElements.get(precedingElements.size() - 2);
            final PsiElement previousElement = precedingElements.get(precedingElements.size() - 1);
            afterControllerDot = previousParent != null && "c".equals(previousParent.getText()) && previousElement != null &&
                IcPsiUtil.getElementType(previousElement) == EmbeddedMarkupTypes.DOT;
        }

        // Add built-in completions along with any accessible identifiers that are found
        final PsiElement lastPrecedingElement = ContainerUtil.getLastItem(precedingElements);
        // Built-ins are offered only at the start of a path, with nothing or a non-dot before the
        // caret, so after v. or c. only collected identifiers appear.
        if (lastPrecedingElement == null || IcPsiUtil.getElementType(lastPrecedingElement) != EmbeddedMarkupTypes.DOT) {
            result.add(THIS_COMPLETION);
            result.add(CONTROLLER_COMPLETION);
            result.add(VIEW_COMPLETION);
            result.add(GLOBAL_ID_COMPLETION);
        }
        // Every value under every key is converted on its own, so a name mapped to several targets
        // may give several entries; targets that fit no case return null and addIfNotNull drops
        // them.
        final MultiMap<String, EmbeddedMarkupAccessibleIdentifier> accessibleIdentifiers = EmbeddedMarkupAccessibleIdentifierCollector
            .getAccessibleIdentifiers(contextElement);
        if (accessibleIdentifiers != null && !accessibleIdentifiers.isEmpty()) {
            for (final EmbeddedMarkupAccessibleIdentifier accessibleIdentifier : accessibleIdentifiers.values()) {
                ContainerUtil.addIfNotNull(result, AuraAccessibleIdentifierCompletionRule.createAuraCompletion(accessibleIdentifier.getName(),
                    accessibleIdentifier.getTarget(), accessibleIdentifier.getExpressionType(), contextElement, afterViewDot,
                    afterControllerDot));
            }
        }

        return result;
    }


    /**
     * Returns null whenever the target kind and the v. and c. flags match none of the three cases
     * below; the caller relies on this to filter.
     */
    @Nullable
    private static EmbeddedMarkupCompletion createAuraCompletion(final String identifierName, final Object identifierTarget,
        final ApexExpressionType identifierType, final PsiElement contextElement, final boolean afterViewDot, final boolean afterControllerDot) {
        EmbeddedMarkupCompletion result = null;

        // Apex declarations count only after c.; when the collected name differs from the
        // declaration's own name, the entry is built from the collected name.
        if (identifierTarget instanceof ApexDeclaration && afterControllerDot) {
            final ApexDeclaration declaration = (ApexDeclaration) identifierTarget;
            if (!StringUtil.equals(identifierName, declaration.getName())) {
                final LookupElement lookupElement = AuraAccessibleIdentifierCompletionRule.createLookupElement(declaration, identifierName);
                result = new EmbeddedMarkupCompletion(lookupElement, declaration.getUniqueFullName(), 90,
                    declaration.getElementIcon(), null, null, declaration.getFullTypeName());
            } else if (declaration instanceof ApexMethodDeclaration) {
                final LookupElement lookupElement = AuraAccessibleIdentifierCompletionRule.createLookupElement(declaration, identifierName);
                result = new EmbeddedMarkupCompletion(lookupElement, declaration.getUniqueFullName(), 90,
                    declaration.getElementIcon(), null, null, declaration.getFullTypeName());
            } else {
                // Any other declaration whose name matches uses the Apex reference lookup, plus a
                // SmartDeclarationNameInsertHandler bound to the context element.
                final LookupElement lookupElement = ApexDeclarationReference.createLookupElement(declaration, contextElement);
                final SmartDeclarationNameInsertHandler insertHandler = new SmartDeclarationNameInsertHandler(declaration, contextElement);
                result = new EmbeddedMarkupCompletion(lookupElement, declaration.getUniqueFullName(), 90,
                    declaration.getElementIcon(), insertHandler, null, declaration.getFullTypeName());
            }
        } else if (identifierTarget instanceof SimpleJavaScriptIdentifier && afterControllerDot) {
            final SimpleJavaScriptIdentifier jsIdentifier = (SimpleJavaScriptIdentifier) identifierTarget;
            // JavaScript targets count only after c., and only as functions whose name equals the
            // collected name; other JavaScript identifiers yield null.
            if (StringUtil.equals(identifierName, jsIdentifier.getName()) && jsIdentifier instanceof SimpleJavaScriptFunction) {
                final SimpleJavaScriptFunction jsFunction = (SimpleJavaScriptFunction) jsIdentifier;
                final String lookupString = jsFunction.getName();
                final String typeText = jsFunction.getTypeName();
                // A non-empty type name selects the method icon and is also shown as type text; an
                // empty or null one selects the function icon.
                final Icon icon = StringUtil.isNotEmpty(typeText) ? AllIcons.Nodes.Method : AllIcons.Nodes.Function;

                LookupElementBuilder lookupBuilder = LookupElementBuilder.create(jsFunction, lookupString).withIcon(icon).withCaseSensitivity(true);
                if (StringUtil.isNotEmpty(typeText)) {
                    lookupBuilder = lookupBuilder.withTypeText(typeText);
                }

                // Priority 90 is set on the lookup element and on the wrapping completion,
                // matching the built-ins.
                final LookupElement lookupElement = PrioritizedLookupElement.withPriority(lookupBuilder, 90);
                result = new EmbeddedMarkupCompletion(lookupElement, jsFunction.getName(), 90, icon, null, null,
                    typeText);
            }
        } else if (identifierTarget instanceof XmlAttributeValue) {
            // Attribute-value targets are judged by their enclosing tag, and without one the
            // result stays null.
            final XmlTag parentTag = IcPsiUtil.getParentOfType((XmlAttributeValue) identifierTarget, XmlTag.class);
            if (parentTag != null) {
                final String tagName = parentTag.getName();
                // Tag names compare case-insensitively: after v. only aura:attribute declarations
                // qualify, and anywhere else only aura:iteration variables do, so attribute names
                // need the v. prefix.
                if (afterViewDot && StringUtil.equalsIgnoreCase("aura:attribute", tagName) ||
                    !afterViewDot && StringUtil.equalsIgnoreCase("aura:iteration", tagName)) {
                    final LookupElement lookupElement = AuraAccessibleIdentifierCompletionRule.createLookupElement(identifierType, identifierName);
                    result = new EmbeddedMarkupCompletion(lookupElement, identifierName, 90, AllIcons.Nodes.Variable,
                        null, null, null);
                }
            }
        }

        return result;
    }


    /**
     * Builds a case-sensitive entry for an Apex declaration that shows the given text, an icon
     * carrying the visibility and read flags, and the expression type, ranked by
     * ApexCompletion.getPriority.
     */
    private static LookupElement createLookupElement(final ApexDeclaration declaration, final String lookupString) {
        final ApexExpressionType expressionType = declaration.getExpressionType();
        LookupElementBuilder lookupBuilder = LookupElementBuilder.create(lookupString).withPresentableText(lookupString).withCaseSensitivity(true)
            .withIcon(declaration.getIcon(Iconable.ICON_FLAG_VISIBILITY | Iconable.ICON_FLAG_READ_STATUS)).withTypeText(expressionType.toString())
            .withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE);
        return PrioritizedLookupElement.withPriority(lookupBuilder, ApexCompletion.getPriority(declaration));
    }


    /**
     * Entry for markup variables: the same case-sensitive builder with a variable icon and the
     * expression type as type text, at the fixed lookup priority 60, though the wrapping
     * completion uses 90.
     */
    private static LookupElement createLookupElement(final ApexExpressionType expressionType, final String lookupString) {
        LookupElementBuilder lookupBuilder = LookupElementBuilder.create(lookupString).withPresentableText(lookupString).withCaseSensitivity(true)
            .withIcon(AllIcons.Nodes.Variable).withTypeText(expressionType.toString())
            .withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE);
        return PrioritizedLookupElement.withPriority(lookupBuilder, 60);
    }
}
