/*
 * Refreshes project metadata from the server for the files chosen in the IDE, limited to what each
 * module's metadata package declares. getContextFiles expands the selection first: bundle contents
 * become their bundle directory, and directories become their non-directory descendants.
 * doActionPerformed groups those files by owning module and asks each module's builder for a build
 * selection per file. It keeps the selections whose type or child types the package lists, then
 * calls each builder's refresh in module dependency order. Nothing is refreshed unless at least
 * one selection survives the matching, and an error while matching one module is reported while
 * the other modules are still matched.
 */
package com.raldevo.intellij.builder;

import com.raldevo.intellij.action.AbstractRaldeVoAction;
import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.resourcebundle.StaticResourceBundleUtil;
import com.raldevo.util.ContainerUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.raldevo.util.LinkedSetBasedMultiMap;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Function;
import com.intellij.util.containers.MultiMap;
import com.sforce.soap.metadata.DescribeMetadataObject;
import com.sforce.soap.metadata.Package;
import com.sforce.soap.metadata.PackageTypeMembers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RefreshAction extends AbstractRaldeVoAction {

    private static final Logger LOG = Logger.getInstance(RefreshAction.class);

    @Override
    protected void doActionPerformed() {
        final List<Module> selectedModules;
        // The selected modules only gate the action; the files, not this list, decide which
        // modules are processed.
        if (!ContainerUtil.isEmpty(selectedModules = getSelectedModules())) {
            final List<VirtualFile> contextFiles;
            if (!ContainerUtil.isEmpty(contextFiles = getContextFiles())) {
                final Project project = getProject();

                // Map the unique context files to their owner module
                final MultiMap<Module, VirtualFile> selectionsByModule = new LinkedSetBasedMultiMap<Module, VirtualFile>();
                for (VirtualFile contextFile : contextFiles) {
                    Module module;
                    if ((module = ModuleUtilCore.findModuleForFile(contextFile, project)) != null) {
                        selectionsByModule.putValue(module, contextFile);
                    }
                }

                if (!selectionsByModule.isEmpty()) {
                    final MultiMap<Module, BuildSelection> includedSelections = new LinkedSetBasedMultiMap<Module, BuildSelection>();

                    // For each module, match the selections against the package contents and the metadata describes
                    initializeMetadataDescribes();
                    String          metadataType;
                    ForceComBuilder forceComBuilder;
                    for (Map.Entry<Module, Collection<VirtualFile>> entry : selectionsByModule.entrySet()) {
                        Module module = entry.getKey();

                        if (LOG.isDebugEnabled()) {
                            LOG.debug("Processing selections for module " + module.getName() + ".");
                        }

                        // A module without a builder is logged at info level and contributes no
                        // selections.
                        if ((forceComBuilder = ForceComBuilderManager.getForceComBuilder(module)) != null) {
                            try {
                                final Package metadataPackage;
                                if ((metadataPackage = forceComBuilder.createMetadataPackage(module)) != null) {
                                    // Keys are upper-cased type names but members keep their
                                    // original case, so the member comparisons below use
                                    // case-insensitive string tests.
                                    final MultiMap<String, String> typeMembersByName = new LinkedSetBasedMultiMap<String, String>();

                                    PackageTypeMembers packageTypeMembers;
                                    List<PackageTypeMembers> packageTypes    = metadataPackage.getTypes();
                                    if (!ContainerUtil.isEmpty(packageTypes)) {
                                        for (PackageTypeMembers packageType : packageTypes) {
                                            String typeName = (packageTypeMembers = packageType).getName();
                                            List<String> members = packageTypeMembers.getMembers();
                                            if (!ContainerUtil.isEmpty(members)) {
                                                typeMembersByName.putValues(typeName.toUpperCase(), members);
                                            }
                                        }
                                    }

                                    BuildSelection buildSelection;
                                    for (VirtualFile selectedFile : entry.getValue()) {
                                        // Files the builder cannot turn into a selection, and
                                        // selections without a describe, are skipped without
                                        // logging.
                                        if ((buildSelection = forceComBuilder.getBuildSelection(selectedFile)) != null) {
                                            String   selectedName   = buildSelection.getName();
                                            DescribeMetadataObject metadataDescribe;
                                            if ((metadataDescribe = buildSelection.getMetadataDescribe()) != null) {
                                                metadataType = metadataDescribe.getXmlName();

                                                if (LOG.isDebugEnabled()) {
                                                    LOG.debug("Checking metadata type " + metadataType + " for inclusion based on selection.");
                                                }

                                                Collection<String> typeMembers;
                                                // The file's own type is included at most once: the
                                                // first member that is "*" or equals the selected
                                                // name, ignoring case, adds the selection and ends
                                                // the scan.
                                                if (!ContainerUtil.isEmpty(typeMembers = typeMembersByName.get(metadataType.toUpperCase()))) {
                                                    for (String typeMember : typeMembers) {
                                                        if (StringUtil.equals(typeMember, "*") || StringUtil.equalsIgnoreCase(typeMember, selectedName)) {
                                                            if (LOG.isDebugEnabled()) {
                                                                LOG.debug("  Including metadata type " + metadataType + ".");
                                                            }

                                                            includedSelections.putValue(module, buildSelection);
                                                            break;
                                                        }
                                                    }
                                                }

                                                List<String> childXmlNames;
                                                // Child types are checked even when the parent type
                                                // was already included, so one file can yield both
                                                // its own selection and child selections.
                                                if (!ContainerUtil.isEmpty(childXmlNames = metadataDescribe.getChildXmlNames())) {
                                                    for (String childXmlName : childXmlNames) {
                                                        if (LOG.isDebugEnabled()) {
                                                            LOG.debug("  Checking child metadata type " + childXmlName + " for inclusion based on selection.");
                                                        }

                                                        if (!ContainerUtil.isEmpty(typeMembers = typeMembersByName.get(childXmlName.toUpperCase()))) {
                                                            for (String typeMember : typeMembers) {
                                                                // Unlike the parent check there is no break, so
                                                                // every matching member adds its own selection. With
                                                                // selected name Account, members Account.Name,
                                                                // Account-Layout and * all match, while
                                                                // AccountX.Name does not because a separator must
                                                                // follow the name.
                                                                if (StringUtil.equals(typeMember, "*") ||
                                                                        StringUtil.equalsIgnoreCase(typeMember, selectedName) ||
                                                                        StringUtil.startsWithIgnoreCase(typeMember, selectedName + ".") ||
                                                                        StringUtil.startsWithIgnoreCase(typeMember, selectedName + "-")) {
                                                                    if (LOG.isDebugEnabled()) {
                                                                        LOG.debug("    Including child metadata type " + childXmlName + ".");
                                                                    }
                                                                    // The child selection carries the matched member
                                                                    // name and the original file. valueOf throws
                                                                    // IllegalArgumentException for a child XML name that
                                                                    // is not a ChildMetadataType constant; the catch
                                                                    // below then ends this module's matching, and
                                                                    // selections already added are kept.
                                                                    includedSelections.putValue(module, new BuildSelection(metadataDescribe,
                                                                            BuildOptionsCheckboxTreeNode.ChildMetadataType.valueOf(childXmlName),
                                                                            typeMember,
                                                                            null,
                                                                            selectedFile));
                                                                }
                                                            }
                                                        }

                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // An error ends only this module's matching; the loop moves on to
                                // the next module.
                                RaldeVoExceptionUtil.handleError(project, e);
                            }
                        } else {
                            LOG.info("No builder found for module " + module.getName() + ".");
                        }
                    }

                    if (!includedSelections.isEmpty()) {
                        LOG.info("Refreshing metadata for requested modules.");

                        List<Module> sortedModules;
                        // Modules are refreshed in the order set by the project's module
                        // dependency comparator, not in selection order.
                        Collections.sort(sortedModules = new ArrayList<Module>(includedSelections.keySet()),
                                ModuleManager.getInstance(project).moduleDependencyComparator());
                        Collection<BuildSelection> moduleSelections;
                        for (Module module : sortedModules) {
                            // The builder is fetched again for each module; if none is found, the
                            // module is logged and skipped.
                            if ((forceComBuilder = ForceComBuilderManager.getForceComBuilder(module)) != null) {
                                // A null result is replaced by an empty set before it reaches
                                // refresh.
                                if ((moduleSelections = includedSelections.get(module)) == null) {
                                    moduleSelections = Collections.emptySet();
                                }

                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("Refreshing for module " + module.getName() + ": { " + StringUtil.join(moduleSelections, ", ") + " }.");
                                }
                                // Each builder receives all of its module's selections in a single
                                // refresh call.
                                forceComBuilder.refresh(module, moduleSelections);
                            } else {
                                LOG.warn("Failed to find a builder for module " + module.getName());
                            }
                        }
                    } else {
                        LOG.info("No build selections for refresh.");
                    }
                }
            } else {
                LOG.info("No files selected for refresh.");
            }
        }
    }

    @Override
    protected List<VirtualFile> getContextFiles() {
        // An insertion-ordered set, so a bundle directory reached from several of its files, or a
        // file selected both directly and through its directory, is listed once and in first-seen
        // order.
        final Set<VirtualFile> contextFiles = new LinkedHashSet<VirtualFile>();

        Collection<VirtualFile> selectedFiles;
        if (!ContainerUtil.isEmpty(selectedFiles = super.getContextFiles())) {
            final Project project = getProject();
            if (LOG.isDebugEnabled()) {
                // The joined path string is built only when debug logging is on.
                LOG.debug("Processing contextually-selected files: { " + StringUtil.join(selectedFiles, new Function<VirtualFile, String>() {
                    @Override
                    public String fun(VirtualFile virtualFile) {
                        return ApexPsiUtil.getSourceRootRelativePath(project, virtualFile);
                    }
                }, ", ") + " }.");
            }

            String sourceRootRelativePath;
            List<VirtualFile> descendants;
            for (VirtualFile selectedFile : selectedFiles) {
                sourceRootRelativePath = ApexPsiUtil.getSourceRootRelativePath(project, selectedFile);

                // Bundle membership is tested before the directory test, so anything inside a
                // static resource or Lightning bundle is replaced by its bundle directory; a null
                // bundle directory adds nothing.
                if (StaticResourceBundleUtil.isStaticResourceBundleContent(selectedFile)) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  " + sourceRootRelativePath + " is static resource bundle content. Adding the bundle directory.");
                    }
                    ContainerUtil.addIfNotNull(contextFiles, StaticResourceBundleUtil.getStaticResourceBundleDirectory(selectedFile));
                } else if (LightningBundleUtil.isLightningBundleContent(selectedFile)) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  " + sourceRootRelativePath + " is Lightning bundle content. Adding the bundle directory.");
                    }
                    ContainerUtil.addIfNotNull(contextFiles, LightningBundleUtil.getLightningBundleDirectory(selectedFile));
                } else if (selectedFile.isDirectory()) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  " + sourceRootRelativePath + " is a directory. Adding descendants.");
                    }

                    // Descendants go through the same bundle tests; subdirectories themselves are
                    // never added, only non-directory descendants and bundle directories.
                    if (!ContainerUtil.isEmpty(descendants = ApexPsiUtil.collectChildrenRecursively(selectedFile))) {
                        for (VirtualFile descendant : descendants) {
                            sourceRootRelativePath = ApexPsiUtil.getSourceRootRelativePath(project, descendant);
                            if (StaticResourceBundleUtil.isStaticResourceBundleContent(descendant)) {
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("  " + sourceRootRelativePath + " is static resource bundle content. Adding the bundle directory.");
                                }
                                ContainerUtil.addIfNotNull(contextFiles, StaticResourceBundleUtil.getStaticResourceBundleDirectory(descendant));
                            } else if (LightningBundleUtil.isLightningBundleContent(descendant)) {
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("  " + sourceRootRelativePath + " is Lightning bundle content. Adding the bundle directory.");
                                }
                                ContainerUtil.addIfNotNull(contextFiles, LightningBundleUtil.getLightningBundleDirectory(descendant));
                            } else if (!descendant.isDirectory()) {
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("  " + sourceRootRelativePath + " is a metadata file. Adding it.");
                                }
                                contextFiles.add(descendant);
                            }
                        }
                    }
                } else {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  " + sourceRootRelativePath + " is a metadata file. Adding it.");
                    }
                    // Any other selection is taken as a single metadata file.
                    contextFiles.add(selectedFile);
                }
            }
        }

        // Returned as a list copy that keeps the set's order.
        return new ArrayList<VirtualFile>(contextFiles);
    }
}
