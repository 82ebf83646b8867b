/*
 * Resolves a field name written inside an embedded-markup setup global variable to a field
 * declaration of a hierarchy custom setting. getCustomSetting climbs to the enclosing global
 * variable, looks its custom setting name up in the type stub index and keeps the first
 * declaration that isHierarchyCustomSetting accepts. isHierarchyCustomSetting decides this from
 * the SObject's ".object" XML metadata. getReference and getReferences delegate to referenceCache,
 * whose doGetReferences runs that lookup and then matches this element's text against the
 * setting's accessible variable declarations.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.index.ApexTypeDeclarationStubIndex;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexVariableDeclaration;
import com.raldevo.intellij.psi.EmbeddedMarkupCustomSetting;
import com.raldevo.intellij.psi.EmbeddedMarkupCustomSettingFieldName;
import com.raldevo.intellij.psi.EmbeddedMarkupSetupGlobalVariable;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.util.ContainerUtil;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlTagValue;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Custom setting field name that resolves to a field of a hierarchy custom setting
 */
public abstract class EmbeddedMarkupCustomSettingFieldNameMixin extends ASTWrapperPsiElement implements EmbeddedMarkupCustomSettingFieldName, PsiReferenceCache.PsiReferenceCacheHolder {

    /**
     * Compared case-insensitively against the trimmed text of the customSettingsType tag, so
     * "hierarchy" or " HIERARCHY " also match.
     */
    private static final String CUSTOM_SETTINGS_TYPE_HIERARCHY = "Hierarchy";

    public EmbeddedMarkupCustomSettingFieldNameMixin(@NotNull ASTNode customSettingFieldName) {
        super(customSettingFieldName);
    }

    @Override
    public PsiReference getReference() {
        return referenceCache.getReference();
    }

    @NotNull
    @Override
    public PsiReference[] getReferences() {
        return referenceCache.getReferences();
    }

    @Nullable
    public static ApexClassDeclaration getCustomSetting(@NotNull Project project, @NotNull PsiElement referenceElement) {

        ApexClassDeclaration resolvedCustomSetting = null;
        EmbeddedMarkupSetupGlobalVariable globalVariable = ApexPsiUtil.getParentOfType(referenceElement, EmbeddedMarkupSetupGlobalVariable.class);
        if (globalVariable != null) {
            EmbeddedMarkupCustomSetting customSetting = globalVariable.getCustomSetting();
            if (customSetting != null) {
                final String customSettingClassName = ApexLanguage.toSimpleName(project, customSetting.getText());
                GlobalSearchScope searchScope = ApexDeclarationUtil.getSearchScope(referenceElement);
                // Lookup uses the simple name and the element's own search scope, so several
                // declarations can share it; the loop keeps only the first one that passes the
                // hierarchy check.
                Collection<com.raldevo.intellij.psi.ApexTypeDeclaration> declarations = ApexTypeDeclarationStubIndex.INSTANCE.get(customSettingClassName, project, searchScope);
                if (!ContainerUtil.isEmpty(declarations)) {
                    for (final com.raldevo.intellij.psi.ApexTypeDeclaration declaration : declarations) {
                        if (isHierarchyCustomSetting(declaration)) {
                            // The cast relies on a declaration accepted by
                            // isHierarchyCustomSetting being an ApexClassDeclaration.
                            resolvedCustomSetting = (ApexClassDeclaration) declaration;
                            break;
                        }
                    }
                }
            }
        }
        return resolvedCustomSetting;
    }

    /**
     * Checks SObject metadata to determine if custom setting type is <code>Hierarchy</code>
     *
     * @param typeDeclaration that could be an SObject Custom Setting
     * @return true if SObject custom setting type is <code>Hierarchy</code>, false otherwise
     */
    public static boolean isHierarchyCustomSetting(@NotNull final com.raldevo.intellij.psi.ApexTypeDeclaration typeDeclaration) {
        boolean isHierarchyCustomSetting = false;
        if (ApexLanguage.isSObjectType(typeDeclaration)) {
            Project project = typeDeclaration.getProject();
            GlobalSearchScope searchScope = ApexDeclarationUtil.getSearchScope(typeDeclaration);
            String typeName = typeDeclaration.getName();
            // For a type named Foo__c this searches for files named Foo__c.object within the
            // declaration's search scope.
            PsiFile[] objectFiles = FilenameIndex.getFilesByName(project, typeName + "" +
                    ".object", searchScope);
            // Only an unambiguous match is read: zero files, two or more files, or a single
            // non-XML file all leave the result false.
            if (objectFiles != null && objectFiles.length == 1 && objectFiles[0] instanceof XmlFile) {
                XmlFile objectFile = ((XmlFile) objectFiles[0]);
                XmlTag root = objectFile.getRootTag();
                if (root != null) {
                    // Only the first direct child tag of the root named customSettingsType is
                    // consulted, so nested or repeated tags are ignored.
                    XmlTag customSettingsTypeTag = root.findFirstSubTag("customSettingsType");
                    if (customSettingsTypeTag != null) {
                        XmlTagValue xmlTagValue = customSettingsTypeTag.getValue();
                        if (xmlTagValue != null) {
                            isHierarchyCustomSetting = StringUtil.equalsIgnoreCase(CUSTOM_SETTINGS_TYPE_HIERARCHY, xmlTagValue.getTrimmedText());
                        }
                    }
                }
            }
        }
        return isHierarchyCustomSetting;
    }

    /**
     * Built once per element as an anonymous subclass bound to this instance; both getReference
     * and getReferences read through it, so its doGetReferences is the single place the resolution
     * logic lives.
     */
    private final PsiReferenceCache referenceCache = new PsiReferenceCache(this) {
        @Override
        protected Collection<? extends PsiReference> doGetReferences() {
            // Get the resolved custom setting associated to this variable name
            List<PsiReference> references = new LinkedList<PsiReference>();
            Project project = getProject();
            ApexClassDeclaration customSetting = getCustomSetting(project, EmbeddedMarkupCustomSettingFieldNameMixin.this);

            if (customSetting != null) {
                // Candidates are limited to body declarations accessible from this element, so
                // inaccessible fields never produce a reference.
                List<ApexDeclaration> declarations = customSetting.getAccessibleBodyDeclarations(EmbeddedMarkupCustomSettingFieldNameMixin.this);
                if (!ContainerUtil.isEmpty(declarations)) {
                    final String fieldName = getText();
                    for (ApexDeclaration declaration : declarations) {
                        // All three tests must hold: the declaration is a variable, it is an
                        // SObject type or field, and it matches this element's text as a
                        // reference.
                        if (declaration instanceof ApexVariableDeclaration && ApexLanguage.isSObjectTypeOrField(declaration) && ApexLanguage.isReferenceToDeclaration(declaration, fieldName, EmbeddedMarkupCustomSettingFieldNameMixin.this)) {
                            // The range spans the whole element, from 0 to its text length, so the
                            // entire field name is the reference.
                            TextRange textRange = new TextRange(0, getTextLength());
                            references.add(new ApexDeclarationReference(EmbeddedMarkupCustomSettingFieldNameMixin.this, textRange, Collections.singleton(declaration)));
                            // Stops at the first matching field, so the list holds at most one
                            // reference.
                            break;
                        }
                    }
                }
            }
            // Empty when no hierarchy custom setting is found or no field matches, which leaves
            // the name unresolved.
            return references;
        }
    };
}
