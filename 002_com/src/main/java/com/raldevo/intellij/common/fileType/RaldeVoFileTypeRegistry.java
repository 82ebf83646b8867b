/*
 * Runs once for each opened project to check and repair how the IDE maps file extensions to the
 * plugin's file types. runActivity first looks for a plugin that also claims the cls extension and
 * offers to disable it and restart. It then queues three tasks on the event dispatch thread. The
 * first compares a fixed extension map with the IDE's current associations and warns or opens the
 * File Types settings according to the stored assistance policy. The second drops other file
 * types' claims on five extensions. The third registers a bundled XSD for two metadata namespaces.
 * The last two queue their work once more and make their changes inside write actions.
 */
package com.raldevo.intellij.common.fileType;

import com.raldevo.intellij.RaldeVoConstants;
import com.raldevo.intellij.apex.fileType.ApexClassFileType;
import com.raldevo.intellij.aura.fileType.AuraComponentFileType;
import com.raldevo.intellij.metadata.fileType.PermissionSetFileType;
import com.raldevo.intellij.metadata.fileType.ProfileFileType;
import com.raldevo.intellij.metadata.fileType.SobjectFileType;
import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationSettings;
import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationSettings.FileTypeAssistancePolicy;
import com.raldevo.intellij.visualforce.fileType.VisualforcePageFileType;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.javaee.ExternalResourceManagerEx;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ex.ApplicationManagerEx;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.fileTypes.UnknownFileType;
import com.intellij.openapi.fileTypes.impl.FileTypeConfigurable;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.StartupActivity;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.Trinity;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * Performs registration of file types on startup.
 */
public class RaldeVoFileTypeRegistry implements StartupActivity {

  private static final com.intellij.openapi.diagnostic.Logger LOG = Logger.getInstance(RaldeVoFileTypeRegistry.class);
  /**
   * Plugin id used only to look up the plugin that contends for the cls extension.
   */
  private static final PluginId TEXIFY_IDEA_PLUGIN_ID = PluginId.getId("nl.rubensten.texifyidea");
  /**
   * A LinkedHashMap keeps insertion order, so the mismatch message lists extensions in the order
   * written here; several extensions share one file type instance.
   */
  private static final Map<String, FileType> SALESFORCE_FILE_TYPES = new LinkedHashMap<String, FileType>() {

    {
      // Apex file type extensions
      put("cls", ApexClassFileType.INSTANCE);
      put("trigger", ApexClassFileType.INSTANCE);
      put("apex", ApexClassFileType.INSTANCE);
      put("soql", ApexClassFileType.INSTANCE);
      // Visualforce file types
      put("page", VisualforcePageFileType.INSTANCE);
      put("component", VisualforcePageFileType.INSTANCE);
      // Aura file types
      put("cmp", AuraComponentFileType.INSTANCE);
      // Metadata file types
      put("permissionset", PermissionSetFileType.INSTANCE);
      put("profile", ProfileFileType.INSTANCE);
      put("object", SobjectFileType.INSTANCE);
    }
  };

  /**
   * {@inheritDoc}
   */
  @Override
  public void runActivity(@NotNull final Project project) {
    // Check for conflicting plugins
    checkForConflictingPlugins(project);

    // Verify that all of the Salesforce file types are set up correctly
    ApplicationManager.getApplication().invokeLater(RaldeVoFileTypeRegistry::verifySalesforceFileTypes);

    // Remove any existing associations for extensions that shouldn't be claimed by other file types
    ApplicationManager.getApplication().invokeLater(RaldeVoFileTypeRegistry::unregisterDetectedFileTypes);

    // Register the metadata schema file as an external resource
    ApplicationManager.getApplication().invokeLater(RaldeVoFileTypeRegistry::registerMetadataXsd);
  }

