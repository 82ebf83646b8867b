/*
 * Builds the checkbox tree of a build-options dialog as a modal, cancellable task. It picks the
 * modules to show and orders them so that dependencies come first. It indexes each module's local
 * metadata files by name and by source-root-relative folder, then merges them with the server's
 * metadata listing for the module's connection. Each metadata type becomes a node holding member
 * nodes (through folder nodes for foldered types), plus nodes for child types, and each member
 * records whether it exists locally, on the server or both, and whether the module's package
 * selects it. The dialog's scope, filters and build operation decide which members appear, start
 * checked or can be toggled, and the sorted tree is handed to the dialog's Swing tree on the event
 * thread.
 */
package com.raldevo.intellij.builder;

import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.intellij.settings.project.RaldeVoProjectSettings;
import com.raldevo.intellij.settings.project.RaldeVoProjectSettings.RootMetadataType;
import com.raldevo.util.ContainerUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.raldevo.util.LinkedSetBasedMultiMap;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.ui.UIUtil;
import com.intellij.util.ui.tree.TreeUtil;
import com.sforce.soap.metadata.DescribeMetadataObject;
import com.sforce.soap.metadata.Package;
import com.sforce.soap.metadata.PackageTypeMembers;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

import org.jetbrains.annotations.NotNull;

/**
 * Task.Modal runs run() under a modal progress dialog. All inputs (scope, context files, modules,
 * connection, operation, filters) and the output tree are read from and written to the dialog
 * given at construction, as they stand when the task runs.
 */
class LoadTreeTask extends Task.Modal {

  /**
   * When true, only the first module seen for each connection name asks the dialog to refresh its
   * metadata contents; later modules sharing that connection name call it with refresh off.
   */
  final boolean refresh;
    /**
     * Supplies every input of the run and receives the finished model through its
     * buildOptionsTree.
     */
    final BuildOptionsDialog dialog;

  /**
   * Title and cancellability go straight to Task.Modal; refresh is only kept for the
   * per-connection decision in run().
   */
  LoadTreeTask(BuildOptionsDialog dialog, Project project, final String title, final boolean canBeCancelled, boolean refresh) {
      super(project, title, canBeCancelled);
        this.dialog = dialog;
      this.refresh = refresh;
    }

