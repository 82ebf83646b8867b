/*
 * Attaches navigation references to member names in a package manifest, where the member text sits
 * in a members tag directly under a types tag. The name child of that types tag picks how the text
 * resolves: Apex class and trigger names go through the shared base-class helpers, while custom
 * label names are looked up in the label map from MetadataCompletionUtil. Results are cached per
 * element and carry the dependencies of whatever they resolved to, so editing a target recomputes
 * the reference. Anything unmatched yields the shared empty result.
 */
package com.raldevo.intellij.psi.reference;

import com.raldevo.intellij.completion.MetadataCompletionUtil;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.util.RaldeVoMetadataUtil;
import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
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
import com.intellij.util.containers.MultiMap;
import com.sforce.soap.tooling.metadata.ApexClass;
import com.sforce.soap.tooling.metadata.ApexTrigger;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public class PackageXmlReferenceProvider extends RaldeVoXmlReferenceProvider {

    /**
     * MEMBERS_TAG and TYPES_TAG are compared ignoring case by getAncestor, so "Members" or "TYPES"
     * also match.
     */
    public static final String TYPES_TAG = "types";
    public static final String MEMBERS_TAG = "members";
    public static final String NAME_TAG = "name";

    @NotNull
    @Override
    public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
        // Checked outside the cached computation, so a disabled product returns no references
        // without reading or filling the cache.
        if (LicenseValidator.isProductDisabled()) {
            return PsiReference.EMPTY_ARRAY;
        }

        return CachedValuesManager.getCachedValue(element, () -> {
            final VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(element);
            if (RaldeVoMetadataUtil.isPackageXmlFile(virtualFile)) {
                final XmlText xmlText = getXmlText(element);
                if (xmlText != null) {
                    // Succeeds only when the nearest enclosing tag is members and the one above it
                    // is types; the types tag is returned so its name child can be read.
                    final XmlTag typesTag = getAncestor(xmlText, MEMBERS_TAG, TYPES_TAG);

                    if (typesTag != null) {

                        // If our Type is ApexClass
                        final String typeName = typesTag.getSubTagText(NAME_TAG);
                        if (RaldeVoMetadataUtil.isMetadataType(ApexClass.class, typeName)) {
                            // Removes the dummy identifier that code completion inserts into the
                            // text, then trims, so "  MyClass\n" becomes "MyClass".
                            final String className = xmlText.getValue().replace(CompletionUtil.DUMMY_IDENTIFIER_TRIMMED, "").trim();
                            for (PsiElement child : xmlText.getChildren()) {
                                // Only character-data tokens get a reference and the first one
                                // that resolves wins; if none resolves, the other type branches
                                // are skipped and the empty result is returned.
                                if (child instanceof XmlToken && ((XmlToken) child).getTokenType() == XmlTokenType.XML_DATA_CHARACTERS) {
                                    final CachedValueProvider.Result<PsiReference[]> result = createClassDeclarationResult(child, className);
                                    if (result != null) {
                                        return result;
                                    }
                                }
                            }

                        }

                        // If our Type is ApexTrigger
                        else if (RaldeVoMetadataUtil.isMetadataType(ApexTrigger.class, typeName)) {
                            final String triggerName = xmlText.getValue().replace(CompletionUtil.DUMMY_IDENTIFIER_TRIMMED, "").trim();
                            for (PsiElement child : xmlText.getChildren()) {
                                if (child instanceof XmlToken && ((XmlToken) child).getTokenType() == XmlTokenType.XML_DATA_CHARACTERS) {
                                    // A token resolves only when the name index holds exactly one
                                    // declaration of that name and it is a trigger; otherwise the
                                    // next token is tried.
                                    final CachedValueProvider.Result<PsiReference[]> result = createTriggerDeclarationResult(child, triggerName);
                                    if (result != null) {
                                        return result;
                                    }
                                }
                            }
                        }

                        // If our Type is CustomLabel
                        else if (StringUtil.equals("CustomLabel", typeName)) {
                            final String labelName = xmlText.getValue().replace(CompletionUtil.DUMMY_IDENTIFIER_TRIMMED, "").trim();
                            final MultiMap<String, PsiElement> customLabels = MetadataCompletionUtil.getCustomLabels(element);
                            final Collection<PsiElement> targets = customLabels.get(labelName);
                            // Labels are keyed by name; a name with no entry gives a null or empty
                            // collection, and then no reference is built.
                            if (!ContainerUtil.isEmpty(targets)) {
                                for (PsiElement child : xmlText.getChildren()) {
                                    if (child instanceof XmlToken && ((XmlToken) child).getTokenType() == XmlTokenType.XML_DATA_CHARACTERS) {
                                        final TextRange rangeInChild = TextRange.create(child.getText().indexOf(labelName), labelName.length());
                                        final CustomLabelReference reference = new CustomLabelReference(child, rangeInChild, targets);
                                        // Several labels can share a name, so the reference holds
                                        // every target, and the cache depends on those label
                                        // elements.
                                        return CachedValueProvider.Result.create(new PsiReference[]{reference}, targets.toArray());

                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Reached for other files, text outside members/types, unhandled types and names that
            // resolve to nothing.
            return ApexPsiUtil.createEmptyResult(element);
        });
    }
}