  /**
   * Checks for plugins in conflict with Illuminated Cloud and offers to disable them.
   */
  private static void checkForConflictingPlugins(@NotNull final Project project) {
    // Check for the TeXiFy conflicting plugin
    // The TeXiFy plugin maps the *.cls file type which would conflict with our Apex Class file type mapping
    // and contend for files of this type if both were enabled
    IdeaPluginDescriptor plugin = PluginManagerCore.getPlugin(TEXIFY_IDEA_PLUGIN_ID);
    // A plugin that is installed but disabled causes no prompt.
    if (plugin != null && plugin.isEnabled()) {
      // The dialog is queued on the event dispatch thread instead of being shown inside the
      // startup activity.
      ApplicationManager.getApplication().invokeLater(() -> {
        // Ask the user to disable it
        String pluginName = plugin.getName();
        if (Messages.showYesNoDialog("The '" + pluginName + "' plugin is installed and enabled. " +
            "This plugin contends with Illuminated Cloud for the " + "*.cls" + " file type association.\n" +
            "You should disable or uninstall the conflicting plugin to ensure correct handling of Apex class files. Would you like to disable '" + pluginName + "' now?",
            "Illuminated Cloud", Messages.getWarningIcon()) == Messages.YES) {
          ApplicationManager.getApplication().invokeLater(() -> {
            // Disable the plugin and restart the IDE
            PluginManager.disablePlugin(TEXIFY_IDEA_PLUGIN_ID.getIdString());
            // The restart waits until indexing finishes, because runWhenSmart defers it while the
            // project is in dumb mode.
            DumbService.getInstance(project).runWhenSmart(() -> ApplicationManagerEx.getApplicationEx().restart(true));
          });
        }
      });
    }
  }

  /**
   * Verifies that Salesforce-related file types have been registered correctly.
   */
  private static void verifySalesforceFileTypes() {
    RaldeVoApplicationSettings settings = RaldeVoApplicationSettings.getInstance();
    FileTypeAssistancePolicy policy = settings.getFileTypeAssistancePolicy();
    // NEVER skips the whole check; only PROMPT and ALWAYS reach the comparison below.
    if (policy == FileTypeAssistancePolicy.NEVER) {
      // Disabled
      return;
    }

    // Each entry holds the extension, the expected file type and the type the IDE actually
    // reports.
    List<Trinity<String, FileType, FileType>> misregisteredExtensions = new LinkedList<>();
    for (Map.Entry<String, FileType> entry : SALESFORCE_FILE_TYPES.entrySet()) {
      // Check that this file type is correctly registered
      String extension = entry.getKey();
      FileType expectedFileType = entry.getValue();
      FileType actualFileType = FileTypeManager.getInstance().getFileTypeByExtension(extension);
      // Objects.equals also covers a null result from the manager; if "cls" maps to some other
      // type, the triple ("cls", Apex class type, that type) is recorded.
      if (!Objects.equals(expectedFileType, actualFileType)) {
        // Record the mismatch
        misregisteredExtensions.add(Trinity.create(extension, expectedFileType, actualFileType));
      }
    }
    // When every extension matches, nothing is shown.
    if (!misregisteredExtensions.isEmpty()) {
      ApplicationManager.getApplication().invokeLater(() -> {
        // Build the message body
        String messageBody = "The following Salesforce file types are not registered correctly:\n\n" + StringUtil.join(misregisteredExtensions, value -> {
          String extension = value.getFirst();
          FileType expectedFileType = value.getSecond();
          FileType actualFileType = value.getThird();
          return "\u2022 *." + extension + " - " +
              "expected file type '" + expectedFileType.getName() + "'; " +
              "actual file type " + (actualFileType != null ? "'" + actualFileType.getName() + "'" : "<none>");
        }, "\n");
        // The wording switches to the plural when more than one extension is wrong.
        messageBody += "\n\nThis can result in missing or broken functionality with files of " +
            (misregisteredExtensions.size() > 1 ? "these types" : "this type") + ".";

        // Take action depending on the current user policy
        boolean openSettingsDialog = false;
        // PROMPT asks yes or no, and the dialog carries a do-not-ask option.
        if (policy == FileTypeAssistancePolicy.PROMPT) {    // Need to ask user
          if (Messages.showYesNoDialog(messageBody + " Would you like to correct the file type association" +
                  (misregisteredExtensions.size() > 1 ? "s" : "") + "?\n" +
                  "This must be done manually. The File Types settings dialog will be opened. " +
                  "Please add " + "*.&lt;extension&gt;" + " to the respective file type and click OK.",
              "Illuminated Cloud", Messages.getYesButton(), Messages.getNoButton(),
              Messages.getWarningIcon(), new DialogWrapper.DoNotAskOption.Adapter() {
                @Override
                public void rememberChoice(final boolean isSelected, final int exitCode) {
                  // When the do-not-ask box is ticked, Yes stores ALWAYS and No stores NEVER, so
                  // later projects skip the prompt.
                  if (isSelected) {
                    // Remember this choice
                    settings.setFileTypeAssistancePolicy(exitCode == Messages.YES ? FileTypeAssistancePolicy.ALWAYS : FileTypeAssistancePolicy.NEVER);
                  }
                }
              }) == Messages.YES) {
            openSettingsDialog = true;
          }
        } else if (policy == FileTypeAssistancePolicy.ALWAYS) {
          // Always open the dialog since we know there are problems
          Messages.showWarningDialog(messageBody + "\n" +
                  "The File Types settings dialog will be opened. " +
                  "Please add " + "*.&lt;extension&gt;" + " to the respective file type and click OK.",
              "Illuminated Cloud");
          // ALWAYS only warns and then opens the settings without asking.
          openSettingsDialog = true;
        }
        // The settings dialog is opened with no project, since file type associations are not tied
        // to this one.
        if (openSettingsDialog) {
          // Open the file type settings dialog
          ShowSettingsUtil.getInstance().showSettingsDialog(null, FileTypeConfigurable.class);
        }
      });
    }
  }

