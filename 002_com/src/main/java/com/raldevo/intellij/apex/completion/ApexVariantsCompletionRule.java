/*
 * Produces member-completion variants for the expression just before the caret in Apex code.
 * doGetCompletions first reads the surrounding context: whether ?. was typed, which side of an
 * assignment the reference is on, and whether the caret is in a new, extends, implements or
 * parameter position, which sets a declaration filter. It then resolves the completed qualifier
 * into candidate type declarations and a ThreeState constraint, where YES means class-level
 * access, NO means instance access and UNSURE allows both. Each candidate type contributes its
 * accessible members plus synthesized entries for schema, field, field set, label, page and
 * dynamic component types. If nothing was produced, the qualifier's own references supply the
 * variants, and private helpers build label, component and namespace entries in which the current
 * namespace appears as c.
 */
package com.raldevo.intellij.apex.completion;

import com.raldevo.intellij.apex.index.ApexSObjectTypeShortNameIndex;
import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexArgument;
import com.raldevo.intellij.apex.psi.ApexAssignmentExpression;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexClassExtendsClause;
import com.raldevo.intellij.apex.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaredType;
import com.raldevo.intellij.apex.psi.ApexEnumConstant;
import com.raldevo.intellij.apex.psi.ApexExplicitConstructorInvocationStatement;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexExpressionStatement;
import com.raldevo.intellij.apex.psi.ApexExtendedInterface;
import com.raldevo.intellij.apex.psi.ApexFormalParameters;
import com.raldevo.intellij.apex.psi.ApexIdentifier;
import com.raldevo.intellij.apex.psi.ApexImplementedInterfaces;
import com.raldevo.intellij.apex.psi.ApexInterfaceDeclaration;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexLocalVariableDeclaration;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexNewExpression;
import com.raldevo.intellij.apex.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.apex.psi.ApexRefExpression;
import com.raldevo.intellij.apex.psi.ApexSuperExpression;
import com.raldevo.intellij.apex.psi.ApexThisExpression;
import com.raldevo.intellij.apex.psi.ApexType;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVariableDeclaration;
import com.raldevo.intellij.apex.psi.impl.ApexNamespace;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.util.ApexDeclarationComparator;
import com.raldevo.intellij.apex.util.ApexDeclarationSearch;
import com.raldevo.intellij.apex.util.ApexDeclarationTypeFilter;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.raldevo.intellij.apex.util.ApexDynamicVisualforceUtil;
import com.raldevo.intellij.apex.util.ApexExpressionUtil;
import com.raldevo.intellij.apex.util.ApexPsiUtil.ApexDeclarationTypeReferenceTest;
import com.raldevo.intellij.apex.util.ApexPsiUtil.SObjectTypeReferenceTest;
import com.raldevo.intellij.apex.util.VisibleDeclarationCollector;
import com.raldevo.intellij.common.completion.CompletionProviderParameters;
import com.raldevo.intellij.common.index.IcIndexUtil;
import com.raldevo.intellij.common.psi.impl.PsiReferenceCache;
import com.raldevo.intellij.embeddedMarkup.util.EmbeddedMarkupUtil;
import com.raldevo.intellij.metadata.completion.MetadataCompletionUtil;
import com.raldevo.intellij.metadata.completion.SmartMetadataNameInsertHandler;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.raldevo.intellij.plugin.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.util.CollectionUtil;
import com.raldevo.intellij.util.FilesByExtensionCache;
import com.raldevo.intellij.util.Filter;
import com.raldevo.intellij.util.IcPsiUtil;
import com.raldevo.intellij.visualforce.fileType.VisualforceComponentFileType;
import com.raldevo.intellij.visualforce.fileType.VisualforcePageFileType;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.completion.util.ParenthesesInsertHandler;
import com.intellij.codeInsight.lookup.AutoCompletionPolicy;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ThreeState;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implementing ApexTypes lets token and element type constants such as DOT, QDOT, IDENT, STATIC
 * and ABSTRACT be used unqualified. The class adds no instance fields, so all request state lives
 * in the locals of doGetCompletions.
 */
public class ApexVariantsCompletionRule extends ApexCompletionRule implements ApexTypes {
    private static final Logger LOG = Logger.getInstance(ApexVariantsCompletionRule.class);
    /**
     * Added to ApexCompletion.getPriority of a member declaration, so a member ranks above its own
     * base priority; e.g. a base priority of 60 becomes 65.
     */
    private static final int MEMBER_PRIORITY_BOOST = 5;
    /**
     * Fixed priority for entries that have no backing ApexDeclaration: field sets, pages, labels,
     * label namespaces, and fallback variants whose element is not a declaration.
     */
    private static final int MEMBER_VARIABLE_PRIORITY = 65;

    public ApexVariantsCompletionRule(String name) {
        // Elements of type EXPRESSION are the target. doGetCompletions tells the two registered
        // dot tokens apart by checking whether the last previous element is QDOT.
        super(name, ApexTypes.EXPRESSION);

        after(DOT, QDOT);
        afterInContext(ApexExpressionsCompletionRuleFactory.EXPRESSION_ELEMENT_TYPES);
        afterInContext(THIS, SUPER, TYPE, IDENTIFIER);
    }

