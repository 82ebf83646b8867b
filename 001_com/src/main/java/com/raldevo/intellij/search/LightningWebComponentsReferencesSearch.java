/*
 * Finds references in Lightning Web Component sources to template loop variables, JavaScript
 * modules, Apex members, namespaced SObject types and custom labels. Everything runs in one read
 * action: the element being searched is classified, a word to look for is derived from it, and a
 * word search is registered on the query's optimizer. Each search has a callback that keeps only
 * hits of the right shape, usually an ES6 `from` clause whose import string matches an expected
 * prefix, and reports them as references bound to the searched element. The `for:item` case is
 * checked first and is not exclusive; the other four cases are tried in order and at most one of
 * them applies.
 */
package com.raldevo.intellij.search;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.filetype.LightningWebComponentBundleContentType;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.reference.CustomLabelReference;
import com.raldevo.intellij.psi.reference.PsiElementReference;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.util.RaldeVoPlatformUtil;
import com.intellij.lang.ecmascript6.psi.ES6FromClause;
import com.intellij.lang.javascript.frameworks.modules.JSResolvableModuleReference;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.resolve.JSResolveResult;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.QueryExecutorBase;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.search.SearchRequestCollector;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.search.UsageSearchContext;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlElement;
import com.intellij.psi.xml.XmlText;
import com.intellij.psi.xml.XmlToken;
import com.intellij.util.Processor;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;

/**
 * Reference-search executor that adds these LWC-specific references to the results of a
 * ReferencesSearch query.
 */
public class LightningWebComponentsReferencesSearch extends QueryExecutorBase<PsiReference, ReferencesSearch.SearchParameters> {

