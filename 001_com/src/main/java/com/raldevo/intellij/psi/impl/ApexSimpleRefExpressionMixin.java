/*
 * Resolves a simple Apex name, optionally followed by a call's arguments, to the declarations it
 * can refer to, and exposes the result as a PSI reference. getReference and getReferences read
 * from a cache whose fill method calls getReferencesNoCache. That method tries a fixed chain of
 * lookups and stops at the first one that finds anything: member of the expression to the left,
 * member via this or super, field name in an sObject constructor argument, dotted sObject type
 * field constant, then a general search of visible declarations. When arguments are present, the
 * candidates are narrowed by scoring their parameters against the arguments. The result is always
 * one reference: either a namespace reference or a declaration reference over the identifier's
 * text.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.index.ApexDeclarationStubIndex;
import com.raldevo.intellij.index.ApexSObjectTypeShortNameIndex;
import com.raldevo.intellij.index.RaldeVoIndexUtil;
import com.raldevo.intellij.psi.ApexArgument;
import com.raldevo.intellij.psi.ApexArguments;
import com.raldevo.intellij.psi.ApexAssignmentExpression;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexDeclaredType;
import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexIdentifier;
import com.raldevo.intellij.psi.ApexInvocationSelector;
import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.psi.ApexNewExpression;
import com.raldevo.intellij.psi.ApexRefExpression;
import com.raldevo.intellij.psi.ApexSelector;
import com.raldevo.intellij.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.psi.ApexSuperExpression;
import com.raldevo.intellij.psi.ApexThisExpression;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.reference.ApexNamespaceReference;
import com.raldevo.intellij.psi.stub.StubApexFieldDeclaration;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.ApexExpressionUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.psi.util.TypeDeclarationFilter;
import com.raldevo.intellij.psi.util.VisibleDeclarationCollector;
import com.raldevo.symtab.ApexDataType;
import com.raldevo.symtab.ApexSystemNamespace;
import com.raldevo.util.ContainerUtil;
import com.raldevo.util.Filter;
import com.raldevo.util.LinkedSetBasedMultiMap;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.MultiMap;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Mixin for the simple reference expression element. getIdentifier and getSelectorList are called
 * here but not defined in this class, so they come from its supertypes.
 */
public abstract class ApexSimpleRefExpressionMixin extends ApexExpressionImpl implements ApexSimpleRefExpression, PsiReferenceCache.PsiReferenceCacheHolder {

    private static final Logger LOG = Logger.getInstance(ApexSimpleRefExpressionMixin.class);

    public ApexSimpleRefExpressionMixin(@NotNull ASTNode node) {
        super(node);
    }

    /**
     * No resolution happens here: referenceCache's doGetReferences override, at the end of the
     * class, is what calls getReferencesNoCache.
     */
    @Override
    public PsiReference getReference() {
        return referenceCache.getReference();
    }

    @NotNull
    @Override
    public PsiReference[] getReferences() {
        return referenceCache.getReferences();
    }