    public void run(@NotNull final ProgressIndicator progressIndicator) {
      // Cancellation anywhere in this block ends the run silently, leaving the dialog's tree model
      // unchanged; any other exception outside the per-module loop is reported through handleError
      // and also leaves the model unchanged.
      try {
        // Indeterminate until the module list is known, because the total number of progress
        // stages is derived from the module count.
        progressIndicator.setIndeterminate(true);
        final List<Module> modulesToLoad = new LinkedList<>();
        // CONTEXT scope shows only modules owning one of the context files; the set drops
        // duplicates when several files share a module, and files outside any module give null and
        // are skipped. Other scopes show every module that has a facet state.
        if (BuildScope.CONTEXT == dialog.getBuildScope()) {
          if (!ContainerUtil.isEmpty(dialog.contextFiles)) {
            Set<Module> contextModules = new HashSet<Module>();
            for (VirtualFile file : dialog.contextFiles) {
              ContainerUtil.addIfNotNull(contextModules, ModuleUtilCore.findModuleForFile(file, dialog.project));
            }
            ContainerUtil.addAllNotNull(modulesToLoad, contextModules);
          }
        } else if (dialog.project != null) {
          ContainerUtil.addAllNotNull(modulesToLoad, RaldeVoModuleFacetState.getAll(dialog.project).keySet());
        }
        // Sorting by name gives a fixed starting order before the dependency pass below reorders
        // it, e.g. [Web, Core, Api] becomes [Api, Core, Web].
        Collections.sort(modulesToLoad, new Comparator<Module>() {
          public int compare(Module o1, Module o2) {
            return o1.getName().compareTo(o2.getName());
          }
        });

        // Module dependency queries read the project model, so the reordering runs inside a read
        // action from this non-UI task thread.
        ApplicationManager.getApplication().runReadAction(new Runnable() {
          public void run() {
            // Move dependencies ahead of the modules that depend on them
            for (int i = 0, len = modulesToLoad.size(); i < len - 1; ++i) {
              for (int j = i + 1; j < len; ++j) {
                Module mi = modulesToLoad.get(i);
                Module mj = modulesToLoad.get(j);
                if (ModuleUtilCore.dependsOn(mi, mj)) {
                  modulesToLoad.remove(j);
                  modulesToLoad.add(i, mj);
                  --i;
                  break;
                }
              }
            }
          }
        });
        // From here progress is reported as a fraction of the stages computed below.
        progressIndicator.setIndeterminate(false);
        Set<Module> includedModules = new HashSet<Module>();
        // includedModules only decides whether member nodes may start checked; every module in
        // modulesToLoad still gets its nodes built, just unchecked when it is not included.
        switch (dialog.getBuildScope()) {
          case MODULE:
            ContainerUtil.addAllNotNull(includedModules, dialog.modules);

            break;
          // getDependencies adds into the shared set, so dependencies common to several selected
          // modules appear only once.
          case MODULE_PLUS_DEPENDENCIES:
            for (Module module : dialog.modules) {
              ModuleUtilCore.getDependencies(module, includedModules);
            }
            break;
          // For these scopes every loaded module counts as included.
          case PROJECT:
          case CONTEXT:
          case CUSTOM:
            ContainerUtil.addAllNotNull(includedModules, modulesToLoad);
            break;
          default:
            break;
        }

        // Two per-module indexes over local files: one keyed by upper-cased file name, one keyed
        // by the parent folder's path relative to its source root.
        Map<Module, MultiMap<String, VirtualFile>> availableMetadataFilesByNameByModule = new HashMap<Module, MultiMap<String, VirtualFile>>();
        Map<Module, MultiMap<String, VirtualFile>> availableMetadataFilesByPathByModule = new HashMap<Module, MultiMap<String, VirtualFile>>();
        // Metadata files of all loaded modules are gathered in one call, sharing the progress
        // indicator for cancellation.
        MultiMap<Module, VirtualFile> metadataFilesByModule = ForceComBuilder.getMetadataFiles(modulesToLoad, progressIndicator);
        for (Map.Entry<Module, Collection<VirtualFile>> entry : metadataFilesByModule.entrySet()) {
          Module module = entry.getKey();
          Collection<VirtualFile> virtualFiles = entry.getValue();
          MultiMap<String, VirtualFile> availableMetadataFilesByName = new LinkedSetBasedMultiMap<String, VirtualFile>();
          MultiMap<String, VirtualFile> availableMetadataFilesByPath = new LinkedSetBasedMultiMap<String, VirtualFile>();
          // A module whose file collection is empty still gets two empty indexes, so later lookups
          // for it find maps rather than null.
          if (!ContainerUtil.isEmpty(virtualFiles)) {
            for (VirtualFile virtualFile : virtualFiles) {
              // Upper-casing makes name lookups case-insensitive; files with the same name in
              // different folders pile up under one key, which the unique-match rule further down
              // then treats as no local file.
              availableMetadataFilesByName.putValue(virtualFile.getName().toUpperCase(), virtualFile);
              VirtualFile parent = virtualFile.getParent();
              if (parent != null) {
                // Only files whose parent folder yields a non-empty source-root-relative path
                // enter the path index; the rest remain findable by name only.
                String sourceRootRelativePath = ApexPsiUtil.getSourceRootRelativePath(dialog.project, parent);
                if (StringUtil.isNotEmpty(sourceRootRelativePath)) {
                  availableMetadataFilesByPath.putValue(sourceRootRelativePath, virtualFile);
                }
              }
            }
          }
          availableMetadataFilesByNameByModule.put(module, availableMetadataFilesByName);
          availableMetadataFilesByPathByModule.put(module, availableMetadataFilesByPath);
        }

        // Two stages per module (listing the server metadata, then building its nodes) plus two at
        // the end; with three modules that is 3 << 1 = 6, plus 2 = 8 stages, and each completed
        // stage moves the fraction by 1/8. A module without a connection advances only once.
        double totalStages = modulesToLoad.size() << 1 /* Listing the metadata, and then building the nodes of each module */;
        totalStages += 2; /* to sort the tree and expand the tree selections */
        double stage = 0.0;
        progressIndicator.setFraction(stage / totalStages);

        // Names of connections whose contents were already requested during this run, so each
        // connection is refreshed at most once.
        Set<String> connectionsProcessed = new HashSet<String>();
        // Nodes can be toggled by the user only in CUSTOM scope; in every other scope the tree is
        // read-only and the checks come from the rules below.
        boolean buildScopeCustom = (BuildScope.CUSTOM == dialog.getBuildScope());
        BuildOptionsCheckboxTreeNode rootNode = new BuildOptionsCheckboxTreeNode(dialog.project);
        rootNode.setEnabled(buildScopeCustom);
        // Each module is built inside its own try, so a failure in one module is reported and the
        // loop moves on to the next; the failed module's node is never added to the root because
        // the add comes last.
        for (Module module : modulesToLoad) {
          try {
            BuildOptionsCheckboxTreeNode moduleNode = new BuildOptionsCheckboxTreeNode(module);
            moduleNode.setEnabled(buildScopeCustom);
            boolean moduleIncluded = includedModules.contains(module);
            // A connection chosen on the dialog wins for every module; only without one does each
            // module fall back to the connection from its own facet state.
            RaldeVoConnection connection = dialog.getConnection();
            if (connection == null) {
              RaldeVoModuleFacetState moduleState = RaldeVoModuleFacetState.get(module);
              if (moduleState != null) {
                connection = moduleState.getConnection(dialog.project);
              }
            }

            // Only download metadata if a connection is set in the project or relevant module
            if (connection != null) {
              progressIndicator.setText("Listing metadata for connection '" + connection.getName() + "'");
              // Example: with refresh on and modules A and B both on connection "dev", A lists
              // with refresh true and B with refresh false because "dev" was recorded after A's
              // call.
              boolean refreshConnection = refresh && !connectionsProcessed.contains(connection.getName());
              RaldeVoProjectSettings.MetadataContents metadataContents = dialog.getMetadataContents(connection, refreshConnection, progressIndicator);
              connectionsProcessed.add(connection.getName());
              // The listing may take long, so cancellation is checked right after it before the
              // first stage of this module is counted.
              progressIndicator.checkCanceled();
              progressIndicator.setFraction(++stage / totalStages);
              // Without metadata contents, or without a builder or a package from it, the module
              // gets no type nodes and is dropped as empty below.
              if (metadataContents != null) {
                ForceComBuilder builder = ForceComBuilderManager.getForceComBuilder(module);
                Package selectedMetadata = builder != null ? builder.createMetadataPackage(module) : null;
                if (selectedMetadata != null) {
                  // Maps each package type name to the member names the module's package selects;
                  // types listed with no members are left out, so they behave like types not in
                  // the package at all.
                  Map<String, Set<String>> metadataMembersByPackageType = new HashMap<String, Set<String>>();
                  List<PackageTypeMembers> packageTypesOfMembers = selectedMetadata.getTypes();
                  if (!ContainerUtil.isEmpty(packageTypesOfMembers)) {
                    for (PackageTypeMembers packageTypeMembers : packageTypesOfMembers) {
                      String packageTypeName = packageTypeMembers.getName();
                      List<String> packageTypeMemberItems = packageTypeMembers.getMembers();
                      if (!ContainerUtil.isEmpty(packageTypeMemberItems)) {
                        metadataMembersByPackageType.put(packageTypeName, new HashSet<String>(packageTypeMemberItems));
                      }
                    }
                  }

                  // The builder's describe objects decide which metadata types appear; server
                  // types with no describe object get no node.
                  Map<String, DescribeMetadataObject> describesByDirectoryName = builder.getMetadataDescribesByDirectoryName();
                  MultiMap<String, VirtualFile> availableLocalMetadataFilesByName = availableMetadataFilesByNameByModule.get(module);
                  // Modules missing from the file indexes are treated as having no local files
                  // instead of failing on null.
                  if (availableLocalMetadataFilesByName == null) {
                    availableLocalMetadataFilesByName = new LinkedSetBasedMultiMap<String, VirtualFile>();
                  }
                  MultiMap<String, VirtualFile> availableLocalMetadataFilesByPath = availableMetadataFilesByPathByModule.get(module);
                  if (availableLocalMetadataFilesByPath == null) {
                    availableLocalMetadataFilesByPath = new LinkedSetBasedMultiMap<String, VirtualFile>();
                  }
                  // Groups the path index by upper-cased first path segment, e.g. key
                  // "reports/Sales" lands in group "REPORTS" under its full key, so a type's
                  // directory later finds every folder beneath it in one lookup.
                  Map<String, MultiMap<String, VirtualFile>> localFilesByDirectoryName = new HashMap<String, MultiMap<String, VirtualFile>>();
                  for (Map.Entry<String, Collection<VirtualFile>> availableFile : availableLocalMetadataFilesByPath.entrySet()) {
                    String key = availableFile.getKey();
                    List<String> keyParts = StringUtil.split(key, "/");
                    if (!ContainerUtil.isEmpty(keyParts) && keyParts.size() > 0) {
                      String firstElement = keyParts.get(0);
                      MultiMap<String, VirtualFile> folderFilesByName = localFilesByDirectoryName.get(firstElement.toUpperCase());
                      if (folderFilesByName == null) {
                        folderFilesByName = new LinkedSetBasedMultiMap<String, VirtualFile>();
                        localFilesByDirectoryName.put(firstElement.toUpperCase(), folderFilesByName);
                      }
                      // put stores the entry's whole file collection under its full path key; keys
                      // come from entrySet and so are distinct within a group.
                      folderFilesByName.put(key, availableFile.getValue());
                    }
                  }

                  // Server contents keyed by upper-cased type name so the lookup by XML name below
                  // ignores case.
                  Map<String, RootMetadataType> rootMetadataItemsByName = new HashMap<String, RootMetadataType>();
                  Set<RootMetadataType> rootMetadataItems = metadataContents.getMetadataTypes();
                  if (!ContainerUtil.isEmpty(rootMetadataItems)) {
                    for (RootMetadataType rootMetadataItem : rootMetadataItems) {
                      rootMetadataItemsByName.put(rootMetadataItem.getName().toUpperCase(), rootMetadataItem);
                    }
                  }

                  // A describe object with an empty directory name produces no node at all.
                  for (DescribeMetadataObject describeMetadataObject : describesByDirectoryName.values()) {
                    String directoryName = describeMetadataObject.getDirectoryName();
                    if (StringUtil.isNotEmpty(directoryName)) {
                      String packageXmlName = describeMetadataObject.getXmlName();
                      // The package selection is looked up by the exact XML name, while the server
                      // lookup two steps down ignores case.
                      Set<String> selectedMemberNames = metadataMembersByPackageType.get(packageXmlName);
                      if (selectedMemberNames == null) {
                        selectedMemberNames = Collections.emptySet();
                      }
                      // A "*" member selects the whole type: the type node starts checked and
                      // every member counts as selected.
                      boolean isGlobalWild = selectedMemberNames != null && selectedMemberNames.contains("*");
                      BuildOptionsCheckboxTreeNode metadataTypeNode = new BuildOptionsCheckboxTreeNode(describeMetadataObject);
                      metadataTypeNode.setChecked(isGlobalWild);
                      metadataTypeNode.setEnabled(buildScopeCustom);
                      RootMetadataType server = rootMetadataItemsByName.get(packageXmlName.toUpperCase());
                      Set<String> serverMembers = server != null ? server.getMembers() : Collections.<String>emptySet();

                      // Foldered types take this branch; the else branch builds member nodes
                      // directly under the type node.
                      if (describeMetadataObject.isInFolder()) {
                        // Node structure must look like this:
                        //   metadata type
                        //     folder
                        //       file

                        // Get a list of folders
                        Set<String> allFolderNames = new HashSet<String>();
                        MultiMap<String, String> childFolderMembers = new LinkedSetBasedMultiMap<String, String>();
                        // Server names are split on "/": "Sales/Pipeline" adds folder Sales with
                        // member Pipeline, a bare "Sales" adds only the folder, and a name with
                        // three or more segments is ignored. The "*" entry is skipped here because
                        // wildcard selection was already taken from the package.
                        for (String metadataObjectName : serverMembers) {
                          if (!"*".equals(metadataObjectName)) {
                            if (metadataObjectName.contains("/")) {
                              // Then this is a folder/member pair
                              List<String> eclipseMetadataComponents = StringUtil.split(metadataObjectName, "/");
                              if (eclipseMetadataComponents.size() == 2) {
                                String folderName = eclipseMetadataComponents.get(0);
                                allFolderNames.add(folderName);
                                childFolderMembers.putValue(folderName, eclipseMetadataComponents.get(1));
                              }
                            } else {
                              allFolderNames.add(metadataObjectName);
                            }
                          }
                        }

                        // Local files matched to a server member are recorded here so the
                        // local-only pass below does not list them a second time.
                        Set<VirtualFile> virtualFilesWithMembers = new HashSet<VirtualFile>();
                        for (String folderName : allFolderNames) {
                          BuildOptionsCheckboxTreeNode folderNode = new BuildOptionsCheckboxTreeNode(describeMetadataObject, folderName);
                          // A folder starts checked when the whole type is wildcarded or the
                          // package names the folder itself.
                          folderNode.setChecked(isGlobalWild || selectedMemberNames.contains(folderName));
                          folderNode.setEnabled(buildScopeCustom);
                          Collection<String> fileMembers = childFolderMembers.get(folderName);
                          // Folders with no member entries from the server are not added in this
                          // pass.
                          if (!ContainerUtil.isEmpty(fileMembers)) {
                            for (String metadataFileInFolder : fileMembers) {
                              String fileMemberName = metadataFileInFolder;
                              // The local file name is the member name plus the type's suffix,
                              // e.g. member Pipeline with suffix "sfx" is looked up as
                              // "PIPELINE.SFX".
                              String suffix = describeMetadataObject.getSuffix();
                              if (StringUtil.isNotEmpty(suffix)) {
                                fileMemberName += "." + suffix;
                              }
                              Collection<VirtualFile> virtualFiles = availableLocalMetadataFilesByName.get(fileMemberName.toUpperCase());
                              // Only a unique match counts as the local file; two local files with
                              // the same name make the member look server-only.
                              VirtualFile virtualFile = ContainerUtil.isEmpty(virtualFiles) || virtualFiles.size() != 1 ? null : ContainerUtil.getFirstItem(virtualFiles);
                              ContainerUtil.addIfNotNull(virtualFilesWithMembers, virtualFile);
                              boolean localExists = virtualFile != null;
                              String selectedName = folderName + "/" + metadataFileInFolder;
                              boolean selected = isGlobalWild || selectedMemberNames.contains(selectedName);
                              // Status combines three facts: whether a local file was found, that
                              // the server has the member, and whether the package selects it.
                              BuildOptionsCheckboxTreeNode.NodeStatus nodeStatus = BuildOptionsCheckboxTreeNode.NodeStatus.valueOf(localExists, true, selected);
                              // The dialog's status filter hides members before any node is
                              // created.
                              if (!dialog.isIncluded(nodeStatus)) {
                                continue;
                              }
                              // A member is in context when its file is one of the context files
                              // or the dialog recognises it by type, folder and member name.
                              boolean contextuallySelected = dialog.isContextuallySelected(virtualFile) || dialog.isContextuallySelected(describeMetadataObject, folderName, metadataFileInFolder);
                              if (BuildScope.CONTEXT == dialog.getBuildScope() && !contextuallySelected) {
                                continue;
                              }
                              BuildOptionsCheckboxTreeNode typeMemberNode = new BuildOptionsCheckboxTreeNode(dialog.project, describeMetadataObject, virtualFile, metadataFileInFolder, nodeStatus);
                              // A member starts checked only when its module is included and the
                              // package selects it, further narrowed by context membership in
                              // CONTEXT scope or by the dialog's stored custom choice in CUSTOM
                              // scope.
                              boolean validChecked = moduleIncluded && selected;
                              if (BuildScope.CONTEXT == dialog.getBuildScope()) {
                                validChecked &= contextuallySelected;
                              }
                              else if (BuildScope.CUSTOM == dialog.getBuildScope()) {
                                validChecked &= dialog.isCustomSelection(module, describeMetadataObject, folderName, metadataFileInFolder, virtualFile);
                              }
                              // A member that exists only on the server cannot be deployed, so
                              // under DEPLOY it is forced unchecked and disabled.
                              boolean valid = !((BuildOptionsCheckboxTreeNode.NodeStatus.SERVER_ONLY_SUBSCRIBED == nodeStatus || BuildOptionsCheckboxTreeNode.NodeStatus.SERVER_ONLY_NOT_SUBSCRIBED == nodeStatus) && BuildOperation.DEPLOY == dialog.buildOperation);
                              typeMemberNode.setChecked(validChecked & valid);
                              typeMemberNode.setEnabled(buildScopeCustom & valid);
                              folderNode.add(typeMemberNode);
                            }
                            // Folders whose members were all filtered out are dropped so the type
                            // node holds no empty folders.
                            if (folderNode.getChildCount() > 0) {
                              metadataTypeNode.add(folderNode);
                            }
                          }
                        }
                        // Second pass over local files under this type's directory that matched no
                        // server member.
                        MultiMap<String, VirtualFile> existingLocalMetadataFilesByPath = localFilesByDirectoryName.get(directoryName.toUpperCase());
                        if (existingLocalMetadataFilesByPath != null) {
                          for (Map.Entry<String, Collection<VirtualFile>> folderFiles : existingLocalMetadataFilesByPath.entrySet()) {
                            List<String> keyParts = StringUtil.split(folderFiles.getKey(), "/");
                            // Only paths of exactly two segments, type directory then folder, are
                            // folder contents; the folder name is the second segment.
                            if (keyParts.size() == 2) {
                              String folderName = keyParts.get(1);
                              // Selecting a folder by name selects every local file in it, so each
                              // of its local-only files counts as selected.
                              boolean exactFolderNameSelected = selectedMemberNames.contains(folderName);
                              BuildOptionsCheckboxTreeNode folderNode = new BuildOptionsCheckboxTreeNode(describeMetadataObject, folderName);
                              folderNode.setChecked(isGlobalWild || exactFolderNameSelected || selectedMemberNames.contains(folderName));
                              folderNode.setEnabled(buildScopeCustom);
                              Collection<VirtualFile> curatedVirtualFiles = folderFiles.getValue();
                              if (!ContainerUtil.isEmpty(curatedVirtualFiles)) {
                                // Files on disk in folder
                                for (VirtualFile availableLocalFile : curatedVirtualFiles) {
                                  // Files already shown against a server member are skipped.
                                  if (!virtualFilesWithMembers.contains(availableLocalFile)) {
                                    VirtualFile parent = availableLocalFile.getParent();
                                    if (parent != null) {
                                      VirtualFile gparent = parent.getParent();
                                      // The file must sit in a folder whose own parent is named
                                      // like the type's directory, ignoring case.
                                      if (gparent != null && StringUtil.equalsIgnoreCase(directoryName, gparent.getName())) {
                                        String localFileNameWithoutExtension = availableLocalFile.getNameWithoutExtension();
                                        boolean exactFileNameSelected = isGlobalWild || exactFolderNameSelected || selectedMemberNames.contains(localFileNameWithoutExtension);
                                        // Local exists, server does not exist
                                        BuildOptionsCheckboxTreeNode.NodeStatus nodeStatus = BuildOptionsCheckboxTreeNode.NodeStatus.valueOf(true, false, exactFileNameSelected);
                                        if (!dialog.isIncluded(nodeStatus)) {
                                          continue;
                                        }
                                        boolean contextuallySelected = dialog.isContextuallySelected(availableLocalFile);
                                        if (BuildScope.CONTEXT == dialog.getBuildScope() && !contextuallySelected) {
                                          continue;
                                        }
                                        BuildOptionsCheckboxTreeNode typeMemberNode = new BuildOptionsCheckboxTreeNode(dialog.project, describeMetadataObject, availableLocalFile, localFileNameWithoutExtension, nodeStatus);
                                        boolean validChecked = moduleIncluded && exactFileNameSelected;
                                        if (BuildScope.CONTEXT == dialog.getBuildScope()) {
                                          validChecked &= contextuallySelected;
                                        }
                                        else if (BuildScope.CUSTOM == dialog.getBuildScope()) {
                                          validChecked &= dialog.isCustomSelection(module, describeMetadataObject, folderName, localFileNameWithoutExtension, availableLocalFile);
                                        }
                                        // A file that exists only locally has nothing on the
                                        // server to retrieve or delete, so under RETRIEVE or
                                        // DELETE it is forced unchecked and disabled.
                                        boolean valid = !((BuildOptionsCheckboxTreeNode.NodeStatus.LOCAL_ONLY_SUBSCRIBED == nodeStatus || BuildOptionsCheckboxTreeNode.NodeStatus.LOCAL_ONLY_NOT_SUBSCRIBED == nodeStatus) && (BuildOperation.RETRIEVE == dialog.buildOperation || BuildOperation.DELETE == dialog.buildOperation));
                                        typeMemberNode.setChecked(validChecked & valid);
                                        typeMemberNode.setEnabled(buildScopeCustom & valid);
                                        folderNode.add(typeMemberNode);
                                      }
                                    }
                                  }
                                }
                              }
                              if (folderNode.getChildCount() > 0) {
                                metadataTypeNode.add(folderNode);
                              }
                            }
                          }
                        }
                      } else {
                        // Local files matched to a server member, kept so the local-only pass
                        // below skips them.
                        Set<VirtualFile> metadataFilesWithServerTypes = new HashSet<VirtualFile>();
                        for (String metadataMemberName : serverMembers) {
                          if ("*".equals(metadataMemberName)) {
                            continue;
                          }
                          String fileMemberName = metadataMemberName;
                          String suffix = describeMetadataObject.getSuffix();
                          if (StringUtil.isNotEmpty(suffix)) {
                            fileMemberName += "." + suffix;
                          }
                          Collection<VirtualFile> virtualFiles = availableLocalMetadataFilesByName.get(fileMemberName.toUpperCase());
                          if (ContainerUtil.isEmpty(virtualFiles) && "resource".equalsIgnoreCase(suffix)) {
                            // Static resources may be stored locally without the .resource suffix, so retry the search with the bare member name.
                            virtualFiles = availableLocalMetadataFilesByName.get(metadataMemberName.toUpperCase());
                          }
                          // As for foldered members, only a single matching file counts as the
                          // local copy.
                          VirtualFile virtualFile = ContainerUtil.isEmpty(virtualFiles) || virtualFiles.size() != 1 ? null : ContainerUtil.getFirstItem(virtualFiles);
                          ContainerUtil.addIfNotNull(metadataFilesWithServerTypes, virtualFile);
                          boolean localExists = virtualFile != null;
                          boolean selected = isGlobalWild || selectedMemberNames.contains(metadataMemberName);
                          BuildOptionsCheckboxTreeNode.NodeStatus nodeStatus = BuildOptionsCheckboxTreeNode.NodeStatus.valueOf(localExists, true, selected);
                          if (!dialog.isIncluded(nodeStatus)) {
                            continue;
                          }
                          // Non-foldered members pass null for the folder when asking the dialog
                          // about context or custom selection.
                          boolean contextuallySelected = dialog.isContextuallySelected(virtualFile) || dialog.isContextuallySelected(describeMetadataObject, null, metadataMemberName);
                          if (BuildScope.CONTEXT == dialog.getBuildScope() && !contextuallySelected) {
                            continue;
                          }
                          BuildOptionsCheckboxTreeNode typeMemberNode = new BuildOptionsCheckboxTreeNode(dialog.project, describeMetadataObject, virtualFile, metadataMemberName, nodeStatus);
                          boolean validChecked = moduleIncluded && selected;
                          if (BuildScope.CONTEXT == dialog.getBuildScope()) {
                            validChecked &= contextuallySelected;
                          }
                          else if (BuildScope.CUSTOM == dialog.getBuildScope()) {
                            validChecked &= dialog.isCustomSelection(module, describeMetadataObject, null, metadataMemberName, virtualFile);
                          }
                          boolean valid = !((BuildOptionsCheckboxTreeNode.NodeStatus.SERVER_ONLY_SUBSCRIBED == nodeStatus || BuildOptionsCheckboxTreeNode.NodeStatus.SERVER_ONLY_NOT_SUBSCRIBED == nodeStatus) && BuildOperation.DEPLOY == dialog.buildOperation);
                          typeMemberNode.setChecked(validChecked & valid);
                          typeMemberNode.setEnabled(buildScopeCustom & valid);
                          metadataTypeNode.add(typeMemberNode);
                        }

                        // Local-only pass for a non-foldered type: only the path key equal to
                        // directoryName as written in the describe object is read, i.e. files
                        // sitting directly in the type directory.
                        MultiMap<String, VirtualFile> existingLocalMetadataFilesByPath = localFilesByDirectoryName.get(directoryName.toUpperCase());
                        if (existingLocalMetadataFilesByPath != null) {
                          Collection<VirtualFile> curatedVirtualFiles = existingLocalMetadataFilesByPath.get(directoryName);
                          if (!ContainerUtil.isEmpty(curatedVirtualFiles)) {
                            // Files on disk in folder
                            for (VirtualFile availableLocalFile : curatedVirtualFiles) {
                              if (!metadataFilesWithServerTypes.contains(availableLocalFile)) {
                                String localFileNameWithoutExtension = availableLocalFile.getNameWithoutExtension();
                                // Without folders, selection comes only from the wildcard or an
                                // exact member name equal to the file name minus its extension.
                                boolean exactFileNameSelected = isGlobalWild || selectedMemberNames.contains(localFileNameWithoutExtension);
                                // Local exists, server does not exist
                                BuildOptionsCheckboxTreeNode.NodeStatus nodeStatus = BuildOptionsCheckboxTreeNode.NodeStatus.valueOf(true, false, exactFileNameSelected);
                                if (!dialog.isIncluded(nodeStatus)) {
                                  continue;
                                }
                                boolean contextuallySelected = dialog.isContextuallySelected(availableLocalFile);
                                if (BuildScope.CONTEXT == dialog.getBuildScope() && !contextuallySelected) {
                                  continue;
                                }
                                BuildOptionsCheckboxTreeNode typeMemberNode = new BuildOptionsCheckboxTreeNode(dialog.project, describeMetadataObject, availableLocalFile, localFileNameWithoutExtension, nodeStatus);
                                boolean validChecked = moduleIncluded && exactFileNameSelected;
                                if (BuildScope.CONTEXT == dialog.getBuildScope()) {
                                  validChecked &= contextuallySelected;
                                }
                                else if (BuildScope.CUSTOM == dialog.getBuildScope()) {
                                  validChecked &= dialog.isCustomSelection(module, describeMetadataObject, null, localFileNameWithoutExtension, availableLocalFile);
                                }
                                boolean valid = !((BuildOptionsCheckboxTreeNode.NodeStatus.LOCAL_ONLY_SUBSCRIBED == nodeStatus || BuildOptionsCheckboxTreeNode.NodeStatus.LOCAL_ONLY_NOT_SUBSCRIBED == nodeStatus) && (BuildOperation.RETRIEVE == dialog.buildOperation || BuildOperation.DELETE == dialog.buildOperation));
                                typeMemberNode.setChecked(validChecked & valid);
                                typeMemberNode.setEnabled(buildScopeCustom & valid);
                                metadataTypeNode.add(typeMemberNode);
                              }
                            }
                          }
                        }
                      }

                      // Each child XML name of the type gets its own node under the type node,
                      // filled from the server members of that child type.
                      for (String childXmlName : describeMetadataObject.getChildXmlNames()) {
                        Set<String> childSelectedMemberNames = metadataMembersByPackageType.get(childXmlName);
                        if (childSelectedMemberNames == null) {
                          childSelectedMemberNames = Collections.emptySet();
                        }
                        // As for the parent type, a "*" in the child type's package entry selects
                        // all of its members.
                        boolean isChildGlobalWild = childSelectedMemberNames != null && childSelectedMemberNames.contains("*");
                        BuildOptionsCheckboxTreeNode childMetadataTypeNode = new BuildOptionsCheckboxTreeNode(describeMetadataObject, BuildOptionsCheckboxTreeNode.ChildMetadataType.valueOf(childXmlName));
                        childMetadataTypeNode.setChecked(isChildGlobalWild);
                        childMetadataTypeNode.setEnabled(buildScopeCustom);
                        RootMetadataType childServer = rootMetadataItemsByName.get(childXmlName.toUpperCase());
                        Set<String> childServerMembers = childServer != null ? childServer.getMembers() : Collections.<String>emptySet();

                        Set<VirtualFile> childVirtualFilesWithMembers = new HashSet<VirtualFile>();
                        for (String metadataChildMemberName : childServerMembers) {
                          if ("*".equals(metadataChildMemberName)) {
                            continue;
                          }
                          // The lazy group keeps everything before the first '.' or '-', e.g.
                          // "Account.Name" gives "Account" and "Foo-Bar" gives "Foo"; a name with
                          // neither character stays unchanged. That stem plus the parent type's
                          // suffix names the local file that holds the child.
                          String fileChildMemberName = metadataChildMemberName.replaceFirst("(.*?)[\\.\\-].*", "$1");
                          String suffix = describeMetadataObject.getSuffix();
                          if (StringUtil.isNotEmpty(suffix)) {
                            fileChildMemberName += "." + suffix;
                          }
                          Collection<VirtualFile> virtualFiles = availableLocalMetadataFilesByName.get(fileChildMemberName.toUpperCase());
                          VirtualFile virtualFile = ContainerUtil.isEmpty(virtualFiles) || virtualFiles.size() != 1 ? null : ContainerUtil.getFirstItem(virtualFiles);
                          ContainerUtil.addIfNotNull(childVirtualFilesWithMembers, virtualFile);
                          boolean localExists = virtualFile != null;
                          boolean selected = isChildGlobalWild || childSelectedMemberNames.contains(metadataChildMemberName);
                          // Child members are always on the server, so their status differs only
                          // in local presence and selection.
                          BuildOptionsCheckboxTreeNode.NodeStatus nodeStatus = BuildOptionsCheckboxTreeNode.NodeStatus.valueOf(localExists, true, selected);

                          if (!dialog.isIncluded(nodeStatus)) {
                            continue;
                          }
                          boolean contextuallySelected = dialog.isContextuallySelected(virtualFile) ||
                                                         dialog.isContextuallySelected(describeMetadataObject, null, metadataChildMemberName);
                          if (BuildScope.CONTEXT == dialog.getBuildScope() && !contextuallySelected) {
                            continue;
                          }
                          BuildOptionsCheckboxTreeNode typeMemberNode = new BuildOptionsCheckboxTreeNode(dialog.project, describeMetadataObject, virtualFile, BuildOptionsCheckboxTreeNode.ChildMetadataType.valueOf(childXmlName), metadataChildMemberName, nodeStatus);
                          boolean validChecked = moduleIncluded && selected;
                          if (BuildScope.CONTEXT == dialog.getBuildScope()) {
                            validChecked &= contextuallySelected;
                          }
                          else if (BuildScope.CUSTOM == dialog.getBuildScope()) {
                            validChecked &= dialog.isCustomSelection(module, BuildOptionsCheckboxTreeNode.ChildMetadataType.valueOf(childXmlName), metadataChildMemberName, virtualFile);
                          }
                          boolean valid = !((BuildOptionsCheckboxTreeNode.NodeStatus.SERVER_ONLY_SUBSCRIBED == nodeStatus || BuildOptionsCheckboxTreeNode.NodeStatus.SERVER_ONLY_NOT_SUBSCRIBED == nodeStatus) && BuildOperation.DEPLOY == dialog.buildOperation);
                          typeMemberNode.setChecked(validChecked & valid);
                          typeMemberNode.setEnabled(buildScopeCustom & valid);
                          childMetadataTypeNode.add(typeMemberNode);
                        }
                        // Child type nodes, type nodes and module nodes are each added only when
                        // they gained children, so empty branches never reach the tree.
                        if (childMetadataTypeNode.getChildCount() > 0) {
                          metadataTypeNode.add(childMetadataTypeNode);
                        }
                      }
                      if (metadataTypeNode.getChildCount() > 0) {
                        moduleNode.add(metadataTypeNode);
                      }
                    }
                  }
                }
              }
            }
            if (moduleNode.getChildCount() > 0) {
              rootNode.add(moduleNode);
            }
            // Second stage of this module; reached whether or not it had a connection.
            progressIndicator.checkCanceled();
            progressIndicator.setFraction(++stage / totalStages);
          } catch (ProcessCanceledException ex) {
            throw ex;
          } catch (Exception ex) {
            RaldeVoExceptionUtil.handleError(dialog.project, ex);
          }
        }

        progressIndicator.setText("Sorting contents");
        // Sorts every level of the tree in place before it becomes a model, counted as one
        // progress stage.
        TreeUtil.sort(rootNode, new Comparator<TreeNode>() {
          public int compare(TreeNode o1, TreeNode o2) {
            int retVal;
            if (o1 instanceof BuildOptionsCheckboxTreeNode && o2 instanceof BuildOptionsCheckboxTreeNode) {
              BuildOptionsCheckboxTreeNode n1 = (BuildOptionsCheckboxTreeNode)o1;
              BuildOptionsCheckboxTreeNode n2 = (BuildOptionsCheckboxTreeNode)o2;

              Object p1 = n1.getParent();
              Object p2 = n2.getParent();
              // The case rule below applies only to nodes whose grandparent exists, i.e. type
              // nodes and deeper; the root's children (modules) compare by plain case-sensitive
              // toString.
              if (p1 != null && p2 != null && ((TreeNode)p1).getParent() != null && ((TreeNode)p2).getParent() != null) {
                BuildOptionsCheckboxTreeNode.NodeType t1 = n1.getNodeType();
                BuildOptionsCheckboxTreeNode.NodeType t2 = n2.getNodeType();
                // Type, directory, child-type and invalid nodes, and differing types unless n1 is
                // not FILE while n2 is, compare case-sensitively; other pairs, such as two FILE
                // nodes, ignore case. Example with labels "apex" and "Batch": case-sensitively
                // "Batch" comes first since 'B' (66) < 'a' (97), ignoring case "apex" comes first.
                if (BuildOptionsCheckboxTreeNode.NodeType.INVALID == t1 || BuildOptionsCheckboxTreeNode.NodeType.DIRECTORY == t1 || BuildOptionsCheckboxTreeNode.NodeType.METADATA_TYPE == t1 || BuildOptionsCheckboxTreeNode.NodeType.CHILD_METADATA_TYPE == t1 || t1 != t2 && (BuildOptionsCheckboxTreeNode.NodeType.FILE == t1 || BuildOptionsCheckboxTreeNode.NodeType.FILE != t2)) {
                  retVal = n1.toString().compareTo(n2.toString());
                }
                else {
                  retVal = n1.toString().compareToIgnoreCase(n2.toString());
                }
              } else {
                retVal = n1.toString().compareTo(n2.toString());
              }
            } else {
              retVal = o1.toString().compareTo(o2.toString());
            }
            return retVal;
          }
        });
        progressIndicator.checkCanceled();
        progressIndicator.setFraction(++stage / totalStages);

        // The model is built on this task thread; only attaching it to the Swing tree happens on
        // the event thread.
        final DefaultTreeModel buildOptionsTreeModel = new DefaultTreeModel(rootNode);

        progressIndicator.setText("Expanding selections");
        // Swing components must be changed on the event dispatch thread; invokeLaterIfNeeded runs
        // the block at once when already there and queues it otherwise.
        UIUtil.invokeLaterIfNeeded(new Runnable() {
          public void run() {
            dialog.buildOptionsTree.setModel(buildOptionsTreeModel);
            if (BuildScope.CONTEXT == dialog.getBuildScope()) {
              TreeUtil.expandAll(dialog.buildOptionsTree);
            } else {
              // Outside CONTEXT scope only the first two levels are expanded, so the potentially
              // large member lists stay collapsed.
              TreeUtil.expand(dialog.buildOptionsTree, 2);
            }
          }
        });

        // The last stage is counted when the expansion is scheduled, not when it finishes.
        progressIndicator.checkCanceled();
        progressIndicator.setFraction(++stage / totalStages);
      } catch (ProcessCanceledException ex) {
        // Cancelled by the user
      } catch (Exception ex) {
        RaldeVoExceptionUtil.handleError(dialog.project, ex);
      }
    }
  }
