/*
 * Replaces the IDE's Save All so that, after the normal save, the saved files are deployed or
 * pushed to their connections. actionPerformed first collects files with getSaveFiles, grouped by
 * the builder that owns each file. It then runs the default save and queues the deployment for a
 * later event. Other code feeds the shared static PENDING_SAVE_FILE_URLS set through
 * addPendingSaveFile, and getSaveFiles drains it. The static saving flag stops additions while
 * this action itself is saving. The static activate, deactivate and upgradeIfNecessary methods
 * move the menu-shortcut+S binding in the keymap and the menu and toolbar entries between this
 * action and the default one; isActive requires both to point here.
 */
package com.raldevo.intellij.builder;

import com.raldevo.intellij.filetype.MetaXmlFileType;
import com.raldevo.intellij.index.RaldeVoIndexUtil;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.raldevo.intellij.settings.application.RaldeVoApplicationSettings;
import com.raldevo.intellij.sfdx.SfdxUtil;
import com.raldevo.intellij.util.RaldeVoMetadataUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.raldevo.util.LinkedSetBasedMultiMap;
import com.intellij.ide.actions.SaveAllAction;
import com.intellij.ide.ui.customization.ActionUrl;
import com.intellij.ide.ui.customization.CustomActionsSchema;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.KeyboardShortcut;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.keymap.Keymap;
import com.intellij.openapi.keymap.KeymapManager;
import com.intellij.openapi.keymap.KeymapUtil;
import com.intellij.openapi.keymap.ex.KeymapManagerEx;
import com.intellij.openapi.keymap.impl.KeymapImpl;
import com.intellij.openapi.options.SchemesManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.wm.ex.WindowManagerEx;
import com.intellij.openapi.wm.impl.IdeFrameImpl;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.swing.KeyStroke;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Save all action. After the default save it deploys, or pushes with Salesforce
 * DX, the saved files to their connections.
 */
public class RaldeVoSaveAllAction extends SaveAllAction {

  private static final Logger LOG = Logger.getInstance(RaldeVoSaveAllAction.class);

  /** Override system shortcut */
  private static final String ACTION_ID = "RaldeVo.SaveAll";

  /** System action ID */
  private static final String DEFAULT_ACTION_ID = "SaveAll";

  /** Save files added based on events */
  private static final Set<String> PENDING_SAVE_FILE_URLS = new LinkedHashSet<String>();

  /** Flag so we don't add pending save files during an actual save */
  private static boolean saving = false;