    /**
     * Always returns a collection with exactly one reference. If nothing resolves and the text is
     * not a namespace, the ApexDeclarationReference still comes back, with an empty declaration
     * list.
     */
    @NotNull
    public Collection<? extends PsiReference> getReferencesNoCache() {
        List<ApexDeclaration> declarations = new LinkedList<ApexDeclaration>();

        ApexIdentifier identifier = getIdentifier();
        final String text = identifier.getText();
        // Non-null only when the first selector is an invocation; this decides whether invokable
        // or non-invokable declarations are wanted in every lookup below.
        final ApexArguments arguments = getArguments();

        // Each later strategy runs only if all earlier ones found nothing, so the order sets
        // precedence; a qualified member lookup wins over a this/super or general lookup.
        declarations.addAll(tryAsContinuationOfRefExpression(text, arguments));

        if (declarations.isEmpty()) {
            declarations.addAll(tryAsThisExpression(text, arguments));
        }

        if (declarations.isEmpty()) {
            declarations.addAll(tryAsSuperExpression(text, arguments));
        }

        if (declarations.isEmpty()) {
            declarations.addAll(tryAsSobjectCreatorFieldInitializer());
        }

        if (declarations.isEmpty()) {
            declarations.addAll(tryAsCompileTimeFieldConstant());
        }

        if (declarations.isEmpty()) {
            // The namespace of this element's context, used by the filter below to decide whether
            // a top-level type belongs to a foreign namespace.
            final String namespace = ApexLanguage.getNamespace(this);

            VisibleDeclarationCollector.Builder collectorBuilder =
                    new VisibleDeclarationCollector.Builder()
                            .currentNamespace(namespace)
                            .stopOnFirstMatch(true)
                            .matching(text, true)
                            .inScope(ApexDeclarationUtil.getSearchScope(this))
                            .relativeTo(this);

            // With arguments, only invokable declarations can match; without them, the anonymous
            // filter below rejects invokables.
            if (arguments != null) {
                collectorBuilder = collectorBuilder.filterDeclarationsBy(
                        new TypeDeclarationFilter(ApexInvokableDeclaration.class));
            } else {
                // Top-level types from other non-system namespaces only match when referenced by full name
                collectorBuilder = collectorBuilder.filterDeclarationsBy(new Filter<ApexDeclaration>() {
                    @Override
                    public boolean accept(ApexDeclaration declaration) {
                        // A method or constructor never matches a bare name that has no call after
                        // it.
                        if (declaration instanceof ApexInvokableDeclaration) {
                            return false;
                        } else if (declaration instanceof ApexTypeDeclaration) {
                            final ApexTypeDeclaration typeDeclaration = (ApexTypeDeclaration) declaration;
                            // Only top-level types are restricted; nested types pass, whatever
                            // their namespace.
                            if (typeDeclaration.getContainingTypeDeclaration() == null) {
                                final String typeNamespace = typeDeclaration.getNamespace();
                                // A top-level type passes freely if it has no namespace, shares
                                // the current namespace, or sits in an implicit system namespace.
                                // Otherwise the text must equal its full name, ignoring case.
                                if (StringUtil.isNotEmpty(typeNamespace) &&
                                        !StringUtil.equalsIgnoreCase(namespace, typeNamespace) &&
                                        !ApexSystemNamespace.isImplicitSystemNamespace(typeNamespace)) {
                                    if (!StringUtil.equalsIgnoreCase(text, typeDeclaration.getFullName())) {
                                        return false;
                                    }
                                }
                            }
                        }

                        return true;
                    }
                });
            }

            VisibleDeclarationCollector collector = collectorBuilder.create();
            collector.collectVisibleDeclarations(this);
            // With nothing found, a name that matches a known namespace becomes a namespace
            // reference. tryAsContinuationOfRefExpression checks for that kind of reference on the
            // left of a dotted name.
            if (!collector.isEmpty()) {
                declarations.addAll(collector.getDeclarations());
            } else if (ApexLanguage.isNamespace(getProject(), text)) {
                return Collections.singleton(new ApexNamespaceReference(this, this));
            }
        }

        // Overload narrowing: every candidate goes into two multimaps, one keyed by unique full
        // name and one keyed by the score of its parameters against the arguments. The entries
        // left in keyedDeclarations after filterDeclarationsByScores become the result.
        if (arguments != null) {
            final MultiMap<String, ApexInvokableDeclaration> keyedDeclarations = new LinkedSetBasedMultiMap<String, ApexInvokableDeclaration>();
            final MultiMap<Integer, ApexInvokableDeclaration> scoreBasedDeclarations = new LinkedSetBasedMultiMap<Integer, ApexInvokableDeclaration>();
            for (ApexDeclaration declaration : declarations) {
                if (declaration instanceof ApexInvokableDeclaration) {
                    ApexInvokableDeclaration invokableDeclaration = (ApexInvokableDeclaration) declaration;
                    keyedDeclarations.putValue(invokableDeclaration.getUniqueFullName(), invokableDeclaration);
                    final List parameters = invokableDeclaration.getParameters();
                    scoreBasedDeclarations.putValue(ApexExpressionUtil.score(parameters, arguments), invokableDeclaration);
                } else {
                    LOG.warn("Expected invokable declaration; found " + declaration.getUniqueFullName() +
                            " in " + getContainingFile().getName());
                }
            }
            ApexExpressionUtil.filterDeclarationsByScores(keyedDeclarations, scoreBasedDeclarations);
            declarations = new LinkedList<ApexDeclaration>(keyedDeclarations.values());
        }

        // Offset of the identifier inside this element, so the reference range covers just the
        // identifier text and not the selectors that follow it.
        int offset = ApexPsiUtil.getStartOffsetInAncestor(this, identifier);
        TextRange range = new TextRange(offset, offset + identifier.getTextLength());
        return Collections.singleton(new ApexDeclarationReference(this, identifier, range, declarations));
    }

