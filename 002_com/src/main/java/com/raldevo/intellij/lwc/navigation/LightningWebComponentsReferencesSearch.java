/*
 * Adds usages to the IDE's reference search for elements in Lightning Web Component and Salesforce
 * metadata projects. One read action picks a branch by the kind of element searched and registers
 * word searches with the search parameters' optimizer. The optimizer queues these requests, and
 * the platform runs them after this method returns. Simple branches (JSON properties and objects,
 * component files, custom attributes and design tokens) only queue a word and leave matching to
 * references found elsewhere. The other branches attach a FilteringRequestResultProcessor that
 * checks each text hit, such as a template binding or an ES6 from clause with a matching import
 * path, and passes the consumer a newly built reference that resolves back to the searched
 * element.
 */
package com.raldevo.intellij.lwc.navigation;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.common.navigation.FilteringRequestResultProcessor;
import com.raldevo.intellij.common.psi.reference.PsiElementReference;
import com.raldevo.intellij.css.navigation.CssReferenceContributor.StandardDesignToken;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.lwc.completion.LightningWebComponentsAttributeDescriptor.LightningWebComponentsCustomAttribute;
import com.raldevo.intellij.lwc.fileType.LightningWebComponentBundleContentType;
import com.raldevo.intellij.lwc.util.LightningWebComponentsUtil;
import com.raldevo.intellij.metadata.psi.reference.CustomLabelReference;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.raldevo.intellij.util.IcPlatformUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.json.psi.JsonObject;
import com.intellij.json.psi.JsonProperty;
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
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.SearchRequestCollector;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.search.UsageSearchContext;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlElement;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlText;
import com.intellij.psi.xml.XmlToken;
import com.intellij.util.Processor;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Query executor for ReferencesSearch. It holds no state, so each call works only from its search
 * parameters.
 */
public class LightningWebComponentsReferencesSearch extends QueryExecutorBase<PsiReference, ReferencesSearch.SearchParameters> {