  /**
   * Chooses between the plain save and save-plus-deploy. The deploy path requires enabled product
   * features and the setting that matches the project kind. The file list must be gathered before
   * super.actionPerformed, because the unsaved-document lookups in getSaveFiles only find
   * documents that the default save has not yet written.
   */
  @Override
  public void actionPerformed(@NotNull final AnActionEvent event) {

    if (LOG.isDebugEnabled()) {
      LOG.debug("Overridden Save All action invoked.");
    }

    // If the product features are disabled, only the default action runs.
    if (LicenseValidator.isProductDisabled()) {

      if (LOG.isDebugEnabled()) {
        LOG.debug("Product features are disabled. Performing default behavior only.");
      }

      // With features disabled, nothing is collected or deployed, and pending save URLs stay
      // queued for a later save.
      super.actionPerformed(event);
      return;
    }

    // Determine if there is anything to deploy before the save.

    final Project project = event.getProject();
    // RaldeVoApplicationSettings.getInstance() is dereferenced here without a null check, unlike
    // in getSaveFiles.
    RaldeVoApplicationSettings applicationSettings = RaldeVoApplicationSettings.getInstance();

    // Projects for which SfdxUtil.isSfdxProject is true are governed only by the push-on-save
    // setting; all others by deploy-on-save.
    if (SfdxUtil.isSfdxProject(project)) {

      if (!applicationSettings.isSfdxPushOnSave()) {

        if (LOG.isDebugEnabled()) {
          LOG.debug("Push-on-save is disabled. Performing default behavior only.");
        }

        super.actionPerformed(event);
        return;
      }
    }

    else if (!applicationSettings.isDeployOnSave()) {

      if (LOG.isDebugEnabled()) {
        LOG.debug("Deploy-on-save is disabled. Performing default behavior only.");
      }

      super.actionPerformed(event);
      return;
    }

    // Set before collecting and saving, so addPendingSaveFile calls triggered by this save's own
    // writes are ignored; the finally block clears it even if the save throws.
    saving = true;

    try {

      if (LOG.isDebugEnabled()) {
        LOG.debug("Determining files which should be deployed.");
      }

      // Keys are builders, values the files each builder should deploy; an empty map means the
      // save runs with nothing queued afterwards.
      final MultiMap<ForceComBuilder, VirtualFile> saveFilesByBuilder = getSaveFiles(event);

      // Do the default save behavior.
      if (LOG.isDebugEnabled()) {
        LOG.debug("Performing default Save All behavior.");
      }

      // The default save writes every unsaved document.
      super.actionPerformed(event);

      // Called on every deploy-enabled save, whether or not any files were found.
      ForceComBuilderUtil.updateModifiedIndicators(project);

      // After saving, execute the post-save deployment if necessary

      if (!saveFilesByBuilder.isEmpty()) {

        if (LOG.isDebugEnabled()) {
          LOG.debug("Deploying " + saveFilesByBuilder.values().size() + " files.");
        }

        // The deployment runs in a later event on the application's event queue. By then the
        // finally block below has already reset saving, so pending files added during deployment
        // are kept for the next save.
        ApplicationManager.getApplication().invokeLater(
          new Runnable() {

            @Override
            public void run() {

              // One deployment per builder, each receiving only the files grouped under it.
              for (Map.Entry<ForceComBuilder, Collection<VirtualFile>> entry : saveFilesByBuilder.entrySet()) {

                final ForceComBuilder forceComBuilder = entry.getKey();
                final Collection<VirtualFile> saveFiles = entry.getValue();

                // Builders with no files are skipped entirely.
                if (!ContainerUtil.isEmpty(saveFiles)) {

                  // Re-checked at run time. On this branch only the builder is used; the collected
                  // file list is not passed to sfdxPush.
                  if (SfdxUtil.isSfdxProject(project)) {

                    if (LOG.isDebugEnabled()) {
                      LOG.debug("Pushing metadata to connection " + forceComBuilder.getConnection().config().getConnectionName() + " with Salesforce DX.");
                    }

                    forceComBuilder.sfdxPush(false, true);
                  }

                  else {

                    if (LOG.isDebugEnabled()) {
                      LOG.debug("Deploying " + saveFiles.size() + " files to connection " + forceComBuilder.getConnection().config().getConnectionName() + ".");
                    }

                    // The try sits inside the loop, so a failure for one builder is reported
                    // through RaldeVoExceptionUtil.handleError and the remaining builders still
                    // deploy.
                    try {

                      forceComBuilder.buildForSave(
                        false,
                        true,
                        saveFiles.toArray(new VirtualFile[saveFiles.size()])
                      );
                    }

                    catch (Exception e) {
                      RaldeVoExceptionUtil.handleError(project, e);
                    }
                  }
                }
              }
            }
          }
        );
      }

      else {

        if (LOG.isDebugEnabled()) {
          LOG.debug("No files to be deployed.");
        }
      }

    }

    finally {

      saving = false;
    }
  }

