/*
 * Adds reference-search results for Salesforce metadata: namespace directories, Lightning message
 * channel files, and custom label names declared in labels files. processQuery checks the license,
 * then, inside a read action, picks a handler from the type of the searched element. The
 * message-channel case goes to the inherited highlightMetadataFileReferences. The namespace and
 * label handlers do not scan files themselves. They register words with the search optimizer, and
 * the attached RequestResultProcessor later checks each text occurrence and passes matching
 * references to the consumer.
 */
package com.raldevo.intellij.metadata.navigation;

import com.raldevo.intellij.apex.psi.ApexRefExpression;
import com.raldevo.intellij.apex.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.apex.psi.impl.ApexNamespace;
import com.raldevo.intellij.apex.psi.reference.ApexNamespaceReference;
import com.raldevo.intellij.apex.util.ApexNameUtil;
import com.raldevo.intellij.common.navigation.FilteringRequestResultProcessor;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupLabelNamespace;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.lwc.util.LightningWebComponentsUtil;
import com.raldevo.intellij.metadata.fileType.LabelsFileType;
import com.raldevo.intellij.metadata.fileType.LightningMessageChannelFileType;
import com.raldevo.intellij.metadata.psi.reference.CustomLabelReference;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.ide.highlighter.HtmlFileType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.RequestResultProcessor;
import com.intellij.psi.search.SearchRequestCollector;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.search.UsageSearchContext;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlText;
import com.intellij.util.Processor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;

/**
 * Reference searcher whose results depend on the element type and, for labels, on the enclosing
 * XML structure; elements it does not recognise produce no results from it.
 */
public class SalesforceMetadataReferencesSearch extends AbstractMetadataReferencesSearch {

    /**
     * Dispatches on the searched element; returning without calling the processor means this
     * searcher contributes nothing.
     */
    @Override
    public void processQuery(@NotNull final ReferencesSearch.SearchParameters searchParameters, @NotNull final Processor<? super PsiReference> processor) {
        // When the product is disabled, no search is registered at all.
        if (LicenseValidator.isProductDisabled()) {
            return;
        }

        // The searched element, its containing file and its XML parents are all read as PSI, so
        // every check runs inside one read action.
        ApplicationManager.getApplication()
                .runReadAction(() -> {

                    PsiElement elementToSearch = searchParameters.getElementToSearch();

                    if (elementToSearch instanceof PsiDirectory) {
                        highlightNamespaceReferences(searchParameters);
                    } else if (elementToSearch instanceof PsiFile) {
                        PsiFile file = (PsiFile) elementToSearch;
                        // Other file types are ignored by this searcher.
                        if (LightningMessageChannelFileType.isInstance(file)) {
                            highlightMetadataFileReferences(searchParameters, file);
                        }
                    } else if (elementToSearch instanceof XmlText) {
                        XmlText labelElement = (XmlText) elementToSearch;

                        // Only label text of the form <labels><fullName>Name</fullName></labels>
                        // in a labels file qualifies; text in any other tag, or in a fullName not
                        // directly under labels, is not searched.
                        if (LabelsFileType.isInstance(elementToSearch.getContainingFile())) {
                            XmlTag tag = IcPsiUtil.getParentOfType(elementToSearch, XmlTag.class);
                            if (tag != null && "fullName".equals(tag.getName()) ) {
                                XmlTag parent = IcPsiUtil.getParentOfType(tag, XmlTag.class, true);
                                if (parent != null && "labels".equals(parent.getName())) {
                                    highlightCustomLabelReferences(searchParameters, labelElement);
                                }
                            }
                        }
                    }

                }); // Run read action

    }

