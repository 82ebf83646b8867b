package com.raldevo.intellij.apex.util;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexFieldDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.stub.StubApexClassDeclaration;
import com.raldevo.intellij.apex.psi.stub.StubApexFieldDeclaration;
import com.raldevo.intellij.common.index.IcIndexUtil;
import com.raldevo.intellij.embeddedMarkup.util.EmbeddedMarkupUtil;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.util.IcCacheUtil;
import com.raldevo.intellij.util.IcKeyUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Recognises Visualforce dynamic component classes and builds stub classes from a component's
 * markup attributes.
 */
public final class ApexDynamicVisualforceUtil {
    private ApexDynamicVisualforceUtil() {

    }

    /**
     * Only fields with the following characteristics should be considered dynamic component attribute:
     * - should be in a component class (i.e. C.ComponentName)
     * - should be a field declaration or variable declaration
     * - should not be a collection of anything (e.g. List<Ball>)
     * - should not be a system field (IcMetadataUtil.SYSTEM_FIELD_NAMES)
     * - should not be the implicit expressions field
     * @param typeDeclaration the enclosing type declaration
     * @param startElementDeclaration the suspected field declaration in question
     * @return whether the provided declaration is a dynamic component attribute field
     */
    public static boolean isDynamicVisualforceComponentAttributeField(@Nullable ApexTypeDeclaration typeDeclaration, @Nullable ApexDeclaration startElementDeclaration) {
        // The expression type is checked for null before the collection test. The two name tests
        // follow the rules listed above.
        return isDynamicVisualforceComponentType(typeDeclaration)
                && (startElementDeclaration instanceof ApexFieldDeclaration || ApexDeclarationUtil.isFieldVariableDeclaration(startElementDeclaration))
                && startElementDeclaration.getExpressionType() != null
                && !startElementDeclaration.getExpressionType().isCollectionType()
                && !IcMetadataUtil.SYSTEM_FIELD_NAMES.contains(startElementDeclaration.getName())
                && !"expressions".equalsIgnoreCase(startElementDeclaration.getName());
    }

    /**
     * Empty name or missing element gives false; otherwise true only when a stub class can be
     * built for the name.
     */
    public static boolean isDynamicVisualforceComponentType(@Nullable String typeName, @Nullable PsiElement element) {
        if (StringUtil.isEmpty(typeName) || element == null) {
            return false;
        }
        ApexClassDeclaration componentClass = getDynamicComponentClass(typeName, element);
        return componentClass != null;
    }

    public static boolean isDynamicVisualforceComponentType(@Nullable ApexTypeDeclaration typeDeclaration) {
        // Component must be an ApexClassDeclaration and the base class declaration must be `Component`
        if (!(typeDeclaration instanceof ApexClassDeclaration)) {
            return false;
        }
        ApexClassDeclaration apexClassDeclaration = (ApexClassDeclaration) typeDeclaration;
        ApexClassDeclaration baseClassDeclaration = apexClassDeclaration.getBaseClassDeclaration();
        if (baseClassDeclaration == null) {
            return false;
        }
        // The check is made on the base class, not on the type itself.
        return ApexDataType.isInstance(baseClassDeclaration, ApexDataType.COMPONENT);
    }

    public static boolean isDynamicVisualforceComponentAttributeField(@Nullable ApexDeclaration startElementDeclaration) {
        return startElementDeclaration != null && isDynamicVisualforceComponentAttributeField(startElementDeclaration.getContainingTypeDeclaration(), startElementDeclaration);
    }

