/*
 * Suggests the name being typed at a NAME_IDENTIFIER position, choosing one of three sources. If a
 * declared type can be found, it offers variable names derived from that type. Otherwise, inside a
 * trigger header it offers "<SObject>Trigger" names. In every remaining case it offers the
 * declarations visible at the cursor. findExpressionType searches the tokens before the cursor for
 * a TYPE node, then an IDENT, then falls back to an enclosing declaration. findElementOfType
 * serves both the type search and the trigger-target search, scanning a copied list from the end.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.index.ApexTypeDeclarationShortNameIndex;
import com.raldevo.intellij.index.ApexTypeDeclarationStubIndex;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexCodeBlock;
import com.raldevo.intellij.psi.ApexConstructorBody;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexPropertyAccessorCodeBlock;
import com.raldevo.intellij.psi.ApexStatement;
import com.raldevo.intellij.psi.ApexType;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.psi.util.VisibleDeclarationCollector;
import com.raldevo.intellij.util.ApexNameUtil;
import com.raldevo.symtab.ApexDataType;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.AutoCompletionPolicy;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class ApexNameIdentifierCompletionRule extends ApexCompletionRule {

    public ApexNameIdentifierCompletionRule(String name) {
        // Binds the rule to NAME_IDENTIFIER elements, so it is consulted only where a name is
        // being entered.
        super(name, ApexTypes.NAME_IDENTIFIER);
    }

    @Override
    protected List<ApexCompletion> doGetCompletions(CompletionProviderParameters completionProviderParameters,
                                                    PsiElement contextElement,
                                                    PsiElement currentElement,
                                                    List<PsiElement> beforeElements,
                                                    List<PsiElement> afterElements,
                                                    Set<IElementType> existingElementTypes) {
        List<ApexCompletion> completions = new LinkedList<ApexCompletion>();
        // A result whose data type is ApexDataType.TYPE is not used for name suggestions and drops
        // through to the trigger or visible-declaration branches.
        ApexExpressionType expressionType = findExpressionType(currentElement, beforeElements);
        if (expressionType != null && expressionType.getDataType() != ApexDataType.TYPE) {
            completions.addAll(getExpressionTypeCompletions(
                    completionProviderParameters, contextElement, currentElement, expressionType, existingElementTypes,
                    completionProviderParameters.getCompletionParameters().getInvocationCount()));
        } else if (existingElementTypes.contains(ApexTypes.TRIGGER)) {
            // Inside a trigger, the name candidates come from the SObject types, optionally
            // narrowed by the type written after the name.
            completions.addAll(getTriggerCompletions(currentElement, afterElements));
        } else {
            completions.addAll(getVisibleDeclarationCompletions(currentElement));
        }
        return completions;
    }

    private ApexExpressionType findExpressionType(PsiElement currentElement, List<PsiElement> beforeElements) {
        // The last TYPE node before the cursor wins. Climbing to the topmost ApexType makes a
        // nested node use its whole enclosing type, such as the full generic type rather than one
        // argument.
        PsiElement element = findElementOfType(beforeElements, ApexTypes.TYPE);
        if (element instanceof ApexType) {
            ApexType rootType = PsiTreeUtil.getTopmostParentOfType(element, ApexType.class);
            ApexType type = rootType != null ? rootType : (ApexType) element;
            return type.getExpressionType();
        }

        // With no TYPE node, a bare identifier before the name is resolved as a type declaration
        // by its text. If it does not resolve, null is returned at once and the
        // enclosing-declaration fallback is skipped.
        element = findElementOfType(beforeElements, ApexTypes.IDENT);
        if (element != null && ApexPsiUtil.getElementType(element) == ApexTypes.IDENT) {
            ApexTypeDeclaration typeDeclaration = ApexDeclarationUtil.findTypeDeclaration(element.getText(), currentElement);
            return typeDeclaration != null ? new ApexExpressionType(currentElement, typeDeclaration) : null;
        }

        // The search stops at statements, code blocks, constructor bodies and property accessor
        // blocks. That way a name typed inside a body does not take its type from the outer method
        // or class declaration.
        ApexDeclaration declaration = PsiTreeUtil.getParentOfType(
                currentElement,
                ApexDeclaration.class,
                true,
                ApexStatement.class, ApexCodeBlock.class, ApexConstructorBody.class, ApexPropertyAccessorCodeBlock.class);
        if (declaration != null) {
            return declaration.getExpressionType();
        }
        return null;
    }

    private List<ApexCompletion> getExpressionTypeCompletions(CompletionProviderParameters completionProviderParameters,
                                                              PsiElement contextElement,
                                                              PsiElement currentElement,
                                                              ApexExpressionType expressionType, Set<IElementType> existingElementTypes,
                                                              int invocationCount) {
        List<ApexCompletion> completions = new LinkedList<ApexCompletion>();
        // Both the pattern and the type are passed to ApexNameUtil, which turns them into a set of
        // unique name strings.
        String searchPattern = getSearchPattern(completionProviderParameters, currentElement);
        boolean isConstant = false;
        // A surrounding declaration is asked for its modifiers directly. Otherwise the rule looks
        // at the element types already typed, and isConstant holds only when both STATIC and FINAL
        // are present.
        if (contextElement instanceof ApexDeclaration) {
            ApexDeclaration declaration = (ApexDeclaration) contextElement;
            isConstant = declaration.hasModifier(ApexTypes.STATIC) && declaration.hasModifier(ApexTypes.FINAL);
        } else {
            isConstant = existingElementTypes.contains(ApexTypes.STATIC) && existingElementTypes.contains(ApexTypes.FINAL);
        }
        // The last flag is true from the second completion invocation on, so the name suggestions
        // can depend on how many times completion was requested.
        Set<String> nameSuggestions = ApexNameUtil.getUniqueVariableNameSuggestions(
                expressionType, searchPattern,
                isConstant,
                invocationCount > 1, currentElement);
        for (String nameSuggestion : nameSuggestions) {
            // Each suggestion is both the lookup text and the unique name, with priority 90.
            completions.add(new ApexCompletion(nameSuggestion, nameSuggestion, 90));
        }
        return completions;
    }

    private static PsiElement findElementOfType(List<PsiElement> beforeElements, IElementType elementType) {
        // The list is copied before being reversed so the caller's list keeps its order. Scanning
        // in reverse returns the occurrence nearest the end of the list.
        List<PsiElement> reverseBeforeElements = new ArrayList<PsiElement>(beforeElements);
        Collections.reverse(reverseBeforeElements);
        for (PsiElement beforeElement : reverseBeforeElements) {
            IElementType beforeElementType = ApexPsiUtil.getElementType(beforeElement);
            if (beforeElementType == elementType) {
                return beforeElement;
            }
        }
        return null;
    }

    private List<ApexCompletion> getTriggerCompletions(PsiElement currentElement, List<PsiElement> afterElements) {
        List<ApexCompletion> completions = new LinkedList<ApexCompletion>();
        Project project = currentElement.getProject();
        // An empty name means no target type was found, and every SObject type is then offered.
        String triggerTypeName = "";
        // The target type is searched among the elements after the name, since a trigger header
        // puts the object type after the trigger name.
        PsiElement element = findElementOfType(afterElements, ApexTypes.TYPE);
        if (element instanceof ApexType) {
            ApexType type = (ApexType) element;
            triggerTypeName = ApexLanguage.toSimpleName(project, type.getFullName());
        }
        // Every short type name in the project is looked up through the stub index, limited to the
        // search scope of the current element. Only declarations that ApexLanguage reports as
        // SObject types are kept.
        Collection<String> typeNames = ApexTypeDeclarationShortNameIndex.INSTANCE.getAllNames(project);
        for (String typeName : typeNames) {
            Collection<ApexTypeDeclaration> typeDeclarations = ApexTypeDeclarationStubIndex.INSTANCE.get(typeName, project, ApexDeclarationUtil.getSearchScope(currentElement));
            for (ApexTypeDeclaration typeDeclaration : typeDeclarations) {
                if (ApexLanguage.isSObjectType(typeDeclaration)) {
                    ApexClassDeclaration sobjectType = (ApexClassDeclaration) typeDeclaration;
                    // Matching ignores case. For example, with a target of "account", only the
                    // SObject whose name equals it case-insensitively is offered.
                    if (StringUtil.isEmpty(triggerTypeName) || StringUtil.equalsIgnoreCase(triggerTypeName, sobjectType.getName())) {
                        String namespace = sobjectType.getNamespace();
                        String namespaceTailText = StringUtil.isNotEmpty(namespace) ? " (" + namespace + ")" : "";
                        // The lookup string is the SObject's simple name, as computed by
                        // toSimpleNameNoSuffix, followed by "Trigger". For example, "Account"
                        // becomes "AccountTrigger". A non-empty namespace is shown in parentheses
                        // as tail text.
                        String lookupString = ApexLanguage.toSimpleNameNoSuffix(project, sobjectType.getName()) + "Trigger";
                        LookupElementBuilder lookupElementBuilder = LookupElementBuilder.create(sobjectType, lookupString)
                                .withPresentableText(lookupString)
                                .withCaseSensitivity(true)
                                .withIcon(RaldeVoIcons.APEX_TRIGGER_ICON)
                                .withTailText(namespaceTailText, true);
                        LookupElement lookupElement = PrioritizedLookupElement.withPriority(
                                lookupElementBuilder.withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE), 90);
                        // The SObject's full name serves as the completion's unique name.
                        completions.add(new ApexCompletion(lookupElement, sobjectType.getFullName(), 90));
                    }
                }
            }
        }
        return completions;
    }

    private List<ApexCompletion> getVisibleDeclarationCompletions(PsiElement currentElement) {
        List<ApexCompletion> completions = new LinkedList<ApexCompletion>();
        // The collector is restricted to the current element's namespace and matches the text
        // typed so far. The false flag is passed to matching() together with that pattern.
        String currentNamespace = ApexLanguage.getNamespace(currentElement);
        String searchPattern = currentElement.getText();
        VisibleDeclarationCollector collector = new VisibleDeclarationCollector.Builder()
                .currentNamespace(currentNamespace)
                .relativeTo(currentElement)
                .matching(searchPattern, false)
                .create();
        collector.collectVisibleDeclarations(currentElement);
        for (ApexDeclaration declaration : collector.getDeclarations()) {
            LookupElement lookupElement = ApexDeclarationReference.createLookupElement(declaration, currentElement);
            // Priority comes from each declaration, unlike the fixed 90 used by the other two
            // branches.
            completions.add(new ApexCompletion(lookupElement, declaration.getUniqueFullName(), ApexCompletion.getPriority(declaration)));
        }
        return completions;
    }
}
