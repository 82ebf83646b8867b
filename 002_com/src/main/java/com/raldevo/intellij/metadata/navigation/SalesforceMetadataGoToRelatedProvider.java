/*
 * Collects Go To Related targets for a Salesforce source element from four independent helpers,
 * each returning its own list, and concatenates them in a fixed order. The order is the paired
 * meta.xml or source file, then the sobject file or matching Apex SObject class, then other files
 * in a wave template bundle, then other files in an experience or digital experience bundle.
 * Nothing is returned while the license is not enabled. The experience helper reuses the meta.xml
 * helper on the bundle directory, so bundle members also get the relationships found for that
 * directory.
 */
package com.raldevo.intellij.metadata.navigation;

import com.raldevo.intellij.apex.fileType.ApexClassFile;
import com.raldevo.intellij.apex.fileType.ApexClassFileType;
import com.raldevo.intellij.apex.index.ApexSObjectTypeShortNameIndex;
import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.common.index.IcIndexUtil;
import com.raldevo.intellij.common.navigation.AbstractRaldeVoGoToRelatedProvider;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.metadata.fileType.MetaXmlFileType;
import com.raldevo.intellij.metadata.fileType.SobjectFileType;
import com.raldevo.intellij.metadata.util.DigitalExperienceBundleUtil;
import com.raldevo.intellij.metadata.util.ExperienceBundleUtil;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.raldevo.intellij.metadata.util.WaveUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.navigation.GotoRelatedItem;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedList;
import java.util.List;

import lombok.val;

import org.jetbrains.annotations.NotNull;

/**
 * This provides the Go To Related menu options to navigate between Salesforce
 * file types.
 */
public class SalesforceMetadataGoToRelatedProvider extends AbstractRaldeVoGoToRelatedProvider {
    @Override
    @NotNull
    public List<? extends GotoRelatedItem> getItems(@NotNull final PsiElement psiElement) {
        val gotoRelatedItems = new LinkedList<GotoRelatedItem>();

        // Helpers run only when the license is enabled, and otherwise the empty list is returned;
        // the call order here sets the order of items in the returned list.
        if (LicenseValidator.isProductEnabled()) {
            ContainerUtil.addAllNotNull(gotoRelatedItems, addMetaXmlRelationships(psiElement));
            ContainerUtil.addAllNotNull(gotoRelatedItems, addSObjectRelationships(psiElement));
            ContainerUtil.addAllNotNull(gotoRelatedItems, addWaveTemplateRelationships(psiElement));
            ContainerUtil.addAllNotNull(gotoRelatedItems, addExperienceRelationships(psiElement));
        }

        return gotoRelatedItems;
    }

    /**
     * Pairs a file with its metadata counterpart in one direction or the other, depending on
     * whether the current file is itself a supporting meta.xml file.
     */
    @NotNull
    private static List<GotoRelatedItem> addMetaXmlRelationships(@NotNull final PsiElement psiElement) {
        val gotoRelatedItems = new LinkedList<GotoRelatedItem>();

        val project = psiElement.getProject();
        val virtualFile = IcPsiUtil.getVirtualFile(psiElement);
        // A null project or file yields an empty list rather than an error.
        if (project != null && virtualFile != null) {
            // Add the related meta.xml file or related file
            if (MetaXmlFileType.isSupportingMetaXmlFile(virtualFile)) {
                // file
                val metadataFile = MetaXmlFileType.getMetadataFile(virtualFile);
                // The counterpart is looked up first as a file, labelled with its file type name;
                // only when no file exists is it tried as a directory, labelled Folder.
                val file = IcFileUtil.findFile(project, metadataFile);
                if (file != null) {
                    gotoRelatedItems.add(new GotoRelatedItem(file, file.getFileType().getName()));
                } else {
                    val directory = IcFileUtil.findDirectory(project, metadataFile);
                    if (directory != null) {
                        gotoRelatedItems.add(new GotoRelatedItem(directory, "Folder"));
                    }
                }
            } else {
                // meta.xml
                val file = IcFileUtil.findFile(project, MetaXmlFileType.getMetaXmlFile(project, virtualFile));
                // Any other file gets its meta.xml counterpart, labelled Metadata, when one is
                // found, with no directory fallback here.
                if (file != null) {
                    gotoRelatedItems.add(new GotoRelatedItem(file, "Metadata"));
                }
            }
        }

        return gotoRelatedItems;
    }

