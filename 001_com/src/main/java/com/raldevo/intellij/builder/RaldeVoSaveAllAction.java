/*
 * Replaces Save All so that saving also deploys the affected source files, and lets the save
 * keystroke in the active keymap be switched between this action and the default one. Files are
 * collected before the platform save runs, from three sources: URLs queued through
 * addPendingSaveFile, documents still unsaved, and files in the event's data context. They are
 * grouped by builder, and deployment is queued to run later on the application event queue. The
 * static saving flag, set while actionPerformed runs, makes addPendingSaveFile drop files.
 * isActive and setActive read and change the keymap binding.
 */
package com.raldevo.intellij.builder;

import com.raldevo.intellij.index.RaldeVoIndexUtil;
import com.raldevo.util.ContainerUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.raldevo.util.LinkedSetBasedMultiMap;
import com.intellij.ide.actions.SaveAllAction;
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
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.util.containers.MultiMap;

import java.awt.Toolkit;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.KeyStroke;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RaldeVoSaveAllAction
  extends SaveAllAction
{
  static final Logger LOG = Logger.getInstance(RaldeVoSaveAllAction.class);
  private static final String ACTION_ID = "RaldeVo.SaveAll";
  private static final String DEFAULT_ACTION_ID = "SaveAll";
  /**
   * URLs waiting to be deployed on the next save. Insertion order is kept and a URL added twice is
   * held once. Access goes through the two synchronized static methods, so the class lock guards
   * it.
   */
  private static final Set<String> PENDING_SAVE_FILE_URLS = new LinkedHashSet();
  /**
   * True only while actionPerformed runs, from before file collection until after the default save
   * returns. It is reset in a finally block, so an exception from collection or from the save
   * still leaves it false.
   */
  private static boolean saving = false;
  
  public void actionPerformed(@NotNull AnActionEvent event)
  {
    if (event == null) {
      throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", new Object[] { "event", "com/raldevo/intellij/builder/RaldeVoSaveAllAction", "actionPerformed" }));
    }
    if (LOG.isDebugEnabled()) {
      LOG.debug("Overridden Save All action invoked.");
    }
    saving = true;
    try
    {
      if (LOG.isDebugEnabled()) {
        LOG.debug("Determining files which should be deployed.");
      }
      // Collected before super.actionPerformed because the default Save All writes every unsaved
      // document, after which getUnsavedDocuments would no longer report them.
      final MultiMap<ForceComBuilder, VirtualFile> saveFiles = getSaveFiles(event);
      if (LOG.isDebugEnabled()) {
        LOG.debug("Performing default Save All behavior.");
      }
      super.actionPerformed(event);
      if (!saveFiles.isEmpty())
      {
        if (LOG.isDebugEnabled()) {
          LOG.debug("Deploying " + saveFiles.values().size() + " files.");
        }
        final Project project = event.getProject();
        // Deployment is deferred to a later run on the application event queue, so it starts after
        // this action has returned and saving has been reset. The project is captured only for
        // error reporting.
        ApplicationManager.getApplication().invokeLater(new Runnable()
        {
          public void run()
          {
            for (Map.Entry<ForceComBuilder, Collection<VirtualFile>> module : saveFiles.entrySet())
            {
              ForceComBuilder forceComBuilder = (ForceComBuilder)module.getKey();
              Collection<VirtualFile> files;
              // A builder whose file collection is empty is skipped.
              if (!ContainerUtil.isEmpty(files = (Collection)module.getValue()))
              {
                if (RaldeVoSaveAllAction.LOG.isDebugEnabled()) {
                  RaldeVoSaveAllAction.LOG.debug("Deploying " + files.size() + " files to connection " + forceComBuilder.getConnection().getName() + ".");
                }
                // Each builder deploys inside its own try block. A failure on one connection is
                // reported through handleError, and the remaining builders still run.
                try
                {
                  // All files of one builder are sent in a single call as an array sized to the
                  // collection.
                  forceComBuilder.buildForSave(false, true, (VirtualFile[])files.toArray(new VirtualFile[files.size()]));
                }
                catch (Exception e)
                {
                  RaldeVoExceptionUtil.handleError(project, e);
                }
              }
            }
          }
        });
      }
      else if (LOG.isDebugEnabled())
      {
        LOG.debug("No files to be deployed.");
      }
      return;
    }
    finally
    {
      saving = false;
    }
  }
  
  /**
   * Maps each builder to the files it should deploy; files for which no builder is found in the
   * event's project are left out. The pending queue is cleared at the start even if a later step
   * fails. Any exception is logged as a warning and the entries gathered so far are returned, so a
   * failure here never stops the save itself.
   */
  @NotNull
  private MultiMap<ForceComBuilder, VirtualFile> getSaveFiles(@NotNull AnActionEvent event)
  {
    if (event == null) {
      throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", new Object[] { "event", "com/raldevo/intellij/builder/RaldeVoSaveAllAction", "getSaveFiles" }));
    }
    MultiMap<ForceComBuilder, VirtualFile> map = new LinkedSetBasedMultiMap();
    try
    {
      if (LOG.isDebugEnabled()) {
        LOG.debug("Adding pending save files.");
      }
      VirtualFile file;
      // Draining the queue means each queued URL is tried once. A URL that no longer resolves to a
      // file is dropped and not queued again.
      for (String fileUrl : getAndClearPendingSaveFiles()) {
        if (LOG.isDebugEnabled()) {
          LOG.debug("  Trying to find file for URL " + fileUrl + ".");
        }
        // Pending files skip the package.xml and source-file checks that the other two sources
        // apply.
        if ((file = VirtualFileManager.getInstance().findFileByUrl(fileUrl)) != null)
        {
          if (LOG.isDebugEnabled()) {
            LOG.debug("  Finding builder for file " + file.getPath() + ".");
          }
          ForceComBuilder forceComBuilder;
          if ((forceComBuilder = ForceComBuilderManager.getForceComBuilder(event.getProject(), file)) != null)
          {
            if (LOG.isDebugEnabled()) {
              LOG.debug("  Using builder for connection " + forceComBuilder.getConnection().getName() + ".");
            }
            map.putValue(forceComBuilder, file);
          }
          else if (LOG.isDebugEnabled())
          {
            LOG.debug("  No builder found for file.");
          }
        }
      }
      if (LOG.isDebugEnabled()) {
        LOG.debug("Adding unsaved documents.");
      }
      Document[] unsavedDocuments;
      // A null array and an empty array both mean there is nothing unsaved.
      if (((unsavedDocuments = FileDocumentManager.getInstance().getUnsavedDocuments()) != null) && (unsavedDocuments.length > 0))
      {
        Document[] documents = unsavedDocuments;int length = unsavedDocuments.length;
        for (int i = 0; i < length; i++)
        {
          Document document = documents[i];
          // A file is kept only if the document has a backing file, the file is not package.xml,
          // and the index counts it as a source file (checked with false as the second argument).
          // Any other document is logged and ignored.
          if (((file = FileDocumentManager.getInstance().getFile(document)) != null) && (!ForceComBuilder.isPackageXmlFile(file)) && (RaldeVoIndexUtil.getInstance().isSourceFile(file, false)))
          {
            if (LOG.isDebugEnabled()) {
              LOG.debug("  Finding builder for file " + file.getPath() + ".");
            }
            ForceComBuilder forceComBuilder;
            if ((forceComBuilder = ForceComBuilderManager.getForceComBuilder(event.getProject(), file)) != null)
            {
              if (LOG.isDebugEnabled()) {
                LOG.debug("  Using builder for connection " + forceComBuilder.getConnection().getName() + ".");
              }
              map.putValue(forceComBuilder, file);
            }
            else if (LOG.isDebugEnabled())
            {
              LOG.debug("  No builder found for file.");
            }
          }
          else if (LOG.isDebugEnabled())
          {
            LOG.debug("  Ignoring file " + (file != null ? file.getPath() : null) + ".");
          }
        }
      }
      else if (LOG.isDebugEnabled())
      {
        LOG.debug("  No unsaved documents found.");
      }
      if (LOG.isDebugEnabled()) {
        LOG.debug("Adding files from the event data context.");
      }
      DataContext dataContext;
      VirtualFile[] files;
      // Files from the event's data context pass the same filters as unsaved documents. A null
      // array means the context supplied none.
      if ((files = (VirtualFile[])PlatformDataKeys.VIRTUAL_FILE_ARRAY.getData(dataContext = event.getDataContext())) != null)
      {
        VirtualFile[] fileArray = files;int length = files.length;
        for (int i = 0; i < length; i++)
        {
          file = fileArray[i];
          if ((file != null) && (!ForceComBuilder.isPackageXmlFile(file)) && (RaldeVoIndexUtil.getInstance().isSourceFile(file, false)))
          {
            if (LOG.isDebugEnabled()) {
              LOG.debug("  Finding builder for file " + file.getPath() + ".");
            }
            ForceComBuilder forceComBuilder;
            if ((forceComBuilder = ForceComBuilderManager.getForceComBuilder(event.getProject(), file)) != null)
            {
              if (LOG.isDebugEnabled()) {
                LOG.debug("  Using builder for connection " + forceComBuilder.getConnection().getName() + ".");
              }
              map.putValue(forceComBuilder, file);
            }
            else if (LOG.isDebugEnabled())
            {
              LOG.debug("  No builder found for file.");
            }
          }
          else if (LOG.isDebugEnabled())
          {
            LOG.debug("  Ignoring file " + (file != null ? file.getPath() : null) + ".");
          }
        }
      }
      else if (LOG.isDebugEnabled())
      {
        LOG.debug("  No event data context files found.");
      }
    }
    catch (Exception e)
    {
      LOG.warn("Failed to determine the files for save.", e);
    }
    return map;
  }
  
  /**
   * Queues a file to be deployed the next time this action runs. Null files are ignored, and so
   * are files passed while a save is in progress. Only the URL is stored; it is resolved back to a
   * file when the queue is drained.
   */
  public static synchronized void addPendingSaveFile(@Nullable VirtualFile file)
  {
    if ((file != null) && (!saving))
    {
      if (LOG.isDebugEnabled()) {
        LOG.debug("Adding pending save file " + file.getPath() + ".");
      }
      PENDING_SAVE_FILE_URLS.add(file.getUrl());
    }
  }
  
  /**
   * Copies and then clears the queue under the class lock. A file added concurrently therefore
   * lands either in the returned set or in the queue for the next save, and is never lost between
   * the two steps.
   */
  @NotNull
  private static synchronized Set<String> getAndClearPendingSaveFiles()
  {
    Set<String> urlSet = new LinkedHashSet(PENDING_SAVE_FILE_URLS);
    PENDING_SAVE_FILE_URLS.clear();
    return urlSet;
  }
  
  /**
   * Reports whether the save keystroke, key code 83 with the toolkit's menu shortcut modifier, is
   * bound to this action alone in the active keymap. Returns false when the keymap cannot be
   * modified, when the keystroke has zero or several bindings, or when the manager or keymap is
   * missing.
   */
  public static boolean isActive()
  {
    if (LOG.isDebugEnabled()) {
      LOG.debug("Checking to see if the overridden Save All action is active.");
    }
    KeymapManager keymapManager;
    if ((keymapManager = KeymapManager.getInstance()) != null)
    {
      Keymap keymap;
      if ((keymap = keymapManager.getActiveKeymap()) != null)
      {
        if (keymap.canModify())
        {
          KeyStroke keyStroke;
          if ((keyStroke = KeyStroke.getKeyStroke(83, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())) != null)
          {
            String[] actionIds;
            if ((actionIds = keymap.getActionIds(keyStroke)) != null) {
              // With two bindings, for example this action and the default SaveAll, the result is
              // false even though one of them is this action's ID.
              if (actionIds.length == 1)
              {
                boolean active = StringUtil.equals(
                  "RaldeVo.SaveAll", actionIds[0]);
                if (LOG.isDebugEnabled()) {
                  LOG.debug("The overridden Save All action is " + 
                    (active ? "" : "not ") + "active.");
                }
                return active;
              }
            }
            if (LOG.isDebugEnabled()) {
              LOG.debug("Expected exactly one action associated with " + 
                KeymapUtil.getKeystrokeText(keyStroke) + " but found " + (
                actionIds != null ? 
                new StringBuilder().append(actionIds.length).append(".").toString() : 
                "none.")); } } else { LOG.warn("Failed to create a keystroke for Save All."); }
        }
        else if (LOG.isDebugEnabled())
        {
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
    return false;
  }
  
  /**
   * Binds the save keystroke to this action or back to the default SaveAll in the active keymap,
   * and shows an information dialog after each change. If the active keymap is read-only, it first
   * offers to derive a modifiable copy and aborts if the user refuses.
   */
  public static void setActive(boolean active)
  {
    if (LOG.isDebugEnabled()) {
      LOG.debug((active ? "Activating" : "Deactivating") + " the overridden Save All action.");
    }
    KeymapManagerEx keymapManager;
    if ((keymapManager = KeymapManagerEx.getInstanceEx()) != null)
    {
      Keymap keymap;
      if ((keymap = keymapManager.getActiveKeymap()) != null)
      {
        KeymapImpl activeKeymap;
        if (keymap.canModify())
        {
          if (LOG.isDebugEnabled()) {
            LOG.debug("The active keymap is modifiable.");
          }
          activeKeymap = (KeymapImpl)keymap;
        }
        else
        {
          if (LOG.isDebugEnabled()) {
            LOG.debug("The active keymap is not modifiable. Prompting the user to create a derived keymap.");
          }
          String message = 
          
            "The current keymap (" + keymap.getPresentableName() + ") cannot be modified.\nWould you like to create a derived keymap?";
          // A dialog result of 1 is treated as the user declining, and the keymap is left
          // unchanged.
          if (Messages.showYesNoDialog(message, "Unmodifiable Keymap", Messages.getQuestionIcon()) == 1)
          {
            if (LOG.isDebugEnabled()) {
              LOG.debug("  The user declined to create a derived keymap. Aborting change.");
            }
            return;
          }
          // The derived copy gets the original name plus a suffix and is made modifiable. It is
          // registered and made the active keymap only when a schemes manager is available.
          activeKeymap = ((KeymapImpl)keymap).deriveKeymap();
          activeKeymap.setName(keymap.getPresentableName() + " (Illuminated Cloud" + ")");
          activeKeymap.setCanModify(true);
          if (LOG.isDebugEnabled()) {
            LOG.debug("  Creating derived keymap " + activeKeymap.getPresentableName() + ".");
          }
          SchemesManager schemesManager;
          if ((schemesManager = keymapManager.getSchemesManager()) != null)
          {
            schemesManager.addNewScheme(activeKeymap, true);
            keymapManager.setActiveKeymap(activeKeymap);
            if (LOG.isDebugEnabled()) {
              LOG.debug("  Added the derived keymap and set it as active.");
            }
          }
          else
          {
            LOG.warn("Failed to get the keymap's scheme manager.");
          }
        }
        // isActive reads the keymap manager's current active keymap, so it is checked only after
        // any derived keymap has been made active.
        boolean currentlyActive = isActive();
        if ((active) && (!currentlyActive))
        {
          if (LOG.isDebugEnabled()) {
            LOG.debug("Asked to activate and not currently active. Activating.");
          }
          KeyStroke keyStroke;
          if ((keyStroke = KeyStroke.getKeyStroke(83, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())) != null)
          {
            String keystrokeText = KeymapUtil.getKeystrokeText(keyStroke);
            KeyboardShortcut shortcut = new KeyboardShortcut(keyStroke, null);
            
            // Every action bound to the keystroke, including the default one, loses the shortcut
            // before this action gets it. This leaves this action as the only binding, which is
            // the condition isActive checks.
            String[] actionsIds = activeKeymap.getActionIds(keyStroke);
            if (actionsIds != null)
            {
              String[] boundActionIds = actionsIds;int length = actionsIds.length;
              for (int i = 0; i < length; i++)
              {
                String actionId = boundActionIds[i];
                if (LOG.isDebugEnabled()) {
                  LOG.debug("Removing association between " + 
                    keystrokeText + " and " + actionId + ".");
                }
                activeKeymap.removeShortcut(actionId, shortcut);
              }
            }
            else if (LOG.isDebugEnabled())
            {
              LOG.debug("No existing actions bound to " + keystrokeText + ".");
            }
            if (LOG.isDebugEnabled()) {
              LOG.debug("Adding association between " + 
                keystrokeText + " and " + "RaldeVo.SaveAll" + ".");
            }
            activeKeymap.addShortcut(
              "RaldeVo.SaveAll", shortcut);
            
            String message = "The keystroke " + keystrokeText + " has been configured for Illuminated Cloud" + ".";
            Messages.showMessageDialog(message, "Keymap '" + 
              activeKeymap.getPresentableName() + "' Changed", 
              Messages.getInformationIcon()); } else { LOG.warn("Failed to create a keystroke for Save All.");
          }
        }
        else if ((!active) && (currentlyActive))
        {
          if (LOG.isDebugEnabled()) {
            LOG.debug("Asked to deactivate and currently active. Deactivating.");
          }
          KeyStroke keyStroke;
          if ((keyStroke = KeyStroke.getKeyStroke(83, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())) != null)
          {
            String keystrokeText = KeymapUtil.getKeystrokeText(keyStroke);
            KeyboardShortcut shortcut = new KeyboardShortcut(keyStroke, null);
            
            // Mirrors activation: every binding of the keystroke is removed, and the keystroke is
            // then given back to the default SaveAll action.
            String[] actionsIds = activeKeymap.getActionIds(keyStroke);
            if (actionsIds != null)
            {
              String[] boundActionIds = actionsIds;int length = actionsIds.length;
              for (int i = 0; i < length; i++)
              {
                String actionId = boundActionIds[i];
                if (LOG.isDebugEnabled()) {
                  LOG.debug("Removing association between " + 
                    keystrokeText + " and " + actionId + ".");
                }
                activeKeymap.removeShortcut(actionId, shortcut);
              }
            }
            else if (LOG.isDebugEnabled())
            {
              LOG.debug("No existing actions bound to " + 
                KeymapUtil.getKeystrokeText(keyStroke) + ".");
            }
            if (LOG.isDebugEnabled()) {
              LOG.debug("Adding association between " + 
                keystrokeText + " and " + "SaveAll" + ".");
            }
            activeKeymap.addShortcut(
              "SaveAll", shortcut);
            
            String message = "The keystroke " + 
              KeymapUtil.getKeystrokeText(keyStroke) + " has been reverted to the default behavior.";
            Messages.showMessageDialog(message, "Keymap '" + 
              activeKeymap.getPresentableName() + "' Changed", 
              Messages.getInformationIcon()); } else { LOG.warn("Failed to create a keystroke for Save All.");
          }
        }
        else {
          // Reached when the requested state already holds, for example active is true while the
          // action is already active. Nothing changes beyond this warning.
          LOG.warn("Unexpected combination of active = " + active + " and currentlyActive = " + currentlyActive + ".");
        }
      } else {
        LOG.warn("Failed to get the active keymap.");
      }
    } else {
      LOG.warn("Failed to get the keymap manager.");
    }
  }
}