    /**
     * For a given component name from a Visualforce markup tag, this method returns the underlying stub class.
     * The reference element is used to determine the module for which the declaration should be considered.
     *
     * @param componentReferenceText  a raw reference to a dynamic component used in Visualforce markup
     * @param referenceElement the initial PSI element provide for context
     * @return the **stub class**, if found, to resolve references to the tag (i.e. field, method, etc. within this dynamic component)
     */
    @Nullable
    public static ApexClassDeclaration getDynamicComponentClass(@NotNull String componentReferenceText, @NotNull PsiElement referenceElement) {
        // Example: "Component.c.myComp" gives namespace "c" and component name "myComp".
        // "Component.c" has no component name, so null is returned. With more dots, the component
        // name keeps everything after the namespace.
        final String componentWithoutNs = StringUtil.substringAfter(componentReferenceText, ".");
        final String namespace = (StringUtil.isNotEmpty(componentWithoutNs) && StringUtil.contains(componentWithoutNs, ".") ? StringUtil.trim(StringUtil.substringBefore(componentWithoutNs, ".")) : componentWithoutNs);
        final String componentName = (StringUtil.isNotEmpty(componentWithoutNs) && StringUtil.contains(componentWithoutNs, ".") ? StringUtil.trim(StringUtil.substringAfter(componentWithoutNs, ".")) : null);

        // Lookups are per module; an element outside any module resolves to nothing.
        final Module module = IcPsiUtil.findModuleForPsiElement(referenceElement);
        return StringUtil.isNotEmpty(namespace) && StringUtil.isNotEmpty(componentName) && module != null ?
                getDynamicComponentClass(namespace, componentName, module) : null;
    }