    /**
     * Registers a word search for the directory's namespace and reports each namespace reference
     * in code that resolves to the same name.
     */
    private static void highlightNamespaceReferences(@NotNull ReferencesSearch.SearchParameters searchParameters) {
        final PsiElement namespaceElement = searchParameters.getElementToSearch();
        if (namespaceElement instanceof PsiDirectory) {
            Project project = namespaceElement.getProject();

            final PsiDirectory psiDirectory = (PsiDirectory) namespaceElement;
            String dirName = psiDirectory.getName();

            // A directory name known as a namespace takes its name from ApexNamespace; otherwise
            // the namespace is derived from the directory through NamespaceUtil.
            ApexNamespace namespace = NamespaceUtil.isNamespace(project, dirName) ? ApexNamespace.getInstance(project, dirName) : null;

            final String namespace1 = namespace != null ? namespace.getNamespace(): NamespaceUtil.getNamespace(psiDirectory);
            // An empty or null namespace registers nothing, so the search yields no usages.
            if (StringUtil.isNotEmpty(namespace1)) {
                SearchRequestCollector collector = searchParameters.getOptimizer();
                // The word is matched in code contexts only. The directory is passed as the
                // target, and the anonymous processor is run later for each textual hit.
                collector.searchWord(namespace1, searchParameters.getEffectiveSearchScope(), UsageSearchContext.IN_CODE, false, namespaceElement, new RequestResultProcessor() {
                    @Override
                    public boolean processTextOccurrence(@NotNull PsiElement element, int offsetInElement, @NotNull Processor<? super PsiReference> consumer) {
                        PsiFile file = IcPsiUtil.getContainingFile(element);
                        if (file != null) {
                            // The element's start offset plus the offset of the hit gives a file
                            // offset, so the reference found is the one at that exact occurrence
                            // and not elsewhere in the element.
                            PsiReference reference = file.findReferenceAt(element.getTextRange().getStartOffset() + offsetInElement);
                            if (reference instanceof ApexNamespaceReference) {
                                ApexNamespaceReference namespaceReference = (ApexNamespaceReference) reference;
                                String namespace = namespaceReference.getNamespace();
                                // Names are compared ignoring case, so a reference spelled "MyNs"
                                // matches a directory namespace "myns".
                                if (StringUtil.equalsIgnoreCase(namespace1, namespace)) {
                                    consumer.process(namespaceReference);
                                }
                            }
                        }
                        // Returning true keeps the search going whether or not this occurrence
                        // matched.
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Registers three word searches for a label (bare, namespaced and "c"-prefixed) that share one
     * filtering processor, which decides per occurrence whether it names this label.
     */
    private void highlightCustomLabelReferences(@NotNull ReferencesSearch.SearchParameters searchParameters, @NotNull XmlText labelElement) {
        String text = labelElement.getText();
        // Surrounding whitespace from the XML text is dropped; whitespace-only text registers no
        // search.
        String labelName = StringUtil.trim(text);
        if (StringUtil.isNotEmpty(labelName)) {

            String labelNamespace = NamespaceUtil.getNamespace(labelElement);
            // The label's own namespace and name are joined with the "__" separator through
            // toFullName; this is the name used for the namespaced match below.
            String namespacedLabelName = ApexNameUtil.toFullName(labelNamespace, "__", labelName);

            String c_labelName = ApexNameUtil.toFullName("c", "__", labelName);

            SearchRequestCollector collector = searchParameters.getOptimizer();
            SearchScope searchScope = searchParameters.getEffectiveSearchScope();

            FilteringRequestResultProcessor<XmlText> labelElementFilteringRequestResultProcessor = new FilteringRequestResultProcessor<XmlText>(labelElement) {

                @Override
                public boolean processTextOccurrence(@NotNull PsiElement element, int offsetInElement, @NotNull Processor<? super PsiReference> processor) {
                    // Occurrences that LabelsFileType does not classify as a custom label
                    // reference are skipped.
                    if (LabelsFileType.isCustomLabelReference(element)) {
                        String fullText = element.getText();
                        String labelCandidate = fullText;

                        // For braced markup the name is cut out between "label." and "}", e.g.
                        // "{label.My_Label}" gives "My_Label"; text without braces, such as an
                        // Apex identifier, is kept whole.
                        if (StringUtil.contains(labelCandidate, "{")) {
                            labelCandidate = StringUtil.substringAfter(fullText, "label.");
                        }

                        if (StringUtil.contains(labelCandidate, "}")) {
                            labelCandidate = StringUtil.substringBefore(labelCandidate, "}");
                        }

                        labelCandidate = StringUtil.trim(labelCandidate);

                        if (StringUtil.isNotEmpty(labelCandidate)) {
                            // The range is relative to the element and covers the first occurrence
                            // of the candidate; for "{label.My_Label}" it is 7 to 15.
                            int index = fullText.indexOf(labelCandidate);
                            TextRange textRange = TextRange.create(index, index + labelCandidate.length());

                            // A label file without a namespace accepts a plain case-insensitive
                            // name match.
                            if (StringUtil.isEmpty(labelNamespace) && StringUtil.equalsIgnoreCase(labelName, labelCandidate)) {
                                processor.process(new CustomLabelReference(element,textRange, Collections.singleton(labelElement)));
                            } else {

                                // In an Apex reference chain, if this simple reference is at
                                // position 2 of those collected from the enclosing
                                // ApexRefExpression and position 1 resolves to a namespace, the
                                // candidate gets that namespace and "__" as a prefix.
                                if (element instanceof ApexSimpleRefExpression) {
                                    ApexSimpleRefExpression refExpression = (ApexSimpleRefExpression) element;
                                    ApexRefExpression grandParent = IcPsiUtil.getParentOfType(element, ApexRefExpression.class);
                                    if (grandParent != null) {
                                        Collection<ApexSimpleRefExpression> refExpressions = PsiTreeUtil.collectElementsOfType(grandParent, ApexSimpleRefExpression.class);

                                        ArrayList<ApexSimpleRefExpression> refExpressionArrayList = new ArrayList<>(refExpressions);

                                        int index1 = refExpressionArrayList.indexOf(refExpression);
                                        if (index1 == 2) {
                                            ApexSimpleRefExpression refExpression1 = refExpressionArrayList.get(1);
                                            if (refExpression1 != null) {
                                                PsiReference reference = refExpression1.getReference();
                                                if (reference instanceof ApexNamespaceReference) {
                                                    ApexNamespaceReference namespaceReference = (ApexNamespaceReference) reference;
                                                    String namespace = namespaceReference.getNamespace();
                                                    if (StringUtil.isNotEmpty(namespace)) {
                                                        labelCandidate = namespace + "__" + labelCandidate;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                // In embedded markup, a label namespace node other than "c" (any
                                // case) becomes a "__" prefix on the candidate.
                                EmbeddedMarkupGlobalVariable globalVariable = IcPsiUtil.getParentOfType(element, EmbeddedMarkupGlobalVariable.class);
                                if (globalVariable != null) {
                                    EmbeddedMarkupLabelNamespace namespaceNode = PsiTreeUtil.findChildOfType(globalVariable, EmbeddedMarkupLabelNamespace.class);
                                    if (namespaceNode != null) {
                                        String namespace = namespaceNode.getText();
                                        if (!StringUtil.equalsIgnoreCase("c", namespace)) {
                                            labelCandidate = namespace + "__" + labelCandidate;
                                        }
                                    }
                                }

                                PsiFile containingFile = IcPsiUtil.getContainingFile(element);
                                // In HTML files of a Lightning web component, dots become "__", so
                                // "ns.My_Label" is compared as "ns__My_Label".
                                if (LightningWebComponentsUtil.isLightningWebComponent(containingFile)) {
                                    if (HtmlFileType.INSTANCE.equals(containingFile.getFileType())) {
                                        labelCandidate = labelCandidate.replace(".", "__");
                                    }
                                }


                                // First try the label's fully namespaced name, ignoring case.
                                if (StringUtil.equalsIgnoreCase(namespacedLabelName, labelCandidate)) {
                                    processor.process(new CustomLabelReference(element, textRange, Collections.singleton(labelElement)));
                                } else {

                                    // Fallback: if the occurrence has the same namespace as the
                                    // label, accept the bare name or the "c__" form.
                                    String cNamespacedLabelName = "c__" + labelName;
                                    String namespace = NamespaceUtil.getNamespace(element);

                                    if (StringUtil.equalsIgnoreCase(labelNamespace, namespace) &&
                                            (StringUtil.equalsIgnoreCase(labelName, labelCandidate) || StringUtil.equalsIgnoreCase(cNamespacedLabelName, labelCandidate))
                                    ) {
                                        processor.process(new CustomLabelReference(element, textRange, Collections.singleton(labelElement)));
                                    }
                                }
                            }
                        }

                    }

                    // Always true so the optimizer keeps delivering further occurrences.
                    return true;
                }};

            // Occurrences can be spelled with the bare name, the namespaced name or the
            // "c"-prefixed name, so each spelling is registered as a word; every hit is filtered
            // by the same processor.
            collector.searchWord(labelName, searchScope, UsageSearchContext.IN_CODE, false, labelElement, labelElementFilteringRequestResultProcessor);
            collector.searchWord(namespacedLabelName, searchScope, UsageSearchContext.IN_CODE, false, labelElement, labelElementFilteringRequestResultProcessor);
            collector.searchWord(c_labelName, searchScope, UsageSearchContext.IN_CODE, false, labelElement, labelElementFilteringRequestResultProcessor);
        }
    }
}
