/*
 * Suggests names where Apex code expects a NAME_IDENTIFIER. doGetCompletions first derives an
 * expression type from the tokens before the caret through findExpressionType. When that yields a
 * non-TYPE data type with a type declaration, it offers variable names built from that type.
 * Otherwise it offers SObject trigger names when a TRIGGER token comes immediately before, or else
 * declarations visible from the position that match the typed text. The name already written at
 * the original position is added as well, unless the declaration holding it has parse errors.
 * findElementOfType supplies the last element of a given type from a token list to both the
 * expression-type and trigger paths.
 */
package com.raldevo.intellij.apex.completion;

import com.raldevo.intellij.apex.fileType.ApexTriggerFileType;
import com.raldevo.intellij.apex.index.ApexTypeDeclarationShortNameIndex;
import com.raldevo.intellij.apex.index.ApexTypeDeclarationStubIndex;
import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexCodeBlock;
import com.raldevo.intellij.apex.psi.ApexConstructorBody;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexFieldDeclaration;
import com.raldevo.intellij.apex.psi.ApexLocalVariableDeclaration;
import com.raldevo.intellij.apex.psi.ApexLocalVariableDeclarationStatement;
import com.raldevo.intellij.apex.psi.ApexNameIdentifier;
import com.raldevo.intellij.apex.psi.ApexPropertyAccessorCodeBlock;
import com.raldevo.intellij.apex.psi.ApexStatement;
import com.raldevo.intellij.apex.psi.ApexType;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVariableDeclaration;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.util.ApexDeclarationSearch;
import com.raldevo.intellij.apex.util.ApexNameUtil;
import com.raldevo.intellij.apex.util.VisibleDeclarationCollector;
import com.raldevo.intellij.common.completion.CompletionProviderParameters;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.raldevo.intellij.util.IcPsiUtil;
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
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class ApexNameIdentifierCompletionRule extends ApexCompletionRule {

    public ApexNameIdentifierCompletionRule(String name) {
        super(name, ApexTypes.NAME_IDENTIFIER);
    }

    @Override
    protected List<ApexCompletion> doGetCompletions(CompletionProviderParameters parameters,
                                                    PsiElement completionPosition, PsiElement position,
                                                    List<PsiElement> backwardElements, List<PsiElement> forwardElements,
                                                    Set<IElementType> typesImmediatelyBeforeCompletionPosition) {
        List<ApexCompletion> completions = new LinkedList<>();
        ApexExpressionType expressionType = findExpressionType(position, backwardElements);
        // A null type, a TYPE data type or a missing type declaration leaves nothing to derive
        // variable names from, so the code falls back to trigger or visible-declaration
        // suggestions.
        if (expressionType == null
                || expressionType.getDataType() == ApexDataType.TYPE
                || expressionType.getTypeDeclaration() == null) {
            if (typesImmediatelyBeforeCompletionPosition.contains(ApexTypes.TRIGGER)) {
                // forwardElements is passed here, so the TYPE element that narrows trigger names
                // is searched among the elements after the position.
                completions.addAll(getTriggerCompletions(position, forwardElements));
            } else {
                completions.addAll(getVisibleDeclarationCompletions(position));
            }
        } else {
            // The invocation count is forwarded so that getExpressionTypeCompletions can tell a
            // repeated invocation from the first one.
            completions.addAll(getExpressionTypeCompletions(parameters, completionPosition, position, expressionType,
                    typesImmediatelyBeforeCompletionPosition, parameters.getCompletionParameters().getInvocationCount()));
        }

        // Also offer the existing name, but only when its declaration has no parse errors
        ApexNameIdentifier originalNameIdentifier = IcPsiUtil.getParentOfType(parameters.getCompletionParameters()
                .getOriginalPosition(), ApexNameIdentifier.class, false);
        if (originalNameIdentifier != null) {
            ApexDeclaration declaration = originalNameIdentifier.getDeclaration();
            // Defaults to the declaration itself. For variables the check is widened so that
            // errors anywhere in the enclosing declaration also count. Example: for a local in a
            // statement that contains an error element, the whole
            // ApexLocalVariableDeclarationStatement is checked and the existing name is not
            // offered.
            PsiElement elementToSearchForParserErrors = declaration;
            if (declaration instanceof ApexVariableDeclaration) {
                ApexVariableDeclaration variableDeclaration = (ApexVariableDeclaration) declaration;
                if (variableDeclaration.isLocalVariableDeclaration()) {
                    ApexLocalVariableDeclaration localVariableDeclaration = variableDeclaration.getLocalVariableDeclaration();
                    if (localVariableDeclaration != null) {
                        ApexLocalVariableDeclarationStatement statement = IcPsiUtil.getParentOfType(localVariableDeclaration,
                                ApexLocalVariableDeclarationStatement.class);
                        // Falls back to the local declaration when no enclosing statement is
                        // found.
                        elementToSearchForParserErrors = statement != null ? statement : localVariableDeclaration;
                    }
                } else if (variableDeclaration.isFieldDeclaration()) {
                    ApexFieldDeclaration fieldDeclaration = variableDeclaration.getFieldDeclaration();
                    if (fieldDeclaration != null) {
                        elementToSearchForParserErrors = fieldDeclaration;
                    }
                }
            }
            if (!PsiTreeUtil.hasErrorElements(elementToSearchForParserErrors)) {
                String originalName = originalNameIdentifier.getName();
                // Priority 65 matches the generated variable names and trigger names, so the
                // existing name ranks alongside them.
                completions.add(new ApexCompletion(originalName, originalName, 65));
            }
        }
        return completions;
    }

    /**
     * Tries three sources in order: the last TYPE element before the caret, then the last IDENT
     * resolved as a type name, then the nearest enclosing declaration. An IDENT that resolves to
     * no type returns null at once and never reaches the declaration step.
     */
    private ApexExpressionType findExpressionType(PsiElement position, List<PsiElement> backwardElements) {
        PsiElement typeElement = findElementOfType(backwardElements, ApexTypes.TYPE);
        if (typeElement instanceof ApexType) {
            // Walks up to the outermost enclosing ApexType. For a type nested inside another, such
            // as a type argument, the whole outer type therefore decides the expression type.
            ApexType topmostType = PsiTreeUtil.getTopmostParentOfType(typeElement, ApexType.class);
            topmostType = topmostType != null ? topmostType : (ApexType) typeElement;
            return topmostType.getExpressionType(position);
        }

        PsiElement identifier = findElementOfType(backwardElements, ApexTypes.IDENT);
        if (identifier != null && IcPsiUtil.getElementType(identifier) == ApexTypes.IDENT) {
            ApexTypeDeclaration typeDeclaration = ApexDeclarationSearch.findTypeDeclaration(identifier.getText(), position);
            return typeDeclaration != null ? new ApexExpressionType(position, typeDeclaration) : null;
        }

        // The search is strict, so position itself is never returned. It stops at statements, code
        // blocks, constructor bodies and property accessor blocks, so no declaration outside the
        // current body is used.
        ApexDeclaration declaration = PsiTreeUtil.getParentOfType(position, ApexDeclaration.class, true, ApexStatement.class,
                ApexCodeBlock.class, ApexConstructorBody.class, ApexPropertyAccessorCodeBlock.class);
        return declaration != null ? declaration.getExpressionType() : null;
    }

    private List<ApexCompletion> getExpressionTypeCompletions(CompletionProviderParameters parameters,
                                                              PsiElement completionPosition, PsiElement position,
                                                              ApexExpressionType expressionType,
                                                              Set<IElementType> typesImmediatelyBeforeCompletionPosition,
                                                              int invocationCount) {
        List<ApexCompletion> completions = new LinkedList<>();
        String pattern = getSearchPattern(parameters, position);

        // isStatic is true only when both STATIC and FINAL apply. When the completion position is
        // a declaration they are read from its own modifiers, otherwise from the token types
        // immediately before it. Example: static alone gives false, while static plus final gives
        // true.
        boolean isStatic;
        if (completionPosition instanceof ApexDeclaration) {
            ApexDeclaration currentDeclaration = (ApexDeclaration) completionPosition;
            isStatic = currentDeclaration.hasModifier(ApexTypes.STATIC)
                    && currentDeclaration.hasModifier(ApexTypes.FINAL);
        } else {
            isStatic = typesImmediatelyBeforeCompletionPosition.contains(ApexTypes.STATIC)
                    && typesImmediatelyBeforeCompletionPosition.contains(ApexTypes.FINAL);
        }
        // invocationCount > 1 is true from the second explicit completion invocation onward. Each
        // suggestion is wrapped with priority 65.
        for (String nameSuggestion : ApexNameUtil.getUniqueVariableNameSuggestions(expressionType, pattern, isStatic,
                invocationCount > 1, position)) {
            completions.add(new ApexCompletion(nameSuggestion, nameSuggestion, 65));
        }

        return completions;
    }

    /**
     * Returns the last element of the given type in the list, or null when none matches or the
     * list is empty. The list is copied before reversing, so the caller's list stays as it is.
     */
    private static PsiElement findElementOfType(List<PsiElement> elements, IElementType elementType) {
        List<PsiElement> reversedElements = new ArrayList<>(elements);
        Collections.reverse(reversedElements);
        for (PsiElement element : reversedElements) {
            if (IcPsiUtil.getElementType(element) == elementType) {
                return element;
            }
        }
        return null;
    }

    /**
     * Scans every short name in the type-declaration index and every declaration under it within
     * the position's search scope, keeping SObject types. When a TYPE element is found, only types
     * whose name equals its simple name, ignoring case, are kept.
     */
    private List<ApexCompletion> getTriggerCompletions(PsiElement position, List<PsiElement> backwardElements) {
        List<ApexCompletion> completions = new LinkedList<>();
        Project project = position.getProject();
        String typeNameToMatch = StringUtil.EMPTY;
        PsiElement typeElement = findElementOfType(backwardElements, ApexTypes.TYPE);
        if (typeElement instanceof ApexType) {
            ApexType type = (ApexType) typeElement;
            typeNameToMatch = ApexNameUtil.toSimpleName(project, type.getFullName());
        }
        for (String shortName: ApexTypeDeclarationShortNameIndex.INSTANCE.getAllNames(project)) {
            for (ApexTypeDeclaration typeDeclaration : ApexTypeDeclarationStubIndex.INSTANCE.get(shortName, project,
                    IcPsiUtil.getSearchScope(position))) {
                if (SObjectUtil.isSObjectType(typeDeclaration)
                        && (StringUtil.isEmpty(typeNameToMatch)
                            || StringUtil.equalsIgnoreCase(typeNameToMatch, typeDeclaration.getName()))) {
                    // The cast assumes that every declaration accepted as an SObject type is an
                    // ApexClassDeclaration.
                    ApexClassDeclaration classDeclaration = (ApexClassDeclaration) typeDeclaration;
                    String describeNs = classDeclaration.getNamespace();
                    // The namespace, when present, is shown greyed in parentheses after the name.
                    String tailText = StringUtil.isNotEmpty(describeNs) ? " (" + describeNs + ")" : "";
                    // The suggestion is the no-suffix simple name plus Trigger. If
                    // toSimpleNameNoSuffix yields Invoice, the user sees InvoiceTrigger. The full
                    // type name is used as the completion token.
                    String completionName = ApexNameUtil.toSimpleNameNoSuffix(project, classDeclaration.getName()) + "Trigger";
                    LookupElement lookupElement = PrioritizedLookupElement.withPriority(LookupElementBuilder
                            .create(typeDeclaration, completionName)
                            .withPresentableText(completionName)
                            .withCaseSensitivity(true)
                            .withIcon(ApexTriggerFileType.INSTANCE.getIcon())
                            .withTailText(tailText, true)
                            .withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE), 65.0);
                    completions.add(new ApexCompletion(lookupElement, typeDeclaration.getFullName(), 65));
                }
            }
        }
        return completions;
    }

    /**
     * Collects declarations that are visible from position in its namespace and whose names match
     * the text at position. Each becomes the shared declaration lookup element, with its unique
     * full name as token and a priority computed per declaration.
     */
    private List<ApexCompletion> getVisibleDeclarationCompletions(PsiElement position) {
        List<ApexCompletion> completions = new LinkedList<>();
        String namespace = NamespaceUtil.getNamespace(position);
        String patternText = position.getText();
        VisibleDeclarationCollector declarationCollector = new VisibleDeclarationCollector.Builder()
                .currentNamespace(namespace)
                .relativeTo(position)
                .matching(patternText, false)
                .create();
        declarationCollector.collectVisibleDeclarations(position);
        for (ApexDeclaration declaration : declarationCollector.getDeclarations()) {
            LookupElement lookupElement = ApexDeclarationReference.createLookupElement(declaration, position);
            String token = declaration.getUniqueFullName();
            completions.add(new ApexCompletion(lookupElement, token, ApexCompletion.getPriority(declaration)));
        }
        return completions;
    }
}