  /**
   * Removes any existing file type associations for a fixed set of extensions.
   */
  private static void unregisterDetectedFileTypes() {
    // Queued again, and the changes run in a write action because removing an association alters
    // the file type manager's state.
    ApplicationManager.getApplication().invokeLater(() -> {
      ApplicationManager.getApplication().runWriteAction(() -> {
        // The five extensions are fixed here and do not come from the map above.
        for (String extension : new String[]{ "resource", "asset", "document", "email", "app" }) {
          FileType fileType = FileTypeManager.getInstance().getFileTypeByExtension(extension);
          // UnknownFileType means nothing claims the extension, so there is nothing to remove.
          if (fileType != null && fileType != UnknownFileType.INSTANCE) {
            // Need to clear this file type association
            LOG.info("Removing file type association for " + extension + ".");
            FileTypeManager.getInstance().removeAssociatedExtension(fileType, extension);
          }
        }
      });
    });
  }

  /**
   * Registers the metadata XSD.
   */
  private static void registerMetadataXsd() {
    ApplicationManager.getApplication().invokeLater(() -> {
      ApplicationManager.getApplication().runWriteAction(() -> {
        try {
          // The XSD is looked up on the classpath; if it is not bundled, nothing is registered.
          URL metadataXsdUrl = RaldeVoFileTypeRegistry.class.getResource("/xsd/metadata.xsd");
          if (metadataXsdUrl != null) {
            String metadataXsdFileUrl = VfsUtil.convertFromUrl(metadataXsdUrl);
            VirtualFile metadataXsdFile = VirtualFileManager.getInstance().findFileByUrl(metadataXsdFileUrl);
            if (metadataXsdFile != null) {
              // An asynchronous, non-recursive refresh lets the virtual file system see the
              // bundled file.
              metadataXsdFile.refresh(true, false);
            }
            // Decodes percent escapes, strips one leading slash or backslash and then a leading
            // "file:". For a jar URL whose file part is "file:/C:/p.jar!/xsd/metadata.xsd", no
            // slash is stripped first, and removing "file:" leaves "/C:/p.jar!/xsd/metadata.xsd".
            String metadataXsdPath = URLDecoder.decode(metadataXsdUrl.getFile(), RaldeVoConstants.DEFAULT_ENCODING_NAME)
                .replaceFirst("^[/\\\\]", "")
                .replaceFirst("^file:", "");
            // Continuing that example, on Windows one more leading separator is stripped, giving
            // "C:/p.jar!/xsd/metadata.xsd" with the drive letter first.
            if (SystemInfo.isWindows) {
              // "C:/....."
              metadataXsdPath = metadataXsdPath.replaceFirst("^[/\\\\]", "");
            }
            final String namespaceSoapSforceCom = "http://soap.sforce.com/2006/04/metadata";
            final String namespaceToolingSoapSforceCom = "urn:metadata.tooling.soap.sforce.com";
            LOG.info("Registering external resources " + namespaceSoapSforceCom + " and " + namespaceToolingSoapSforceCom + " as " + metadataXsdPath + ".");
            // Both namespaces, here and on the next line, map to the same XSD path.
            ExternalResourceManagerEx.getInstanceEx().addResource(namespaceSoapSforceCom, metadataXsdPath);
            ExternalResourceManagerEx.getInstanceEx().addResource(namespaceToolingSoapSforceCom, metadataXsdPath);
          }
        } catch (UnsupportedEncodingException e) {
          // Thrown only if the configured encoding name is unsupported, in which case neither
          // namespace is registered.
          LOG.error("Failed to register metadata.xsd.", e);
        }
      });
    });
  }
}