    /**
     * Reports nothing directly. Each branch registers searches on searchParameters.getOptimizer(),
     * and its callbacks later feed the given processor.
     */
    @Override
    public void processQuery(@NotNull ReferencesSearch.SearchParameters searchParameters, @NotNull final Processor<? super PsiReference> processor) {
        // When LicenseValidator reports the product disabled, nothing is registered and the search
        // gets no extra results from here.
        if (LicenseValidator.isProductDisabled()) return;
        // PSI trees and virtual files are read below, so the whole body runs under a read action.
        ApplicationManager.getApplication().runReadAction(() -> {
            // The virtual file may be null for elements without a backing file; the component-file
            // and for:item checks guard against that.
            final PsiElement element = searchParameters.getElementToSearch();
            final Project project = element.getProject();
            final VirtualFile virtualFile = IcPsiUtil.getVirtualFile(element);

            // A JSON property's usages are custom elements named "lightning-" plus the property
            // name, so a property named button gives the word "lightning-button". The scope is the
            // effective scope unless that is the empty scope, in which case the user's scope is
            // used instead. The same scope choice recurs in the next four branches.
            if (element instanceof JsonProperty) {
                // Create custom element search
                final String s = "lightning-" + ((JsonProperty) element).getName();
                searchParameters.getOptimizer().searchWord(s, //
                        searchParameters.getEffectiveSearchScope() != GlobalSearchScope.EMPTY_SCOPE ? searchParameters.getEffectiveSearchScope()
                                : searchParameters.getScopeDeterminedByUser(),
                        true, element);

            } else if (element instanceof JsonObject) {
                // A JSON object is searched by its "name" property. Every property called "name"
                // queues its own search, so duplicate keys produce duplicate requests.
                List<JsonProperty> propertyList = ((JsonObject) element).getPropertyList();
                for (JsonProperty property : propertyList) {
                    if ("name".equals(property.getName())) {
                        // A missing value becomes the empty string, which the emptiness check
                        // below skips. Otherwise the quotes around the JSON string literal are
                        // removed before conversion.
                        final String s = StringUtil.unquoteString(((JsonProperty) property).getValue() != null ? ((JsonProperty) property).getValue().getText() : "");
                        if (StringUtil.isNotEmpty(s)) {
                            final String s2 = LightningWebComponentsUtil.camelCasedToKebabCased(s);
                            // The kebab-cased name is searched case-sensitively, with the object
                            // itself as the target of the search.
                            searchParameters.getOptimizer().searchWord(s2, //
                                    searchParameters.getEffectiveSearchScope() != GlobalSearchScope.EMPTY_SCOPE ? searchParameters.getEffectiveSearchScope()
                                            : searchParameters.getScopeDeterminedByUser(),
                                    true, element);
                        }
                    }
                }

            } else if (element instanceof PsiFile
                    && LightningWebComponentBundleContentType.forFile(project, virtualFile) == LightningWebComponentBundleContentType.COMPONENT) {
                // Handles a component file of a bundle: the tag searched is built from the
                // bundle's directory name. When no bundle directory is found, nothing is searched.
                final VirtualFile lightningBundleDirectory = LightningBundleUtil.getLightningBundleDirectory(project, virtualFile);
                if (lightningBundleDirectory != null) {
                    String fileName = lightningBundleDirectory.getName();
                    String namespace = NamespaceUtil.getNamespace(element);
                    if (StringUtil.isEmpty(namespace)) {
                        // In case it's a component in the default namespace
                        namespace = "c";
                    }
                    // The word is the lowercased namespace, a hyphen, then the kebab-cased
                    // directory name. A component without a namespace therefore gets the "c-"
                    // prefix used for the default namespace.
                    final String s = namespace.toLowerCase() + "-" + LightningWebComponentsUtil.camelCasedToKebabCased(fileName);
                    searchParameters.getOptimizer().searchWord(s, //
                            searchParameters.getEffectiveSearchScope() != GlobalSearchScope.EMPTY_SCOPE ? searchParameters.getEffectiveSearchScope()
                                    : searchParameters.getScopeDeterminedByUser(),
                            true, element);
                }

            } else if (element instanceof LightningWebComponentsCustomAttribute) {
                // A custom attribute is searched by its provided name exactly as given,
                // case-sensitively.
                final String s = ((LightningWebComponentsCustomAttribute) element).getProvidedName();
                searchParameters.getOptimizer().searchWord(s, //
                        searchParameters.getEffectiveSearchScope() != GlobalSearchScope.EMPTY_SCOPE ? searchParameters.getEffectiveSearchScope()
                                : searchParameters.getScopeDeterminedByUser(),
                        true, element);
            } else if (element instanceof StandardDesignToken) {
                // A design token is searched by its reference text, which may differ from its
                // declared name.
                StandardDesignToken designToken = (StandardDesignToken) element;
                searchParameters.getOptimizer().searchWord(designToken.getReferenceText(), //
                        searchParameters.getEffectiveSearchScope() != GlobalSearchScope.EMPTY_SCOPE ? searchParameters.getEffectiveSearchScope()
                                : searchParameters.getScopeDeterminedByUser(),
                        true, element);

            } else {
                // A null virtual file makes the left side null, which never equals COMPONENT, so
                // attribute values outside component files skip this block. This block is not
                // exclusive with the edition-dependent branches below: after it runs, those checks
                // are still evaluated.
                if ((virtualFile != null ? LightningWebComponentBundleContentType.forFile(project, virtualFile) :  null) == LightningWebComponentBundleContentType.COMPONENT
                        && element instanceof XmlAttributeValue) {
                    // For loop flow support, searching for "item" references for "for:item" used as navigation
                    XmlAttributeValue attributeValue = (XmlAttributeValue) element;

                    // The attribute is found by walking up from the value, and it may be absent
                    // for a detached value.
                    final XmlAttribute attribute = IcPsiUtil.getParentOfType(attributeValue, XmlAttribute.class);

                    // Only the value of a for:item attribute (compared ignoring case) declares a
                    // loop variable whose uses are searched.
                    if (attribute != null && StringUtil.equalsIgnoreCase("for:item", attribute.getName())) {

                        // Unlike the simple branches above, this search uses the effective scope
                        // as it is, with no fallback to the user's scope.
                        final SearchRequestCollector optimizer = searchParameters.getOptimizer();
                        final String name = attributeValue.getValue();
                        final SearchScope searchScope = searchParameters.getEffectiveSearchScope();

                        // In a quoted attribute value, child 0 is the opening delimiter and child
                        // 1 the value token. So at least two children are needed before
                        // children[1] can serve as the search target.
                        PsiElement[] children = attributeValue.getChildren();
                        if (children != null && children.length > 1) {
                            // Search for "item" references in {item} bindings
                            optimizer.searchWord(name, searchScope, UsageSearchContext.ANY, false, children[1],
                                    new FilteringRequestResultProcessor<XmlAttributeValue>(attributeValue) {
                                        @Override
                                        public boolean processTextOccurrence(@NotNull final PsiElement foundElement, final int startOffset, @NotNull final Processor<? super PsiReference> consumer) {
                                            // Finds the attribute value or XML token that holds
                                            // the hit, counting the hit element itself.
                                            final XmlElement binding = PsiTreeUtil.getNonStrictParentOfType(foundElement, XmlAttributeValue.class, XmlToken.class);
                                            if (binding != null) {
                                                XmlElement bindingOwner = binding;
                                                // A token inside an attribute value is replaced by
                                                // that whole value, so the brace check sees the full
                                                // binding text rather than just the token.
                                                PsiElement parentOfBinding = bindingOwner.getParent();
                                                if (parentOfBinding != null && parentOfBinding instanceof XmlAttributeValue) {
                                                    bindingOwner = (XmlAttributeValue) parentOfBinding;
                                                }
                                                String bindingText = bindingOwner.getText();
                                                // Only text wrapped in braces that contains the name
                                                // (ignoring case) counts. An unquoted binding such
                                                // as {item.Id} passes for name item, while plain
                                                // text item does not. An attribute value's text
                                                // includes any quotes, so a quoted value fails the
                                                // brace check.
                                                if (bindingText.startsWith("{")
                                                        && bindingText.endsWith("}")
                                                        && StringUtil.indexOfIgnoreCase(bindingText, name, 0) > -1) {
                                                    // The range is relative to the found element and
                                                    // spans the name: for item at offset 1 in {item}, it
                                                    // is [1,5).
                                                    @NotNull TextRange textRange = TextRange.create(startOffset, startOffset + name.length());
                                                    // children[1].getParent() is the for:item attribute
                                                    // value itself, so the new reference resolves back
                                                    // to the declaration being searched.
                                                    @NotNull Set<PsiElement> candidates = Collections.singleton(children[1].getParent());

                                                    PsiReference reference = new PsiElementReference<>(foundElement, textRange, candidates);
                                                    consumer.process(reference);
                                                }
                                            }
                                            // Returning true lets the search continue to the
                                            // remaining occurrences.
                                            return true;
                                        }
                                    });
                        }
                    }
                }

                // The module, Apex, SObject, label and permission branches run only when
                // IcPlatformUtil reports an edition other than Community.
                if (!IcPlatformUtil.isCommunityEdition()) {
                    if (element instanceof TypeScriptModule) {
                        TypeScriptModule typeScriptModule = ((TypeScriptModule) element);
                        // A leading "module:" is removed first, then the quotes and surrounding
                        // whitespace. So module:"c/utils" gives c/utils. If the prefix came after
                        // a quote it would not be removed.
                        String existingModuleName = StringUtil.unquoteString(typeScriptModule.getName().replaceFirst("^module:", ""));
                        existingModuleName = StringUtil.trim(existingModuleName);
                        // A module whose name reduces to empty is not searched.
                        if (StringUtil.isNotEmpty(existingModuleName)) {
                            final String moduleName = existingModuleName;
                            // The module name is searched only inside string literals; each hit
                            // goes through the filter.
                            searchParameters.getOptimizer().searchWord(moduleName, //
                                    searchParameters.getEffectiveSearchScope(),
                                    UsageSearchContext.IN_STRINGS, true, typeScriptModule,
                                    new FilteringRequestResultProcessor<TypeScriptModule>(typeScriptModule) {
                                        @Override
                                        public boolean processTextOccurrence(@NotNull PsiElement foundElement, int offset, @NotNull final Processor<? super PsiReference> consumer) {
                                            // Only hits that are the from clause of an ES6 import
                                            // are kept; every other string hit is ignored.
                                            if (foundElement instanceof ES6FromClause) {
                                                ES6FromClause fromClause = (ES6FromClause) foundElement;
                                                String referenceText = fromClause.getReferenceText();
                                                referenceText = StringUtil.unquoteString(referenceText);
                                                referenceText = StringUtil.trim(referenceText);
                                                // The import path, unquoted and trimmed, must equal
                                                // the whole module name (ignoring case); a longer
                                                // path that merely contains it does not match.
                                                if (StringUtil.equalsIgnoreCase(moduleName, referenceText)) {
                                                    consumer.process(
                                                            // Returns found managed module
                                                            new JSResolvableModuleReference(fromClause, referenceText, offset) {
                                                                @NotNull
                                                                @Override
                                                                protected ResolveResult[] doResolve(@NotNull final PsiElement element) {
                                                                    ResolveResult resolveResult = new JSResolveResult(typeScriptModule);
                                                                    return new ResolveResult[]{resolveResult};
                                                                }
                                                            });
                                                }

                                            }
                                            return true;
                                        }
                                    });
                        }

                    } else if (element instanceof ApexDeclaration && !(element instanceof ApexTypeDeclaration)) {
                        // Apex method
                        // Member
                        // @AuraEnabled annotation
                        ApexDeclaration apexDeclaration = ((ApexDeclaration) element);
                        // An Apex member counts as referenced from components only when it carries
                        // the AuraEnabled annotation; other members and type declarations are not
                        // searched here.
                        if (apexDeclaration.hasAnnotation(ApexTypes.AURA_ENABLED_ANNOTATION)) {
                            SearchRequestCollector optimizer = searchParameters.getOptimizer();
                            // Search by name
                            String declarationName = apexDeclaration.getName();
                            // Search by import
                            final String location = "@salesforce/apex/" + apexDeclaration.getFullName();
                            // The bare member name is searched in strings, ignoring case. The
                            // filter then requires the whole import path to match: a full name of
                            // MyController.getItems must appear as
                            // '@salesforce/apex/MyController.getItems'.
                            optimizer.searchWord(declarationName, //
                                    searchParameters.getEffectiveSearchScope(),
                                    UsageSearchContext.IN_STRINGS, false, apexDeclaration,
                                    new FilteringRequestResultProcessor<ApexDeclaration>(apexDeclaration) {
                                        @Override
                                        public boolean processTextOccurrence(@NotNull PsiElement foundElement, int offset, @NotNull final Processor<? super PsiReference> consumer) {
                                            if (foundElement instanceof ES6FromClause) {
                                                ES6FromClause fromClause = (ES6FromClause) foundElement;
                                                String referenceText = fromClause.getReferenceText();
                                                referenceText = StringUtil.unquoteString(referenceText);
                                                referenceText = StringUtil.trim(referenceText);
                                                // The comparison ignores case and covers the whole
                                                // unquoted path, so a partial or extended path is
                                                // rejected.
                                                if (StringUtil.equalsIgnoreCase(location, referenceText)) {
                                                    // The range starts at the hit's offset and spans the
                                                    // member name's length, not the full import path.
                                                    TextRange range = TextRange.create(offset, offset + declarationName.length());
                                                    // Find the origin declaration
                                                    ApexDeclarationReference reference = new ApexDeclarationReference(foundElement, range, Collections.singleton(apexDeclaration));
                                                    consumer.process(reference);
                                                }
                                            }
                                            return true;
                                        }
                                    });
                        }

                    } else if (element instanceof ApexTypeDeclaration && SObjectUtil.isSObjectType((ApexTypeDeclaration) element)) {
                        // SObject
                        // Search by relative import
                        // import Status from '@salesforce/schema/My_Object__c.My_Field__c';
                        ApexTypeDeclaration apexTypeDeclaration = ((ApexTypeDeclaration) element);
                        // Handles an SObject type: a type without a namespace gets no search from
                        // this branch.
                        final String namespace = NamespaceUtil.getNamespace(apexTypeDeclaration);
                        if (StringUtil.isNotEmpty(namespace)) {
                            // Search by string
                            final String sobjectFullName = namespace + "__" + apexTypeDeclaration.getName();
                            SearchRequestCollector optimizer = searchParameters.getOptimizer();
                            final String location = "@salesforce/schema/" + sobjectFullName;
                            // The full SObject name is searched in strings, ignoring case, and
                            // each hit is checked against the schema import prefix below.
                            optimizer.searchWord(sobjectFullName, //
                                    searchParameters.getEffectiveSearchScope(),
                                    UsageSearchContext.IN_STRINGS, false, apexTypeDeclaration,
                                    new FilteringRequestResultProcessor<ApexTypeDeclaration>(apexTypeDeclaration) {
                                        @Override
                                        public boolean processTextOccurrence(@NotNull PsiElement foundElement, int offset, @NotNull final Processor<? super PsiReference> consumer) {
                                            if (foundElement instanceof ES6FromClause) {
                                                ES6FromClause fromClause = (ES6FromClause) foundElement;
                                                String referenceText = fromClause.getReferenceText();
                                                referenceText = StringUtil.unquoteString(referenceText);
                                                referenceText = StringUtil.trim(referenceText);
                                                // Prefix matching (ignoring case) also accepts field
                                                // imports such as
                                                // '@salesforce/schema/acme__Invoice__c.Amount__c',
                                                // so each field import counts as a usage of the
                                                // object.
                                                if (StringUtil.startsWithIgnoreCase(referenceText, location)) {
                                                    // The range covers the namespaced object name
                                                    // starting at the hit's offset; any field suffix is
                                                    // not included.
                                                    TextRange range = TextRange.create(offset, offset + sobjectFullName.length());
                                                    // Find SObject
                                                    ApexDeclarationReference reference = new ApexDeclarationReference(foundElement, range, Collections.singleton(apexTypeDeclaration));
                                                    consumer.process(reference);
                                                }
                                            }

                                            return true;
                                        }
                                    });
                        }

                    } else if (element instanceof XmlText) {
                        // CustomLabel
                        // Search by relative import
                        // import myLabel from '@salesforce/label/namespace.myCustomLabel';
                        // import myLabel from '@salesforce/label/c.myCustomLabel';
                        final XmlText xmlText = (XmlText) element;
                        // The label name is the trimmed text of the XML text element.
                        final String labelName = StringUtil.trim(xmlText.getValue());
                        String namespace = NamespaceUtil.getNamespace(element);
                        if (StringUtil.isEmpty(namespace)) {
                            // In case it's a label in the default namespace
                            namespace = "c";
                        }
                        // A final copy of the namespace is needed because the anonymous filter
                        // below reads it, and namespace itself is reassigned above.
                        final String namespaceNL = namespace;
                        // Search by label name
                        final String labelFullName = namespace + "." + labelName;
                        // Labels can also be imported through the default namespace, so the "c."
                        // form is kept alongside the namespaced one.
                        final String labelName_c = "c." + labelName;

                        SearchRequestCollector optimizer = searchParameters.getOptimizer();
                        final String locationLabelFullName = "@salesforce/label/" + labelFullName;
                        final String locationLabelName_c = "@salesforce/label/" + labelName_c;
                        // The bare label name is searched in strings, ignoring case, so either
                        // import form produces a hit for the filter to check.
                        optimizer.searchWord(labelName, //
                                searchParameters.getEffectiveSearchScope(),
                                UsageSearchContext.IN_STRINGS, false, xmlText,
                                new FilteringRequestResultProcessor<XmlText>(xmlText) {
                                    @Override
                                    public boolean processTextOccurrence(@NotNull PsiElement foundElement, int offset, @NotNull final Processor<? super PsiReference> consumer) {
                                        if (foundElement instanceof ES6FromClause) {
                                            ES6FromClause fromClause = (ES6FromClause) foundElement;
                                            // The importing file's own namespace decides whether a
                                            // "c." import can refer to this label.
                                            String namespaceFC = NamespaceUtil.getNamespace(fromClause);
                                            String referenceText = fromClause.getReferenceText();
                                            referenceText = StringUtil.unquoteString(referenceText);
                                            referenceText = StringUtil.trim(referenceText);
                                            // An import matches when it names the label with its
                                            // own namespace (case-sensitive), or when it uses the
                                            // "c." form and the importing file has the label's
                                            // namespace (ignoring case). For a label in the
                                            // default namespace, both paths are the same.
                                            if (StringUtil.equals(referenceText, locationLabelFullName) ||
                                                    StringUtil.equalsIgnoreCase(namespaceNL, namespaceFC) && StringUtil.equals(referenceText, locationLabelName_c)) {

                                                // The range is computed from the from clause's own
                                                // text, not from the hit offset. For from
                                                // '@salesforce/label/c.hello', the prefix starts at
                                                // 6 and is 18 long, so the range begins at 24.
                                                int startOffset = fromClause.getText().indexOf("@salesforce/label/") + "@salesforce/label/".length();
                                                // The range length is the import path length minus
                                                // the prefix: 25 minus 18 gives 7, so [24,31) covers
                                                // c.hello.
                                                TextRange range = TextRange.create(startOffset, startOffset + referenceText.length() - "@salesforce/label/".length());
                                                // Reference to CustomLabel
                                                CustomLabelReference reference = new CustomLabelReference(foundElement, range, Collections.singleton(xmlText));
                                                consumer.process(reference);
                                            }
                                        }
                                        return true;
                                    }
                                });

                    } else if (element instanceof XmlFile) {
                        // CustomPermission
                        // Search by relative import
                        // import myPermission from '@salesforce/customPermission/namespace__myCustomPermission';
                        // import myPermission from '@salesforce/customPermission/myCustomPermission';
                        final XmlFile xmlFile = (XmlFile) element;
                        // The permission name comes from the metadata file. The searched element
                        // is the whole XML file, since a custom permission is defined by its file.
                        final String permissionName = IcMetadataUtil.getMetadataName(xmlFile);
                        String namespace = NamespaceUtil.getNamespace(xmlFile);
                        // Search by permission name
                        final String permissionFullName = StringUtil.isNotEmpty(namespace) ? namespace + "__" + permissionName : permissionName;

                        SearchRequestCollector optimizer = searchParameters.getOptimizer();
                        final String locationPermission = "@salesforce/customPermission/" + permissionFullName;
                        // Searching the bare name in strings, ignoring case, finds both namespaced
                        // and plain import paths.
                        optimizer.searchWord(permissionName, //
                                searchParameters.getEffectiveSearchScope(),
                                UsageSearchContext.IN_STRINGS, false, xmlFile,
                                new FilteringRequestResultProcessor<XmlFile>(xmlFile) {
                                    @Override
                                    public boolean processTextOccurrence(@NotNull PsiElement foundElement, int offset, @NotNull final Processor<? super PsiReference> consumer) {
                                        if (foundElement instanceof ES6FromClause) {
                                            ES6FromClause fromClause = (ES6FromClause) foundElement;
                                            String referenceText = fromClause.getReferenceText();
                                            referenceText = StringUtil.unquoteString(referenceText);
                                            referenceText = StringUtil.trim(referenceText);
                                            // The permission's import path must match exactly,
                                            // including case.
                                            if (StringUtil.equals(referenceText, locationPermission)) {

                                                // The range again comes from the prefix's position
                                                // in the from clause text. For from
                                                // '@salesforce/customPermission/ViewAll', the prefix
                                                // starts at 6 and is 29 long, so the range starts at
                                                // 35.
                                                int startOffset = fromClause.getText().indexOf("@salesforce/customPermission/") + "@salesforce/customPermission/".length();
                                                // The end subtracts the prefix length from the path
                                                // length, so ViewAll's range is [35,42) and covers
                                                // only the permission name.
                                                TextRange range = TextRange.create(startOffset, startOffset + referenceText.length() - "@salesforce/customPermission/".length());
                                                // Reference to CustomPermission
                                                PsiElementReference reference = new PsiElementReference(foundElement, range, Collections.<PsiElement>singleton(xmlFile));
                                                consumer.process(reference);
                                            }
                                        }
                                        // Returning true keeps the search running over the
                                        // remaining hits.
                                        return true;
                                    }
                                });

                    }
                }
            }
        });
    }
}