  /**
   * Gathers files from four sources in order: drained pending URLs, every unsaved source document
   * when deploy-all-modified is on, the event's selected files, and unsaved companions of those
   * files. Each file is kept only if ForceComBuilderManager returns a builder for it. Any
   * exception is logged as a warning and the map built so far is returned, so a failure part way
   * yields a partial list rather than none.
   */
  @NotNull
  private MultiMap<ForceComBuilder, VirtualFile> getSaveFiles(@NotNull AnActionEvent event) {

    // Determine the files which should be deployed after the save: pending save
    // files, all modified source files if so configured, the files of the event
    // data context and their related unsaved files. package.xml files are ignored.

    MultiMap<ForceComBuilder, VirtualFile> saveFilesByBuilder = new LinkedSetBasedMultiMap<ForceComBuilder, VirtualFile>();

    try {

      // Add files which should be saved because of add/move/rename handling
      if (LOG.isDebugEnabled()) {
        LOG.debug("Adding pending save files.");
      }

      // Draining here means each pending URL is considered for exactly one save, even if it then
      // resolves to no file or no builder.
      for (String pendingSaveFileUrl : getAndClearPendingSaveFiles()) {

        if (LOG.isDebugEnabled()) {
          LOG.debug("  Trying to find file for URL " + pendingSaveFileUrl + ".");
        }

        // URLs are stored rather than VirtualFile objects; a URL whose file no longer exists
        // resolves to null and is skipped.
        VirtualFile pendingSaveFile = VirtualFileManager.getInstance().findFileByUrl(pendingSaveFileUrl);

        if (pendingSaveFile != null) {

          if (LOG.isDebugEnabled()) {
            LOG.debug("  Finding builder for file " + pendingSaveFile.getPath() + ".");
          }

          // Pending files skip the package.xml and source-file filters applied to the other
          // sources; only the builder lookup decides.
          ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(event.getProject(), pendingSaveFile);

          if (forceComBuilder != null) {

            if (LOG.isDebugEnabled()) {
              LOG.debug("  Using builder for connection " + forceComBuilder.getConnection().config().getConnectionName() + ".");
            }

            saveFilesByBuilder.putValue(forceComBuilder, pendingSaveFile);
          }

          else {

            if (LOG.isDebugEnabled()) {
              LOG.debug("  No builder found for file.");
            }
          }
        }
      }

      // Add all unsaved documents if so configured
      RaldeVoApplicationSettings applicationSettings = RaldeVoApplicationSettings.getInstance();

      // A null settings instance is treated the same as the option being off.
      if (applicationSettings != null && applicationSettings.isDeployAllModifiedFiles()) {

        if (LOG.isDebugEnabled()) {
          LOG.debug("Adding unsaved documents.");
        }

        for (Document unsavedDocument : FileDocumentManager.getInstance().getUnsavedDocuments()) {

          VirtualFile unsavedFile = FileDocumentManager.getInstance().getFile(unsavedDocument);

          // Three conditions: the document maps to a file, that file is not a package.xml, and the
          // index reports it as a source file.
          if (unsavedFile != null && !RaldeVoMetadataUtil.isPackageXmlFile(unsavedFile) && RaldeVoIndexUtil.getInstance().isSourceFile(unsavedFile, false)) {

            if (LOG.isDebugEnabled()) {
              LOG.debug("  Finding builder for file " + unsavedFile.getPath() + ".");
            }

            ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(event.getProject(), unsavedFile);

            if (forceComBuilder != null) {

              if (LOG.isDebugEnabled()) {
                LOG.debug("  Using builder for connection " + forceComBuilder.getConnection().config().getConnectionName() + ".");
              }

              saveFilesByBuilder.putValue(forceComBuilder, unsavedFile);
            }

            else {

              if (LOG.isDebugEnabled()) {
                LOG.debug("  No builder found for file.");
              }
            }
          }

          else {

            if (LOG.isDebugEnabled()) {
              LOG.debug("  Ignoring file " + (unsavedFile != null ? unsavedFile.getPath() : null) + ".");
            }
          }
        }
      }

      else {

        if (LOG.isDebugEnabled()) {
          LOG.debug("  Not configured to deploy all modified files.");
        }
      }

      // Get the files associated with the event data context
      if (LOG.isDebugEnabled()) {
        LOG.debug("Adding files from the event data context.");
      }

      DataContext dataContext = event.getDataContext();
      // Files the action was invoked on, such as a project-view selection; this may be null when
      // the context has none.
      VirtualFile[] selectedFiles = PlatformDataKeys.VIRTUAL_FILE_ARRAY.getData(dataContext);
      if (selectedFiles != null) {

        for (VirtualFile selectedFile : selectedFiles) {

          // Same filter as for unsaved documents, including the null check, since array elements
          // are not assumed non-null.
          if (selectedFile != null && !RaldeVoMetadataUtil.isPackageXmlFile(selectedFile) && RaldeVoIndexUtil.getInstance().isSourceFile(selectedFile, false)) {

            if (LOG.isDebugEnabled()) {
              LOG.debug("  Finding builder for file " + selectedFile.getPath() + ".");
            }

            ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(event.getProject(), selectedFile);

            if (forceComBuilder != null) {

              if (LOG.isDebugEnabled()) {
                LOG.debug("  Using builder for connection " + forceComBuilder.getConnection().config().getConnectionName() + ".");
              }

              saveFilesByBuilder.putValue(forceComBuilder, selectedFile);
            }

            else {

              if (LOG.isDebugEnabled()) {
                LOG.debug("  No builder found for file.");
              }
            }
          }

          else {

            if (LOG.isDebugEnabled()) {
              LOG.debug("  Ignoring file " + (selectedFile != null ? selectedFile.getPath() : null) + ".");
            }
          }
        }
      }

      else {

        if (LOG.isDebugEnabled()) {
          LOG.debug("  No event data context files found.");
        }
      }

      // Add associated meta.xml and peer Lightning bundle files for files save
      // which are open in tabbed editors
      if (LOG.isDebugEnabled()) {
        LOG.debug("Adding unsaved files from tabbed editors.");
      }

      // The set of files that still have unsaved documents, used only for the contains checks and
      // the bundle scan below.
      Set<VirtualFile> unsavedFiles = new HashSet<VirtualFile>();

      for (Document unsavedDocument : FileDocumentManager.getInstance().getUnsavedDocuments()) {

        ContainerUtil.addIfNotNull(unsavedFiles, FileDocumentManager.getInstance().getFile(unsavedDocument));
      }

      // Companions are gathered in a separate set and added after the loop, because the loop is
      // iterating saveFilesByBuilder's values and must not change that map. The set also collapses
      // duplicates found via several files.
      Set<VirtualFile> tabbedEditorSaveFiles = new HashSet<VirtualFile>();

      // Covers files from every builder. Companions found here are not scanned again for their own
      // companions, so the expansion goes one level deep.
      for (VirtualFile saveFile : saveFilesByBuilder.values()) {

        if (LOG.isDebugEnabled()) {
          LOG.debug("  Seeing if " + saveFile.getPath() + " is in a tabbed editor with other unsaved files.");
        }

        // A meta.xml file pulls in its metadata file, and any other file pulls in its meta.xml,
        // but only if that partner is itself unsaved.
        if (MetaXmlFileType.isSupportingMetaXmlFile(saveFile)) {

          VirtualFile metadataFile = MetaXmlFileType.getMetadataFile(saveFile);

          if (metadataFile != null && unsavedFiles.contains(metadataFile)) {

            if (LOG.isDebugEnabled()) {
              LOG.debug("  It's a meta.xml file and its metadata file also needs to be saved.");
            }

            tabbedEditorSaveFiles.add(metadataFile);
          }
        }

        else {

          VirtualFile metaXmlFile = MetaXmlFileType.getMetaXmlFile(saveFile);

          if (metaXmlFile != null && unsavedFiles.contains(metaXmlFile)) {

            if (LOG.isDebugEnabled()) {
              LOG.debug("  It's a metadata file and its meta.xml file also needs to be saved.");
            }

            tabbedEditorSaveFiles.add(metaXmlFile);
          }
        }

        // For a file inside a Lightning bundle directory, every other unsaved file in the same
        // directory is added. Files outside any bundle get null and skip this.
        VirtualFile bundleDirectory = LightningBundleUtil.getLightningBundleDirectory(saveFile);

        if (bundleDirectory != null) {

          for (VirtualFile unsavedFile : unsavedFiles) {

            // Skips the file itself. An unsaved file outside any bundle yields null, which never
            // equals the non-null bundleDirectory.
            if (!Objects.equals(saveFile, unsavedFile)) {

              VirtualFile otherBundleDirectory = LightningBundleUtil.getLightningBundleDirectory(unsavedFile);

              if (Objects.equals(bundleDirectory, otherBundleDirectory)) {

                if (LOG.isDebugEnabled()) {
                  LOG.debug("  It's a Lightning bundle file and peer bundle file " + unsavedFile.getPath() + " needs to be saved.");
                }

                tabbedEditorSaveFiles.add(unsavedFile);
              }
            }
          }
        }
      }

      // Add the associated tabbed editor files to the save list
      for (VirtualFile tabbedEditorSaveFile : tabbedEditorSaveFiles) {

        if (LOG.isDebugEnabled()) {
          LOG.debug("  Finding builder for file " + tabbedEditorSaveFile.getPath() + ".");
        }

        // A companion may map to a different builder than the file that pulled it in, and it is
        // grouped under its own builder.
        ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(event.getProject(), tabbedEditorSaveFile);

        if (forceComBuilder != null) {

          if (LOG.isDebugEnabled()) {
            LOG.debug("  Using builder for connection " + forceComBuilder.getConnection().config().getConnectionName() + ".");
          }

          saveFilesByBuilder.putValue(forceComBuilder, tabbedEditorSaveFile);
        }

        else {

          if (LOG.isDebugEnabled()) {
            LOG.debug("  No builder found for file.");
          }
        }
      }
    }

    catch (Exception e) {
      // Covers failures in any source, so sources after the failing one contribute nothing.
      LOG.warn("Failed to determine the files for save.", e);
    }

    return saveFilesByBuilder;
  }