    /**
     * Does not report hits itself; it registers word searches on the optimizer, and those searches
     * feed the processor later through the callbacks below.
     */
    @Override
    public void processQuery(@NotNull final ReferencesSearch.SearchParameters searchParameters, @NotNull final Processor<? super PsiReference> processor) {
        // When the product is disabled, no searches are registered, so this executor adds no
        // references.
        if (LicenseValidator.isProductDisabled()) {
            return;
        }

        // PSI and virtual files are read here, and that requires the read lock.
        ApplicationManager.getApplication().runReadAction(() -> {
            final PsiElement elementToSearch = searchParameters.getElementToSearch();
            final Project project = elementToSearch.getProject();
            // The bundle content type stays null when the element has no virtual file, so the
            // loop-variable case below is skipped for such elements.
            final VirtualFile elementBySearchVirtualFile = ApexPsiUtil.getVirtualFile(elementToSearch);
            final LightningWebComponentBundleContentType bundleContentType =
                    elementBySearchVirtualFile != null ? LightningWebComponentBundleContentType.forFile(project, elementBySearchVirtualFile) : null;
            // Loop-variable case: the searched element must be an attribute value inside a
            // component file of a bundle.
            if (bundleContentType == LightningWebComponentBundleContentType.COMPONENT
                    && elementToSearch instanceof XmlAttributeValue
            ) {
                final XmlAttributeValue attributeValue = (XmlAttributeValue) elementToSearch;
                final XmlAttribute attribute = ApexPsiUtil.getParentOfType(attributeValue, XmlAttribute.class);
                // The attribute name is compared case-insensitively, so `FOR:ITEM` also qualifies.
                if (attribute != null && StringUtil.equalsIgnoreCase("for:item", attribute.getName())) {
                    final SearchRequestCollector collector = searchParameters.getOptimizer();
                    // The attribute's value is the loop variable's name, and it becomes the word
                    // to search for.
                    final String word = attributeValue.getValue();
                    final SearchScope scope = searchParameters.getEffectiveSearchScope();
                    // The second child of the attribute value is used both as the search target
                    // and, through its parent, as what each reference resolves to; with fewer than
                    // two children nothing is registered.
                    final PsiElement[] children = attributeValue.getChildren();
                    if (children != null && children.length > 1) {
                        final PsiElement target = children[1];
                        // The search runs in any context and is case-insensitive, because the
                        // `false` argument is the case-sensitivity flag.
                        collector.searchWord(
                                word,
                                scope,
                                UsageSearchContext.ANY,
                                false, target,
                                new FilteringRequestResultProcessor<XmlAttributeValue>(attributeValue) {
                                    @Override
                                    public boolean processTextOccurrence(
                                            @NotNull PsiElement element,
                                            int offsetInElement,
                                            @NotNull Processor<? super PsiReference> consumer
                                    ) {
                                        // Finds the closest attribute value or XML token that
                                        // contains the hit, counting the hit itself; a hit outside
                                        // both is ignored.
                                        final XmlElement parent = (XmlElement) PsiTreeUtil.getNonStrictParentOfType(element, XmlAttributeValue.class, XmlToken.class);
                                        PsiElement reference = parent;
                                        if (parent != null) {
                                            // When the hit is a token inside an attribute value,
                                            // the whole value is used instead, so the brace test
                                            // sees the full expression such as `{item.Name}` and
                                            // not a fragment of it.
                                            PsiElement tmp = reference.getParent();
                                            if (tmp instanceof XmlAttributeValue) {
                                                reference = (XmlAttributeValue) tmp;
                                            }
                                            String text = reference.getText();
                                            // Only expressions in braces can refer to the loop variable
                                            if (text.startsWith("{") && text.endsWith("}")) {
                                                // Only checks that the word appears somewhere in the
                                                // braced text; the range itself comes from the hit
                                                // offset.
                                                int pos = StringUtil.indexOfIgnoreCase(text, word, 0);
                                                if (pos >= 0) {
                                                    // For word `item` found at offset 1 in
                                                    // `{item.Name}`, the range is 1 to 5.
                                                    final TextRange rangeInElement = TextRange.create(
                                                            offsetInElement,
                                                            offsetInElement + word.length()
                                                    );
                                                    // The reference resolves to the attribute value
                                                    // being searched, which is the parent of `target`.
                                                    consumer.process(new PsiElementReference(element, rangeInElement, Collections.singleton(target.getParent())));
                                                }
                                            }
                                        }
                                        // Returning true keeps the search going after every hit,
                                        // whether it matched or not.
                                        return true;
                                    }
                                }
                        );
                    }
                }
            }
            
            // In the community edition, only the loop-variable search above is registered.
            if (RaldeVoPlatformUtil.isCommunityEdition()) {
                return;
            }

            if (elementToSearch instanceof TypeScriptModule) {
                final TypeScriptModule module = (TypeScriptModule) elementToSearch;
                // Strips a leading `module:`, then quotes, then surrounding whitespace; for
                // example `module:"c/foo"` becomes `c/foo`.
                final String moduleName = StringUtil.trim(StringUtil.unquoteString(module.getName().replaceFirst("^module:", "")));
                // An empty name would match nothing useful, so no search is registered.
                if (StringUtil.isEmpty(moduleName)) {
                    return;
                }

                final SearchRequestCollector collector = searchParameters.getOptimizer();
                final SearchScope scope = searchParameters.getEffectiveSearchScope();

                // Looks only inside string literals, case-sensitively, with the module itself as
                // the target.
                collector.searchWord(
                        moduleName,
                        scope,
                        UsageSearchContext.IN_STRINGS,
                        true, module,
                        new FilteringRequestResultProcessor<TypeScriptModule>(module) {
                            @Override
                            public boolean processTextOccurrence(
                                    @NotNull PsiElement element,
                                    int offsetInElement,
                                    @NotNull Processor<? super PsiReference> consumer
                            ) {
                                // Only import sources count. They are compared with the module
                                // name case-insensitively, although the word scan itself is
                                // case-sensitive.
                                if (element instanceof ES6FromClause) {
                                    final ES6FromClause fromClause = (ES6FromClause) element;
                                    final String packageName = StringUtil.trim(StringUtil.unquoteString(fromClause.getReferenceText()));
                                    if (StringUtil.equalsIgnoreCase(moduleName, packageName)) {
                                        // This reference skips normal module resolution and always
                                        // resolves to the searched module.
                                        consumer.process(new JSResolvableModuleReference(fromClause, packageName, offsetInElement) {
                                            @NotNull
                                            @Override
                                            protected ResolveResult[] doResolve(@NotNull PsiElement psiElement) {
                                                return new ResolveResult[] { new JSResolveResult(module) };
                                            }
                                        });
                                    }
                                }
                                return true;
                            }
                        }
                );
            } else if (elementToSearch instanceof ApexDeclaration && !(elementToSearch instanceof ApexTypeDeclaration)) {
                final ApexDeclaration declaration = (ApexDeclaration) elementToSearch;
                if (declaration.hasAnnotation(ApexTypes.AURA_ENABLED_ANNOTATION)) {
                    final SearchRequestCollector collector = searchParameters.getOptimizer();
                    // The text scan looks for the simple name, while the import check needs the
                    // full name; for a full name `Ctrl.getData`, the import must be
                    // `@salesforce/apex/Ctrl.getData`.
                    final String word = declaration.getName();
                    final String declarationImport = "@salesforce/apex/" + declaration.getFullName();
                    collector.searchWord(
                            word,
                            searchParameters.getEffectiveSearchScope(),
                            UsageSearchContext.IN_STRINGS,
                            false, declaration,
                            new FilteringRequestResultProcessor<ApexDeclaration>(declaration) {
                                @Override
                                public boolean processTextOccurrence(
                                        @NotNull PsiElement element,
                                        int offsetInElement,
                                        @NotNull Processor<? super PsiReference> consumer
                                ) {
                                    if (element instanceof ES6FromClause) {
                                        final ES6FromClause fromClause = (ES6FromClause) element;
                                        final String packageName = StringUtil.trim(StringUtil.unquoteString(fromClause.getReferenceText()));
                                        // Exact, case-insensitive equality, so an import of a
                                        // different member that shares the simple name is not
                                        // reported.
                                        if (StringUtil.equalsIgnoreCase(declarationImport, packageName)) {
                                            // The range covers only the simple name, starting at
                                            // the hit offset.
                                            final TextRange rangeInElement = TextRange.create(
                                                    offsetInElement,
                                                    offsetInElement + word.length()
                                            );
                                            consumer.process(new ApexDeclarationReference(fromClause, rangeInElement, Collections.singleton(declaration)));
                                        }
                                    }
                                    return true;
                                }
                            }
                    );
                }
            } else if (elementToSearch instanceof ApexTypeDeclaration && ApexLanguage.isSObjectType(((ApexTypeDeclaration) elementToSearch))) {
                final ApexTypeDeclaration sobject = (ApexTypeDeclaration) elementToSearch;
                final String namespace = ApexLanguage.getNamespace(sobject);
                if (StringUtil.isNotEmpty(namespace)) {
                    // With namespace `ns` and name `Foo`, both the searched word and the import
                    // suffix are `ns__Foo`.
                    final String sobjectFullName = namespace + "__" + sobject.getName();
                    final SearchRequestCollector collector = searchParameters.getOptimizer();
                    final String schemaImport = "@salesforce/schema/" + sobjectFullName;
                    collector.searchWord(
                            sobjectFullName,
                            searchParameters.getEffectiveSearchScope(),
                            UsageSearchContext.IN_STRINGS,
                            false, sobject,
                            new FilteringRequestResultProcessor<ApexTypeDeclaration>(sobject) {
                                @Override
                                public boolean processTextOccurrence(
                                        @NotNull PsiElement element,
                                        int offsetInElement,
                                        @NotNull Processor<? super PsiReference> consumer
                                ) {
                                    if (element instanceof ES6FromClause) {
                                        final ES6FromClause fromClause = (ES6FromClause) element;
                                        final String text = StringUtil.trim(StringUtil.unquoteString(fromClause.getReferenceText()));
                                        // This is a prefix test, so an import that continues past
                                        // the type name, such as `@salesforce/schema/ns__Foo.Bar`,
                                        // also counts as a use of the type.
                                        if (StringUtil.startsWithIgnoreCase(text, schemaImport)) {
                                            final TextRange rangeInElement = TextRange.create(
                                                    offsetInElement,
                                                    offsetInElement + sobjectFullName.length()
                                            );
                                            consumer.process(new ApexDeclarationReference(fromClause, rangeInElement, Collections.singleton(sobject)));
                                        }
                                    }
                                    return true;
                                }
                            }
                    );
                }
            } else if (elementToSearch instanceof XmlText) {
                final XmlText xmlText = (XmlText) elementToSearch;
                final String text = StringUtil.trim(xmlText.getValue());
                String namespace = ApexLanguage.getNamespace(elementToSearch);
                // When no namespace can be found, the default namespace `c` is used.
                if (StringUtil.isEmpty(namespace)) {
                    namespace = "c";
                }
                final String labelNamespace = namespace;
                final String labelName = namespace + "." + text;
                // The short form always uses `c`; below it is accepted only when the importing
                // file's namespace matches the label's namespace.
                final String shortLabelName = "c." + text;
                final SearchRequestCollector collector = searchParameters.getOptimizer();
                final String labelImport = "@salesforce/label/" + labelName;
                final String shortLabelImport = "@salesforce/label/" + shortLabelName;
                collector.searchWord(
                        text,
                        searchParameters.getEffectiveSearchScope(),
                        UsageSearchContext.IN_STRINGS,
                        false, xmlText,
                        new FilteringRequestResultProcessor<XmlText>(xmlText) {
                            @Override
                            public boolean processTextOccurrence(
                                    @NotNull PsiElement element,
                                    int offsetInElement,
                                    @NotNull Processor<? super PsiReference> consumer
                            ) {
                                if (element instanceof ES6FromClause) {
                                    final ES6FromClause fromClause = (ES6FromClause) element;
                                    final String fromClauseNamespace = ApexLanguage.getNamespace(fromClause);
                                    final String packageName = StringUtil.trim(StringUtil.unquoteString(fromClause.getReferenceText()));
                                    // Accepts the full import when it matches exactly and
                                    // case-sensitively, or the short `c.` import when the
                                    // importing file shares the label's namespace.
                                    if (StringUtil.equals(packageName, labelImport)
                                            || (StringUtil.equalsIgnoreCase(labelNamespace, fromClauseNamespace) && StringUtil.equals(packageName, shortLabelImport))) {
                                        // 18 is the length of the "@salesforce/label/" prefix
                                        final String fromClauseText = fromClause.getText();
                                        // Unlike the other cases, the range is found in the from
                                        // clause's own text and not from the hit offset, so it
                                        // spans the whole `namespace.name` part.
                                        final int refStart = fromClauseText.indexOf("@salesforce/label/") + 18;
                                        // For the import `@salesforce/label/c.Greeting`, which is
                                        // 28 characters long, the range spans 10 characters after
                                        // the prefix, covering `c.Greeting`.
                                        final int refEnd = refStart + packageName.length() - 18;
                                        final TextRange rangeInElement = TextRange.create(refStart, refEnd);
                                        // The label reference resolves to the searched XML text.
                                        consumer.process(new CustomLabelReference(fromClause, rangeInElement, Collections.singleton(xmlText)));
                                    }
                                }
                                // Every hit, matching or not, lets the search continue.
                                return true;
                            }
                        }
                );
            }
        });
    }
}
