/*
 * Resolves member entries of a package manifest to the items they name. A member's text must sit
 * in a members tag directly inside a types tag, and that types tag's name child decides how it
 * resolves. Apex class and trigger members point at their declarations through the base class
 * helpers, and CustomLabel members point at label definitions found by name. Results are cached
 * per element. An unresolved entry, or any request while the product is disabled, gets an empty
 * cached result.
 */
package com.raldevo.intellij.metadata.navigation;

import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.metadata.completion.MetadataCompletionUtil;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.util.IcCacheUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlText;
import com.intellij.psi.xml.XmlToken;
import com.intellij.psi.xml.XmlTokenType;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;
import com.sforce.soap.tooling.metadata.ApexClass;
import com.sforce.soap.tooling.metadata.ApexTrigger;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class PackageXmlReferenceProvider extends RaldeVoXmlReferenceProvider {

    /**
     * TYPES_TAG and MEMBERS_TAG are matched ignoring case by getAncestor.
     */
    public static final String TYPES_TAG = "types";
    public static final String MEMBERS_TAG = "members";
    public static final String NAME_TAG = "name";

    @NotNull
    @Override
    public PsiReference[] getReferencesByElement(@NotNull final PsiElement element, @NotNull final ProcessingContext context) {

        if (LicenseValidator.isProductDisabled()) {
            return PsiReference.EMPTY_ARRAY;
        }

        return CachedValuesManager.getCachedValue(element, () -> {
            if (IcMetadataUtil.isPackageXmlFile(IcPsiUtil.getVirtualFile(element))) {
                final XmlText xmlText = getXmlText(element);
                if (xmlText != null) {
                    // Despite its name, this holds the types tag, because getAncestor returns the
                    // last tag it matched. For text inside members inside types, it is the types
                    // element, whose name child is read next.
                    final XmlTag membersTag = getAncestor(xmlText, MEMBERS_TAG, TYPES_TAG);
                    if (membersTag != null) {
                        // For example, a types block whose name is ApexClass makes each members
                        // value a class name.
                        final String metadataType = membersTag.getSubTagText(NAME_TAG);
                        if (IcMetadataUtil.isMetadataType(ApexClass.class, metadataType)) {
                            // Removing the completion placeholder lets a partly typed name still
                            // resolve while code completion runs.
                            final String className = xmlText.getValue().replace(CompletionUtil.DUMMY_IDENTIFIER_TRIMMED, "").trim();
                            // Each data token is tried in turn until one resolves; if none does,
                            // control falls through to the empty result at the end.
                            for (PsiElement child : xmlText.getChildren()) {
                                if (child instanceof XmlToken && ((XmlToken) child).getTokenType() == XmlTokenType.XML_DATA_CHARACTERS) {
                                    final CachedValueProvider.Result<PsiReference[]> declarationResult = createClassDeclarationResult(child, className);
                                    if (declarationResult != null) {
                                        return declarationResult;
                                    }
                                }
                            }
                        } else if (IcMetadataUtil.isMetadataType(ApexTrigger.class, metadataType)) {
                            final String className = xmlText.getValue().replace(CompletionUtil.DUMMY_IDENTIFIER_TRIMMED, "").trim();
                            // Triggers resolve only when the name is unique in the index, as
                            // checked by createTriggerDeclarationResult.
                            for (PsiElement child : xmlText.getChildren()) {
                                if (child instanceof XmlToken && ((XmlToken) child).getTokenType() == XmlTokenType.XML_DATA_CHARACTERS) {
                                    final CachedValueProvider.Result<PsiReference[]> declarationResult = createTriggerDeclarationResult(child, className);
                                    if (declarationResult != null) {
                                        return declarationResult;
                                    }
                                }
                            }
                        } else if (StringUtil.equals("CustomLabel", metadataType)) {
                            final String labelName = xmlText.getValue().replace(CompletionUtil.DUMMY_IDENTIFIER_TRIMMED, "").trim();
                            // The lookup may give null, which is treated as no labels.
                            final Collection<PsiElement> customLabels = MetadataCompletionUtil.getCustomLabels(element).get(labelName);
                            // Copying into a new set lets removeIf below filter the targets
                            // without changing the looked-up collection, and the LinkedHashSet
                            // keeps their order.
                            final Set<PsiElement> targets = customLabels != null ? new LinkedHashSet<>(customLabels) : Collections.emptySet();
                            // Only label definitions in XML text are valid targets
                            targets.removeIf(target -> !(target instanceof XmlText));

                            // When no XML text targets remain, no reference is built and the empty
                            // result is returned.
                            if (!ContainerUtil.isEmpty(targets)) {
                                for (PsiElement child : xmlText.getChildren()) {
                                    if (child instanceof XmlToken && ((XmlToken) child).getTokenType() == XmlTokenType.XML_DATA_CHARACTERS) {
                                        final TextRange textRange = TextRange.create(child.getText().indexOf(labelName), labelName.length());
                                        final Collection<? extends PsiReference> psiReferences = MetadataCompletionUtil.createCustomLabelReferences(child, textRange, targets);
                                        // The label targets serve as cache dependencies, so
                                        // changing any of those definitions invalidates these
                                        // references.
                                        return CachedValueProvider.Result.create(psiReferences.toArray(new PsiReference[]{}), targets.toArray());
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return IcCacheUtil.createEmptyResult(element);
        });
    }
}