  /**
   * Adds a pending save file. This is for saves which happen as part of add
   * source, move source, rename source operations.
   * 
   * @param virtualFile - The file to be saved.
   */
  public static synchronized void addPendingSaveFile(@Nullable VirtualFile virtualFile) {

    // Synchronized with getAndClearPendingSaveFiles, so an add and a drain never interleave; null
    // files are ignored.
    if (virtualFile != null && !saving) { // Don't add files during an actual save

      if (LOG.isDebugEnabled()) {
        LOG.debug("Adding pending save file " + virtualFile.getPath() + ".");
      }

      // Storing the URL in a LinkedHashSet keeps the first-added order and collapses repeated adds
      // of the same file into one entry.
      PENDING_SAVE_FILE_URLS.add(virtualFile.getUrl());
    }
  }

  /**
   * Returns the list of pending save files, clearing the pending save list for
   * future saves.
   * 
   * @return The files awaiting save. Not null.
   */
  @NotNull
  private static synchronized Set<String> getAndClearPendingSaveFiles() {

    // Copy and clear happen under the class lock, and the caller iterates the snapshot without
    // holding it. Example: with URLs a and b queued, the caller gets {a, b} and the shared set is
    // left empty.
    Set<String> pendingSaveFiles = new LinkedHashSet<String>(PENDING_SAVE_FILE_URLS);

    PENDING_SAVE_FILE_URLS.clear();

    return pendingSaveFiles;
  }

  /**
   * Determines whether this custom action overrides the IDE save all action.
   * 
   * @return true if this custom action overrides the IDE save all action.
   */
  public static boolean isActive() {

    // Both checks must pass. A keymap-only activation reports false until upgradeIfNecessary or
    // activate adds the menu and toolbar entries.
    return isKeymapActive() && isMenuToolbarActive();
  }

