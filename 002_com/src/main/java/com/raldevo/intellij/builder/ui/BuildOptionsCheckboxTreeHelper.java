/*
 * Supports the build options dialog's contents checkbox tree. It starts tree population as a
 * cancellable background task while carrying over the user's current check state, and it builds
 * per-type member sets for a connection from cached file properties. It also answers the tree's
 * per-node questions: whether a node status passes the dialog's visibility filters, whether the
 * node is force-ignored, whether the dialog's context files select it, and whether a stored custom
 * selection covers it. All inputs are read from the owning dialog at call time, and the helper
 * keeps no state of its own beyond that dialog reference.
 */
package com.raldevo.intellij.builder.ui;

import com.raldevo.intellij.builder.BuildOperation;
import com.raldevo.intellij.builder.BuildOptions;
import com.raldevo.intellij.builder.BuildScope;
import com.raldevo.intellij.builder.ChildMetadataType;
import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.builder.subscription.settings.project.MetadataContents;
import com.raldevo.intellij.common.index.IcIndexUtil;
import com.raldevo.intellij.common.ui.CheckboxTreeStateSnapshot;
import com.raldevo.intellij.metadata.configCache.FilePropertiesCache;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.sfdx.forceignore.ForceIgnoreUtil;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.raldevo.intellij.staticResource.fileType.StaticResourceFileTypeDetector;
import com.raldevo.intellij.staticResource.util.StaticResourceBundleUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.ui.SimpleColoredComponent;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.sforce.soap.metadata.DescribeMetadataObject;
import com.sforce.soap.metadata.FileProperties;
import com.sforce.soap.metadata.Package;
import com.sforce.soap.metadata.PackageTypeMembers;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class BuildOptionsCheckboxTreeHelper {
  final BuildOptionsDialog buildOptionsDialog;

  /**
   * Registers itself in the tree's helper field so the tree can call back into these predicates
   * while it populates; building a second helper for the same dialog replaces the first in that
   * field.
   */
  BuildOptionsCheckboxTreeHelper(@NotNull BuildOptionsDialog dialog) {
    buildOptionsDialog = dialog;
    dialog.getContentsCheckboxTree().helper = this;
  }

  /**
   * Reads every dialog input on the calling thread before the task starts, so the background work
   * sees one consistent set of modules, context files, scope and operation even if the dialog
   * changes meanwhile.
   */
  void populateContentsCheckboxTree(boolean forceRefresh) {
    Project project = this.buildOptionsDialog.getProject();
    List<Module> modules = this.buildOptionsDialog.getModules();
    List<VirtualFile> contextFiles = this.buildOptionsDialog.getContextFiles();
    BuildScope buildScope = this.buildOptionsDialog.getBuildScope();
    BuildOperation buildOperation = this.buildOptionsDialog.getBuildOperation();
    BuildOptionsCheckboxTree checkboxTree = this.buildOptionsDialog.getContentsCheckboxTree();
    // The snapshot is taken here, before the background task starts, so it holds the check state
    // the user sees now rather than whatever populate() leaves behind.
    // Only a tree populated before holds checks to carry over; the initial placeholder would uncheck everything.
    CheckboxTreeStateSnapshot stateSnapshot = checkboxTree.getModel().getRoot() instanceof BuildOptionsCheckboxTreeNode
      ? CheckboxTreeStateSnapshot.create(checkboxTree) : null;
    // The true argument makes the task cancellable, and populate receives the task's indicator so
    // it can report progress and observe cancellation.
    ProgressManager.getInstance().run(new Task.Backgroundable(project, "Populating Contents", true) {
      @Override
      public void run(@NotNull ProgressIndicator indicator) {
        // Fills the tree with the metadata of the modules in scope, then restores the previous check state
        checkboxTree.populate(project, modules, contextFiles, buildScope, buildOperation, forceRefresh, indicator);
        // Restoring must follow populate so the saved checks are applied to the freshly built
        // nodes; with no earlier tree the nodes keep whatever state populate gave them.
        if (stateSnapshot != null) stateSnapshot.restore(checkboxTree);
      }
    });
  }

  /**
   * Returns null when the connection has no name or when the cache yields no types; otherwise one
   * root type per package entry. For example, file properties (ApexClass, A), (ApexClass, B),
   * (CustomObject, X) give two root types, ApexClass {A, B} and CustomObject {X}.
   */
  @Nullable
  final MetadataContents getMetadataContents(@NotNull Module module,
                                             @NotNull RaldeVoConnection connection,
                                             boolean forceRefresh,
                                             @NotNull ProgressIndicator indicator) {
    MetadataContents finalResults = null;
    // An empty or null connection name stops the method here, before the file properties cache is
    // touched.
    if (!StringUtil.isNotEmpty(connection.getConnectionName())) return null;

    Package metadataPackage = createAllMetadataPackage(module, connection, indicator, forceRefresh);
    List<PackageTypeMembers> typeMembersList = metadataPackage.getTypes();
    if (!ContainerUtil.isEmpty(typeMembersList)) {
      finalResults = new MetadataContents();

      for (PackageTypeMembers typeMembers : typeMembersList) {
        String typeName = typeMembers.getName();
        Set<String> members = new HashSet<>();
        // Copying into a HashSet drops repeated names, and addAllNotNull skips null entries, so
        // each root type ends up with distinct non-null members.
        ContainerUtil.addAllNotNull(members, typeMembers.getMembers());
        MetadataContents.RootMetadataType typeContents = new MetadataContents.RootMetadataType();
        typeContents.setName(typeName);
        typeContents.setMembers(members);
        finalResults.addMetadataType(typeContents);
      }
    }

    return finalResults;
  }

  /**
   * Groups the connection's cached file properties by metadata type into a package whose type
   * entries each list that type's full names.
   */
  @NotNull
  private Package createAllMetadataPackage(@NotNull Module module,
                                           @NotNull RaldeVoConnection connection,
                                           @NotNull ProgressIndicator indicator,
                                           boolean forceRefresh) {

    Package metadataPackage = new Package();
    // A linked-set multimap keeps types in first-seen order and stores each full name once per
    // type, so duplicate file properties do not repeat a member.
    MultiMap<String, String> typeMembersMap = MultiMap.createLinkedSet();
    Project project = module.getProject();
    // forceRefresh and the progress indicator are passed straight to the cache, which decides
    // whether to reuse or reload its data.
    List<FileProperties> fileProperties = FilePropertiesCache.INSTANCE.getAllFileProperties(
      project, module, connection.config(), indicator, forceRefresh);

    if (!ContainerUtil.isEmpty(fileProperties)) {
      for (FileProperties property : fileProperties) {
        typeMembersMap.putValue(property.getType(), property.getFullName());
      }
    }

    // Entries are appended to the list obtained from getTypes, and the caller reads the types back
    // through getTypes on the returned package.
    List<PackageTypeMembers> typeMembersList = metadataPackage.getTypes();
    for (Map.Entry<String, Collection<String>> entry : typeMembersMap.entrySet()) {
      String metadataTypeName = entry.getKey();
      Collection<String> memberNames = entry.getValue();

      // A type with no member names produces no package entry.
      if (!ContainerUtil.isEmpty(memberNames)) {
        PackageTypeMembers typeMembers = new PackageTypeMembers();
        typeMembers.setName(metadataTypeName);
        typeMembers.getMembers().addAll(memberNames);
        typeMembersList.add(typeMembers);
      }
    }

    return metadataPackage;
  }

  /**
   * Maps each of the nine node statuses onto the dialog's filter toggles: the location toggle
   * (local only, server only, or both) must be on; a SUBSCRIBED_BY_PARENT status additionally
   * needs the subscribed-by-parent toggle; a NOT_SUBSCRIBED status is hidden whenever
   * subscribed-only is on. For example, LOCAL_ONLY_NOT_SUBSCRIBED with local-only and
   * subscribed-only both on gives false. Any other status is excluded.
   */
  final boolean isIncluded(@NotNull BuildOptionsCheckboxTreeNode.NodeStatus nodeStatus) {
    switch (nodeStatus) {
      case LOCAL_ONLY_SUBSCRIBED:
        return buildOptionsDialog.isShowLocalOnly();
      case LOCAL_ONLY_SUBSCRIBED_BY_PARENT:
        return buildOptionsDialog.isShowLocalOnly()
          && buildOptionsDialog.isShowSubscribedByParent();
      case LOCAL_ONLY_NOT_SUBSCRIBED:
        return buildOptionsDialog.isShowLocalOnly() && !buildOptionsDialog.isShowSubscribedOnly();
      case SERVER_ONLY_SUBSCRIBED:
        return buildOptionsDialog.isShowServerOnly();
      case SERVER_ONLY_SUBSCRIBED_BY_PARENT:
        return buildOptionsDialog.isShowServerOnly()
          && buildOptionsDialog.isShowSubscribedByParent();
      case SERVER_ONLY_NOT_SUBSCRIBED:
        return buildOptionsDialog.isShowServerOnly() && !buildOptionsDialog.isShowSubscribedOnly();
      case LOCAL_SERVER_SUBSCRIBED:
        return buildOptionsDialog.isShowLocalAndServer();
      case LOCAL_SERVER_SUBSCRIBED_BY_PARENT:
        return buildOptionsDialog.isShowLocalAndServer()
          && buildOptionsDialog.isShowSubscribedByParent();
      case LOCAL_SERVER_NOT_SUBSCRIBED:
        return buildOptionsDialog.isShowLocalAndServer() && !buildOptionsDialog.isShowSubscribedOnly();
      default:
        return false;
    }
  }

  /**
   * A node with a local file is checked by file against the project's ignore rules; a node without
   * one, such as a server-only member, is checked by module, type XML name, folder and member
   * name.
   */
  final boolean isIgnored(@NotNull Module module,
                          @NotNull DescribeMetadataObject metadataDescribe,
                          @Nullable VirtualFile metadataFile,
                          @Nullable String folderXmlName,
                          @NotNull String metadataTypeMember) {
    return metadataFile != null
      ? ForceIgnoreUtil.isIgnored(module.getProject(), metadataFile)
      : ForceIgnoreUtil.isIgnored(module, metadataDescribe.getXmlName(), folderXmlName, metadataTypeMember);
  }

  /**
   * File-based selection test: a null file is never selected, and a null module falls back to the
   * dialog's project. Each context file is tried in turn, and the first of three tests that
   * matches returns true.
   */
  final boolean isContextuallySelected(@Nullable Module module, @Nullable VirtualFile metadataFile) {
    if (metadataFile == null) {
      return false;
    }

    Project project = module != null ? module.getProject() : buildOptionsDialog.getProject();

    for (VirtualFile contextFile : buildOptionsDialog.getContextFiles()) {
      // With the strict flag false, a context file equal to the metadata file also counts as its
      // ancestor.
      if (VfsUtil.isAncestor(contextFile, metadataFile, false)) {
        return true;
      }

      // In an SFDX module, both files must have describes with child types, must share a type or
      // have one type among the other's children, and the metadata file's parent must be their
      // common ancestor. For example, metadata a/b/X and context a/b/c/Y share ancestor a/b, which
      // is X's parent, so the pair passes; context d/Y fails.
      if (SfdxUtil.isSfdxModule(project, metadataFile)) {
        try {
          ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(project, metadataFile);
          DescribeMetadataObject describe = forceComBuilder != null ? forceComBuilder.getMetadataDescribe(module, metadataFile) : null;
          DescribeMetadataObject contextDescribe = forceComBuilder != null ? forceComBuilder.getMetadataDescribe(module, contextFile) : null;

          if (describe != null && !ContainerUtil.isEmpty(describe.getChildXmlNames())
            && contextDescribe != null && !ContainerUtil.isEmpty(contextDescribe.getChildXmlNames())
            && (StringUtil.equals(describe.getXmlName(), contextDescribe.getXmlName())
            || describe.getChildXmlNames().contains(contextDescribe.getXmlName())
            || contextDescribe.getChildXmlNames().contains(describe.getXmlName()))
            && Objects.equals(metadataFile.getParent(), VfsUtil.getCommonAncestor(metadataFile, contextFile))) {
            return true;
          }
        } catch (Exception ex) {
          BuildOptionsDialog.LOG.warn("Failed to determine whether " + contextFile.getPath() + " contextually selects " + metadataFile.getPath() + ": " + ex.getMessage());
        }
      }

      // A static resource is selected when the context file is exactly the bundle directory that
      // holds it.
      if (StaticResourceFileTypeDetector.isInstance(metadataFile)) {
        VirtualFile staticResourceBundleFolder = StaticResourceBundleUtil.getBundleDirectoryForResource(project, metadataFile);
        if (Comparing.equal(contextFile, staticResourceBundleFolder)) {
          return true;
        }
      }
    }

    return false;
  }

  /**
   * Name-based selection test, used for members that may exist only on the server. It only looks
   * at names when there is no local file or the local file lies under some context file; otherwise
   * it returns false. All name comparisons ignore case.
   */
  final boolean isContextuallySelected(@NotNull Module module,
                                       @Nullable VirtualFile metadataFile,
                                       @NotNull DescribeMetadataObject metadataDescribe,
                                       @Nullable String folderXmlName,
                                       @NotNull String metadataTypeMember) {

    boolean isSelectedAncestor = false;
    List<VirtualFile> contextFiles = buildOptionsDialog.getContextFiles();

    if (!ContainerUtil.isEmpty(contextFiles) && metadataFile != null) {
      for (VirtualFile contextFile : contextFiles) {
        if (VfsUtil.isAncestor(contextFile, metadataFile, false)) {
          isSelectedAncestor = true;
          break;
        }
      }
    }

    if (metadataFile == null || isSelectedAncestor) {
      String xmlDirectoryName = metadataDescribe.getDirectoryName();
      // The directory name and metadata filename are computed once and then compared against every
      // context file.
      String metaFileName = IcMetadataUtil.getMetadataFilename(module, metadataDescribe, metadataTypeMember);

      for (VirtualFile contextFile : contextFiles) {
        String contextName = contextFile.getName();
        // A context file named like the type's directory selects all of its members; for example,
        // a type directory "classes" and a context file named "classes" give true.
        if (StringUtil.equalsIgnoreCase(xmlDirectoryName, contextName)) {
          return true;
        } else if (StringUtil.isNotEmpty(folderXmlName) && StringUtil.equalsIgnoreCase(folderXmlName, contextName)) {
          VirtualFile contextParent = contextFile.getParent();
          if (contextParent != null && StringUtil.equalsIgnoreCase(xmlDirectoryName, contextParent.getName())) {
            return true;
          }
        }

        // A context file matching the member's metadata filename must sit directly in the type
        // directory, or in the folder directly inside the type directory when the member has a
        // folder.
        if (StringUtil.equalsIgnoreCase(metaFileName, contextName)) {
          if (StringUtil.isNotEmpty(folderXmlName)) {
            VirtualFile contextParent = contextFile.getParent();
            // check if the context file parent equals the folder name
            if (contextParent != null && StringUtil.equalsIgnoreCase(folderXmlName, contextParent.getName())) {
              contextParent = contextParent.getParent();
              // check if the context file parent is within a folder matching the xml directory name
              if (contextParent != null && StringUtil.equalsIgnoreCase(xmlDirectoryName, contextParent.getName())) {
                return true;
              }
            }
          } else {
            VirtualFile contextParent = contextFile.getParent();
            // check if the context file is within a folder matching the xml directory name
            if (contextParent != null && StringUtil.equalsIgnoreCase(xmlDirectoryName, contextParent.getName())) {
              return true;
            }
          }
        }

        // Any context directory that is a source root selects every member, whatever its name.
        if (contextFile.isDirectory()) {
          PsiDirectory psiDirectory = IcFileUtil.findDirectory(module.getProject(), contextFile);
          if (psiDirectory != null && IcIndexUtil.isSourceRoot(psiDirectory)) {
            return true;
          }
        }
      }
    }

    return false;
  }

  /**
   * True when either the name-based key or the local file's own selection pair appears in the
   * module's custom selections.
   */
  final boolean isCustomSelection(@NotNull Module module,
                                  @NotNull DescribeMetadataObject metadataDescribe,
                                  @Nullable String folderXmlName,
                                  @NotNull String metadataTypeMember,
                                  @Nullable VirtualFile metadataFile) {
    return isCustomSelection(module, metadataDescribe, folderXmlName, metadataTypeMember)
      || (metadataFile != null && isCustomSelection(metadataFile));
  }

  /**
   * The module is resolved from the file itself rather than taken from the caller, and
   * BuildOptions supplies the file's (type, member) pair, which must appear among that type's
   * selected values.
   */
  private boolean isCustomSelection(@NotNull VirtualFile metadataFile) {
    Project project = buildOptionsDialog.getProject();
    Module module = IcFileUtil.findModuleForFile(metadataFile, project);

    if (module != null) {
      MultiMap<String, String> customSelections = buildOptionsDialog.getCustomSelections(module);

      if (customSelections != null) {
        Pair<String, String> customSelectionPair = BuildOptions.getCustomSelection(project, metadataFile);

        if (customSelectionPair != null) {
          Collection<String> selectedValues = customSelections.get(customSelectionPair.getFirst());

          if (!ContainerUtil.isEmpty(selectedValues) && selectedValues.contains(customSelectionPair.getSecond())) {
            return true;
          }
        }
      }
    }

    return false;
  }

  /**
   * Selections are keyed by the type's XML name, with values written as folder/member. For
   * example, folder MyFolder and member Report1 give "MyFolder/Report1"; without a folder the
   * value is just "Report1".
   */
  private boolean isCustomSelection(
    @NotNull Module module,
    @NotNull DescribeMetadataObject metadataDescribe,
    @Nullable String folderXmlName,
    @NotNull String metadataTypeMember) {
    MultiMap<String, String> customSelections = buildOptionsDialog.getCustomSelections(module);

    if (customSelections != null) {
      Collection<String> selectedValues = customSelections.get(metadataDescribe.getXmlName());
      if (!ContainerUtil.isEmpty(selectedValues)) {
        String path = (StringUtil.isNotEmpty(folderXmlName) ? folderXmlName + "/" : "") + metadataTypeMember;
        return selectedValues.contains(path);
      }
    }

    return false;
  }

  /**
   * Same combination as the top-level overload, for child metadata types, where the name-based key
   * is the child type's name.
   */
  final boolean isCustomSelection(@NotNull Module module,
                                    @NotNull ChildMetadataType childMetadataType,
                                    @NotNull String metadataTypeMember,
                                    @Nullable VirtualFile metadataFile) {
    return isCustomSelection(module, childMetadataType, metadataTypeMember)
      || (metadataFile != null && isCustomSelection(metadataFile));
  }

  private boolean isCustomSelection(@NotNull Module module,
                                    @NotNull ChildMetadataType childMetadataType,
                                    @NotNull String metadataTypeMember) {
    MultiMap<String, String> customSelections = buildOptionsDialog.getCustomSelections(module);

    if (customSelections != null) {
      Collection<String> selectedValues = customSelections.get(childMetadataType.getName());
      // Child members are matched by bare member name with no folder prefix.
      return !ContainerUtil.isEmpty(selectedValues) && selectedValues.contains(metadataTypeMember);
    }

    return false;
  }

  /**
   * Clearing first means repeated calls replace the status text instead of appending to it; when
   * the dialog has no connection config the label is left empty.
   */
  final void updateMetadataStatus() {
    try {
      SimpleColoredComponent metadataStatusLabel = buildOptionsDialog.getMetadataStatusLabel();
      metadataStatusLabel.clear();
      RaldeVoConnectionConfig config = buildOptionsDialog.getConnectionConfig();

      if (config != null) {
        Date cachePopulationDate = FilePropertiesCache.INSTANCE.getCachePopulationDate(config);

        if (cachePopulationDate != null) {
          // The cache date uses the default locale's date-time format.
          String cachePopulationDateString = SimpleDateFormat.getDateTimeInstance().format(cachePopulationDate);
          metadataStatusLabel.append("Using cached metadata for connection '" + config.getConnectionName() + "' from " + cachePopulationDateString + ".",
            SimpleTextAttributes.GRAY_ATTRIBUTES);
        } else {
          metadataStatusLabel.append("No cached metadata found for connection '" + config.getConnectionName() + "'.",
            SimpleTextAttributes.GRAY_ATTRIBUTES);
        }
      }
    } catch (Exception ex) {
      // Failures are logged as warnings rather than propagated, so the dialog keeps working with
      // an empty or partial status line.
      BuildOptionsDialog.LOG.warn("Failed to update the metadata status.", ex);
    }
  }
}
