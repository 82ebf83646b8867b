/*
 * Turns attribute values in standard markup component tags into navigable references, either to
 * Apex type declarations or to metadata files. Two providers are registered for every XML
 * attribute value. Each one looks up the enclosing tag name and the attribute name in its own
 * static table, upper-cased for case-insensitive matching, and does nothing unless both match. The
 * Apex provider splits comma-separated type lists and builds one reference per resolved type,
 * covering that type's exact text span. The metadata provider maps the attribute to a metadata
 * type, finds candidate files by file name and keeps those whose namespace and name match the
 * value.
 */
package com.raldevo.intellij.embeddedMarkup.navigation;

import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.util.ApexDeclarationSearch;
import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.embeddedMarkup.psi.reference.MetadataFileReference;
import com.raldevo.intellij.embeddedMarkup.util.EmbeddedMarkupUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.metadata.fileType.LightningMessageChannelFileType;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.metadata.util.MetadataDescribeIndex;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;
import com.sforce.soap.metadata.DescribeMetadataObject;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Holds only static lookup tables; each provider reads them without changing them, so both tables
 * act as fixed configuration.
 */
public class EmbeddedMarkupHtmlReferenceContributor extends PsiReferenceContributor {

    // Map<xml-tag-name, Set<xml-attribute-name>>
    static final Map<String, Set<String>> APEX_TYPE_COMPONENT_ATTRIBUTE_NAMES = new HashMap<String, Set<String>>() {{
        // Both the tag keys and the attribute names are stored in upper case because the providers
        // upper-case the names from the markup before the lookup; a lower-case entry here would
        // never match.
        put("APEX:PAGE",
            new HashSet<>(Arrays.asList("CONTROLLER",
                                        "EXTENSIONS",
                                        "STANDARDCONTROLLER")));

        put("APEX:COMPONENT",
            new HashSet<>(Arrays.asList("CONTROLLER",
                                        "EXTENSIONS",
                                        "STANDARDCONTROLLER")));

        put("APEX:ATTRIBUTE",
            new HashSet<>(Collections.singletonList("TYPE")));

        put("MESSAGING:EMAILTEMPLATE",
            new HashSet<>(Arrays.asList("RECIPIENTTYPE",
                                        "RELATEDTOTYPE")));

        put("AURA:COMPONENT",
            new HashSet<>(Collections.singletonList("CONTROLLER")));
        
        put("AURA:ATTRIBUTE",
            new HashSet<>(Collections.singletonList("TYPE")));
    }};

    // Map<xml-tag-name, Map<xml-attribute-name, metadata-type-xml-name>>
    static final Map<String, Map<String, String>> METADATA_NAME_COMPONENT_ATTRIBUTE_NAMES = new HashMap<String, Map<String, String>>() {{
        // The keys are built with toUpperCase so they match the upper-cased lookups. The inner
        // value is the metadata type XML name that is later passed to getByXmlName on the describe
        // index.
        put("lightning:messageChannel".toUpperCase(), new HashMap<String, String>() {{
                put("type".toUpperCase(),
                        "LightningMessageChannel");
                }}
        );
    }};

    @Override
    public void registerReferenceProviders(@NotNull PsiReferenceRegistrar registrar) {
        // Both providers are offered every attribute value in the file; the tag and attribute
        // filtering happens inside each provider, not in this pattern.
        registrar.registerReferenceProvider(PlatformPatterns.psiElement(XmlAttributeValue.class), new EmbeddedMarkupApexTypeReferenceContributor());
        registrar.registerReferenceProvider(PlatformPatterns.psiElement(XmlAttributeValue.class), new EmbeddedMarkupMetadataNameReferenceContributor());
    }

    static class EmbeddedMarkupApexTypeReferenceContributor extends PsiReferenceProvider {
        @NotNull
        @Override
        public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
            // When the license check reports the product disabled, no references are produced at
            // all.
            if (LicenseValidator.isProductDisabled()) {
                return PsiReference.EMPTY_ARRAY;
            }

