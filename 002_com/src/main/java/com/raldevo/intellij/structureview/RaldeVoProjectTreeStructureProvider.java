/*
 * Rewrites the children of each project view node before they are shown. When the workspace
 * setting to show meta-XML files is off and the index counts a meta-XML file as a source file,
 * that file is hidden. In an SFDX project, a standalone meta-XML file is instead shown under a
 * name without the "-meta.xml" suffix. Apex source files get nodes titled with their metadata
 * name, and static resource bundle and Lightning directories get nodes with their own icons. Other
 * nodes pass through unchanged, and the component lifecycle methods do nothing.
 */
package com.raldevo.intellij.structureview;

import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.filetype.ApexSourceFileType;
import com.raldevo.intellij.filetype.MetaXmlFileType;
import com.raldevo.intellij.index.RaldeVoIndexUtil;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.resourcebundle.StaticResourceBundleUtil;
import com.raldevo.intellij.settings.workspace.ApplicationWorkspaceSettings;
import com.raldevo.intellij.settings.workspace.RaldeVoWorkspaceSettings;
import com.raldevo.intellij.sfdx.SfdxUtil;
import com.raldevo.intellij.util.RaldeVoMetadataUtil;
import com.intellij.ide.projectView.PresentationData;
import com.intellij.ide.projectView.TreeStructureProvider;
import com.intellij.ide.projectView.ViewSettings;
import com.intellij.ide.projectView.impl.nodes.PsiDirectoryNode;
import com.intellij.ide.projectView.impl.nodes.PsiFileNode;
import com.intellij.ide.util.treeView.AbstractTreeNode;
import com.intellij.openapi.components.ProjectComponent;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A {@link TreeStructureProvider} that fixes up the display of different {@link FileType}s by using
 * different names or icons.
 */
public class RaldeVoProjectTreeStructureProvider implements TreeStructureProvider, ProjectComponent, DumbAware {

    @NotNull
    @Override
    public String getComponentName() {
        // The component name is the simple class name.
        return RaldeVoProjectTreeStructureProvider.class.getSimpleName();
    }

    @Override
    public void initComponent() {
    }

    @Override
    public void disposeComponent() {
    }

    @Override
    public void projectOpened() {
    }

    @Override
    public void projectClosed() {
    }

    @NotNull
    @Override
    public Collection<AbstractTreeNode> modify(@NotNull AbstractTreeNode parent,
                                               @NotNull Collection<AbstractTreeNode> children,
                                               ViewSettings settings) {
        // The output list is sized to the input, but it may end up shorter because hidden nodes
        // are dropped.
        List<AbstractTreeNode> result = new ArrayList<>(children.size());

        Project project = parent.getProject();
        // Settings are read once per call and shared by every child in the loop.
        RaldeVoWorkspaceSettings workspaceSettings = RaldeVoWorkspaceSettings.getInstance(project);
        ApplicationWorkspaceSettings applicationWorkspaceSettings = workspaceSettings.getApplicationWorkspaceSettings();
        for (AbstractTreeNode node : children) {
            if (node instanceof PsiFileNode) {
                PsiFileNode childFileNode = (PsiFileNode) node;
                VirtualFile childFile = childFileNode.getVirtualFile();
                // Nodes with no backing virtual file are kept as they are.
                if (childFile != null) {
                    // Meta-XML handling applies only when the product is enabled. Otherwise a
                    // meta-XML file falls to the branch below, where it is only tested against the
                    // Apex source file type.
                    if (LicenseValidator.isProductEnabled() && MetaXmlFileType.isInstance(childFile)) {
                        // If the show setting is on, or the index does not treat the file as a
                        // source file, the meta-XML node is kept unchanged.
                        if (!applicationWorkspaceSettings.isShowMetaXmlFiles() &&
                                RaldeVoIndexUtil.getInstance().isSourceFile(childFile, false)) {
                            if (SfdxUtil.isSfdxProject(project)) {
                                // In an SFDX project, a standalone meta-XML file is kept under a
                                // renamed node, and any other meta-XML file is removed.
                                if (MetaXmlFileType.isStandaloneMetaXmlFile(childFile)) {
                                    node = LicenseValidator.isProductEnabled() ?
                                            new SfdxMetaXmlFileNode(project, (PsiFile) childFileNode.getValue(), settings) :
                                            new PsiFileNode(project, (PsiFile) childFileNode.getValue(), settings);
                                } else {
                                    // Null marks the node for removal by the check at the end of
                                    // the loop.
                                    node = null;
                                }
                            } else {
                                // Outside SFDX projects, a meta-XML file that meets the hide
                                // condition is always removed.
                                node = null;
                            }
                        }
                    } else {
                        FileType fileType = childFile.getFileType();
                        if (ApexSourceFileType.isInstance(fileType)) {
                            // The replacement node shows the metadata name in place of the file
                            // name.
                            node = LicenseValidator.isProductEnabled() ?
                                    new ApexSourceFileNode(project, (PsiFile) childFileNode.getValue(), settings) :
                                    new PsiFileNode(project, (PsiFile) childFileNode.getValue(), settings);
                        }
                    }
                }
            } else if (node instanceof PsiDirectoryNode) {
                PsiDirectoryNode childDirNode = (PsiDirectoryNode) node;
                VirtualFile childDir = childDirNode.getVirtualFile();

                // Directory nodes are replaced only when the product is enabled. The static
                // resource check runs first, so a directory that matches both checks gets the
                // static resource icon.
                if (LicenseValidator.isProductEnabled() && childDir != null) {
                    if (StaticResourceBundleUtil.isStaticResourceBundleDirectory(childDir)) {
                        node = LicenseValidator.isProductEnabled() ?
                                new BundleDirectoryNode(project, (PsiDirectory) childDirNode.getValue(), settings,
                                        StaticResourceBundleUtil.BUNDLE_DIRECTORY_ICON) :
                                new PsiDirectoryNode(project, (PsiDirectory) childDirNode.getValue(), settings);
                    } else if (LightningBundleUtil.isLightningDirectory(childDir)) {
                        node = LicenseValidator.isProductEnabled() ?
                                new BundleDirectoryNode(project, (PsiDirectory) childDirNode.getValue(), settings,
                                        RaldeVoIcons.LIGHTNING_BUNDLE_DIRECTORY_ICON) :
                                new PsiDirectoryNode(project, (PsiDirectory) childDirNode.getValue(), settings);
                    }
                }
            }

            // Skipping nulls here is what hides meta-XML files from the tree.
            if (node != null) {
                result.add(node);
            }
        }

        return result;
    }