  /**
   * True only when the active keymap is modifiable, and the menu-shortcut+S keystroke is bound to
   * exactly one action whose ID is ACTION_ID. An unmodifiable keymap always yields false, which is
   * why activateKeymap derives a modifiable copy. A null manager or keymap also yields false, with
   * a warning.
   */
  private static boolean isKeymapActive() {

    if (LOG.isDebugEnabled()) {
      LOG.debug("Checking to see if the overridden Save All action is active.");
    }

    boolean active = false;

    KeymapManager keymapManager = KeymapManager.getInstance();

    if (keymapManager != null) {

      Keymap activeKeymap = keymapManager.getActiveKeymap();

      if (activeKeymap != null) {

        if (activeKeymap.canModify()) {

          // AWT's menu shortcut mask is Ctrl on most platforms and Command on macOS, so this is
          // the platform's usual Save keystroke.
          KeyStroke saveAllKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_S, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask());

          if (saveAllKeyStroke != null) {

            String[] saveAllActionIds = activeKeymap.getActionIds(saveAllKeyStroke);

            // Zero bindings, or two such as both this action and the default one, count as
            // inactive. Example: bindings [SaveAll, RaldeVo.SaveAll] have length 2, so the result
            // stays false.
            if (saveAllActionIds != null && saveAllActionIds.length == 1) {

              String saveAllActionId = saveAllActionIds[0];

              active = StringUtil.equals(ACTION_ID, saveAllActionId);

              if (LOG.isDebugEnabled()) {
                LOG.debug("The overridden Save All action is " + (active ? "" : "not ") + "active.");
              }
            }

            else if (LOG.isDebugEnabled()) {
              LOG.debug("Expected exactly one action associated with " + KeymapUtil.getKeystrokeText(saveAllKeyStroke) + " but found " + (saveAllActionIds != null ? (saveAllActionIds.length + ".") : "none."));
            }
          }

          else {
            LOG.warn("Failed to create a keystroke for Save All.");
          }
        }

        else if (LOG.isDebugEnabled()) {
          LOG.debug("The active keymap is not modifiable.");
        }
      }

      else {
        LOG.warn("Failed to get the active keymap.");
      }
    }

    else {
      LOG.warn("Failed to get the keymap manager.");
    }