    /**
     * Links an Apex SObject type class to its sobject file, and an sobject file back to the Apex
     * class declarations of that SObject name in the same namespace.
     */
    @NotNull
    private static List<GotoRelatedItem> addSObjectRelationships(@NotNull final PsiElement psiElement) {
        val gotoRelatedItems = new LinkedList<GotoRelatedItem>();
        val containingFile = IcPsiUtil.getContainingFile(psiElement);
        if (containingFile != null) {
            val project = psiElement.getProject();
            if (project != null) {
                val virtualFile = containingFile.getVirtualFile();
                if (virtualFile != null) {
                    // Namespace and scope are computed once for both branches, but the namespace
                    // is only compared in the sobject file branch.
                    val namespace = NamespaceUtil.getNamespace(psiElement);
                    val searchScope = IcPsiUtil.getSearchScope(psiElement);
                    if (ApexClassFileType.isInstance(virtualFile)) {
                        if (containingFile instanceof ApexClassFile) {
                            // add sobject.xml if an sobject
                            val apexClassFile = (ApexClassFile) containingFile;
                            val typeDeclaration = apexClassFile.getTypeDeclaration();
                            // Only class declarations that SObjectUtil recognises as SObject types
                            // get sobject links; other Apex files add nothing.
                            if (typeDeclaration instanceof ApexClassDeclaration && SObjectUtil.isSObjectType((ApexClassDeclaration) typeDeclaration)) {
                                // The filename is built from the element's module and the type
                                // name, then matched across the whole search scope, so several
                                // files can match.
                                val fileName = SobjectFileType.getSobjectFilename(IcPsiUtil.findModuleForPsiElement(psiElement), typeDeclaration.getName());
                                val virtualFiles = FilenameIndex.getVirtualFilesByName(fileName, searchScope);
                                if (!ContainerUtil.isEmpty(virtualFiles)) {
                                    for (VirtualFile file : virtualFiles) {
                                        // Index hits that IcIndexUtil does not accept as source
                                        // files are skipped, and each remaining file with PSI
                                        // becomes one item labelled with the SObject type's
                                        // preferred form.
                                        if (IcIndexUtil.getInstance().isSourceFile(file, true)) {
                                            val psiFile = PsiManager.getInstance(project).findFile(file);
                                            if (psiFile != null) {
                                                gotoRelatedItems.add(new GotoRelatedItem(psiFile, ApexDataType.SOBJECT.getPreferredForm()));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else if (SobjectFileType.isInstance(project, virtualFile)) {
                        // add matching apex class if it exists
                        val sObjectShortName = SobjectFileType.getSobjectName(project, virtualFile);
                        // Candidates come from the short-name index, so declarations from other
                        // namespaces can appear and are filtered below.
                        val sObjectTypes = ApexSObjectTypeShortNameIndex.INSTANCE.getSObjectTypes(sObjectShortName, project, searchScope);
                        if (!ContainerUtil.isEmpty(sObjectTypes)) {
                            for (ApexClassDeclaration sObjectType : sObjectTypes) {
                                // The namespace comparison ignores case, and only classes matching
                                // the current element's namespace are offered, each as its
                                // containing file labelled with its file type name.
                                if (StringUtil.equalsIgnoreCase(namespace, sObjectType.getNamespace())) {
                                    val typePsiClass = IcPsiUtil.getContainingFile(sObjectType);
                                    if (typePsiClass != null) {
                                        gotoRelatedItems.add(new GotoRelatedItem(typePsiClass, typePsiClass.getFileType().getName()));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return gotoRelatedItems;
    }

    /**
     * Offers every other file in the same wave template bundle, whether the element is the bundle
     * directory itself or content inside it.
     */
    @NotNull
    private static List<GotoRelatedItem> addWaveTemplateRelationships(@NotNull final PsiElement psiElement) {
        val gotoRelatedItems = new LinkedList<GotoRelatedItem>();
        val project = psiElement.getProject();
        val virtualFile = IcPsiUtil.getVirtualFile(psiElement);
        if (project == null || virtualFile == null) {
            // no project or file, nothing to do
            return gotoRelatedItems;
        }

        if (WaveUtil.isWaveTemplateBundleDirectory(project, virtualFile) || WaveUtil.isWaveTemplateBundleContent(project, virtualFile)) {
            // in a wave template
            val templateFile = WaveUtil.getWaveTemplateBundleDirectory(project, virtualFile);
            // A null bundle directory leaves the list empty.
            if (templateFile != null) {
                // Collects descendants at every depth, including directories, which the loop below
                // filters out.
                val templateVFiles = VfsUtil.collectChildrenRecursively(templateFile);
                if (!ContainerUtil.isEmpty(templateVFiles)) {
                    // Sorting by path while ignoring case gives a stable item order, so app.json
                    // comes before Foo.json, whereas a case-sensitive compare would put Foo.json
                    // first because uppercase letters sort lower.
                    templateVFiles.sort((f1, f2) -> StringUtil.compare(f1.getPath(), f2.getPath(), true));
                    for (VirtualFile targetVirtualFile : templateVFiles) {
                        // Directories and the current file are skipped, so the element never links
                        // to itself.
                        if (!targetVirtualFile.isDirectory() && !Comparing.equal(virtualFile, targetVirtualFile)) {
                            val relatedPsiFile = PsiManager.getInstance(project).findFile(targetVirtualFile);
                            if (relatedPsiFile != null) {
                                // Each item keeps the bundle directory alongside the target file.
                                gotoRelatedItems.add(new BundleGotoRelatedItem(templateFile, relatedPsiFile, "Wave Template Bundle"));
                            }
                        }
                    }
                }
            }
        }

        return gotoRelatedItems;
    }

    /**
     * Lists the other files of an experience or digital experience bundle in the same way as the
     * wave helper, plus the meta.xml relationships of the bundle directory.
     */
    @NotNull
    private static List<GotoRelatedItem> addExperienceRelationships(@NotNull final PsiElement psiElement) {
        val gotoRelatedItems = new LinkedList<GotoRelatedItem>();
        val project = psiElement.getProject();
        val virtualFile = IcPsiUtil.getVirtualFile(psiElement);
        if (project == null || virtualFile == null) {
            // no project or file, nothing to do
            return gotoRelatedItems;
        }

        // Both bundle kinds are tested, and when both match, the experience bundle wins for the
        // directory lookup and the label.
        val inExperienceBundleDir = ExperienceBundleUtil.isExperienceBundleDirectory(project, virtualFile) || ExperienceBundleUtil.isExperienceBundleContent(project, virtualFile);
        val inDigitalExperienceBundleDir = DigitalExperienceBundleUtil.isDigitalExperienceBundleDirectory(project, virtualFile) || DigitalExperienceBundleUtil.isDigitalExperienceBundleContent(project, virtualFile);
        if (inExperienceBundleDir || inDigitalExperienceBundleDir) {
            // in a experience bundle

            val bundleFile = inExperienceBundleDir ? ExperienceBundleUtil.getExperienceBundleDirectory(project, virtualFile) : DigitalExperienceBundleUtil.getDigitalExperienceBundleDirectory(project, virtualFile);
            if (bundleFile != null) {
                // The bundle directory's own metadata relationships are added ahead of its member
                // files, and a missing PSI directory skips only this part.
                val bundleDir = IcFileUtil.findDirectory(project, bundleFile);
                if (bundleDir != null) {
                    ContainerUtil.addAllNotNull(gotoRelatedItems, addMetaXmlRelationships(bundleDir));
                }

                val templateVFiles = VfsUtil.collectChildrenRecursively(bundleFile);
                if (!ContainerUtil.isEmpty(templateVFiles)) {
                    // Same case-insensitive path order as the wave bundle listing, so items appear
                    // in a stable order.
                    templateVFiles.sort((f1, f2) -> StringUtil.compare(f1.getPath(), f2.getPath(), true));
                    for (VirtualFile targetVirtualFile : templateVFiles) {
                        // Directories and the file being viewed are left out.
                        if (!targetVirtualFile.isDirectory() && !Comparing.equal(virtualFile, targetVirtualFile)) {
                            val relatedPsiFile = PsiManager.getInstance(project).findFile(targetVirtualFile);
                            if (relatedPsiFile != null) {
                                // The label shows which kind of bundle the file belongs to.
                                gotoRelatedItems.add(new BundleGotoRelatedItem(bundleFile, relatedPsiFile, inExperienceBundleDir ? "Experience Bundle" : "Digital Experience Bundle"));
                            }
                        }
                    }
                }
            }
        }

        return gotoRelatedItems;
    }
}