    /**
     * Works in three stages that share the locals declared below. Context analysis sets
     * declarationFilter, hasSafeNavigationOperator and the assignment flag. Qualifier analysis
     * fills referenceTypes and votes on typeConstraint, sObjectType and hasFieldReference. The
     * final loop turns each reference type into completions. The method returns an empty list
     * early for explicit constructor invocations, and for this or super inside static code.
     */
    @Override
    protected List<ApexCompletion> doGetCompletions(CompletionProviderParameters parameters, PsiElement currentElement, PsiElement reference, List<PsiElement> previousElements, List<PsiElement> nextElements, Set<IElementType> previousElementTypes) {
        List<ApexCompletion> completions = new LinkedList<>();
        // Type declarations whose members are offered. addIfNotNull does not deduplicate, so the
        // same type can arrive from more than one stage and is then processed more than once.
        List<ApexTypeDeclaration> referenceTypes = new LinkedList<>();

        // null means no evidence yet. Each vote merges with the same pattern throughout: a YES
        // vote keeps YES only when the current value is null or YES and otherwise becomes UNSURE,
        // and NO works the same way. E.g. null, then a YES vote, then a NO vote gives YES and
        // finally UNSURE.
        ThreeState typeConstraint = null;
        // Per-type override of typeConstraint. It is filled only when the qualifier resolves to
        // more than one declaration, and the final loop consults it for each reference type.
        Map<ApexTypeDeclaration, ThreeState> originalTypeConstraint = new LinkedHashMap<>();
        // When true, the final filter admits every member regardless of typeConstraint, provided
        // ?. was not typed.
        boolean sObjectType = false;
        // Set when the qualifier refers to a field variable or a property. It lets class-field
        // declarations through the final filter.
        boolean hasFieldReference = false;

        PsiElement finalLastPreviousElement = ContainerUtil.getLastItem(previousElements);
        // True when the token just before the caret is ?.. This blocks class-level members,
        // namespace listings and all synthesized schema and metadata entries below.
        boolean hasSafeNavigationOperator = IcPsiUtil.getElementType(finalLastPreviousElement) == ApexTypes.QDOT;
        boolean assignmentExpressionRHS = false;
        // Assignment flag. With an enclosing assignment, it is true when the reference lies inside
        // the assignment's first expression. Otherwise, inside an expression statement, it is true
        // when an = token occurs among the following elements, which covers text the parser has
        // not yet formed into an assignment.
        ApexAssignmentExpression assignmentExpression = IcPsiUtil.getParentOfType(reference, ApexAssignmentExpression.class, true);
        if (assignmentExpression != null) {
            assignmentExpressionRHS = PsiTreeUtil.isAncestor(
                    ContainerUtil.getFirstItem(assignmentExpression.getExpressionList()),
                    reference, true);
        } else {
            ApexExpressionStatement expressionStatement = IcPsiUtil.getParentOfType(reference, ApexExpressionStatement.class);
            if (expressionStatement != null) {
                // Any = among the following elements counts, not only the next one, and the scan
                // stops at the first one found.
                for (PsiElement nextElement : nextElements) {
                    IElementType nextElementType = IcPsiUtil.getElementType(nextElement);
                    if (nextElementType == ApexTypes.EQ) {
                        assignmentExpressionRHS = true;
                        break;
                    }
                }
            }
        }

        Filter<ApexDeclaration> declarationFilter = null;
        // When the assignment is itself an argument, the search for an enclosing new expression is
        // bounded by that assignment; otherwise any enclosing new expression counts.
        ApexNewExpression newExpression = (assignmentExpression != null && assignmentExpression.getParent() instanceof ApexArgument)
                ? IcPsiUtil.getParentOfType(reference, assignmentExpression, ApexNewExpression.class, false)
                : IcPsiUtil.getParentOfType(reference, ApexNewExpression.class, false);

        if (newExpression != null) {
            ApexArgument argument = IcPsiUtil.getParentOfType(reference, newExpression, ApexArgument.class, false);
            PsiElement arrayOrListOrMapInitializer = IcPsiUtil.getParentOfType(reference, newExpression, CollectionUtil.set(
                    ApexTypes.ARRAY_INITIALIZER,
                    ApexTypes.LIST_INSTANCE_INITIALIZER,
                    ApexTypes.MAP_INSTANCE_INITIALIZER));
            // Candidates are limited to non-abstract classes only when the caret is in the type
            // part of a new expression. The caret must not be in its arguments or in an array,
            // list or map initializer.
            if (argument == null && arrayOrListOrMapInitializer == null) {
                declarationFilter = candidate -> candidate instanceof ApexClassDeclaration &&
                        !candidate.hasModifier(ApexTypes.ABSTRACT);
            }
        }

        // These position checks run in order, and each later match replaces the filter. An extends
        // clause allows classes, implemented or extended interfaces allow interfaces, and formal
        // parameters allow any type declaration, overriding all earlier ones.
        if (IcPsiUtil.getParentOfType(reference, ApexClassExtendsClause.class, false) != null) {
            declarationFilter = candidate -> candidate instanceof ApexClassDeclaration;
        }

        if (IcPsiUtil.getParentOfType(reference, ApexImplementedInterfaces.class, false) != null) {
            declarationFilter = candidate -> candidate instanceof ApexInterfaceDeclaration;
        } else if (IcPsiUtil.getParentOfType(reference, ApexExtendedInterface.class, false) != null) {
            declarationFilter = candidate -> candidate instanceof ApexInterfaceDeclaration;
        }

        if (IcPsiUtil.getParentOfType(reference, ApexFormalParameters.class, false) != null) {
            declarationFilter = candidate -> candidate instanceof ApexTypeDeclaration;
        }

        // The completed element before the caret serves as the qualifier for the rest of the
        // method, and null means there is none.
        PsiElement lastElement = ApexCompletionUtil.findCompletedElement(currentElement, reference);
        // With no qualifier, the enclosing invokable decides the vote. Static code votes YES and
        // sets sObjectType, which lets every member pass the final filter unless ?. was typed;
        // otherwise the vote is NO.
        if (lastElement == null) {
            ApexInvokableDeclaration parentInvokable = IcPsiUtil.getParentOfType(reference, ApexInvokableDeclaration.class);
            if (parentInvokable != null && parentInvokable.hasModifier(ApexTypes.STATIC)) {
                typeConstraint = typeConstraint == null || typeConstraint == ThreeState.YES ? ThreeState.YES : ThreeState.UNSURE;
                sObjectType = true;
            } else {
                typeConstraint = typeConstraint == null || typeConstraint == ThreeState.NO ? ThreeState.NO : ThreeState.UNSURE;
            }
        }
        // Declarations the qualifier resolves to. More than one means the name is ambiguous, and
        // that case is handled next.
        Set<ApexDeclaration> previousElementDeclarations = ApexDeclarationReference.getReferencedDeclarations(lastElement);
        if (!ContainerUtil.isEmpty(previousElementDeclarations)) {
            // Only an ambiguous qualifier records per-type overrides. Each type declaration found
            // votes YES for itself, or NO if the qualifier is a new expression. Each other
            // declaration votes NO for its declared type, and a type that receives conflicting
            // votes gets UNSURE. E.g. a variable x of type X plus a type named x records X as NO
            // and x as YES, while typeConstraint ends as UNSURE.
            if (previousElementDeclarations.size() > 1) {
                for (ApexDeclaration declaration : previousElementDeclarations) {
                    typeConstraint = declaration instanceof ApexTypeDeclaration
                            ? (typeConstraint == null || typeConstraint == ThreeState.YES ? ThreeState.YES : ThreeState.UNSURE)
                            : (typeConstraint == null || typeConstraint == ThreeState.NO ? ThreeState.NO : ThreeState.UNSURE);
                    if (declaration instanceof ApexTypeDeclaration) {
                        ApexTypeDeclaration typeDeclaration = (ApexTypeDeclaration) declaration;
                        ThreeState originalConstraint = originalTypeConstraint.get(typeDeclaration);
                        // A type already recorded as NO becomes UNSURE. A type recorded as null or
                        // YES is set afresh from the kind of qualifier.
                        originalConstraint = originalConstraint == null || originalConstraint == ThreeState.YES
                                ? lastElement instanceof ApexNewExpression
                                ? ThreeState.NO
                                : ThreeState.YES
                                : ThreeState.UNSURE;
                        originalTypeConstraint.put(typeDeclaration, originalConstraint);
                    } else {
                        // A non-type declaration, such as a variable or a method, records NO
                        // against its own declared type, if it has one.
                        ApexTypeDeclaration typeDeclaration = declaration.getTypeDeclaration();
                        if (typeDeclaration != null) {
                            ThreeState originalConstraint = originalTypeConstraint.get(typeDeclaration);
                            originalTypeConstraint.put(typeDeclaration, originalConstraint == null || originalConstraint == ThreeState.NO ? ThreeState.NO : ThreeState.UNSURE);
                        }
                    }
                }
            }
            // This loop runs for one declaration or many; it marks field and property qualifiers
            // and works out how SObject fields are used.
            for (ApexDeclaration declaration : previousElementDeclarations) {
                if (ApexDeclarationUtil.isFieldVariableDeclaration(declaration) || declaration instanceof ApexPropertyDeclaration) {
                    hasFieldReference = true;
                }
                // For an SObject field qualifier, the element before it decides the case. If that
                // element is the SObject type that declares the field (full names compared
                // ignoring case), as in Obj.Fld., then the SObjectField type is added, the vote is
                // YES and sObjectType is set. Any other preceding declaration votes NO.
                if (SObjectUtil.isSObjectField(declaration)) {
                    ApexTypeDeclaration containingTypeDeclaration = declaration.getContainingTypeDeclaration();
                    // derive the original context in order to determine the SObject type of a field reference
                    PsiElement lastLastElement = ApexCompletionUtil.findCompletedElement(currentElement, lastElement);
                    Set<ApexDeclaration> lastLastElementDeclarations = ApexDeclarationReference.getReferencedDeclarations(lastLastElement);
                    // If the element before the field resolves to no declaration, this field casts
                    // no vote.
                    for (ApexDeclaration lastLastElementDeclaration : lastLastElementDeclarations) {
                        if (lastLastElementDeclaration instanceof ApexTypeDeclaration && SObjectUtil.isSObjectType((ApexTypeDeclaration) lastLastElementDeclaration) &&
                                StringUtil.equalsIgnoreCase(containingTypeDeclaration.getFullName(), lastLastElementDeclaration.getFullName())) {
                            ContainerUtil.addIfNotNull(referenceTypes, ApexDeclarationSearch.findTypeDeclaration(ApexDataType.SOBJECTFIELD.getFullPreferredForm(), reference));
                            typeConstraint = typeConstraint == null || typeConstraint == ThreeState.YES ? ThreeState.YES : ThreeState.UNSURE;
                            sObjectType = true;
                        } else {
                            typeConstraint = typeConstraint == null || typeConstraint == ThreeState.NO ? ThreeState.NO : ThreeState.UNSURE;
                        }
                    }
                }
            }
        }
        // An explicit constructor invocation as qualifier yields no completions. this or super as
        // qualifier yields none inside a static invokable.
        if (lastElement instanceof ApexExplicitConstructorInvocationStatement) {
            return Collections.emptyList();
        } else if (lastElement instanceof ApexSuperExpression || lastElement instanceof ApexThisExpression) {
            ApexInvokableDeclaration parentInvokable = IcPsiUtil.getParentOfType(reference, ApexInvokableDeclaration.class, false);
            if (parentInvokable != null && parentInvokable.hasModifier(ApexTypes.STATIC)) {
                return Collections.emptyList();
            }
        }

        // get types from the expression chain
        if (lastElement instanceof ApexExpression) {
            ApexExpression finalLastElement = (ApexExpression) lastElement;
            // Each static type of the qualifier expression becomes a reference type. A type that
            // has no declaration is looked up as a dynamic component class by its full name, and
            // it is dropped if that lookup also returns null.
            Set<ApexExpressionType> expressionTypes = ApexExpressionUtil.getExpressionTypes(finalLastElement);
            if (!ContainerUtil.isEmpty(expressionTypes)) {
                for (ApexExpressionType expressionType : expressionTypes) {
                    ApexTypeDeclaration typeDeclaration = expressionType.getTypeDeclaration();
                    if (typeDeclaration == null) {
                        typeDeclaration = ApexDynamicVisualforceUtil.getDynamicComponentClass(expressionType.getFullTypeName(), reference);
                    }
                    ContainerUtil.addIfNotNull(referenceTypes, typeDeclaration);
                    // A qualifier that resolves to a type declaration votes YES, unless it is a
                    // new expression, a class field reference or a trigger new reference. In that
                    // case sObjectType is true when it names an SObject type or its type is
                    // SObjectField. Every other expression votes NO. sObjectType is reassigned on
                    // each iteration, so the last type examined decides it.
                    if (IcPsiUtil.isReferenceTo(finalLastElement, new ApexDeclarationTypeReferenceTest(ApexTypeDeclaration.class)) && !(finalLastElement instanceof ApexNewExpression) &&
                            !ApexDeclarationUtil.isClassFieldReference(finalLastElement) && !ApexDeclarationUtil.isTriggerNewReference(finalLastElement)) {
                        typeConstraint = typeConstraint == null || typeConstraint == ThreeState.YES ? ThreeState.YES : ThreeState.UNSURE;
                        sObjectType = IcPsiUtil.isReferenceTo(lastElement, SObjectTypeReferenceTest.INSTANCE)
                                || ApexDataType.isInstance(typeDeclaration, ApexDataType.SOBJECTFIELD);
                    } else {
                        typeConstraint = typeConstraint == null || typeConstraint == ThreeState.NO ? ThreeState.NO : ThreeState.UNSURE;
                    }
                }
            }
            Project project = finalLastElement.getProject();
            String finalLastElementText = finalLastElement.getText();
            // A qualifier whose text is a known namespace or c, typed without ?., lists that
            // namespace's accessible declarations that pass the declaration filter. The label and
            // dynamic component cases below replace that listing.
            if (!hasSafeNavigationOperator && (NamespaceUtil.isNamespace(project, finalLastElementText) || "c".equalsIgnoreCase(finalLastElementText))) {
                ApexNamespace apexNamespace = ApexNamespace.getInstance(project, finalLastElementText);
                if (apexNamespace != null) {
                    // The labeled block lets the label and component cases skip the generic
                    // namespace listing with break from.
                    from:
                    {
                        // The element completed before the namespace qualifier, e.g. the X in
                        // X.ns.. Only a single type on it can select the label or component case.
                        PsiElement resolvedCurrentElement = ApexCompletionUtil.findCompletedElement(currentElement, lastElement);
                        if (resolvedCurrentElement instanceof ApexExpression) {
                            Set<ApexExpressionType> types = ApexExpressionUtil.getExpressionTypes((ApexExpression) resolvedCurrentElement);
                            if (types != null && types.size() == 1) {
                                ApexExpressionType type = ContainerUtil.getFirstItem(types);
                                ApexTypeDeclaration typeDeclaration = type.getTypeDeclaration();
                                if (ApexDataType.isInstance(typeDeclaration, ApexDataType.LABEL)) {
                                    ContainerUtil.addAllNotNull(completions, getLabelCompletions(reference, finalLastElementText));
                                    break from;
                                } else if (ApexDataType.isInstance(typeDeclaration, ApexDataType.DYNAMIC_COMPONENT)) {
                                    ContainerUtil.addAllNotNull(completions, getComponentCompletions(reference, finalLastElementText));
                                    break from;
                                }
                            }
                        }
                        Collection<? extends ApexDeclaration> declarations = apexNamespace.getDescendantDeclarations();
                        for (ApexDeclaration declaration : declarations) {
                            if (ApexDeclarationUtil.isAccessible(finalLastElement, declaration) && (declarationFilter == null || declarationFilter.accept(declaration))) {
                                LookupElement lookupElement = ApexDeclarationReference.createLookupElement(declaration, finalLastElement);
                                // Namespace members get their base priority without
                                // MEMBER_PRIORITY_BOOST, and their unique full name is used as the
                                // key.
                                completions.add(new ApexCompletion(lookupElement, declaration.getUniqueFullName(), ApexCompletion.getPriority(declaration)));
                            }
                        }
                    }
                }
            }
        } else if (lastElement instanceof ApexIdentifier && lastElement.getParent() instanceof ApexDeclaredType) {
            // For a qualifier inside a declared type, only the identifiers before the reference
            // form the qualifier; identifiers at or after it are ignored.
            ApexDeclaredType declaredType = (ApexDeclaredType) lastElement.getParent();
            List<ApexIdentifier> previousIdentifiers = new LinkedList<>();
            for (ApexIdentifier identifier : declaredType.getIdentifierList()) {
                if (IcPsiUtil.isBefore(identifier, reference)) {
                    previousIdentifiers.add(identifier);
                }
            }

            if (!ContainerUtil.isEmpty(previousIdentifiers)) {
                // One identifier that names a namespace lists that namespace's accessible,
                // filtered declarations. Two identifiers whose first is the dynamic component type
                // name list the components of the namespace given by the second.
                if (previousIdentifiers.size() == 1) {
                    ApexIdentifier firstIdentifier = ContainerUtil.getFirstItem(previousIdentifiers);
                    Project project = firstIdentifier.getProject();
                    String namespace = firstIdentifier.getText();
                    if (NamespaceUtil.isNamespace(project, namespace)) {
                        ApexNamespace apexNamespace = ApexNamespace.getInstance(project, namespace);
                        if (apexNamespace != null) {
                            Collection<? extends ApexDeclaration> declarations = apexNamespace.getDescendantDeclarations();
                            for (ApexDeclaration declaration : declarations) {
                                if (ApexDeclarationUtil.isAccessible(firstIdentifier, declaration) && (declarationFilter == null || declarationFilter.accept(declaration))) {
                                    LookupElement lookupElement = ApexDeclarationReference.createLookupElement(declaration, firstIdentifier);
                                    completions.add(new ApexCompletion(lookupElement, declaration.getUniqueFullName(), ApexCompletion.getPriority(declaration)));
                                }
                            }
                        }
                    }
                } else if (previousIdentifiers.size() == 2) {
                    ApexIdentifier firstIdentifier = ContainerUtil.getFirstItem(previousIdentifiers);
                    if (ApexDataType.isInstance(firstIdentifier.getText(), ApexDataType.DYNAMIC_COMPONENT)) {
                        ContainerUtil.addAllNotNull(completions, getComponentCompletions(reference, ContainerUtil.getLastItem(previousIdentifiers).getText()));
                    }
                }
                // Apart from the namespace cases, the qualifying identifiers are typed like an
                // expression chain. Their types become reference types and vote YES when the whole
                // declared type refers to a type declaration, or NO otherwise.
                Set<ApexExpressionType> expressionTypes = ApexExpressionUtil.getExpressionTypes(previousIdentifiers);
                if (!ContainerUtil.isEmpty(expressionTypes)) {
                    for (ApexExpressionType expressionType : expressionTypes) {
                        ApexTypeDeclaration typeDeclaration = expressionType.getTypeDeclaration();
                        if (typeDeclaration == null) {
                            typeDeclaration = ApexDynamicVisualforceUtil.getDynamicComponentClass(expressionType.getFullTypeName(), reference);
                        }
                        ContainerUtil.addIfNotNull(referenceTypes, typeDeclaration);
                        if (IcPsiUtil.isReferenceTo(declaredType, new ApexDeclarationTypeReferenceTest(ApexTypeDeclaration.class))) {
                            typeConstraint = typeConstraint == null || typeConstraint == ThreeState.YES ? ThreeState.YES : ThreeState.UNSURE;
                            sObjectType = IcPsiUtil.isReferenceTo(declaredType, SObjectTypeReferenceTest.INSTANCE);
                        } else {
                            typeConstraint = typeConstraint == null || typeConstraint == ThreeState.NO ? ThreeState.NO : ThreeState.UNSURE;
                        }
                    }
                }
            }
        }

        // resolve a bare identifier against the visible type and variable declarations
        if (IcPsiUtil.getElementType(lastElement) == ApexTypes.IDENT || (lastElement instanceof ApexIdentifier && lastElement.getParent() instanceof ApexDeclaredType &&
                lastElement.getParent().getParent() instanceof ApexType && (lastElement.getParent().getParent().getParent() instanceof ApexLocalVariableDeclaration ||
                lastElement.getParent().getParent().getParent() instanceof ApexMethodDeclaration))) {
            // Handles a raw IDENT token, or the identifier of a declared type used as the type of
            // a local variable or method declaration. The collector searches visible type and
            // variable declarations matching the text and stops at the first match, and only a
            // single result is used.
            String currentText = lastElement.getText();
            VisibleDeclarationCollector collector = new VisibleDeclarationCollector.Builder()
                    .currentNamespace(NamespaceUtil.getNamespace(reference))
                    .relativeTo(reference)
                    .matching(currentText, true)
                    .stopOnFirstMatch(true)
                    .filterDeclarationsBy(new ApexDeclarationTypeFilter(ApexTypeDeclaration.class, ApexVariableDeclaration.class))
                    .create();
            collector.collectVisibleDeclarations(reference);
            if (collector.hasSingleResult()) {
                ApexDeclaration declaration = collector.getDeclaration();
                // A type name votes YES when the identifier refers to a type declaration, and NO
                // otherwise. A variable contributes its declared type, falling back to a dynamic
                // component class, and votes NO.
                if (declaration instanceof ApexTypeDeclaration) {
                    referenceTypes.add((ApexTypeDeclaration) declaration);
                    if (IcPsiUtil.isReferenceTo(lastElement, new ApexDeclarationTypeReferenceTest(ApexTypeDeclaration.class))) {
                        typeConstraint = typeConstraint == null || typeConstraint == ThreeState.YES ? ThreeState.YES : ThreeState.UNSURE;
                        sObjectType = IcPsiUtil.isReferenceTo(lastElement, SObjectTypeReferenceTest.INSTANCE);
                    } else {
                        typeConstraint = typeConstraint == null || typeConstraint == ThreeState.NO ? ThreeState.NO : ThreeState.UNSURE;
                    }
                } else {
                    ApexTypeDeclaration typeDeclaration = declaration.getTypeDeclaration();
                    if (typeDeclaration == null) {
                        typeDeclaration = ApexDynamicVisualforceUtil.getDynamicComponentClass(declaration.getFullTypeName(), reference);
                    }
                    if (typeDeclaration != null) {
                        referenceTypes.add(typeDeclaration);
                        typeConstraint = typeConstraint == null || typeConstraint == ThreeState.NO ? ThreeState.NO : ThreeState.UNSURE;
                    }
                }
            }
        }

        // With no evidence at all, both class-level and instance members stay eligible.
        if (typeConstraint == null) {
            typeConstraint = ThreeState.UNSURE;
        }

        CompletionParameters completionParameters = parameters.getCompletionParameters();
        // A repeated basic completion, with invocation count 2 or more, drops the class/instance
        // distinction. E.g. the first basic invocation has count 1 and filters; the second has
        // count 2, so typeConstraint becomes UNSURE and the per-type overrides are skipped.
        boolean canFilterByReferenceType = completionParameters.getInvocationCount() < 2 ||
                completionParameters.getCompletionType() != CompletionType.BASIC;
        if (!canFilterByReferenceType) {
            typeConstraint = ThreeState.UNSURE;
        }

        // typeConstraint can be reassigned inside this loop from originalTypeConstraint. That
        // value carries over to later reference types that have no entry of their own.
        for (ApexTypeDeclaration referenceType : referenceTypes) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Adding accessible body declarations for type declaration " + referenceType.getFullName() + ".");
            }

