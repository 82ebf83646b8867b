/*
 * Links type names written in certain attributes of standard markup tags to their Apex type
 * declarations, for navigation. A single provider is registered for every XML attribute value and
 * does all filtering itself: the enclosing tag must be a standard component listed in a static
 * table, and the attribute must be one of that tag's listed names. The value is split on commas, a
 * first "[]" suffix is stripped from each name, and each name that resolves to a type declaration
 * gets a reference covering just its text. Names that do not resolve get no reference.
 */
package com.raldevo.intellij.navigation;

import com.raldevo.intellij.completion.EmbeddedMarkupUtil;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupHtmlReferenceContributor extends PsiReferenceContributor {

    /**
     * Keys are tag names and values are the names of attributes holding type names, all in upper
     * case; lookups upper-case the actual names, so a tag written "apex:Page" with attribute
     * "controller" still matches.
     */
    private static final Map<String, Set<String>> COMPONENT_ATTRIBUTE_NAMES = new HashMap<String, Set<String>>() {{
        put("APEX:PAGE", new HashSet<>(Arrays.asList("CONTROLLER", "EXTENSIONS", "STANDARDCONTROLLER")));
        put("APEX:COMPONENT", new HashSet<>(Arrays.asList("CONTROLLER", "EXTENSIONS", "STANDARDCONTROLLER")));
        put("APEX:ATTRIBUTE", new HashSet<>(Collections.singletonList("TYPE")));
        put("MESSAGING:EMAILTEMPLATE", new HashSet<>(Arrays.asList("RECIPIENTTYPE", "RELATEDTOTYPE")));
        put("AURA:COMPONENT", new HashSet<>(Collections.singletonList("CONTROLLER")));
        put("AURA:ATTRIBUTE", new HashSet<>(Collections.singletonList("TYPE")));
    }};

    @Override
    public void registerReferenceProviders(@NotNull PsiReferenceRegistrar registrar) {
        // The pattern matches any attribute value, so the checks below run for every attribute in
        // every XML-based file.
        registrar.registerReferenceProvider(
                PlatformPatterns.psiElement(XmlAttributeValue.class),
                new PsiReferenceProvider() {
                    @NotNull
                    @Override
                    public PsiReference[] getReferencesByElement(@NotNull PsiElement element,
                                                                 @NotNull ProcessingContext context) {

                        // While the product is disabled, no attribute yields references.
                        if (LicenseValidator.isProductDisabled()) {
                            return PsiReference.EMPTY_ARRAY;
                        }

                        List<PsiReference> references = new LinkedList<>();
                        XmlAttributeValue attributeValue = (XmlAttributeValue) element;
                        // Without an enclosing tag, nothing is added and an empty array is
                        // returned.
                        XmlTag parentTag = ApexPsiUtil.getParentOfType(attributeValue, XmlTag.class);
                        if (parentTag != null) {
                            if (EmbeddedMarkupUtil.isStandardComponent(parentTag)) {
                                String parentTagName = parentTag.getName();
                                // A tag missing from the table gives null, which the emptiness
                                // check below treats as empty.
                                Set<String> attributeNames = COMPONENT_ATTRIBUTE_NAMES.get(parentTagName.toUpperCase());
                                if (!ContainerUtil.isEmpty(attributeNames)) {
                                    PsiElement parent = attributeValue.getParent();
                                    if (parent instanceof XmlAttribute) {
                                        XmlAttribute attribute = (XmlAttribute) parent;
                                        String attributeName = attribute.getName();
                                        if (attributeNames.contains(attributeName.toUpperCase())) {
                                            // An empty attribute value becomes an empty string and
                                            // so produces no references.
                                            String delimitedClassNames = StringUtil.isNotEmpty(attribute.getValue()) ? attributeValue.getValue().trim() : "";
                                            if (StringUtil.isNotEmpty(delimitedClassNames)) {
                                                // The comma and any whitespace around it are
                                                // consumed, so "Foo , Bar[]" gives the tokens "Foo"
                                                // and "Bar[]".
                                                String[] classNames = delimitedClassNames.split("\\s*,\\s*");
                                                if (classNames != null && classNames.length > 0) {
                                                    int lastEndOffset = 0;
                                                    for (String className : classNames) {
                                                        // Only the first bracket pair is removed, so "Bar[
                                                        // ]" becomes "Bar" for lookup.
                                                        String simpleClassName = className
                                                                .replaceFirst("\\[\\s*\\]", "");
                                                        ApexTypeDeclaration typeDeclaration =
                                                                ApexDeclarationUtil.findTypeDeclaration(simpleClassName, element);
                                                        if (typeDeclaration != null) {
                                                            // Searching from the previous end means a name that
                                                            // appears twice maps to its next occurrence rather
                                                            // than the first one again. For "Foo, Bar[]", Foo is
                                                            // found at 0 and Bar at 5.
                                                            int startOffset =
                                                                    attributeValue.getValue().indexOf(simpleClassName, lastEndOffset);
                                                            int endOffset = startOffset + simpleClassName.length();
                                                            // The offset advances by the full token length,
                                                            // brackets included, so after "Bar[]" at 5 the next
                                                            // search starts at 10. Tokens that do not resolve
                                                            // leave the offset where it was.
                                                            lastEndOffset = startOffset + className.length();
                                                            // Shifted by one to skip the opening quote of the attribute value
                                                            TextRange textRange = new TextRange(startOffset + 1, endOffset + 1);
                                                            // Each reference targets exactly the one declaration
                                                            // found for its name.
                                                            references.add(new ApexDeclarationReference(attributeValue, textRange,
                                                                    Collections.singleton(typeDeclaration)));
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // An empty array is returned when no name resolved.
                        return references.toArray(new PsiReference[references.size()]);
                    }
                });
    }
}
