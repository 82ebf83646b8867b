/*
 * Resolves a field name written after a custom setting in a setup global variable to the matching
 * field of that custom setting's Apex type. getCustomSetting climbs to the enclosing setup global
 * variable and reads the custom setting's name. It then looks that name up in the Apex type stub
 * index and keeps only a type that isHierarchyCustomSetting accepts, judged by the
 * customSettingsType tag in the type's object metadata XML file. doGetReferences then scans that
 * type's accessible body declarations for a field the name refers to and yields at most one
 * reference.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.filetype.SobjectFileType;
import com.raldevo.intellij.index.ApexTypeDeclarationStubIndex;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexVariableDeclaration;
import com.raldevo.intellij.psi.EmbeddedMarkupCustomSetting;
import com.raldevo.intellij.psi.EmbeddedMarkupCustomSettingFieldName;
import com.raldevo.intellij.psi.EmbeddedMarkupSetupGlobalVariable;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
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
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class EmbeddedMarkupCustomSettingFieldNameMixin extends PsiReferenceCacheHolderImpl implements EmbeddedMarkupCustomSettingFieldName {

    /**
     * Compared, ignoring case, with the trimmed text of the customSettingsType tag.
     */
    private static final String CUSTOM_SETTINGS_TYPE_HIERARCHY = "Hierarchy";

    public EmbeddedMarkupCustomSettingFieldNameMixin(@NotNull final ASTNode customSettingFieldName) {
        super(customSettingFieldName);
    }

    @Override
    protected Collection<? extends PsiReference> doGetReferences() {
        List<PsiReference> references = new LinkedList<PsiReference>();

        Project project = getProject();
        // This is null when the field name is not inside a setup global variable or no hierarchy
        // custom setting matches; the result list is then empty.
        ApexClassDeclaration customSetting = getCustomSetting(project, this);

        if (customSetting != null) {
            // The declarations are the ones the type reports as accessible from this element.
            List<ApexDeclaration> bodyDeclarations = customSetting.getAccessibleBodyDeclarations(this);

            if (!ContainerUtil.isEmpty(bodyDeclarations)) {
                String fieldName = getText();

                for (ApexDeclaration bodyDeclaration : bodyDeclarations) {
                    // Only variable declarations that the language treats as sObject types or
                    // fields are candidates; other declarations are skipped.
                    if (bodyDeclaration instanceof ApexVariableDeclaration && ApexLanguage.isSObjectTypeOrField(bodyDeclaration)) {
                        if (ApexLanguage.isReferenceToDeclaration(bodyDeclaration, fieldName, this)) {
                            // The reference spans the whole field name and targets the single
                            // declaration. The loop stops at the first match, so a later
                            // declaration with the same name is not added.
                            TextRange textRange = new TextRange(0, getTextLength());
                            PsiReference reference = new ApexDeclarationReference(this, textRange, Collections.singleton(bodyDeclaration));
                            references.add(reference);
                            break;
                        }
                    }
                }
            }
        }

        return references;
    }

    @Nullable
    private static ApexClassDeclaration getCustomSetting(@NotNull Project project,
                                                         @NotNull PsiElement referenceElement) {
        ApexClassDeclaration customSetting = null;

        // The nearest enclosing setup global variable supplies the custom setting name; without
        // one there is nothing to resolve.
        EmbeddedMarkupSetupGlobalVariable globalVariable = ApexPsiUtil.getParentOfType(
                referenceElement,
                EmbeddedMarkupSetupGlobalVariable.class
        );

        if (globalVariable != null) {
            EmbeddedMarkupCustomSetting embeddedMarkupCustomSetting = globalVariable.getCustomSetting();

            if (embeddedMarkupCustomSetting != null) {
                String customSettingName = embeddedMarkupCustomSetting.getText();

                // The written name is turned into its namespace-relative simple form, which is the
                // key used to query the stub index.
                String namespaceRelativeCustomSettingName = ApexLanguage.toSimpleName(project, customSettingName);
                GlobalSearchScope searchScope = ApexDeclarationUtil.getSearchScope(referenceElement);
                // The index may return several types for one name; only the first one that is a
                // hierarchy custom setting is used.
                Collection<ApexTypeDeclaration> typeDeclarations = ApexTypeDeclarationStubIndex.INSTANCE.get(
                        namespaceRelativeCustomSettingName,
                        project,
                        searchScope
                );

                if (!ContainerUtil.isEmpty(typeDeclarations)) {
                    for (ApexTypeDeclaration typeDeclaration : typeDeclarations) {
                        if (isHierarchyCustomSetting(typeDeclaration)) {
                            customSetting = (ApexClassDeclaration) typeDeclaration;
                            break;
                        }
                    }
                }
            }
        }

        return customSetting;
    }

    /**
     * Returns true only for an sObject type whose single metadata file is XML and whose root tag
     * has a customSettingsType child reading Hierarchy; any missing piece gives false.
     */
    public static boolean isHierarchyCustomSetting(@NotNull ApexTypeDeclaration typeDeclaration) {
        boolean hierarchyCustomSetting = false;

        if (ApexLanguage.isSObjectType(typeDeclaration)) {
            Project project = typeDeclaration.getProject();
            GlobalSearchScope searchScope = ApexDeclarationUtil.getSearchScope(typeDeclaration);
            String typeName = typeDeclaration.getName();
            String sobjectFilename = SobjectFileType.getSobjectFilename(project, typeName);
            // SobjectFileType derives the metadata file name from the type name, and the file is
            // looked up in the same search scope as the type.
            PsiFile[] files = FilenameIndex.getFilesByName(project, sobjectFilename, searchScope);

            // If there are zero or several files with that name, there is no answer and the type
            // is not treated as hierarchy.
            if (files != null && files.length == 1 && files[0] instanceof XmlFile) {
                XmlFile objectFile = (XmlFile) files[0];
                XmlTag customObjectTag = objectFile.getRootTag();

                if (customObjectTag != null) {
                    XmlTag customSettingsTypeTag = customObjectTag.findFirstSubTag("customSettingsType");

                    if (customSettingsTypeTag != null) {
                        XmlTagValue tagValue = customSettingsTypeTag.getValue();

                        if (tagValue != null) {
                            // Surrounding whitespace and case are ignored, so a tag value of "
                            // hierarchy " counts while "List" does not.
                            String customSettingsType = tagValue.getTrimmedText();
                            if (StringUtil.equalsIgnoreCase(CUSTOM_SETTINGS_TYPE_HIERARCHY, customSettingsType)) {
                                hierarchyCustomSetting = true;
                            }
                        }
                    }
                }
            }
        }

        return hierarchyCustomSetting;
    }

}