            List<PsiReference> references = new LinkedList<>();
            XmlAttributeValue xmlAttributeValue = (XmlAttributeValue) element;
            // The nearest enclosing tag decides which table entry applies; a value with no
            // enclosing tag yields no references.
            XmlTag componentTag = IcPsiUtil.getParentOfType(xmlAttributeValue, XmlTag.class);

            if (componentTag != null) {
                if (EmbeddedMarkupUtil.isStandardComponent(componentTag)) {
                    String componentName = componentTag.getName();
                    // This is null when the tag is not listed, and ContainerUtil.isEmpty treats
                    // null as empty, so unlisted tags fall through to an empty result.
                    Set<String> attributeNames = APEX_TYPE_COMPONENT_ATTRIBUTE_NAMES.get(componentName.toUpperCase());

                    if (!ContainerUtil.isEmpty(attributeNames) && xmlAttributeValue.getParent() instanceof XmlAttribute) {
                        XmlAttribute xmlAttribute = (XmlAttribute) xmlAttributeValue.getParent();

                        if (attributeNames.contains(xmlAttribute.getName().toUpperCase())) {
                            // Emptiness is tested on the attribute's value, but the text that is
                            // trimmed and split comes from the value element itself.
                            String typeValue = StringUtil.isNotEmpty(xmlAttribute.getValue()) ? xmlAttributeValue.getValue().trim() : "";

                            if (StringUtil.isNotEmpty(typeValue)) {
                                // Splitting also absorbs the spaces around commas, for example
                                // "Ctl , Ext[]" becomes ["Ctl", "Ext[]"]; String.split never
                                // returns null.
                                String[] types = typeValue.split("\\s*,\\s*");

                                if (types != null && types.length > 0) {
                                    int searchFromIndex = 0;

                                    for (String type : types) {
                                        // Removes the first empty bracket pair so an array type
                                        // resolves to its element type, for example "Account[ ]"
                                        // becomes "Account".
                                        String strippedType = type.replaceFirst("\\[\\s*\\]", "");
                                        ApexTypeDeclaration typeDeclaration =
                                                ApexDeclarationSearch.findTypeDeclaration(strippedType, element);

                                        if (typeDeclaration != null) {
                                            // The search runs on the untrimmed value from
                                            // searchFromIndex, so a repeated name maps to its next
                                            // occurrence. For example, in " Ctl, Ext", Ctl is
                                            // found at 1 and the search then resumes at 4, where
                                            // Ext is found at 6.
                                            int startIndex = xmlAttributeValue.getValue().indexOf(strippedType, searchFromIndex);
                                            int endIndex = startIndex + strippedType.length();
                                            // The cursor advances by the unstripped length, so the
                                            // next search starts after "Foo[]" rather than inside
                                            // its brackets. It moves only when a declaration was
                                            // resolved.
                                            searchFromIndex = startIndex + type.length();

                                            // Offsets are shifted by one to skip the opening quote of the attribute value
                                            TextRange textRange = new TextRange(startIndex + 1, endIndex + 1);
                                            // Each reference resolves to exactly the one
                                            // declaration found for that span.
                                            ApexDeclarationReference reference = new ApexDeclarationReference(xmlAttributeValue,
                                                                                                              textRange,
                                                                                                              Collections.singleton(typeDeclaration));
                                            references.add(reference);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Returns an empty array when the tag, the attribute or every type failed to match.
            return references.toArray(new PsiReference[0]);
        }
    }

    static class EmbeddedMarkupMetadataNameReferenceContributor extends PsiReferenceProvider {
        @NotNull
        @Override
        public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
            // Uses the same license gate as the Apex provider.
            if (LicenseValidator.isProductDisabled()) {
                return PsiReference.EMPTY_ARRAY;
            }

            final List<PsiReference> references = new LinkedList<>();
            final XmlAttributeValue xmlAttributeValue = (XmlAttributeValue) element;
            // The trimmed value is what gets rewritten and compared later, so surrounding spaces
            // in the markup do not affect matching.
            String typeValue = StringUtil.trim(xmlAttributeValue.getValue());

            if (StringUtil.isNotEmpty(typeValue)) {
                final XmlTag componentTag = IcPsiUtil.getParentOfType(xmlAttributeValue, XmlTag.class);

                if (componentTag != null && EmbeddedMarkupUtil.isStandardComponent(componentTag)) {
                    String componentName = componentTag.getName();
                    Map<String, String> tagAttributes = METADATA_NAME_COMPONENT_ATTRIBUTE_NAMES.get(componentName.toUpperCase());

                    if (tagAttributes != null && xmlAttributeValue.getParent() instanceof XmlAttribute) {
                        XmlAttribute xmlAttribute = (XmlAttribute) xmlAttributeValue.getParent();
                        // This is null when the attribute is not mapped for this tag, which ends
                        // processing for this value.
                        String metadataInternalName = tagAttributes.get(xmlAttribute.getName().toUpperCase());

                        if (metadataInternalName != null) {
                            // The module is needed to reach the builder and its describe index;
                            // without a module no references are built.
                            Module module = IcPsiUtil.findModuleForPsiElement(element);

                            if (module != null) {
                                try {
                                    ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(module);
                                    // The builder, the describe index and the metadata object are
                                    // each looked up only if the previous step succeeded; a null
                                    // anywhere in the chain skips resolution quietly.
                                    MetadataDescribeIndex metadataDescribeIndex = (forceComBuilder != null)
                                                                                  ? forceComBuilder.getMetadataDescribeIndex()
                                                                                  : null;
                                    DescribeMetadataObject metadataObject = (metadataDescribeIndex != null)
                                                                            ? metadataDescribeIndex.getByXmlName(metadataInternalName)
                                                                            : null;

                                    if (metadataObject != null) {
                                        Project project = module.getProject();

                                        // A message channel reference name is first converted with
                                        // referenceNameToMetadataName, and the converted value is
                                        // used for both the file name lookup and the later
                                        // comparison.
                                        if (StringUtil.equals("LightningMessageChannel", metadataObject.getXmlName())) {
                                            typeValue = LightningMessageChannelFileType
                                                    .referenceNameToMetadataName(typeValue);
                                        }

                                        // The expected file name is built from the
                                        // namespace-relative form of the value, and the search is
                                        // limited to the scope that IcPsiUtil.getSearchScope
                                        // returns for the attribute value.
                                        Collection<VirtualFile> matchingFiles = FilenameIndex.getVirtualFilesByName(
                                            IcMetadataUtil.getMetadataFilename(module, metadataObject,
                                                                               NamespaceUtil.toNamespaceRelativeName(project, typeValue)),
                                            IcPsiUtil.getSearchScope(xmlAttributeValue));

                                        for (VirtualFile matchingFile : matchingFiles) {
                                            PsiFile metadataFile = PsiManager.getInstance(project).findFile(matchingFile);

                                            // A matching file name is not enough on its own. The
                                            // file's namespace and metadata name must also match
                                            // the typed value before a reference is created.
                                            if (metadataFile != null &&
                                                IcMetadataUtil.isReferenceToMetadata(
                                                        NamespaceUtil.getNamespace(metadataFile),
                                                        IcMetadataUtil.getMetadataName(metadataFile),
                                                        typeValue, xmlAttributeValue))
                                            {
                                                // getValueTextRange is an absolute range in the
                                                // file. Shifting it by the element's start offset
                                                // makes it relative to the value element, with the
                                                // quotes excluded. For example, an element at 100
                                                // with a value range of 101..120 gives 1..20.
                                                TextRange textRange = xmlAttributeValue.getValueTextRange().shiftLeft(
                                                        xmlAttributeValue.getTextRange().getStartOffset());
                                                // Every matching file gets its own reference over
                                                // the same whole-value range.
                                                MetadataFileReference reference = new MetadataFileReference(xmlAttributeValue, textRange,
                                                                                                            metadataFile);
                                                references.add(reference);
                                            }
                                        }
                                    }
                                } catch (Exception ignore) {
                                    /* no-op */
                                }
                            }
                        }
                    }
                }
            }

            // Returns an empty array unless at least one metadata file matched.
            return references.toArray(new PsiReference[0]);
        }
    }

}