    /**
     * The key joins module, namespace and component name and is upper-cased, so lookups ignore
     * case: module "core", "c", "myComp" give "CORE::C:MYCOMP".
     */
    @Nullable
    private static synchronized ApexClassDeclaration getDynamicComponentClass(@NotNull String componentNamespace, @NotNull String componentName, @NotNull Module module) {
        final Project project = module.getProject();
        final Key<ApexClassDeclaration> dynamicComponentKey = (IcKeyUtil.createModuleKey((module.getName() + "::" + componentNamespace + ":" + componentName).toUpperCase()));
        return CachedValuesManager.getManager(project).getCachedValue(module, dynamicComponentKey, () -> {
            final List<Object> dependencies = new LinkedList<>();
            final String moduleNamespace = NamespaceUtil.getNamespace(module);
            final Collection<VirtualFile> componentFiles = FilenameIndex.getVirtualFilesByName(componentName + ".component", IcPsiUtil.getSearchScope(module));
            if (componentFiles != null) {
                // Insertion order is kept, so the first matching file later becomes the navigation
                // element of the `expressions` field.
                final Set<PsiFile> componentFileSet = new LinkedHashSet<>();
                // gather only the appropriate component files matching the given namespace
                for (VirtualFile candidateFile : componentFiles) {
                    if (IcIndexUtil.getInstance().isSourceFile(candidateFile, true)) {
                        final PsiFile componentFile = PsiManager.getInstance(project).findFile(candidateFile);
                        if (componentFile != null) {
                            final String candidateNamespace = NamespaceUtil.getNamespace(componentFile);
                            // "c" stands for the module's own namespace. Any namespace also
                            // matches a file whose namespace equals it, ignoring case.
                            if (("c".equalsIgnoreCase(componentNamespace) && StringUtil.equalsIgnoreCase(moduleNamespace, candidateNamespace))
                                    || StringUtil.equalsIgnoreCase(componentNamespace, candidateNamespace)) {
                                ContainerUtil.addIfNotNull(componentFileSet, componentFile);
                            }
                        }
                    }
                }
                // if a component has been found, utilize the raw markup to search for defined attributes
                if (!componentFileSet.isEmpty()) {
                    // The component files become cache dependencies, so edits to their markup
                    // rebuild the stub.
                    ContainerUtil.addAllNotNull(dependencies, componentFileSet);
                    final List<XmlTag> attributeTags = new LinkedList<>();
                    for (PsiFile componentFile : componentFileSet) {
                        // process inner elements to find attribute subtags
                        PsiTreeUtil.processElements(EmbeddedMarkupUtil.getHtmlFile(componentFile), child -> {
                            if (child instanceof XmlTag) {
                                final XmlTag attributeTag = (XmlTag) child;
                                // Attribute tags without a name cannot form a field and are
                                // skipped.
                                if ("apex:attribute".equalsIgnoreCase(attributeTag.getName()) && StringUtil.isNotEmpty(attributeTag.getAttributeValue("name"))) {
                                    attributeTags.add(attributeTag);
                                }
                            }
                            return true;
                        });
                    }
                    // if there are any attribute tags for the components, build a component stub class
                    if (!attributeTags.isEmpty()) {
                        // Both platform types must resolve. Otherwise no stub is built, and the
                        // null result is still tied to the component files.
                        final ApexTypeDeclaration dynamicComponentType = ApexDeclarationSearch.findTypeDeclaration(ApexDataType.DYNAMIC_COMPONENT.getFullForm(), project);
                        final ApexTypeDeclaration componentType = ApexDeclarationSearch.findTypeDeclaration(ApexDataType.COMPONENT.getFullForm(), project);
                        if (dynamicComponentType != null && componentType != null) {
                            IElementType visibility = dynamicComponentType.getVisibility().getElementType(); // use a default visibility type from another class
                            // The stub namespace class sits under the DynamicComponent type, and
                            // the component class sits under the namespace class.
                            StubApexClassDeclaration namespaceClass = StubApexClassDeclaration.getInstance(dynamicComponentType, (ApexClassDeclaration) dynamicComponentType, null, componentNamespace, null, visibility); // namespace class
                            StubApexClassDeclaration componentClass = StubApexClassDeclaration.getInstance(namespaceClass, namespaceClass, null, componentName, (ApexClassDeclaration) componentType, visibility); // component class
                            final Map<String, ApexFieldDeclaration> fieldDeclarations = new LinkedHashMap<>();
                            // build fields from attribute tag definitions
                            for (XmlTag attributeTag : attributeTags) {
                                final String attributeName = attributeTag.getAttributeValue("name");
                                String attributeType = attributeTag.getAttributeValue("type");
                                if (StringUtil.isEmpty(attributeType)) {
                                    // default dynamic attribute type is Object
                                    attributeType = ApexDataType.OBJECT.getFullForm();
                                }
                                ApexTypeDeclaration attributeTypeDec = ApexDeclarationSearch.findTypeDeclaration(attributeType, project);
                                // An unknown type also falls back to Object.
                                if (attributeTypeDec == null) {
                                    attributeTypeDec = ApexDeclarationSearch.findTypeDeclaration(ApexDataType.OBJECT.getFullForm(), project);
                                }
                                // Navigation goes to the name attribute's value when present,
                                // otherwise to the whole tag.
                                PsiElement namePsi = attributeTag;
                                XmlAttribute attributeDec = attributeTag.getAttribute("name");
                                if (attributeDec != null) {
                                    namePsi = attributeDec.getValueElement();
                                }
                                StubApexFieldDeclaration attributeFieldDec = StubApexFieldDeclaration.getInstance(
                                        componentClass, componentClass, attributeTypeDec, attributeName, namePsi, visibility
                                );
                                // Keys are upper-cased. A later attribute whose name differs only
                                // in case replaces the earlier one, and the field keeps the
                                // earlier position.
                                fieldDeclarations.put(attributeFieldDec.getName().toUpperCase(), attributeFieldDec);
                            }
                            // add `expressions` field
                            StubApexFieldDeclaration expressionsFieldDec = StubApexFieldDeclaration.getInstance(
                                    componentClass, componentClass, componentClass, "expressions", ContainerUtil.getFirstItem(componentFileSet), visibility
                            );
                            // Added last, so it replaces any attribute also named "expressions".
                            // Its type is the component class itself.
                            fieldDeclarations.put(expressionsFieldDec.getName().toUpperCase(), expressionsFieldDec);
                            // set dynamic field declarations on a new class
                            componentClass.setFieldDeclarations(fieldDeclarations.values());
                            return CachedValueProvider.Result.create(componentClass, IcCacheUtil.getCacheDependencies(dependencies.toArray()));
                        }
                    }
                }
            }
            // With no matching component files there is nothing to depend on, so no cache result
            // is returned. Otherwise a null class is cached until one of the files changes.
            return dependencies.isEmpty() ? null : CachedValueProvider.Result.create((ApexClassDeclaration) null, IcCacheUtil.getCacheDependencies(dependencies.toArray()));
        }, false);
    }
}
