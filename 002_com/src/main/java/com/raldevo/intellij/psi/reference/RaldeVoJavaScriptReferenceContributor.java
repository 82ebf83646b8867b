/*
 * Supplies references from strings in Lightning bundle JavaScript to the Apex and markup
 * declarations those strings name. Registration picks one of two providers. On the community
 * edition, a provider attached to whole plain-text files scans the file text with a regular
 * expression for quoted c.<name> strings. Otherwise, a provider attached to each JavaScript
 * literal expression inspects that literal's value. Both return nothing while the license check
 * reports the product disabled, and both build their array inside a cached value stored on the
 * element. The cache's dependencies hold the resolved targets, which are @AuraEnabled members of
 * the bundle's controller classes or attribute values in the bundle markup.
 */
package com.raldevo.intellij.psi.reference;

import com.raldevo.intellij.completion.EmbeddedMarkupUtil;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.javascript.SimpleJavaScriptUtil;
import com.raldevo.util.RaldeVoPlatformUtil;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiPlainTextFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public class RaldeVoJavaScriptReferenceContributor extends PsiReferenceContributor {
    public RaldeVoJavaScriptReferenceContributor() {

    }

    public void registerReferenceProviders(@NotNull PsiReferenceRegistrar registrar) {
        // The edition check decides the pattern as well as the provider. In the first branch one
        // call covers a whole PsiPlainTextFile, so its ranges are file offsets. In the second
        // branch one call covers one JSLiteralExpression, so its ranges are relative to that
        // literal.
        if (RaldeVoPlatformUtil.isCommunityEdition()) {
            registrar.registerReferenceProvider(
                PlatformPatterns.psiFile(PsiPlainTextFile.class),
                new SimpleJavaScriptStringLiteralReferenceProvider()
            );
        } else {
            registrar.registerReferenceProvider(
                PlatformPatterns.psiElement(JSLiteralExpression.class),
                new RaldeVoJavaScriptReferenceContributor.JavaScriptStringLiteralReferenceProvider()
            );
        }
    }

    private static class SimpleJavaScriptStringLiteralReferenceProvider extends PsiReferenceProvider {
        private SimpleJavaScriptStringLiteralReferenceProvider() {

        }

        @NotNull
        public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
            // A disabled product returns the shared empty array before the cache is read or
            // created.
            if (LicenseValidator.isProductDisabled()) {
                return PsiReference.EMPTY_ARRAY;
            } else {

                // The dependencies handed to the cache start with the file element itself and gain
                // each declaration a reference is created for.
                PsiReference[] value = CachedValuesManager.getCachedValue(element, () -> {
                    List<PsiReference> foundReferences = new LinkedList<>();
                    Set<PsiElement> dependencies = new HashSet<>();
                    dependencies.add(element);
                    Project project = element.getProject();
                    PsiFile file = ApexPsiUtil.getContainingFile(element);
                    VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(file);
                    // Only a file that is JavaScript and also part of a Lightning bundle is
                    // scanned; any other file, or a bundle without a resolvable directory, falls
                    // through to the empty result.
                    if (SimpleJavaScriptUtil.isJavaScriptFile(virtualFile) && LightningBundleUtil.isLightningBundleContent(virtualFile)) {
                        VirtualFile bundleDirectory = LightningBundleUtil.getLightningBundleDirectory(virtualFile);
                        if (bundleDirectory != null) {
                            // Declarations are keyed by their exact name, so if two controller
                            // classes expose @AuraEnabled members with the same name, the one
                            // visited last owns the key.
                            Map<String, ApexDeclaration> auraEnabledDeclarationsByName = new HashMap<>();
                            Set<ApexClassDeclaration> controllerClassDeclarations = LightningBundleUtil.getLightningBundleControllerClasses(project, bundleDirectory);
                            for (ApexClassDeclaration controllerClassDeclaration : controllerClassDeclarations) {
                                // Accessibility is judged relative to the element being resolved,
                                // so members that getAccessibleBodyDeclarations leaves out are
                                // never offered as targets.
                                List<ApexDeclaration> accessibleBodyDeclarations = controllerClassDeclaration.getAccessibleBodyDeclarations(element);
                                for (ApexDeclaration accessibleBodyDeclaration : accessibleBodyDeclarations) {
                                    if (accessibleBodyDeclaration.hasAnnotation(ApexTypes.AURA_ENABLED_ANNOTATION)) {
                                        auraEnabledDeclarationsByName.put(accessibleBodyDeclaration.getName(), accessibleBodyDeclaration);
                                    }
                                }
                            }

                            String javascriptFileText = file.getText();
                            // Matches quoted "c.<name>" references to the controller's @AuraEnabled declarations
                            Pattern controllerReferencePattern = Pattern.compile("(?i)([\"'])\\s*c\\.(" + StringUtil.join(auraEnabledDeclarationsByName.keySet(), "|") + ")\\s*\\1");
                            Matcher controllerReferenceMatcher = controllerReferencePattern.matcher(javascriptFileText);

                            while(controllerReferenceMatcher.find()) {
                                String auraEnabledDeclarationName = controllerReferenceMatcher.group(2);
                                // The pattern ignores case but this map lookup does not, so text
                                // such as "c.SAVE" against a member named save finds no entry and
                                // adds no reference.
                                ApexDeclaration auraEnabledDeclaration = auraEnabledDeclarationsByName.get(auraEnabledDeclarationName);
                                if (auraEnabledDeclaration != null) {
                                    // Group 2 offsets are positions in the whole file text, so the
                                    // range covers just the name. In the text x("c.save") the
                                    // quote sits at 2, and group 2 starts at 5 and ends at 9.
                                    int startOffset = controllerReferenceMatcher.start(2);
                                    int endOffset = controllerReferenceMatcher.end(2);
                                    TextRange textRange = TextRange.create(startOffset, endOffset);
                                    // The reference is anchored on the leaf element found at the
                                    // name's start, while its range keeps the file-level offsets
                                    // computed above.
                                    PsiElement referenckeElement = file.findElementAt(startOffset);
                                    foundReferences.add(new ApexDeclarationReference(referenckeElement, textRange, Collections.singleton(auraEnabledDeclaration)));
                                    dependencies.add(auraEnabledDeclaration);
                                }
                            }
                        }
                    }

                    // A non-empty list is cached with its collected dependencies; an empty scan
                    // caches the helper's empty result for the element instead.
                    if (!ContainerUtil.isEmpty(foundReferences)) {
                        PsiReference[] refs = foundReferences.toArray(new PsiReference[foundReferences.size()]);
                        return CachedValueProvider.Result.create(refs, ApexPsiUtil.getCacheDependencies(dependencies.toArray()));
                    } else {
                        return ApexPsiUtil.createEmptyResult(element);
                    }
                });

                return value;
            }
        }
    }

    private static class JavaScriptStringLiteralReferenceProvider extends PsiReferenceProvider {
        private JavaScriptStringLiteralReferenceProvider() {

        }

        @NotNull
        public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
            // As in the plain-text provider, a disabled product skips the cache entirely.
            if (LicenseValidator.isProductDisabled()) {
                return PsiReference.EMPTY_ARRAY;
            } else {
                PsiReference[] cachedValue = CachedValuesManager.getCachedValue(element, () -> {
                    List<PsiReference> foundReferences = new LinkedList<>();
                    // Unlike the plain-text provider, this dependency set starts empty and only
                    // ever holds resolved targets, never the literal itself.
                    Set<PsiElement> dependencies = new HashSet<>();
                    Project project = element.getProject();
                    PsiFile file = ApexPsiUtil.getContainingFile(element);
                    VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(file);
                    // The instanceof test guards the cast below. Files outside a Lightning bundle,
                    // or not JavaScript, produce no references.
                    if (SimpleJavaScriptUtil.isJavaScriptFile(virtualFile) && LightningBundleUtil.isLightningBundleContent(virtualFile) && element instanceof JSLiteralExpression) {
                        JSLiteralExpression jsLiteralExpression = (JSLiteralExpression)element;
                        // Only quoted literals with a String value are examined, and that value is
                        // trimmed first, so ' v.label ' is handled as v.label.
                        if (jsLiteralExpression.isQuotedLiteral()) {
                            Object value = jsLiteralExpression.getValue();
                            if (value instanceof String) {
                                String stringLiteral = StringUtil.trim((String)value);
                                VirtualFile markupVirtualFile;
                                PsiFile markupFile;
                                // The prefix test ignores case, and the length test needs at least
                                // one character after the prefix. Because the literal was already
                                // trimmed, a literal of just "c." fails here and ends up in the
                                // aura:id branch.
                                if (StringUtil.startsWithIgnoreCase(stringLiteral, "c.") && stringLiteral.length() > 2) {
                                    String controllerDeclarationName = StringUtil.trim(stringLiteral.substring(2));
                                    if (StringUtil.isNotEmpty(controllerDeclarationName)) {
                                        VirtualFile bundleDirectory = LightningBundleUtil.getLightningBundleDirectory(virtualFile);
                                        if (bundleDirectory != null) {
                                            // Names are compared without regard to case. Once one
                                            // matches, foundMatch breaks out of the scan of that
                                            // class's declarations.
                                            boolean foundMatch = false;
                                            Set<ApexClassDeclaration> controllerClassDeclarations = LightningBundleUtil.getLightningBundleControllerClasses(project, bundleDirectory);
                                            for (ApexClassDeclaration controllerClassDeclaration : controllerClassDeclarations) {
                                                List<ApexDeclaration> accessibleBodyDeclarations = controllerClassDeclaration.getAccessibleBodyDeclarations(element);
                                                for (ApexDeclaration accessibleBodyDeclaration : accessibleBodyDeclarations) {
                                                    if (accessibleBodyDeclaration.hasAnnotation(ApexTypes.AURA_ENABLED_ANNOTATION)) {
                                                        if (StringUtil.equalsIgnoreCase(controllerDeclarationName, accessibleBodyDeclaration.getName())) {
                                                            String rawElementText = element.getText();
                                                            // The range is found by searching the literal's raw
                                                            // text, quotes included, for the first occurrence of
                                                            // the name. For 'c.save' the name starts at index 3,
                                                            // giving the range 3 to 7 relative to the literal.
                                                            int start = rawElementText.indexOf(controllerDeclarationName);
                                                            TextRange textRange = TextRange.create(start, start + controllerDeclarationName.length());
                                                            foundReferences.add(new ApexDeclarationReference(element, textRange, Collections.singleton(accessibleBodyDeclaration)));
                                                            dependencies.add(accessibleBodyDeclaration);
                                                            foundMatch = true;
                                                        }

                                                        if (foundMatch) {
                                                            break;
                                                        }
                                                    }

                                                    if (foundMatch) {
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else if (StringUtil.startsWithIgnoreCase(stringLiteral, "v.") && stringLiteral.length() > 2) {
                                    // View references resolve only against aura:attribute tags
                                    // that are direct children of the markup's root tag; deeper
                                    // tags are not searched.
                                    String viewAttributeName = StringUtil.trim(stringLiteral.substring(2));
                                    if (StringUtil.isNotEmpty(viewAttributeName)) {
                                        markupVirtualFile = LightningBundleUtil.getLightningBundleMarkupFile(virtualFile);
                                        if (markupVirtualFile != null) {
                                            markupFile = PsiManager.getInstance(project).findFile(markupVirtualFile);
                                            // EmbeddedMarkupUtil supplies the XML view of the
                                            // bundle's markup file. A missing PSI file, XML view
                                            // or root tag leaves the list empty.
                                            XmlFile htmlFile = markupFile != null ? EmbeddedMarkupUtil.getHtmlFile(markupFile) : null;
                                            if (htmlFile != null) {
                                                XmlTag rootTag = htmlFile.getRootTag();
                                                if (rootTag != null) {
                                                    XmlTag[] subTags = rootTag.getSubTags();
                                                    for (XmlTag subTag : subTags) {
                                                        if (StringUtil.equalsIgnoreCase("aura:attribute", subTag.getName())) {
                                                            XmlAttribute nameAttribute = subTag.getAttribute("name");
                                                            if (nameAttribute != null) {
                                                                String attributeName = nameAttribute.getValue();
                                                                // Each aura:attribute whose name equals the text
                                                                // after v. (ignoring case) adds its own reference,
                                                                // so duplicate attribute declarations give one
                                                                // reference apiece.
                                                                if (StringUtil.equalsIgnoreCase(viewAttributeName, attributeName)) {
                                                                    XmlAttributeValue nameAttributeValueElement = nameAttribute.getValueElement();
                                                                    if (nameAttributeValueElement != null) {
                                                                        String rawElementText = element.getText();
                                                                        // As in the controller branch, the range spans the
                                                                        // first occurrence of the name in the raw literal
                                                                        // text; "v.label" gives 3 to 8.
                                                                        int start = rawElementText.indexOf(viewAttributeName);
                                                                        TextRange textRange = TextRange.create(start, start + viewAttributeName.length());
                                                                        // The target is the name attribute's value element
                                                                        // rather than the tag, so navigation lands on the
                                                                        // quoted name in the markup.
                                                                        foundReferences.add(new PsiElementReference(element, textRange, Collections.singleton(nameAttributeValueElement)));
                                                                        dependencies.add(nameAttributeValueElement);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // Any other literal is treated as a possible aura:id in the bundle markup
                                    String auraId = stringLiteral;
                                    // Unlike the v. branch, this search reaches attributes at any
                                    // depth of the markup, using the predicate below.
                                    markupVirtualFile = LightningBundleUtil.getLightningBundleMarkupFile(virtualFile);
                                    if (markupVirtualFile != null) {
                                        markupFile = PsiManager.getInstance(project).findFile(markupVirtualFile);
                                        if (markupFile != null) {
                                            XmlFile htmlFile = EmbeddedMarkupUtil.getHtmlFile(markupFile);
                                            if (htmlFile != null) {
                                                // The predicate keeps only XmlAttribute nodes named
                                                // aura:id in any case, which the unchecked cast in
                                                // the loop below relies on.
                                                List<PsiElement> auraIdAttributes = ApexPsiUtil.collectElements(htmlFile, (xmlAttributeCandidate) -> {
                                                    if (xmlAttributeCandidate instanceof XmlAttribute) {
                                                        XmlAttribute xmlAttribute = (XmlAttribute)xmlAttributeCandidate;
                                                        if (StringUtil.equalsIgnoreCase("aura:id", xmlAttribute.getName())) {
                                                            return true;
                                                        }
                                                    }

                                                    return false;
                                                });

                                                for (PsiElement attribute : auraIdAttributes) {
                                                    XmlAttribute auraIdAttribute = (XmlAttribute)attribute;
                                                    String auraIdAttributeValue = auraIdAttribute.getValue();
                                                    // Every aura:id whose value equals the whole trimmed
                                                    // literal (ignoring case) adds a reference, so an id
                                                    // repeated on several tags yields several targets.
                                                    if (StringUtil.equalsIgnoreCase(auraId, auraIdAttributeValue)) {
                                                        XmlAttributeValue auraIdAttributeValueElement = auraIdAttribute.getValueElement();
                                                        if (auraIdAttributeValueElement != null) {
                                                            String rawElementText = element.getText();
                                                            // The range covers the first occurrence of the
                                                            // literal text inside the raw literal; for 'button'
                                                            // that is 1 to 7.
                                                            int start = rawElementText.indexOf(auraId);
                                                            TextRange textRange = TextRange.create(start, start + auraId.length());
                                                            foundReferences.add(new PsiElementReference(element, textRange, Collections.singleton(auraIdAttributeValueElement)));
                                                            dependencies.add(auraIdAttributeValueElement);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // All three branches end here. Their references are cached together with the
                    // targets collected in dependencies, and a literal that matched nothing caches
                    // the empty result for the element.
                    if (!ContainerUtil.isEmpty(foundReferences)) {
                        PsiReference[] refs = foundReferences.toArray(new PsiReference[foundReferences.size()]);
                        return CachedValueProvider.Result.create(refs, ApexPsiUtil.getCacheDependencies(dependencies.toArray()));
                    } else {
                        return ApexPsiUtil.createEmptyResult(element);
                    }
                });

                return cachedValue;
            }
        }
    }
}