            if (canFilterByReferenceType && !sObjectType) {
                ThreeState originalConstraint = originalTypeConstraint.get(referenceType);
                if (originalConstraint != null) {
                    // A type recorded as YES, meaning class-level, contributes no members after
                    // ?..
                    if (originalConstraint == ThreeState.YES && hasSafeNavigationOperator) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("  Skipping variants for a class reference after the safe navigation operator.");
                        }
                        continue;
                    }
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  Filtering variants as " + (originalConstraint == ThreeState.YES ? "a class" : "an instance") + " reference based on the original referenced declaration.");
                    }
                    typeConstraint = originalConstraint;
                }
            }

            // Members are gathered relative to the qualifier and sorted with
            // ApexDeclarationComparator. Constructors are never offered, declarations the filter
            // rejects are dropped, and so are methods not visible from the reference.
            List<ApexDeclaration> declarations = referenceType.getAccessibleBodyDeclarations(lastElement);
            if (!ContainerUtil.isEmpty(declarations)) {
                List<ApexDeclaration> sortedDeclarations = new ArrayList<>(declarations);
                sortedDeclarations.sort(ApexDeclarationComparator.INSTANCE);
                for (ApexDeclaration declaration : sortedDeclarations) {
                    if (declaration instanceof ApexConstructorDeclaration || (declarationFilter != null && !declarationFilter.accept(declaration))) {
                        continue;
                    } else if (declaration instanceof ApexMethodDeclaration && !((ApexMethodDeclaration) declaration).isVisible(reference)) {
                        continue;
                    }
                    // A member is accepted when any of four cases holds. It is a class field after
                    // a field or property qualifier. Or the qualifier is SObject-typed and ?. was
                    // not used. Or it is class-level (a type, enum constant or static) while the
                    // constraint is not NO and ?. was not used. Or it is instance-level while the
                    // constraint is not YES and ?. was not combined with the assignment flag. E.g.
                    // with UNSURE after a plain dot, both a static method and an instance field
                    // pass.
                    if (hasFieldReference && ApexDeclarationUtil.isClassField(declaration) ||
                            sObjectType && !hasSafeNavigationOperator ||
                            typeConstraint != ThreeState.NO && !hasSafeNavigationOperator && (declaration instanceof ApexTypeDeclaration || declaration instanceof ApexEnumConstant || declaration.hasModifier(ApexTypes.STATIC)) ||
                            typeConstraint != ThreeState.YES && !(hasSafeNavigationOperator && assignmentExpressionRHS) && !(declaration instanceof ApexTypeDeclaration) && !(declaration instanceof ApexEnumConstant) && !declaration.hasModifier(ApexTypes.STATIC)) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("  Adding " + declaration.getName() + ".");
                        }
                        // A failure while building one lookup element skips only that member; the
                        // rest of the list is still produced.
                        try {
                            LookupElement lookupElement = ApexDeclarationReference.createLookupElement(declaration, lastElement);
                            // E.g. a base priority of 60 becomes 65, both on the lookup element
                            // and in the ApexCompletion.
                            int priority = ApexCompletion.getPriority(declaration) + MEMBER_PRIORITY_BOOST;
                            lookupElement = PrioritizedLookupElement.withPriority(lookupElement, priority);
                            completions.add(new ApexCompletion(lookupElement, declaration.getUniqueFullName(), priority));
                        } catch (Exception e) {
                            if (LOG.isDebugEnabled()) {
                                LOG.warn("Failed to add variant completion for " + declaration.getFullName(), e);
                            }
                        }
                    }
                }
            } else if (LOG.isDebugEnabled()) {
                LOG.debug("  No accessible body declarations found.");
            }

            // The synthesized entries below are offered only after a plain dot.
            if (!hasSafeNavigationOperator) {
                // Schema and SObjectType qualifiers list every type derived from the SObject
                // class, sorted. The DescribeSObjectResult declaration is only checked for
                // presence, and nothing is listed without it.
                if (ApexDataType.isInstance(referenceType, ApexDataType.SCHEMA) ||
                        ApexDataType.isInstance(referenceType, ApexDataType.SOBJECTTYPE)) {
                    Project project = referenceType.getProject();
                    ApexTypeDeclaration sObjectClass = ApexDeclarationSearch.findTypeDeclaration(ApexDataType.SOBJECT.getFullPreferredForm(), project);
                    if (sObjectClass != null) {
                        List<? extends ApexTypeDeclaration> derivedDeclarations = sObjectClass.getDerivedDeclarations();
                        if (!ContainerUtil.isEmpty(derivedDeclarations)) {
                            ApexTypeDeclaration describeSObjectClass = ApexDeclarationSearch.findTypeDeclaration(ApexDataType.DESCRIBESOBJECTRESULT.getFullPreferredForm(), project);
                            if (describeSObjectClass != null) {
                                List<ApexTypeDeclaration> sortedDeclarations = new ArrayList<>(derivedDeclarations);
                                sortedDeclarations.sort(ApexDeclarationComparator.INSTANCE);
                                for (ApexTypeDeclaration declaration : sortedDeclarations) {
                                    LookupElement lookupElement = ApexDeclarationReference.createLookupElement(declaration, lastElement);
                                    completions.add(new ApexCompletion(lookupElement, declaration.getFullName(), ApexCompletion.getPriority(declaration)));
                                }
                            }
                        }
                    }
                } else if (ApexDataType.isInstance(referenceType, ApexDataType.SOBJECTTYPEFIELDS)) {
                    // For the SObjectType fields type, the SObject type name is read from the
                    // expression or declared type enclosing the qualifier and then looked up by
                    // short name in the index. Only variable declarations of the matched type are
                    // offered.
                    if (lastElement != null) {
                        PsiElement parentOfLastElement = lastElement.getParent();
                        if (parentOfLastElement instanceof ApexExpression || parentOfLastElement instanceof ApexDeclaredType) {
                            Pair<String, ?> sObjectTypeInfo = ApexExpressionUtil.getSObjectTypeInfo(parentOfLastElement);
                            if (sObjectTypeInfo != null) {
                                String sObjectTypeName = sObjectTypeInfo.getFirst();
                                Project project = reference.getProject();
                                GlobalSearchScope scope = IcPsiUtil.getSearchScope(reference);
                                List<ApexClassDeclaration> sObjectTypes = ApexSObjectTypeShortNameIndex.INSTANCE.getSObjectTypes(sObjectTypeName, project, scope);
                                // Exactly one indexed type with that short name is required; none
                                // or several produce nothing.
                                if (!ContainerUtil.isEmpty(sObjectTypes) && sObjectTypes.size() == 1) {
                                    ApexClassDeclaration sObjectTypeDeclaration = ContainerUtil.getFirstItem(sObjectTypes);
                                    List<ApexDeclaration> sObjectBodyDeclarations = sObjectTypeDeclaration.getAccessibleBodyDeclarations(reference);
                                    if (!ContainerUtil.isEmpty(sObjectBodyDeclarations)) {
                                        List<ApexDeclaration> sortedDeclarations = new ArrayList<>(sObjectBodyDeclarations);
                                        sortedDeclarations.sort(ApexDeclarationComparator.INSTANCE);
                                        for (ApexDeclaration declaration : sortedDeclarations) {
                                            if (declaration instanceof ApexVariableDeclaration) {
                                                ApexVariableDeclaration variableDeclaration = (ApexVariableDeclaration) declaration;
                                                LookupElement lookupElement = ApexDeclarationReference.createLookupElement(variableDeclaration, reference);
                                                lookupElement = PrioritizedLookupElement.withPriority(lookupElement, ApexCompletion.getPriority(variableDeclaration) + MEMBER_PRIORITY_BOOST);
                                                completions.add(new ApexCompletion(lookupElement, variableDeclaration.getFullName(), ApexCompletion.getPriority(variableDeclaration)));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else if (ApexDataType.isInstance(referenceType, ApexDataType.SOBJECTTYPEFIELDSETS)) {
                    // Field set names come from metadata for the SObject type named by the
                    // enclosing reference expression. They are sorted in natural string order,
                    // because the comparator is null.
                    ApexRefExpression refExpression = IcPsiUtil.getParentOfType(lastElement, ApexRefExpression.class, false);
                    Pair<String, ?> sObjectTypeInfo = refExpression != null ? ApexExpressionUtil.getSObjectTypeInfo(refExpression) : null;
                    if (sObjectTypeInfo != null) {
                        String sObjectTypeName = sObjectTypeInfo.getFirst();
                        Map<String, ?> fieldSets = MetadataCompletionUtil.getFieldSets(sObjectTypeName, reference);
                        List<String> fieldSetNames = new ArrayList<>(fieldSets.keySet());
                        fieldSetNames.sort(null);
                        for (String fullyQualifiedName : fieldSetNames) {
                            String metadataName = fullyQualifiedName;

                            // The lookup string drops the field set's own namespace prefix,
                            // matched ignoring case. E.g. abc__MySet in namespace abc shows as
                            // MySet with tail text (abc), while the key keeps the full name as
                            // Obj.abc__MySet.
                            String namespace = NamespaceUtil.getNamespace(reference.getProject(), fullyQualifiedName);
                            String namespacePrefix = StringUtil.isNotEmpty(namespace) ? namespace + "__" : "";

                            if (StringUtil.isNotEmpty(namespacePrefix) && StringUtil.startsWithIgnoreCase(fullyQualifiedName, namespacePrefix)) {
                                // strip the namespace prefix from the lookup string
                                fullyQualifiedName = fullyQualifiedName.substring(namespacePrefix.length());
                            }

                            // The insert handler receives the stripped name together with its
                            // namespace.
                            InsertHandler<LookupElement> insertHandler = new SmartMetadataNameInsertHandler(fullyQualifiedName, namespace, reference);
                            Icon icon = AllIcons.Nodes.Variable;

                            LookupElementBuilder lookupElementBuilder = LookupElementBuilder
                                    .create(fullyQualifiedName)
                                    .withCaseSensitivity(true)
                                    .withIcon(icon)
                                    .withInsertHandler(insertHandler);

                            if (StringUtil.isNotEmpty(namespace)) {
                                lookupElementBuilder = lookupElementBuilder.withTailText(" (" + namespace + ")", true);
                            }

                            LookupElement lookupElement = PrioritizedLookupElement.withPriority(
                                    lookupElementBuilder
                                            .withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE),
                                    MEMBER_VARIABLE_PRIORITY);
                            completions.add(new ApexCompletion(lookupElement, sObjectTypeName + "." + metadataName, MEMBER_VARIABLE_PRIORITY));
                        }
                    }
                } else if (ApexDataType.isInstance(referenceType, ApexDataType.LABEL)) {
                    // add custom labels
                    List<ApexCompletion> labelCompletions = getLabelCompletions(reference, null);
                    // Non-empty label completions replace everything gathered so far, including
                    // members of the label type and the results of earlier reference types.
                    if (!ContainerUtil.isEmpty(labelCompletions)) {
                        completions.clear();
                        ContainerUtil.addAllNotNull(completions, labelCompletions);
                    }
                } else if (ApexDataType.isInstance(referenceType, ApexDataType.PAGE)) {
                    // add available pages
                    Project project = referenceType.getProject();
                    // Pages are all project files with extension page, sorted by file name
                    // ignoring case, and only source files among them are used.
                    FilesByExtensionCache filesByExtensionCache = FilesByExtensionCache.getInstance(project);
                    Collection<VirtualFile> files = filesByExtensionCache.getVirtualFilesByExtension("page");
                    if (!ContainerUtil.isEmpty(files)) {
                        List<VirtualFile> sorted = new ArrayList<>(files);
                        sorted.sort((o1, o2) -> {
                            String name1 = o1 != null ? o1.getName() : null;
                            String name2 = o2 != null ? o2.getName() : null;
                            return StringUtil.compare(name1, name2, true);
                        });

                        for (VirtualFile file : sorted) {
                            if (IcIndexUtil.getInstance().isSourceFile(file, true)) {
                                PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
                                if (psiFile != null) {
                                    String currentNamespace = NamespaceUtil.getNamespace(reference);
                                    String targetNamespace = NamespaceUtil.getNamespace(psiFile);

                                    // The lookup shows the local metadata name. The key prefixes
                                    // targetNamespace__ when the page's namespace differs from the
                                    // current one. E.g. page Home in namespace abc seen from
                                    // namespace xyz gets key abc__Home, and seen from abc it gets
                                    // just Home.
                                    String localOnlyMetadataName = IcMetadataUtil.getMetadataNameLocalOnly(project, file);
                                    String insertionText = "";
                                    if (StringUtil.isNotEmpty(targetNamespace) && !StringUtil.equalsIgnoreCase(currentNamespace, targetNamespace)) {
                                        insertionText += targetNamespace + "__";
                                    }
                                    insertionText += localOnlyMetadataName;

                                    LookupElementBuilder lookupElementBuilder = LookupElementBuilder
                                            .create(localOnlyMetadataName)
                                            .withCaseSensitivity(true)
                                            .withIcon(VisualforcePageFileType.INSTANCE.getIcon())
                                            .withInsertHandler(new SmartMetadataNameInsertHandler(psiFile, reference));

                                    if (StringUtil.isNotEmpty(targetNamespace)) {
                                        lookupElementBuilder = lookupElementBuilder.withTailText(" (" + targetNamespace + ")", true);
                                    }

                                    LookupElement lookupElement = PrioritizedLookupElement.withPriority(
                                            lookupElementBuilder
                                                    .withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE),
                                            MEMBER_VARIABLE_PRIORITY);
                                    completions.add(new ApexCompletion(lookupElement, insertionText, MEMBER_VARIABLE_PRIORITY));
                                }
                            }
                        }
                    }
                } else if (ApexDataType.isInstance(referenceType, ApexDataType.DYNAMIC_COMPONENT)) {
                    // add available component namespaces
                    Set<String> projectNamespaces = getProjectNamespaces(reference);
                    for (String namespace : projectNamespaces) {
                        LookupElement lookupElement = PrioritizedLookupElement.withPriority(
                                LookupElementBuilder
                                        .create(namespace)
                                        .withPresentableText(namespace)
                                        .withCaseSensitivity(true)
                                        .withIcon(AllIcons.Nodes.Package)
                                        .withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE),
                                10);
                        completions.add(new ApexCompletion(lookupElement, namespace, 10));
                    }
                }
            }
        }

        // The fallback runs only when no stage produced anything and the qualifier caches
        // references. Without ?. it runs whenever those hold. With ?. it runs only when
        // typeConstraint is NO and the assignment flag is false.
        if (ContainerUtil.isEmpty(completions) && lastElement instanceof PsiReferenceCache.PsiReferenceCacheHolder) {
            // fall back to the variants offered by the element's own references
            if ((typeConstraint != ThreeState.NO || !hasSafeNavigationOperator || !assignmentExpressionRHS) &&
                    (typeConstraint == ThreeState.NO || !hasSafeNavigationOperator)) {
                PsiReference[] references = lastElement.getReferences();
                // getCompletions picks one of these references and applies the declaration filter
                // to its variants.
                completions.addAll(getCompletions(declarationFilter, references));
            }
        }

        return completions;
    }

    /**
     * Chooses a primary reference. Null entries and references that do not resolve are removed,
     * the rest are sorted by the end offset of their range in the element, and the one ending
     * furthest right is used. E.g. ranges ending at 3 and 7 select the one ending at 7. If nothing
     * is left, getLastItem yields null and the result is empty.
     */
    private List<ApexCompletion> getCompletions(Filter<ApexDeclaration> filter, PsiReference... references) {
        List<ApexCompletion> completions = new LinkedList<>();
        if (references != null) {
            List<PsiReference> filteredReferences = new ArrayList<>(references.length);
            ContainerUtil.addAllNotNull(filteredReferences, references);
            filteredReferences.removeIf(reference1 -> reference1.resolve() == null);
            filteredReferences.sort((reference1, reference2) -> {
                TextRange range1 = reference1.getRangeInElement();
                TextRange range2 = reference2.getRangeInElement();
                return range1.getEndOffset() - range2.getEndOffset();
            });
            PsiReference primaryReference = ContainerUtil.getLastItem(filteredReferences);
            completions.addAll(getCompletions(primaryReference, filter));
        }
        return completions;
    }

    /**
     * Keeps only LookupElement variants of the reference. With a filter, a variant is kept only
     * when it is backed by an ApexDeclaration the filter accepts. Declarations get their priority
     * plus MEMBER_PRIORITY_BOOST and other variants get MEMBER_VARIABLE_PRIORITY, and the result
     * is sorted by lookup string.
     */
    private List<ApexCompletion> getCompletions(PsiReference reference, Filter<ApexDeclaration> filter) {
        List<ApexCompletion> completions = new LinkedList<>();
        if (reference != null) {
            Object[] variants = reference.getVariants();
            for (Object object : variants) {
                if (object instanceof LookupElement) {
                    LookupElement variant = (LookupElement) object;
                    PsiElement variantElement = variant.getPsiElement();
                    if (filter == null || (variantElement instanceof ApexDeclaration && filter.accept((ApexDeclaration) variantElement))) {
                        int priority = variantElement instanceof ApexDeclaration
                                ? ApexCompletion.getPriority((ApexDeclaration) variantElement) + MEMBER_PRIORITY_BOOST
                                : MEMBER_VARIABLE_PRIORITY;
                        completions.add(new ApexCompletion(variant, variant.getLookupString(), priority));
                    }
                }
            }
        }
        completions.sort(ApexCompletion.LOOKUP_STRING_COMPARATOR);
        return completions;
    }

    /**
     * With forNamespace null or empty, offers labels that have no namespace or that belong to the
     * current namespace, plus one package entry for each other namespace seen among all labels.
     * With forNamespace set, offers only labels of that namespace, matched ignoring case, and no
     * namespace entries. The result is sorted by lookup string.
     */
    @NotNull
    private List<ApexCompletion> getLabelCompletions(@NotNull PsiElement currentElement, @Nullable String forNamespace) {
        List<ApexCompletion> completions = new LinkedList<>();

        // add custom labels
        String currentNamespace = NamespaceUtil.getNamespace(currentElement);
        Set<String> relevantNamespaces = new HashSet<>();
        MultiMap<String, PsiElement> customLabels = MetadataCompletionUtil.getCustomLabels(currentElement);
        ArrayList<String> customLabelNames = new ArrayList<>(customLabels.keySet());
        // Label names are walked in case-insensitive order. One name can map to several elements,
        // and each is checked for its own namespace.
        customLabelNames.sort(String::compareToIgnoreCase);

        for (String customLabelName : customLabelNames) {
            Collection<PsiElement> customLabelValues = customLabels.get(customLabelName);

            if (!ContainerUtil.isEmpty(customLabelValues)) {
                for (PsiElement customLabelSchemaValue : customLabelValues) {
                    String targetNamespace = MetadataCompletionUtil.getCustomLabelNamespace(customLabelSchemaValue);

                    // Namespaces are recorded before the match test, so the namespaces of
                    // non-matching labels still yield namespace entries.
                    relevantNamespaces.add(targetNamespace);

                    // E.g. with current namespace abc and no forNamespace, labels in abc or with
                    // no namespace match and a label in xyz does not. With forNamespace xyz, only
                    // the xyz label matches.
                    boolean matchedNamespace = StringUtil.isNotEmpty(forNamespace) && StringUtil.equalsIgnoreCase(forNamespace, targetNamespace) ||
                            StringUtil.isEmpty(forNamespace) && (StringUtil.isEmpty(targetNamespace) || StringUtil.equalsIgnoreCase(currentNamespace, targetNamespace));

                    if (matchedNamespace) {
                        Icon icon = AllIcons.Nodes.Variable;

                        // The label's element is the lookup object and the label name is the
                        // lookup string.
                        LookupElementBuilder lookupElementBuilder = LookupElementBuilder
                                .create(customLabelSchemaValue, customLabelName)
                                .withCaseSensitivity(true)
                                .withIcon(icon);

                        if (StringUtil.isNotEmpty(targetNamespace)) {
                            lookupElementBuilder = lookupElementBuilder.withTailText(" (" + targetNamespace + ")", true);
                        }

                        LookupElement lookupElement = PrioritizedLookupElement.withPriority(
                                lookupElementBuilder
                                        .withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE),
                                MEMBER_VARIABLE_PRIORITY);

                        completions.add(new ApexCompletion(lookupElement, customLabelName, MEMBER_VARIABLE_PRIORITY));
                    }
                }
            }
        }

        // Namespace entries are added only in the unqualified case, and the current namespace is
        // excluded by a case-insensitive comparison.
        if (StringUtil.isEmpty(forNamespace)) {
            for (String namespace : relevantNamespaces) {
                if (!StringUtil.equalsIgnoreCase(currentNamespace, namespace)) {
                    LookupElement lookupElement = PrioritizedLookupElement.withPriority(
                            LookupElementBuilder
                                    .create(namespace)
                                    .withPresentableText(namespace)
                                    .withCaseSensitivity(true)
                                    .withIcon(AllIcons.Nodes.Package)
                                    .withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE),
                            MEMBER_VARIABLE_PRIORITY);
                    completions.add(new ApexCompletion(lookupElement, namespace, MEMBER_VARIABLE_PRIORITY));
                }
            }
        }

        completions.sort(ApexCompletion.LOOKUP_STRING_COMPARATOR);
        return completions;
    }

    /**
     * forNamespace equal to the current namespace is first rewritten to c, because
     * getProjectNamespaces lists the current namespace as c. Nothing is produced unless the result
     * is among the project namespaces. Custom components of the element's module are grouped by
     * owner namespace. A group matches when its owner equals forNamespace, or, for c, when it
     * equals the current namespace. The break stops after the first matching group in iteration
     * order.
     */
    @NotNull
    private List<ApexCompletion> getComponentCompletions(@NotNull PsiElement currentElement, @NotNull String forNamespace) {
        List<ApexCompletion> completions = new LinkedList<>();

        // the current namespace is matched against the project namespaces as c
        String namespace = forNamespace;
        String currentNamespace = NamespaceUtil.getNamespace(currentElement);
        if (StringUtil.isNotEmpty(currentNamespace) && StringUtil.equalsIgnoreCase(currentNamespace, namespace)) {
            namespace = "c";
        }

        for (String ns : getProjectNamespaces(currentElement)) {
            if (StringUtil.equalsIgnoreCase(namespace, ns)) {
                // Without a module for the element, no components are offered.
                Module module = IcPsiUtil.findModuleForPsiElement(currentElement);
                if (module != null) {
                    MultiMap<String, String> customComponents = EmbeddedMarkupUtil.getCustomComponents(module, VisualforceComponentFileType.INSTANCE);
                    for (Map.Entry<String, ? extends Collection<String>> entry : customComponents.entrySet()) {
                        String ownerNamespace = entry.getKey();
                        if (StringUtil.equalsIgnoreCase(forNamespace, ownerNamespace) ||
                                ("c".equals(forNamespace) && StringUtil.isNotEmpty(currentNamespace) && StringUtil.equalsIgnoreCase(currentNamespace, ownerNamespace))) {
                            Collection<String> components = entry.getValue();
                            for (String componentName : components) {
                                LookupElementBuilder lookupElementBuilder = LookupElementBuilder
                                        .create(componentName)
                                        .withCaseSensitivity(true)
                                        .withIcon(VisualforceComponentFileType.INSTANCE.getIcon())
                                        .withTailText(" (" + ownerNamespace + ")", true);

                                // Inside the type of a new expression, accepting a component also
                                // inserts parentheses through
                                // ParenthesesInsertHandler.WITH_PARAMETERS.
                                ApexDeclaredType declaredTypeElement = IcPsiUtil.getParentOfType(currentElement, ApexDeclaredType.class, false);
                                if (declaredTypeElement != null && declaredTypeElement.getParent() instanceof ApexNewExpression) {
                                    lookupElementBuilder = lookupElementBuilder.withInsertHandler(ParenthesesInsertHandler.WITH_PARAMETERS);
                                }

                                LookupElement lookupElement = PrioritizedLookupElement.withPriority(
                                        lookupElementBuilder
                                                .withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE),
                                        50);

                                completions.add(new ApexCompletion(lookupElement, componentName, 50));
                            }
                            break;
                        }
                    }
                }
            }
        }

        completions.sort(ApexCompletion.LOOKUP_STRING_COMPARATOR);
        return completions;
    }

    /**
     * Collects each module's official namespace from its facet state, removes the current
     * namespace and adds c in its place. The set is then returned in natural sorted order. E.g.
     * modules abc and xyz seen from abc give c then xyz; uppercase names sort before c.
     */
    @NotNull
    private Set<String> getProjectNamespaces(@NotNull PsiElement currentElement) {
        Set<String> namespaces = new HashSet<>();

        Project project = currentElement.getProject();
        Map<Module, RaldeVoModuleFacetState> allSettings = RaldeVoModuleFacetState.getAll(project);
        for (Map.Entry<Module, RaldeVoModuleFacetState> entry : allSettings.entrySet()) {
            Module module = entry.getKey();
            RaldeVoModuleFacetState facetState = entry.getValue();

            // A module without an official namespace contributes nothing, because null is not
            // added.
            String moduleNamespace = facetState.getOfficialNamespace(module);
            ContainerUtil.addIfNotNull(namespaces, moduleNamespace);
        }

        // rather than add the current namespace, add c
        String currentNamespace = NamespaceUtil.getNamespace(currentElement);
        if (StringUtil.isNotEmpty(currentNamespace)) {
            // Set.remove matches exact case, so only an identically spelled current namespace is
            // replaced by c.
            namespaces.remove(currentNamespace);
        }
        namespaces.add("c");

        List<String> sorted = new ArrayList<>(namespaces);
        sorted.sort(null);

        // The LinkedHashSet keeps the sorted order for callers that iterate it.
        return new LinkedHashSet<>(sorted);
    }
}
