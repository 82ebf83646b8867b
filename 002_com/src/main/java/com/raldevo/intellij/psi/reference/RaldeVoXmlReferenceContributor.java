/*
 * Links text in metadata XML files to Apex declarations: class and trigger names listed in
 * package.xml, and class names under classAccesses in profile and permission set files. Both
 * providers are registered on the same XML data-characters pattern, and each checks the file
 * itself before doing any work. Each provider climbs from the token to its XmlText and checks the
 * enclosing tag chain with getAncestor. It then passes the text value to a shared builder in the
 * abstract base, which looks up the declaration. CachedValuesManager caches the result per
 * element, with dependencies taken from the resolved declaration.
 */
package com.raldevo.intellij.psi.reference;

import com.raldevo.intellij.filetype.PermissionSetFileType;
import com.raldevo.intellij.filetype.ProfileFileType;
import com.raldevo.intellij.index.ApexDeclarationShortNameIndex;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.util.RaldeVoMetadataUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlText;
import com.intellij.psi.xml.XmlTokenType;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;
import com.sforce.soap.tooling.metadata.ApexClass;
import com.sforce.soap.tooling.metadata.ApexTrigger;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RaldeVoXmlReferenceContributor extends PsiReferenceContributor {
    /**
     * Both providers match every XML data token in any file, so a provider added here needs its
     * own file-type check.
     */
    @Override
    public void registerReferenceProviders(final @NotNull PsiReferenceRegistrar registrar) {
        // Register reference providers for package.xml files
        registrar.registerReferenceProvider(
                PlatformPatterns.psiElement(XmlTokenType.XML_DATA_CHARACTERS),
                new PackageXmlReferenceProvider());
        // Register reference providers for *.profile and *.permissionset files
        registrar.registerReferenceProvider(
                PlatformPatterns.psiElement(XmlTokenType.XML_DATA_CHARACTERS),
                new ProfilePermissionSetReferenceProvider());
    }

    /**
     * Resolves a members entry inside a types block, where the block's name subtag decides whether
     * the member text is looked up as a class or as a trigger.
     */
    private static class PackageXmlReferenceProvider extends RaldeVoXmlReferenceProvider {
        private static final String TYPES_TAG = "types";
        private static final String MEMBERS_TAG = "members";
        private static final String NAME_TAG = "name";

        @NotNull
        @Override
        public PsiReference[] getReferencesByElement(@NotNull final PsiElement element, @NotNull final ProcessingContext context) {
            // When the product is disabled, no references are produced and nothing is cached.
            if (LicenseValidator.isProductDisabled()) {
                return PsiReference.EMPTY_ARRAY;
            }
            // The lambda's result is cached on the element; a found declaration supplies its
            // dependencies, and every other path returns the empty result from ApexPsiUtil.
            return CachedValuesManager.getCachedValue(element,
                    () -> {
                        CachedValueProvider.Result<PsiReference[]> result;
                        VirtualFile file = ApexPsiUtil.getVirtualFile(element);
                        if (RaldeVoMetadataUtil.isPackageXmlFile(file)) {
                            XmlText xmlText = getXmlText(element);
                            if (xmlText != null) {
                                // The first tag above the text must be members and the tag above
                                // that must be types; any other nesting gives null here.
                                XmlTag typesTag = getAncestor(xmlText, MEMBERS_TAG, TYPES_TAG);
                                if (typesTag != null) {
                                    // For example, text Foo in a types block whose name is the
                                    // class metadata type is looked up as class Foo.
                                    String metadataType = typesTag.getSubTagText(NAME_TAG);
                                    if (RaldeVoMetadataUtil.isMetadataType(ApexClass.class, metadataType)) {
                                        String className = xmlText.getValue();
                                        result = createClassDeclarationResult(xmlText, className);
                                        // A null result means no class was found; the code then
                                        // falls through to the empty result and does not try the
                                        // trigger branch.
                                        if (result != null) {
                                            return result;
                                        }
                                    } else if (RaldeVoMetadataUtil.isMetadataType(ApexTrigger.class, metadataType)) {
                                        String triggerName = xmlText.getValue();
                                        result = createTriggerDeclarationResult(xmlText, triggerName);
                                        if (result != null) {
                                            return result;
                                        }
                                    }
                                }
                            }
                        }
                        return ApexPsiUtil.createEmptyResult(element);
                    });
        }
    }

    /**
     * Resolves class names in profile and permission set files, only for text nested directly as
     * apexClass inside classAccesses.
     */
    private static class ProfilePermissionSetReferenceProvider extends RaldeVoXmlReferenceProvider {
        private static final String CLASS_ACCESSES_TAG = "classAccesses";
        private static final String APEX_CLASS_TAG = "apexClass";

        @NotNull
        @Override
        public PsiReference[] getReferencesByElement(@NotNull final PsiElement element, @NotNull final ProcessingContext context) {
            if (LicenseValidator.isProductDisabled()) {
                return PsiReference.EMPTY_ARRAY;
            }
            return CachedValuesManager.getCachedValue(element,
                    () -> {
                        Project project = element.getProject();
                        VirtualFile file = ApexPsiUtil.getVirtualFile(element);
                        // Either file type qualifies; any other file gets the empty result.
                        if (ProfileFileType.isInstance(project, file) ||
                                PermissionSetFileType.isInstance(project, file)) {
                            XmlText xmlText = getXmlText(element);
                            if (xmlText != null) {
                                // Tag names are compared case-insensitively, with apexClass first
                                // above the text and classAccesses next.
                                if (hasAncestor(xmlText, APEX_CLASS_TAG, CLASS_ACCESSES_TAG)) {
                                    // Found <classAccesses><apexClass>className</apexClass></classAccesses>
                                    String className = xmlText.getValue();
                                    CachedValueProvider.Result<PsiReference[]> result = createClassDeclarationResult(xmlText, className);
                                    if (result != null) {
                                        return result;
                                    }
                                }
                            }
                        }
                        return ApexPsiUtil.createEmptyResult(element);
                    });
        }
    }

    /**
     * Helpers shared by both providers; none of them keeps state.
     */
    private static abstract class RaldeVoXmlReferenceProvider extends PsiReferenceProvider {
        @Nullable
        protected final XmlText getXmlText(@NotNull PsiElement element) {
            return ApexPsiUtil.getParentOfType(element, XmlText.class);
        }

        @Nullable
        protected final XmlTag getAncestor(final @NotNull PsiElement element, final @NotNull String... ancestorTagNames) {
            // Starts as null, so an empty name list returns null and hasAncestor reports false.
            XmlTag ancestorTag = null;
            PsiElement child = element;
            // Each name uses one step up the XmlTag chain. With names members and types, the tag
            // above the element must be members and the tag above that must be types, and the
            // types tag is returned.
            for (String ancestorTagName : ancestorTagNames) {
                ancestorTag = ApexPsiUtil.getParentOfType(child, XmlTag.class, true);
                if (ancestorTag == null || !StringUtil.equalsIgnoreCase(ancestorTagName, ancestorTag.getName())) {
                    return null;
                }
                // The next lookup starts from the tag just matched, so each name is checked
                // against the tag above the previous one.
                child = ancestorTag;
            }
            return ancestorTag;
        }

        protected final boolean hasAncestor(final @NotNull PsiElement element, final @NotNull String... ancestorTagNames) {
            return getAncestor(element, ancestorTagNames) != null;
        }

        @Nullable
        protected final CachedValueProvider.Result<PsiReference[]> createClassDeclarationResult(final @NotNull PsiElement element, final @Nullable String className) {
            // A null or empty name skips the lookup and returns null.
            if (StringUtil.isNotEmpty(className)) {
                ApexTypeDeclaration classDeclaration = ApexDeclarationUtil.findTypeDeclaration(className, element);
                // Only a class declaration qualifies; a type declaration of any other kind gives
                // null.
                if (classDeclaration instanceof ApexClassDeclaration) {
                    // The range runs from 0 to the text length, so the whole XmlText value is the
                    // reference.
                    ApexDeclarationReference reference = new ApexDeclarationReference(
                            element,
                            TextRange.create(0, element.getTextLength()),
                            Collections.singleton(classDeclaration));
                    // The cached array is tied to the dependencies ApexPsiUtil reports for the
                    // found class.
                    return CachedValueProvider.Result.create(new PsiReference[]{reference},
                            ApexPsiUtil.getCacheDependencies(classDeclaration));
                }
            }
            return null;
        }

        @Nullable
        protected final CachedValueProvider.Result<PsiReference[]> createTriggerDeclarationResult(final @NotNull PsiElement element, final @Nullable String triggerName) {
            if (StringUtil.isNotEmpty(triggerName)) {
                Project project = element.getProject();
                GlobalSearchScope searchScope = ApexDeclarationUtil.getSearchScope(element);
                // Triggers are looked up by short name in the declaration index, limited to the
                // element's search scope.
                List<ApexDeclaration> declarations = ApexDeclarationShortNameIndex.INSTANCE.getDeclarations(triggerName, project, searchScope);
                // Only a single match is used: no match, or several declarations with that name,
                // gives null, and so does a single match that is not a trigger.
                if (declarations.size() == 1) {
                    ApexDeclaration declaration = ContainerUtil.getFirstItem(declarations);
                    if (declaration instanceof ApexTriggerDeclaration) {
                        ApexTriggerDeclaration triggerDeclaration = (ApexTriggerDeclaration) declaration;
                        ApexDeclarationReference reference = new ApexDeclarationReference(
                                element,
                                TextRange.create(0, element.getTextLength()),
                                Collections.singleton(triggerDeclaration));
                        return CachedValueProvider.Result.create(new PsiReference[]{reference},
                                ApexPsiUtil.getCacheDependencies(triggerDeclaration));
                    }
                }
            }
            return null;
        }
    }
}