    @Nullable
    @Override
    public Object getData(Collection<AbstractTreeNode> selected, String dataId) {
        // Supplies no extra data for selected nodes.
        return null;
    }

    private static class ApexSourceFileNode extends PsiFileNode {

        private ApexSourceFileNode(Project project, PsiFile value, ViewSettings settings) {
            super(project, value, settings);
        }

        @Override
        protected void updateImpl(PresentationData presentationData) {
            // The default presentation is computed first, so only the text is overridden.
            super.updateImpl(presentationData);
            VirtualFile virtualFile = getVirtualFile();
            // The shown text is whatever name the metadata helper derives from the file, replacing
            // the default file name.
            String classOrTriggerName = RaldeVoMetadataUtil.getMetadataName(virtualFile);
            presentationData.setPresentableText(classOrTriggerName);
        }
    }

    private static class BundleDirectoryNode extends PsiDirectoryNode {
        private final Icon icon;

        private BundleDirectoryNode(Project project, PsiDirectory directory, ViewSettings settings, Icon icon) {
            super(project, directory, settings);
            this.icon = icon;
        }

        @Override
        protected void updateImpl(PresentationData presentationData) {
            super.updateImpl(presentationData);
            // The icon is set after the default update, so it replaces the icon that update chose.
            presentationData.setIcon(icon);
        }
    }

    private static class SfdxMetaXmlFileNode extends PsiFileNode {

        /**
         * The display name is computed once, at construction. A later change to the show setting
         * takes effect only when the node is rebuilt.
         */
        private final String filename;

        private SfdxMetaXmlFileNode(Project project, PsiFile file, ViewSettings viewSettings) {
            super(project, file, viewSettings);

            RaldeVoWorkspaceSettings workspaceSettings =
                    RaldeVoWorkspaceSettings.getInstance(project);
            ApplicationWorkspaceSettings applicationWorkspaceSettings =
                    workspaceSettings.getApplicationWorkspaceSettings();

            VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(file);
            // This is the same condition that modify uses to decide on hiding. For example,
            // "Foo.cls-meta.xml" becomes "Foo.cls". Note that replace removes every occurrence of
            // the suffix, not only a trailing one.
            filename = !applicationWorkspaceSettings.isShowMetaXmlFiles() && virtualFile != null &&
                    RaldeVoIndexUtil.getInstance().isSourceFile(virtualFile, false) ?
                    file.getName().replace("-meta.xml", "") : file.getName();
        }

        @Override
        protected void updateImpl(PresentationData presentationData) {
            super.updateImpl(presentationData);
            // The stored name overrides the text set by the default update.
            presentationData.setPresentableText(filename);
        }
    }
}