    /**
     * Handles this element as the right-hand part of a dotted reference, resolving the name
     * against whatever the left-hand sibling expression resolves to.
     */
    private Collection<? extends ApexDeclaration> tryAsContinuationOfRefExpression(String text, ApexArguments arguments) {
        final List<ApexDeclaration> declarations = new LinkedList<ApexDeclaration>();

        Project project = getProject();
        PsiElement parent = getParent();
        ApexExpression lhsRefExpression = null;
        if (parent instanceof ApexRefExpression) {
            // The left-hand part is looked for only when the parent is a ref expression; otherwise
            // lhsRefExpression stays null and nothing is found.
            lhsRefExpression = PsiTreeUtil.getPrevSiblingOfType(this, ApexExpression.class);
        }

        // Asking the left part for its reference resolves it in turn, so a chain resolves from
        // left to right.
        PsiReference reference = lhsRefExpression != null ? lhsRefExpression.getReference() : null;
        // Left part names a namespace: the first descendant declaration whose namespace and name
        // both match, ignoring case, is taken, so at most one result.
        if (reference instanceof ApexNamespaceReference) {
            final ApexNamespaceReference namespaceReference = (ApexNamespaceReference) reference;
            final String namespace = namespaceReference.getNamespace();
            // An empty namespace string gives no ApexNamespace, and the loop then scans an empty
            // list.
            final ApexNamespace apexNamespace = StringUtil.isNotEmpty(namespace)
                    ? ApexNamespace.getInstance(project, namespace)
                    : null;

            final List<ApexDeclaration> apexDeclarations = apexNamespace != null ? apexNamespace.getDescendantDeclarations() : Collections.<ApexDeclaration>emptyList();
            for (ApexDeclaration declaration : apexDeclarations) {
                if (StringUtil.equalsIgnoreCase(namespace, declaration.getNamespace()) &&
                        StringUtil.equalsIgnoreCase(text, declaration.getName())) {
                    declarations.add(declaration);
                    break;
                }
            }
        } else {
            // Left part is an ordinary expression: its static types are computed and each type's
            // accessible body declarations are scanned for the name.
            final Set<ApexExpressionType> expressionTypes =
                    lhsRefExpression != null ? ApexExpressionUtil.getExpressionTypes(lhsRefExpression)
                            : Collections.<ApexExpressionType>emptySet();

            if (!expressionTypes.isEmpty()) {
                for (ApexExpressionType expressionType : expressionTypes) {
                    final ApexTypeDeclaration type = expressionType.getTypeDeclaration();
                    final List<ApexDeclaration> bodyDeclarations = type != null
                            ? type.getAccessibleBodyDeclarations(this)
                            : Collections.<ApexDeclaration>emptyList();

                    // Both the reference text and each declaration name go through
                    // toNamespaceRelativeName before the case-insensitive comparison, so they are
                    // compared in the same form.
                    String refText = ApexLanguage.toNamespaceRelativeName(project, text);

                    for (ApexDeclaration declaration : bodyDeclarations) {
                        // Accepts a declaration exactly when "has arguments" agrees with "is
                        // invokable". For example, with no arguments a field passes both halves,
                        // while a method fails the first.
                        if ((arguments != null || !(declaration instanceof ApexInvokableDeclaration)) &&
                                (arguments == null || declaration instanceof ApexInvokableDeclaration)) {
                            if (StringUtil.equalsIgnoreCase(refText,
                                    ApexLanguage.toNamespaceRelativeName(project, declaration.getName()))) {
                                declarations.add(declaration);

                                // Invokables keep collecting so that every overload reaches the
                                // scoring step. A field or type match ends the scan of this type.
                                if (!(declaration instanceof ApexInvokableDeclaration)) {
                                    break;  // Only invokables can have several matches
                                }
                            }
                        }
                    }

                    // For a value of the SOBJECTTYPE data type, the name is looked up as an
                    // sObject type. Each match becomes a synthetic static final field of that
                    // type, typed DescribeSObjectResult and named by the sObject's full name. If
                    // DescribeSObjectResult cannot be found, nothing is added.
                    if (ApexDataType.isInstance(type, ApexDataType.SOBJECTTYPE)) {
                        final GlobalSearchScope searchScope = ApexDeclarationUtil.getSearchScope(this);
                        final List<ApexClassDeclaration> sobjectTypes =
                                ApexSObjectTypeShortNameIndex.INSTANCE.getSObjectTypes(text, project, searchScope);
                        if (!ContainerUtil.isEmpty(sobjectTypes)) {
                            for (ApexClassDeclaration sobjectType : sobjectTypes) {
                                final ApexTypeDeclaration describeSObjectResultDecl = ApexDeclarationUtil.findTypeDeclaration(
                                        ApexDataType.DESCRIBESOBJECTRESULT.getFullPreferredForm(),
                                        project);
                                if (describeSObjectResultDecl != null) {
                                    declarations.add(StubApexFieldDeclaration.getInstance(type, type,
                                            describeSObjectResultDecl,
                                            sobjectType.getFullName(),
                                            type.getVisibility().getElementType(),
                                            ApexTypes.STATIC,
                                            ApexTypes.FINAL));
                                }
                            }
                        }
                    } else if (ApexDataType.isInstance(type, ApexDataType.SOBJECTTYPEFIELDS)) {
                        // lhsRefExpression is non-null here, because expressionTypes is empty
                        // whenever it is null. The grandparent's text is used when it is an
                        // expression, so the whole qualifying chain reaches getSObjectTypeInfo.
                        final PsiElement grandParent = lhsRefExpression.getParent();
                        final String lhs = grandParent instanceof ApexExpression
                                ? grandParent.getText() : lhsRefExpression.getText();
                        final Pair<String, ApexDataType> sobjectTypeInfo = ApexExpressionUtil.getSObjectTypeInfo(lhs);
                        if (sobjectTypeInfo != null) {
                            final String sobjectTypeName = sobjectTypeInfo.getFirst();
                            final ApexDataType sobjectDataType = sobjectTypeInfo.getSecond();
                            final List<ApexClassDeclaration> sobjectTypes =
                                    ApexSObjectTypeShortNameIndex.INSTANCE.getSObjectTypes(sobjectTypeName, project,
                                            ApexDeclarationUtil.getSearchScope(lhsRefExpression));
                            // Proceeds only when the sObject name maps to exactly one type.
                            // Otherwise the field lookup would be ambiguous, and nothing is added.
                            if (!ContainerUtil.isEmpty(sobjectTypes) && sobjectTypes.size() == 1) {
                                ApexClassDeclaration sobjectType = ContainerUtil.getFirstItem(sobjectTypes);
                                final List<ApexDeclaration> allDeclarations = sobjectType.getAccessibleBodyDeclarations(lhsRefExpression);
                                if (!ContainerUtil.isEmpty(allDeclarations)) {
                                    // The first child declaration whose name matches becomes a
                                    // synthetic static final field, typed by the data type parsed
                                    // from the left text and named by the child's full name. The
                                    // loop breaks after that first name match even when the field
                                    // type cannot be found.
                                    for (ApexDeclaration childDecl : allDeclarations) {
                                        if (StringUtil.equalsIgnoreCase(refText,
                                                ApexLanguage.toNamespaceRelativeName(project, childDecl.getName()))) {
                                            final ApexTypeDeclaration fieldTypeDeclaration = ApexDeclarationUtil.findTypeDeclaration(
                                                    sobjectDataType.getFullPreferredForm(), project);
                                            if (fieldTypeDeclaration != null) {
                                                declarations.add(StubApexFieldDeclaration.getInstance(type, type,
                                                        fieldTypeDeclaration,
                                                        childDecl.getFullName(),
                                                        type.getVisibility().getElementType(),
                                                        ApexTypes.STATIC,
                                                        ApexTypes.FINAL));
                                            }

                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    } else if (ApexDataType.isInstance(type, ApexDataType.PAGE)) {
                        // For a PAGE value, the name is looked up as a page file. A reference Home
                        // searches for Home.page, and each matching source file yields a synthetic
                        // PageReference field named Home.
                        final Collection<VirtualFile> files = FilenameIndex.getVirtualFilesByName(
                                project, refText + ".page", ApexDeclarationUtil.getSearchScope(this));
                        if (files != null) {
                            for (VirtualFile file : files) {
                                if (RaldeVoIndexUtil.getInstance().isSourceFile(file, true)) {
                                    final ApexTypeDeclaration pageReferenceTypeDeclaration = ApexDeclarationUtil.findTypeDeclaration(
                                            ApexDataType.PAGEREFERENCE.getFullPreferredForm(),
                                            project);
                                    if (pageReferenceTypeDeclaration != null) {
                                        declarations.add(StubApexFieldDeclaration.getInstance(type, type,
                                                pageReferenceTypeDeclaration,
                                                file.getNameWithoutExtension(),
                                                type.getVisibility().getElementType(),
                                                ApexTypes.STATIC,
                                                ApexTypes.FINAL));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return declarations;
    }

    /**
     * Resolves a name written after this: searches the containing class's body declarations for
     * non-static members with the same name whose invokable kind matches the presence of
     * arguments.
     */
    private Collection<? extends ApexDeclaration> tryAsThisExpression(String text, ApexArguments arguments) {
        final List<ApexDeclaration> declarations = new LinkedList<ApexDeclaration>();

        final ApexThisExpression thisExpression = ApexPsiUtil.getParentOfType(this, ApexThisExpression.class);
        if (thisExpression != null) {
            final ApexClassDeclaration classDeclaration = ApexPsiUtil.getContainingClassDeclaration(this);
            if (classDeclaration != null) {
                String refText = ApexLanguage.toNamespaceRelativeName(getProject(), text);

                for (ApexDeclaration declaration : classDeclaration.getBodyDeclarations()) {
                    if (!declaration.hasModifier(ApexTypes.STATIC) && StringUtil.equalsIgnoreCase(refText, declaration.getName()) &&
                            ((arguments == null && !(declaration instanceof ApexInvokableDeclaration)) ||
                                    (arguments != null && declaration instanceof ApexInvokableDeclaration))) {
                        // There is no break, so all overloads with the name are kept for scoring
                        // in getReferencesNoCache.
                        declarations.add(declaration);
                    }
                }
            }
        }

        return declarations;
    }

    /**
     * Same rules as tryAsThisExpression, but searched in the base class's body declarations. With
     * no containing class or no base class, the result is empty.
     */
    private Collection<? extends ApexDeclaration> tryAsSuperExpression(String text, ApexArguments arguments) {
        final List<ApexDeclaration> declarations = new LinkedList<ApexDeclaration>();

        final ApexSuperExpression superExpression = ApexPsiUtil.getParentOfType(this, ApexSuperExpression.class);
        if (superExpression != null) {
            final ApexClassDeclaration classDeclaration = ApexPsiUtil.getContainingClassDeclaration(this);
            if (classDeclaration != null) {
                final ApexClassDeclaration baseClass = classDeclaration.getBaseClassDeclaration();
                if (baseClass != null) {
                    String refText = ApexLanguage.toNamespaceRelativeName(getProject(), text);

                    for (ApexDeclaration declaration : baseClass.getBodyDeclarations()) {
                        if (!declaration.hasModifier(ApexTypes.STATIC) && StringUtil.equalsIgnoreCase(refText, declaration.getName()) &&
                                ((arguments == null && !(declaration instanceof ApexInvokableDeclaration)) ||
                                        (arguments != null && declaration instanceof ApexInvokableDeclaration))) {
                            declarations.add(declaration);
                        }
                    }
                }
            }
        }

        return declarations;
    }

    /**
     * Resolves a name used as a field assignment inside the arguments of a new expression, against
     * the body declarations of the constructed type.
     */
    private Collection<? extends ApexDeclaration> tryAsSobjectCreatorFieldInitializer() {
        final ApexIdentifier identifier = getIdentifier();
        final ApexAssignmentExpression parentAssignmentExpression = ApexPsiUtil.getParentOfType(identifier, ApexAssignmentExpression.class);
        final List<ApexExpression> expressionList = parentAssignmentExpression != null
                ? parentAssignmentExpression.getExpressionList() : Collections.<ApexExpression>emptyList();
        // For a two-operand assignment, the identifier must lie in the left operand, so a name in
        // the value expression is not taken as a field of the new type. Assignments of any other
        // size skip this check.
        if (expressionList.size() == 2) {
            final ApexExpression lhs = expressionList.get(0);
            if (!PsiTreeUtil.isAncestor(lhs, identifier, false)) {
                return Collections.emptyList();
            }
        }

        // Each step needs the previous one: assignment, then enclosing argument, then enclosing
        // new expression, then its declared type text. Any missing link leaves type null and
        // returns an empty list.
        final ApexArgument argument = parentAssignmentExpression != null
                ? ApexPsiUtil.getParentOfType(parentAssignmentExpression, ApexArgument.class) : null;
        final ApexNewExpression newExpression = argument != null
                ? ApexPsiUtil.getParentOfType(argument, ApexNewExpression.class) : null;
        final ApexDeclaredType declaredType = newExpression != null ? newExpression.getDeclaredType() : null;
        final String type = declaredType != null ? declaredType.getText() : null;
        if (StringUtil.isNotEmpty(type)) {
            final ApexTypeDeclaration typeDeclaration = ApexDeclarationUtil.findTypeDeclaration(type, this);
            if (typeDeclaration != null) {
                final String refText = identifier.getText();
                String simpleName = ApexLanguage.toNamespaceRelativeName(getProject(), refText);
                // The first body declaration whose namespace-relative name matches, ignoring case,
                // is returned alone. Later matches are ignored.
                final List<ApexDeclaration> allDeclarations = typeDeclaration.getAllBodyDeclarations();
                for (ApexDeclaration declaration : allDeclarations) {
                    String declName = declaration.getName();
                    declName = ApexLanguage.toNamespaceRelativeName(getProject(), declName);
                    if (StringUtil.equalsIgnoreCase(simpleName, declName)) {
                        return Collections.singleton(declaration);
                    }
                }
            }
        }

        return Collections.emptyList();
    }

    /**
     * Resolves a dotted sObject type constant to a field declaration by parsing the parent's text,
     * not by walking the tree.
     */
    private Collection<? extends ApexDeclaration> tryAsCompileTimeFieldConstant() {
        final List<ApexDeclaration> declarations = new LinkedList<ApexDeclaration>();

        String sobjectName = null;
        String fieldName = null;
        PsiElement parent = getParent();
        if (parent instanceof ApexExpression || parent instanceof ApexDeclaredType) {
            final String referenceText = parent.getText();
            // The three accepted shapes differ only in where the sObject and field names sit. With
            // the key form K, K.x.Acc.y.Fld gives Acc and Fld. With the preferred form P,
            // P.Acc.y.Fld gives Acc and Fld. Acc.P.y.Fld also gives Acc and Fld. A wrong part
            // count leaves both names null.
            final String[] parts = referenceText.split("\\.");
            if (StringUtil.startsWithIgnoreCase(referenceText, ApexDataType.SOBJECTTYPE.getFullKeyForm() + ".")) {
                if (parts.length == 5) {
                    sobjectName = parts[2];
                    fieldName = parts[4];
                }
            } else if (StringUtil.startsWithIgnoreCase(referenceText, ApexDataType.SOBJECTTYPE.getPreferredForm() + ".")) {
                if (parts.length == 4) {
                    sobjectName = parts[1];
                    fieldName = parts[3];
                }
            } else if (StringUtil.containsIgnoreCase(referenceText, "." + ApexDataType.SOBJECTTYPE.getPreferredForm() + ".")) {
                if (parts.length == 4) {
                    sobjectName = parts[0];
                    fieldName = parts[3];
                }
            }

            if (sobjectName != null && fieldName != null) {
                final Project project = getProject();
                GlobalSearchScope searchScope = ApexDeclarationUtil.getSearchScope(this);
                String namespaceRelativeFieldName = ApexLanguage.toNamespaceRelativeName(project, fieldName);
                // Looks up sObject.field in the declaration stub index, first using the
                // namespace-relative field name. If that fails and the relative form differs from
                // the written one, it retries with the field name as written.
                String fqName = sobjectName + '.' + namespaceRelativeFieldName;
                ApexDeclaration declaration = ApexDeclarationStubIndex.INSTANCE.findDeclaration(project, fqName, searchScope);
                if (declaration == null && !StringUtil.equals(fieldName, namespaceRelativeFieldName)) {
                    fqName = sobjectName + '.' + fieldName;
                    declaration = ApexDeclarationStubIndex.INSTANCE.findDeclaration(project, fqName, searchScope);
                }
                // At most one declaration results; a failed lookup gives an empty list.
                ContainerUtil.addIfNotNull(declarations, declaration);
            }
        }

        return declarations;
    }

    /**
     * Only the first selector is inspected. When it is not an invocation selector, the name is
     * treated as having no call, even if a later selector is a call.
     */
    private ApexArguments getArguments() {
        ApexArguments arguments = null;
        final List<ApexSelector> selectorList = getSelectorList();
        final ApexSelector selector = !ContainerUtil.isEmpty(selectorList) ? selectorList.get(0) : null;
        final ApexInvocationSelector invocationSelector = selector != null ? selector.getInvocationSelector() : null;
        if (invocationSelector != null) {
            arguments = invocationSelector.getArguments();
        }
        return arguments;
    }

    /**
     * Field initializers run after the super constructor, so referenceCache is null until
     * construction finishes and must not be used from ApexExpressionImpl's constructor.
     */
    private final PsiReferenceCache referenceCache = new PsiReferenceCache(this) {
        @Override
        protected Collection<? extends PsiReference> doGetReferences() {
            return getReferencesNoCache();
        }
    };
}