    return active;
  }

  /**
   * True as soon as any customization entry names ACTION_ID, whatever its action type. When
   * getActions fails it sees an empty list and returns false.
   */
  private static boolean isMenuToolbarActive() {

    boolean active = false;

    for (ActionUrl actionUrl : getActions()) {

      if (Comparing.equal(ACTION_ID, actionUrl.getComponent())) {

        active = true;
        break;
      }
    }

    return active;
  }

  /**
   * Activates this custom action as the override for the IDE's save all action.
   */
  public static void activate() {

    // The two steps are independent. If the user declines to derive a keymap, activateKeymap
    // returns early, but activateMenuToolbar still runs.
    activateKeymap();

    activateMenuToolbar();
  }

  /**
   * Does nothing when isKeymapActive already holds. Otherwise it ensures a modifiable keymap is
   * used and rebinds the keystroke so that ACTION_ID is its only action.
   */
  private static void activateKeymap() {

    if (!isKeymapActive()) {

      if (LOG.isDebugEnabled()) {
        LOG.debug("Activating the overridden Save All action.");
      }

      KeymapManagerEx keymapManager = KeymapManagerEx.getInstanceEx();

      if (keymapManager != null) {

        Keymap activeKeymap = keymapManager.getActiveKeymap();

        if (activeKeymap != null) {

          KeymapImpl modifiableKeymap = null;

          if (activeKeymap.canModify()) {

            if (LOG.isDebugEnabled()) {
              LOG.debug("The active keymap is modifiable.");
            }

            // The cast assumes the active keymap is a KeymapImpl, which the later addShortcut and
            // removeShortcut calls require.
            modifiableKeymap = (KeymapImpl) activeKeymap;
          }

          else {

            if (LOG.isDebugEnabled()) {
              LOG.debug("The active keymap is not modifiable. Prompting the user to create a derived keymap.");
            }

            // Prompt the user to create a modifiable version of the keymap

            if (Messages.showYesNoDialog(
              "The current keymap (" + activeKeymap.getPresentableName() + ") cannot be modified.\n" + "Would you like to create a derived keymap?",
              "Unmodifiable Keymap", Messages.getQuestionIcon()) == Messages.NO) {

              if (LOG.isDebugEnabled()) {
                LOG.debug("  The user declined to create a derived keymap. Aborting change.");
              }

              // Declining leaves the keymap untouched and shows no confirmation dialog.
              return;
            }

            // The derived copy gets a distinct name with a suffix and is marked modifiable, so
            // isKeymapActive can accept it once it is active.
            modifiableKeymap = ((KeymapImpl) activeKeymap).deriveKeymap();
            modifiableKeymap.setName(activeKeymap.getPresentableName() + " (" + "Illuminated Cloud" + ")");
            modifiableKeymap.setCanModify(true);

            if (LOG.isDebugEnabled()) {
              LOG.debug("  Creating derived keymap " + modifiableKeymap.getPresentableName() + ".");
            }

            SchemesManager schemesManager = keymapManager.getSchemesManager();

            if (schemesManager != null) {

              // Registering the scheme and then making it active is what lets later isKeymapActive
              // calls see the derived keymap rather than the original.
              schemesManager.addNewScheme(modifiableKeymap, true);
              keymapManager.setActiveKeymap(modifiableKeymap);

              if (LOG.isDebugEnabled()) {
                LOG.debug("  Added the derived keymap and set it as active.");
              }
            }

            else {
              LOG.warn("Failed to get the keymap's scheme manager.");
            }
          }

          KeyStroke saveAllKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_S, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask());

          if (saveAllKeyStroke != null) {

            String keystrokeText = KeymapUtil.getKeystrokeText(saveAllKeyStroke);
            // A null second keystroke makes this a single-keystroke shortcut.
            KeyboardShortcut keyboardShortcut = new KeyboardShortcut(saveAllKeyStroke, null);

            // Every action bound to the keystroke loses it, including the default SaveAll. This
            // leaves exactly one binding after the add below, which is the form isKeymapActive
            // checks for.
            String[] saveAllActionIds = modifiableKeymap.getActionIds(saveAllKeyStroke);

            if (saveAllActionIds != null) {

              for (String saveAllActionId : saveAllActionIds) {

                if (LOG.isDebugEnabled()) {
                  LOG.debug("Removing association between " + keystrokeText + " and " + saveAllActionId + ".");
                }

                modifiableKeymap.removeShortcut(saveAllActionId, keyboardShortcut);
              }
            }

            else {

              if (LOG.isDebugEnabled()) {
                LOG.debug("No existing actions bound to " + keystrokeText + ".");
              }
            }

            if (LOG.isDebugEnabled()) {
              LOG.debug("Adding association between " + keystrokeText + " and " + ACTION_ID + ".");
            }

            // The user is told of the change by the dialog below only on this successful path.
            modifiableKeymap.addShortcut(ACTION_ID, keyboardShortcut);

            Messages.showMessageDialog("The keystroke " + keystrokeText + " has been configured for " + "Illuminated Cloud" + ".", "Keymap '" + modifiableKeymap.getPresentableName() + "' Changed", Messages.getInformationIcon());
          }

          else {
            LOG.warn("Failed to create a keystroke for Save All.");
          }
        }

        else {
          LOG.warn("Failed to get the active keymap.");
        }
      }

      else {
        LOG.warn("Failed to get the keymap manager.");
      }
    }
  }

  /**
   * Runs only when no entry names ACTION_ID. It rebuilds the customization schema from the current
   * one minus this class's own entries, then adds a delete/add pair for each place the default
   * Save All appears. Finally the result is copied into the live schema and the frames are
   * refreshed.
   */
  private static void activateMenuToolbar() {

    if (!isMenuToolbarActive()) {

      // Start from the current customizations without our own Save All entries.

      CustomActionsSchema customActionsSchema = copyWithoutCustomizations();

      // An empty list, for example when the default action is not found, still rewrites the
      // schema. No entry names ACTION_ID then, so the menu toolbar stays inactive.
      List<Pair<ArrayList<String>, Integer>> saveAllActionLocations = getSaveAllActionLocations();

      for (Pair<ArrayList<String>, Integer> saveAllActionLocation : saveAllActionLocations) {

        ArrayList<String> path = saveAllActionLocation.getFirst();
        int deleteIndex = saveAllActionLocation.getSecond();
        // The added entry takes the slot after the deleted one. Example: if Save All is child 3 of
        // the File menu, the default is deleted at index 3 and this action added at index 4.
        int addIndex = deleteIndex + 1;

        // DELETED hides the default Save All at its original location; the paired ADDED entry on
        // the next line inserts ACTION_ID at the same path.
        customActionsSchema.addAction(new ActionUrl(path, DEFAULT_ACTION_ID, ActionUrl.DELETED, deleteIndex));
        customActionsSchema.addAction(new ActionUrl(path, ACTION_ID, ActionUrl.ADDED, addIndex));

        if (LOG.isDebugEnabled()) {
          LOG.debug("Removed default and registered " + "Illuminated Cloud" + " Save All action at path " + path + ".");
        }
      }

      // Pass in the customized changes
      CustomActionsSchema.getInstance().copyFrom(customActionsSchema);

      // Without the refresh, open frames would keep showing the menus and toolbar from before the
      // schema change.
      updateUI();
    }
  }

  /**
   * Deactivates this custom action as the override for the IDE's save all
   * action.
   */
  public static void deactivate() {

    // Mirrors activate: keymap first, then menu and toolbar, each checking its own state
    // independently.
    deactivateKeymap();

    deactivateMenuToolbar();
  }

  /**
   * Runs only when isKeymapActive holds, which already implies a modifiable keymap. The keystroke
   * is stripped from every action and bound back to the default SaveAll; the derived keymap, if
   * any, stays the active one.
   */
  private static void deactivateKeymap() {

    if (isKeymapActive()) {

      if (LOG.isDebugEnabled()) {
        LOG.debug("Deactivating the overridden Save All action.");
      }

      KeymapManagerEx keymapManager = KeymapManagerEx.getInstanceEx();

      if (keymapManager != null) {

        Keymap activeKeymap = keymapManager.getActiveKeymap();

        if (activeKeymap != null) {

          if (activeKeymap.canModify()) {

            if (LOG.isDebugEnabled()) {
              LOG.debug("The active keymap is modifiable.");
            }

            KeymapImpl modifiableKeymap = (KeymapImpl) activeKeymap;

            KeyStroke saveAllKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_S, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask());

            if (saveAllKeyStroke != null) {

              String keystrokeText = KeymapUtil.getKeystrokeText(saveAllKeyStroke);
              KeyboardShortcut keyboardShortcut = new KeyboardShortcut(saveAllKeyStroke, null);

              String[] saveAllActionIds = modifiableKeymap.getActionIds(saveAllKeyStroke);

              if (saveAllActionIds != null) {

                for (String saveAllActionId : saveAllActionIds) {

                  if (LOG.isDebugEnabled()) {
                    LOG.debug("Removing association between " + keystrokeText + " and " + saveAllActionId + ".");
                  }

                  // Removes the binding from ACTION_ID as well as any other action holding it,
                  // before the default is rebound.
                  modifiableKeymap.removeShortcut(saveAllActionId, keyboardShortcut);
                }
              }

              else {

                if (LOG.isDebugEnabled()) {
                  LOG.debug("No existing actions bound to " + KeymapUtil.getKeystrokeText(saveAllKeyStroke) + ".");
                }
              }

              if (LOG.isDebugEnabled()) {
                LOG.debug("Adding association between " + keystrokeText + " and " + DEFAULT_ACTION_ID + ".");
              }

              // Leaves the default Save All as the keystroke's only action, which isKeymapActive
              // reads as inactive.
              modifiableKeymap.addShortcut(DEFAULT_ACTION_ID, keyboardShortcut);

              Messages.showMessageDialog("The keystroke " + KeymapUtil.getKeystrokeText(saveAllKeyStroke) + " has been reverted to the default behavior.", "Keymap '" + modifiableKeymap.getPresentableName() + "' Changed", Messages.getInformationIcon());
            }

            else {
              LOG.warn("Failed to create a keystroke for Save All.");
            }
          }
        }

        else {
          LOG.warn("Failed to get the active keymap.");
        }
      }

      else {
        LOG.warn("Failed to get the keymap manager.");
      }
    }
  }

  private static void deactivateMenuToolbar() {

    if (isMenuToolbarActive()) {

      // Dropping this class's entries removes both the added override and the hidden default, so
      // the original menu and toolbar layout returns.
      CustomActionsSchema.getInstance().copyFrom(copyWithoutCustomizations());

      updateUI();
    }
  }

  /**
   * Returns a copy of the custom actions schema without Illuminated Cloud Save
   * All override or the default Save All action deletion.
   * 
   * @return The copy of the the custom actions schema without our Save All
   * actions.
   */
  @NotNull
  private static CustomActionsSchema copyWithoutCustomizations() {

    // A fresh schema that is filled only with the entries to keep; the live schema is not changed
    // here.
    CustomActionsSchema customActionsSchema = new CustomActionsSchema();

    for (ActionUrl actionUrl : getActions()) {

      // && binds tighter than ||. An entry is dropped if it adds ACTION_ID or deletes
      // DEFAULT_ACTION_ID; all other entries are retained in their original order.
      if (Comparing.equal(ACTION_ID, actionUrl.getComponent()) && ActionUrl.ADDED == actionUrl.getActionType()
          || Comparing.equal(DEFAULT_ACTION_ID, actionUrl.getComponent()) && ActionUrl.DELETED == actionUrl.getActionType()) {

        if (LOG.isDebugEnabled()) {
          LOG.debug("Removing " + (ActionUrl.ADDED == actionUrl.getActionType() ? "addition" : "removal") + " of " + actionUrl.getComponent() + " from custom actions schema.");
        }
      }

      else {

        if (LOG.isDebugEnabled()) {
          LOG.debug("Retaining " + actionUrl + " in custom actions schema.");
        }

        customActionsSchema.addAction(actionUrl);
      }
    }

    return customActionsSchema;
  }

  /**
   * Returns the list of custom actions.
   * 
   * @return The list of custom actions. Never null.
   */
  @NotNull
  private static List<ActionUrl> getActions() {

    // Reads the live schema's entries through reflection on the method named getActions.
    try {

      CustomActionsSchema customActionsSchema = CustomActionsSchema.getInstance();
      // Any lookup or invocation failure lands in the catch, is logged as an error, and yields an
      // empty list. Callers then see no customizations at all.
      Method getActionsMethod = CustomActionsSchema.class.getDeclaredMethod("getActions");

      @SuppressWarnings("unchecked")
      List<ActionUrl> actionUrls = (List<ActionUrl>) getActionsMethod.invoke(customActionsSchema);

      return actionUrls;
    }

    catch (Exception e) {
      LOG.error("Failed to invoke CustomActionsSchema.getActions().", e);
    }

    return Collections.emptyList();
  }

  /**
   * Refreshes the frame of every open project plus the frame returned for no project, so all
   * windows rebuild their menus and toolbars.
   */
  private static void updateUI() {

    WindowManagerEx windowManager = WindowManagerEx.getInstanceEx();

    if (windowManager != null) {

      ProjectManager projectManager = ProjectManager.getInstance();

      if (projectManager != null) {

        Project[] openProjects = projectManager.getOpenProjects();

        if (openProjects != null) {

          for (Project openProject : openProjects) {

            IdeFrameImpl frame = windowManager.getFrame(openProject);

            if (frame != null) {
              frame.updateView();
            }
          }
        }
      }

      IdeFrameImpl frame = windowManager.getFrame(null);

      if (frame != null) {
        frame.updateView();
      }
    }
  }

  /**
   * Finds each place the default Save All appears as a direct child of a main menu group or of the
   * main toolbar. It records the customization path and the child index for each. Matching is by
   * object identity with the action registered under DEFAULT_ACTION_ID.
   */
  @NotNull
  private static List<Pair<ArrayList<String>, Integer>> getSaveAllActionLocations() {

    List<Pair<ArrayList<String>, Integer>> saveAllActionLocations = new ArrayList<Pair<ArrayList<String>, Integer>>();

    // Find the Save All action
    ActionManager actionManager = ActionManager.getInstance();
    // If no action is registered under this ID this is null, and the identity checks below then
    // match nothing.
    AnAction saveAllAction = actionManager.getAction(DEFAULT_ACTION_ID);

    // Look for the Save All action in the main menu groups and in the main
    // toolbar.

    // First look for the menu path to the action

    AnAction mainMenuAction = actionManager.getAction("MainMenu");

    // instanceof is false for a null lookup, so a missing group is skipped without a null check.
    if (mainMenuAction instanceof ActionGroup) {

      ActionGroup mainMenuActionGroup = (ActionGroup) mainMenuAction;
      AnAction[] mainMenuItems = mainMenuActionGroup.getChildren(null);

      for (int i = 0; i < mainMenuItems.length; i++) {

        AnAction mainMenuItem = mainMenuItems[i];

        if (mainMenuItem instanceof ActionGroup) {

          ActionGroup mainMenuItemActionGroup = (ActionGroup) mainMenuItem;
          AnAction[] mainMenuItemActions = mainMenuItemActionGroup.getChildren(null);

          for (int j = 0; j < mainMenuItemActions.length; j++) {

            AnAction mainMenuItemAction = mainMenuItemActions[j];

            if (saveAllAction == mainMenuItemAction) {

              // The path is "root" followed by the main menu's text and the submenu's text, as
              // taken from their template presentations.
              ArrayList<String> path = new ArrayList<String>(
                Arrays.asList("root", mainMenuActionGroup.getTemplatePresentation().getText(), mainMenuItem.getTemplatePresentation().getText()));
              // j is the position inside the submenu, which activateMenuToolbar uses as the
              // deletion index.
              saveAllActionLocations.add(Pair.create(path, j));
            }
          }
        }
      }
    }

    // Then check for the menu toolbar path to the action

    AnAction mainToolbarAction = actionManager.getAction("MainToolBar");

    if (mainToolbarAction instanceof ActionGroup) {

      ActionGroup mainToolbarActionGroup = (ActionGroup) mainToolbarAction;
      AnAction[] mainToolbarActionItems = mainToolbarActionGroup.getChildren(null);

      for (int i = 0; i < mainToolbarActionItems.length; i++) {

        AnAction mainToolbarActionItem = mainToolbarActionItems[i];

        // Only top-level toolbar children are checked, so the path has one group level and i is
        // the index within the toolbar.
        if (saveAllAction == mainToolbarActionItem) {

          ArrayList<String> path = new ArrayList<String>(Arrays.asList("root", mainToolbarActionGroup.getTemplatePresentation().getText()));
          saveAllActionLocations.add(Pair.create(path, i));
        }
      }
    }

    return saveAllActionLocations;
  }

  /**
   * Performs upgrades, if any, necessary.
   */
  public static void upgradeIfNecessary() {

    // If the keymap is active but not the menu toolbar, activate the menu toolbar too.

    if (isKeymapActive() && !isMenuToolbarActive()) {

      // Brings a keymap-only activation up to the combined state that isActive requires, leaving
      // the keymap as is.
      activateMenuToolbar();
    }
  }
}
