/*
 * Adds find-usages results for Apex declarations and SOQL aliases. processQuery picks helper
 * searches by the kind of element being searched. Each helper queues a word search on the
 * parameters' SearchRequestCollector, and most pass a FilteringRequestResultProcessor that keeps
 * only the text hits which really point at the searched element. The cases covered are super/this
 * constructor calls, namespace-qualified SObject types and fields, property-style uses of getter
 * methods, custom label names in embedded markup, and SOQL aliases used inside field names. Every
 * word search is case-insensitive and limited to the effective search scope of the request.
 */
package com.raldevo.intellij.apex.navigation;

import com.raldevo.intellij.apex.fileType.ApexClassFile;
import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexLanguageElement;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaredType;
import com.raldevo.intellij.apex.psi.ApexExplicitConstructorInvocationStatement;
import com.raldevo.intellij.apex.psi.ApexIdentifier;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexNewExpression;
import com.raldevo.intellij.apex.psi.ApexSobjectFieldName;
import com.raldevo.intellij.apex.psi.ApexSobjectIdentifier;
import com.raldevo.intellij.apex.psi.ApexSobjectReference;
import com.raldevo.intellij.apex.psi.ApexSobjectType;
import com.raldevo.intellij.apex.psi.ApexSoqlAlias;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVariableDeclaration;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.raldevo.intellij.common.navigation.FilteringRequestResultProcessor;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupLabelName;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupLabelNamespace;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.QueryExecutorBase;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.SearchRequestCollector;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.search.UsageSearchContext;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.search.searches.ReferencesSearch.SearchParameters;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Processor;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexReferencesSearch extends QueryExecutorBase<PsiReference, ReferencesSearch.SearchParameters> {
    @Override
    public void processQuery(@NotNull ReferencesSearch.SearchParameters searchParameters, @NotNull Processor<? super PsiReference> processor) {
        // When the license check reports the product disabled, no searches are queued and the
        // query adds no results.
        if (LicenseValidator.isProductDisabled()) {
            return;
        }

        // The searched element, its file and its tree are read inside a read action, as the
        // IntelliJ platform requires for PSI access.
        ApplicationManager.getApplication().runReadAction(() -> {
            final PsiElement elementToSearch = searchParameters.getElementToSearch();

            // Each declaration helper checks its own narrower case, so one element may queue
            // several searches. For example, a constructor in an SObject class file with a
            // namespace triggers both the super/this search and the qualified-type search.
            if (elementToSearch instanceof ApexDeclaration) {
                highlightExplicitConstructorInvocations(searchParameters);
                highlightSObjectReferences(searchParameters);
                highlightMethodAccessorReferences(searchParameters);
                highlightCustomLabelDeclarationReferences(searchParameters);
            } else if (elementToSearch instanceof ApexSoqlAlias) {
                // A SOQL alias is not a declaration, so it gets only the alias search.
                highlightSoqlFromAliasReferences(searchParameters);
            }
        });
    }

    /**
     * Returns the Apex class file holding the searched element, or null when IcPsiUtil gives a
     * file of any other kind or no file.
     */
    @Nullable
    private static ApexClassFile getClassFile(@NotNull final SearchParameters searchParameters) {
        final PsiFile containingFile = IcPsiUtil.getContainingFile(searchParameters.getElementToSearch());
        return containingFile instanceof ApexClassFile ? (ApexClassFile)containingFile : null;
    }

    /**
     * A this(...) or super(...) call does not name its constructor in the text. This search
     * therefore looks for the two keywords and keeps only explicit constructor invocation
     * statements that resolve to this exact constructor.
     */
    private static void highlightExplicitConstructorInvocations(@NotNull final SearchParameters searchParameters) {
        final PsiElement element = searchParameters.getElementToSearch();

        if (element instanceof ApexConstructorDeclaration) {
            final ApexConstructorDeclaration constructorDeclaration = (ApexConstructorDeclaration)element;

            @SuppressWarnings("ConstantConditions")
            final FilteringRequestResultProcessor<ApexConstructorDeclaration> consumer = new FilteringRequestResultProcessor<ApexConstructorDeclaration>(constructorDeclaration) {
                @Override
                protected boolean accept(@NotNull final PsiElement element, final int offsetInElement) {
                    // Both tests are needed: the keywords also occur in other code, and a chaining
                    // call can resolve to a different constructor of the same class.
                    return element instanceof ApexExplicitConstructorInvocationStatement && ApexDeclarationReference.hasReferencedDeclaration(element, declaration -> Objects.equals(constructorDeclaration, declaration));
                }
            };

            //noinspection ConstantConditions
            final Project project = searchParameters.getProject();
            final SearchRequestCollector optimizer = searchParameters.getOptimizer();
            final SearchScope searchScope = searchParameters.getEffectiveSearchScope();

            optimizer.searchWord(ApexLanguageElement.getApexForm(project, ApexTypes.SUPER), searchScope, UsageSearchContext.IN_CODE, false, constructorDeclaration, consumer);
            // Both keyword searches share one consumer, so hits from either keyword pass through
            // the same filter.
            optimizer.searchWord(ApexLanguageElement.getApexForm(project, ApexTypes.THIS), searchScope, UsageSearchContext.IN_CODE, false, constructorDeclaration, consumer);
        }
    }

    /**
     * Works only when the searched element sits in an Apex class file whose type is an SObject
     * type outside the implicit System namespace. In that case it searches for namespace-qualified
     * spellings of that type or of one of its fields.
     */
    private static void highlightSObjectReferences(@NotNull final SearchParameters searchParameters) {
        final ApexClassFile classFile = getClassFile(searchParameters);

        if (classFile != null) {
            final ApexTypeDeclaration typeDeclaration = classFile.getTypeDeclaration();

            if (SObjectUtil.isSObjectType(typeDeclaration)
                    && !ApexSystemNamespace.isImplicitSystemNamespace(typeDeclaration.getNamespace()))
            {
                final SearchRequestCollector optimizer = searchParameters.getOptimizer();
                final SearchScope searchScope = searchParameters.getEffectiveSearchScope();

                // The branches below test the nearest ApexDeclaration found from the searched
                // element, not the raw element itself.
                final ApexDeclaration elementToSearch = IcPsiUtil.getParentOfType(searchParameters.getElementToSearch(), ApexDeclaration.class, false);

                // 类/构造方法: 查找带命名空间的类型全名
                if (elementToSearch instanceof ApexClassDeclaration || elementToSearch instanceof ApexConstructorDeclaration) {
                    final String namespace = typeDeclaration.getNamespace();

                    if (StringUtil.isNotEmpty(namespace)) {
                        optimizer.searchWord(typeDeclaration.getFullName(), searchScope, UsageSearchContext.IN_CODE, false, elementToSearch, new FilteringRequestResultProcessor<ApexDeclaration>(elementToSearch) {
                            @Override
                            public boolean processTextOccurrence(@NotNull final PsiElement element, final int offsetInElement, @NotNull final Processor<? super PsiReference> consumer) {
                                // A hit may be a leaf inside a type reference. Climbing to the
                                // enclosing declared or SObject type, where the hit itself also
                                // counts, drops words that lie outside any type reference.
                                final PsiElement sobjectType = PsiTreeUtil.getNonStrictParentOfType(element, ApexDeclaredType.class, ApexSobjectType.class);
                                if (sobjectType != null) {
                                    final ApexNewExpression newExpression = PsiTreeUtil.getParentOfType(sobjectType, ApexNewExpression.class);

                                    // 构造方法只匹配 new 表达式中的类型，类只匹配其他位置
                                    if ((elementToSearch instanceof ApexConstructorDeclaration && newExpression != null)
                                            || (elementToSearch instanceof ApexClassDeclaration && newExpression == null))
                                    {
                                        // The reported reference covers the whole hit element,
                                        // from offset 0 to its length, and points only at the
                                        // searched declaration.
                                        consumer.process(new ApexDeclarationReference(element, TextRange.create(0, element.getTextLength()), Collections.singleton(elementToSearch)));
                                    }
                                }

                                // Returning true keeps the search going whether or not this hit
                                // was reported.
                                return true;
                            }
                        });
                    }

                }

                // SObject 字段: 查找相对于命名空间的字段名
                else if (SObjectUtil.isSObjectField(elementToSearch)) {
                    // The namespace comes from the field's own name through NamespaceUtil, and the
                    // search word is that name made relative to the namespace. A field whose name
                    // yields no namespace gets no extra search.
                    final String identifier = elementToSearch.getName();
                    final String namespace = NamespaceUtil.getNamespace(searchParameters.getProject(), identifier);

                    if (StringUtil.isNotEmpty(namespace)) {
                        final String namespaceRelativeName = NamespaceUtil.toNamespaceRelativeName(namespace, identifier);

                        optimizer.searchWord(namespaceRelativeName, searchScope, UsageSearchContext.IN_CODE, false, elementToSearch, new FilteringRequestResultProcessor<ApexDeclaration>(elementToSearch) {
                            @Override
                            public boolean processTextOccurrence(@NotNull final PsiElement element, final int offsetInElement, @NotNull final Processor<? super PsiReference> consumer) {
                                // A hit goes on to the reference check only if it lies inside an
                                // identifier, SObject identifier or SObject type whose namespace
                                // equals the field's namespace, ignoring case.
                                final PsiElement identifier = PsiTreeUtil.getNonStrictParentOfType(element, ApexIdentifier.class, ApexSobjectIdentifier.class, ApexSobjectType.class);
                                if (identifier != null && StringUtil.equalsIgnoreCase(namespace, NamespaceUtil.getNamespace(identifier))) {
                                    final String identifierName = elementToSearch.getFullName();
                                    final String elementText = identifier.getText();
                                    final List<ApexDeclarationReference> potentialReferences = new LinkedList<>();

                                    // 向上查找文本相同的最近元素上的声明引用
                                    PsiElement checkElement = identifier;
                                    // Example: if the identifier holds no ApexDeclarationReference
                                    // but its parent covers the same text and holds one, the loop
                                    // takes it from the parent. The loop stops at the first level
                                    // that yields any such reference, at a level whose text
                                    // differs, or at the root.
                                    while (checkElement != null && potentialReferences.isEmpty() && StringUtil.equals(elementText, checkElement.getText())) {
                                        for (final PsiReference ref : checkElement.getReferences()) {
                                            if (ref instanceof ApexDeclarationReference) {
                                                potentialReferences.add((ApexDeclarationReference)ref);
                                            }
                                        }

                                        checkElement = checkElement.getParent();
                                    }

                                    // A hit counts only if a collected reference names a
                                    // declaration whose full name equals the field's full name,
                                    // ignoring case. Each matching declaration reports the hit
                                    // once.
                                    for (final ApexDeclarationReference reference : potentialReferences) {
                                        for (ApexDeclaration declaration : reference.getDeclarations()) {
                                            if (StringUtil.equalsIgnoreCase(identifierName, declaration.getFullName())) {
                                                consumer.process(new ApexDeclarationReference(element, TextRange.create(0, element.getTextLength()), Collections.singleton(elementToSearch)));
                                            }
                                        }
                                    }
                                }

                                return true;
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Lets getter methods also be found through uses written as a property name.
     * ApexDeclarationUtil decides what counts as a getter and what the property is called.
     */
    private static void highlightMethodAccessorReferences(@NotNull final SearchParameters searchParameters) {
        final PsiElement elementToSearch = searchParameters.getElementToSearch();
        final ApexDeclaration declaration = IcPsiUtil.getParentOfType(elementToSearch, ApexDeclaration.class, false);

        if (declaration instanceof ApexMethodDeclaration) {
            final ApexMethodDeclaration methodDeclaration = (ApexMethodDeclaration)declaration;

            if (ApexDeclarationUtil.isGetterMethod(methodDeclaration)) {
                final String propertyName = ApexDeclarationUtil.getPropertyName(methodDeclaration);

                // Unlike the other searches here, this one passes no custom processor and no
                // IN_CODE context. Its target is the raw searched element, not the method
                // declaration found from it.
                searchParameters.getOptimizer().searchWord(propertyName, searchParameters.getEffectiveSearchScope(), false, elementToSearch);
            }
        }
    }

    /**
     * Treats field declarations whose full name starts with the label type's full form and a dot
     * as custom label declarations, and finds their combined names in embedded markup.
     */
    private static void highlightCustomLabelDeclarationReferences(@NotNull final SearchParameters searchParameters) {
        final PsiElement elementToSearch = searchParameters.getElementToSearch();

        if (elementToSearch instanceof ApexVariableDeclaration) {
            final ApexVariableDeclaration declaration = (ApexVariableDeclaration)elementToSearch;
            final String fullName = declaration.getFullName();
            // The trailing dot makes the prefix match end at a name boundary, so a full name that
            // merely starts with the same letters is not taken.
            final String fullFormOfLabel = ApexDataType.LABEL.getFullForm() + ".";

            if (declaration.isFieldDeclaration() && StringUtil.startsWithIgnoreCase(fullName, fullFormOfLabel)) {
                final ApexClassDeclaration typeDeclaration = declaration.getContainingTypeDeclaration();

                if (typeDeclaration != null) {
                    final String name = declaration.getName();
                    final String typeName = typeDeclaration.getName();

                    if (StringUtil.isNotEmpty(typeName)) {
                        // Example: a containing type named ns and a field named Greeting give the
                        // search word ns__Greeting. A type with an empty name is skipped rather
                        // than searching for __Greeting.
                        final String labelName = typeName + "__" + name;

                        @SuppressWarnings("ConstantConditions")
                        final FilteringRequestResultProcessor<ApexDeclaration> consumer = new FilteringRequestResultProcessor<ApexDeclaration>(declaration) {
                            @Override
                            protected boolean accept(@NotNull final PsiElement element, final int offsetInElement) {
                                if (element instanceof EmbeddedMarkupLabelName) {
                                    final EmbeddedMarkupLabelName labelNameElement = (EmbeddedMarkupLabelName)element;
                                    // getPrevSiblingOfType scans all earlier siblings under the
                                    // same parent, so any namespace element before the name rules
                                    // the hit out. Only the unqualified combined spelling is
                                    // matched.
                                    final EmbeddedMarkupLabelNamespace labelNamespace = PsiTreeUtil.getPrevSiblingOfType(labelNameElement, EmbeddedMarkupLabelNamespace.class);

                                    if (labelNamespace == null) {
                                        final String labelText = labelNameElement.getText();

                                        if (StringUtil.equalsIgnoreCase(labelName, labelText)) {
                                            return true;
                                        }
                                    }
                                }

                                return false;
                            }
                        };

                        searchParameters.getOptimizer().searchWord(labelName, searchParameters.getEffectiveSearchScope(), UsageSearchContext.IN_CODE, false, declaration, consumer);
                    }
                }
            }
        }
    }

    /**
     * Finds places where the alias text reappears as an SObject identifier directly inside an
     * SObject reference that is itself within a field name.
     */
    private static void highlightSoqlFromAliasReferences(final SearchParameters searchParameters) {
        final PsiElement elementToSearch = searchParameters.getElementToSearch();

        if (elementToSearch instanceof ApexSoqlAlias) {
            final ApexSoqlAlias soqlAlias = (ApexSoqlAlias)elementToSearch;
            // The alias is matched by its raw text, ignoring case; an empty alias queues nothing.
            final String aliasName = soqlAlias.getText();

            if (StringUtil.isNotEmpty(aliasName)) {
                @SuppressWarnings("ConstantConditions")
                final FilteringRequestResultProcessor<ApexSoqlAlias> consumer = new FilteringRequestResultProcessor<ApexSoqlAlias>(soqlAlias) {
                    @Override
                    protected boolean accept(@NotNull final PsiElement element, final int offsetInElement) {
                        if (element instanceof ApexSobjectIdentifier) {
                            final ApexSobjectIdentifier field = (ApexSobjectIdentifier)element;
                            final PsiElement parent = field.getParent();

                            // This exact two-level parent chain limits hits to identifiers used
                            // within field names, so the same word anywhere else is ignored.
                            if (parent instanceof ApexSobjectReference && parent.getParent() instanceof ApexSobjectFieldName) {
                                final String fieldText = field.getText();

                                if (StringUtil.equalsIgnoreCase(aliasName, fieldText)) {
                                    return true;
                                }
                            }
                        }

                        return false;
                    }
                };

                searchParameters.getOptimizer().searchWord(aliasName, searchParameters.getEffectiveSearchScope(), UsageSearchContext.IN_CODE, false, soqlAlias, consumer);
            }
        }
    }
}
