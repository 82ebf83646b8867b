/*
 * Works out whether the TextMate Bundles plugin or the IDE's own language support should highlight
 * CSS and JavaScript files, and walks the user through making that happen. Static queries read the
 * plugin's state from the plugin manager and each bundle's state from TextMateBundlesHelper. The
 * nested helper's check method reads the file type assistance policy first: NEVER stops at once,
 * ALWAYS shows information dialogs in place of questions, and anything else asks Yes/No with a
 * "don't ask again" box. In Community Edition it enables the plugin (then restarts), enables the
 * bundle, or has the user remove a competing extension association; in other editions it has the
 * user map the extension to the native file type and then turns the bundle off.
 */
package com.raldevo.intellij.common.textmate;

import com.raldevo.intellij.css.util.IcCssUtil;
import com.raldevo.intellij.functions.python.util.SalesforcePythonFunctionsUtil;
import com.raldevo.intellij.javascript.util.IcJavaScriptUtil;
import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationSettings;
import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationSettings.FileTypeAssistancePolicy;
import com.raldevo.intellij.util.IcPlatformUtil;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.lang.Language;
import com.intellij.openapi.application.ApplicationInfo;
import com.intellij.openapi.application.ex.ApplicationManagerEx;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.fileTypes.UnknownFileType;
import com.intellij.openapi.fileTypes.impl.FileTypeConfigurable;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.Messages;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TextMateUtil {
  /**
   * Package-private so the nested helper classes share one logger with the outer static checks.
   */
  static final Logger LOG = Logger.getInstance(TextMateUtil.class);

  /**
   * Plugin id used for every lookup and for enabling the plugin, so all plugin state checks refer
   * to the same descriptor.
   */
  private static final String TEXT_MATE_PLUGIN_ID_STRING             = "org.jetbrains.plugins.textmate" ;
  private static final PluginId TEXT_MATE_PLUGIN_ID                  =
      PluginId.getId(TEXT_MATE_PLUGIN_ID_STRING);
  /**
   * Compared with FileType.getName() by exact, case-sensitive equality in isTextMateFileType.
   */
  private static final String TEXT_MATE_FILE_TYPE_NAME               = "textmate" ;
  /**
   * Bundle names handed to TextMateBundlesHelper; the CSS and JavaScript subclasses pass the same
   * literals ("css", "javascript") directly rather than these constants.
   */
  private static final String TEXT_MATE_JAVASCRIPT_BUNDLE_NAME       = "javascript" ;
  private static final String TEXT_MATE_CSS_BUNDLE_NAME              = "css" ;
  private static final String TEXT_MATE_JAVA_BUNDLE_NAME             = "java" ;
  private static final String TEXT_MATE_PYTHON_BUNDLE_NAME           = "python" ;

  private TextMateUtil() {
    super();
  }

  /**
   * True only when a descriptor exists and is disabled; a missing plugin or any exception gives
   * false. The exception is logged only when debug logging is on, so by default a failed lookup
   * reads silently as "not disabled".
   */
  static boolean isTextMatePluginInstalledAndDisabled() {
    try {
      IdeaPluginDescriptor plugin = PluginManagerCore.getPlugin(TEXT_MATE_PLUGIN_ID);
      return plugin != null && ! plugin.isEnabled();
    }
    catch (Exception e) {
      if (LOG.isDebugEnabled()) {
        LOG.warn("Failed to determine whether the TextMate plugin " +
            "is installed and disabled.", e);
      }
      return false;
    }
  }

  /**
   * Mirror of the check above: true only for an installed, enabled plugin, and false when the
   * plugin is absent or the lookup throws.
   */
  static boolean isTextMatePluginInstalledAndEnabled() {
    try {
      IdeaPluginDescriptor plugin = PluginManagerCore.getPlugin(TEXT_MATE_PLUGIN_ID);
      return plugin != null && plugin.isEnabled();
    }
    catch (Exception e) {
      if (LOG.isDebugEnabled()) {
        LOG.warn("Failed to determine whether the TextMate plugin " +
                "is installed and enabled.", e);
      }
      return false;
    }
  }

  /**
   * Returns true only when this call is what turns the plugin on. Outside Community Edition, when
   * the plugin is missing, or when it is already enabled, it returns false without calling the
   * plugin manager. Callers treat false as failure, so an already-enabled plugin must not reach
   * this path.
   */
  static boolean enableTextMatePlugin() {
    if (IcPlatformUtil.isCommunityEdition()) {
      try {
        IdeaPluginDescriptor plugin = PluginManagerCore.getPlugin(TEXT_MATE_PLUGIN_ID);
        if (plugin == null || plugin.isEnabled()) {
          return false;
        }
        // Result comes straight from the plugin manager; the plugin only takes effect after a
        // restart, which the caller triggers.
        return PluginManager.getInstance().enablePlugin(TEXT_MATE_PLUGIN_ID);
      }
      catch (Exception e) {
        if (LOG.isDebugEnabled()) {
          LOG.warn("Failed to determine whether the TextMate plugin " +
                  "is installed and disabled.", e);
        }
        return false;
      }
    }
    else {
      return false;
    }
  }

  /**
   * The edition check comes first, so in commercial IDEs the plugin lookup and bundle query are
   * skipped by short-circuit evaluation and the result is always false.
   */
  public static boolean isTextMateJavaScriptBundleEnabled() {
    return (IcPlatformUtil.isCommunityEdition() &&
        isTextMatePluginInstalledAndEnabled() &&
        isTextMateBundleEnabled(TEXT_MATE_JAVASCRIPT_BUNDLE_NAME));
  }

  public static boolean isTextMateCssBundleEnabled() {
    return (IcPlatformUtil.isCommunityEdition() &&
        isTextMatePluginInstalledAndEnabled() &&
        isTextMateBundleEnabled(TEXT_MATE_CSS_BUNDLE_NAME));
  }

  /**
   * Unlike the JavaScript and CSS checks, this one depends on the IDE not being IntelliJ rather
   * than on Community Edition.
   */
  public static boolean isTextMateJavaBundleEnabled() {
    return (!IcPlatformUtil.isIntelliJ() &&
            isTextMatePluginInstalledAndEnabled() &&
            isTextMateBundleEnabled(TEXT_MATE_JAVA_BUNDLE_NAME));
  }

  /**
   * Gated on the Python functions support being unavailable, so wherever that support exists this
   * reports false whatever the bundle state.
   */
  public static boolean isTextMatePythonBundleEnabled() {
    return (!SalesforcePythonFunctionsUtil.supportsPython() &&
            isTextMatePluginInstalledAndEnabled() &&
            isTextMateBundleEnabled(TEXT_MATE_PYTHON_BUNDLE_NAME));
  }

  /**
   * Pure delegation to the singleton helper; all bundle state reads in this class go through here.
   */
  static boolean isTextMateBundleEnabled(@NotNull String bundleName) {
    return TextMateBundlesHelper.getInstance().isTextMateBundleEnabled(bundleName);
  }

  /**
   * Returns the helper's success flag, which the Community Edition flow uses to decide between
   * continuing to the association check and showing a failure warning.
   */
  static boolean setTextMateBundleEnabled(@NotNull String bundleName,
                                          boolean enabled) {
    return TextMateBundlesHelper.getInstance().setTextMateBundleEnabled(bundleName, enabled);
  }

  /**
   * A null file type yields false, so it can be called directly on nullable lookup results.
   */
  public static boolean isTextMateFileType(@Nullable FileType fileType) {
    return (fileType != null && TEXT_MATE_FILE_TYPE_NAME.equals(fileType.getName()));
  }

  @Nullable
  public static FileType getTextMateFileType() {
    // Outside Community Edition this returns null even if a TextMate file type is registered.
    if (IcPlatformUtil.isCommunityEdition()) {
      //noinspection ConstantConditions
      FileTypeManager instance = FileTypeManager.getInstance();
      // If the manager is unavailable, the empty array makes the loop a no-op and the method falls
      // through to null.
      final FileType[] items = instance != null ? instance.getRegisteredFileTypes() : FileType.EMPTY_ARRAY;
      // Returns the first registered type whose name matches; later duplicates are ignored.
      for (FileType item : items) {
        if (isTextMateFileType(item)) {
          return item;
        }
      }
    }
    return null;
  }

  /**
   * Shared logic for one language: subclasses only supply the display name, extension, bundle name
   * and Language, and the single check method uses them to choose between TextMate and native
   * handling.
   */
  static abstract class TextMateBundlesSupportHelper {
    /**
     * Appears only in dialog text and titles, e.g. "TextMate Bundles for CSS".
     */
    private final String  languageName;
    private final String  bundleName;
    /**
     * Extension without a leading dot; used both for FileTypeManager lookups and in messages as
     * "*." + extension, e.g. "*.js".
     */
    private final String  extension;
    /**
     * May be null; then no native file type can be found and the commercial branch only logs a
     * warning.
     */
    private final Language language;

    protected TextMateBundlesSupportHelper(@NotNull String languageName,
                                           @NotNull String extension,
                                           @NotNull String bundleName,
                                           @Nullable Language language) {
      super();
      this.languageName = languageName;
      this.extension = extension;
      this.bundleName = bundleName;
      this.language = language;
    }

    /**
     * Blocking, modal flow: each dialog waits for the user, and the settings loops below can
     * reopen the File Types dialog any number of times, so this has to run where modal UI is
     * allowed.
     */
    public void checkCommunityEditionTextMateBundlesSupport() {
      // The NEVER policy ends the check before any plugin, bundle or file type state is read.
      if (isAlwaysNo()) {
        if (LOG.isDebugEnabled()) {
          LOG.debug("The user has disabled file type assistance completely.");
        }
        return;
      }

      if (IcPlatformUtil.isCommunityEdition()) {
        if (LOG.isDebugEnabled()) {
          LOG.debug("Checking TextMate Bundles management of JavaScript and CSS in Community Edition.");
        }

        String title = "TextMate Bundles for " + languageName;

        // Branch order matters: a disabled plugin is handled first and the bundle is never touched
        // on that path. A plugin that is not installed at all does not match here and falls
        // through to the bundle check.
        if (isTextMatePluginInstalledAndDisabled()) {
          if (LOG.isDebugEnabled()) {
            LOG.debug("The TextMate Bundles plugin is installed and disabled. Prompting the user to enable it.");
          }

          // Preset to OK so the ALWAYS policy, which only shows an information dialog, goes on as
          // if the user had answered Yes.
          int choice = Messages.OK;
          if (isAlwaysYes()) {
            if (LOG.isDebugEnabled()) {
              LOG.debug("The user has disabled prompting of file type assistance. Informing the user that the TextMate Bundles plugin will be enabled.");
            }
            Messages.showMessageDialog(
                "The TextMate Bundles plugin is disabled and cannot be used " +
                "for enhanced " + languageName + " syntax highlighting. " +
                "The plugin will be enabled and the IDE restarted.",
                title,
                Messages.getInformationIcon());
          }
          else {
            if (LOG.isDebugEnabled()) {
              LOG.debug("Prompting the user whether the TextMate Bundles plugin should be enabled.");
            }
            // The Yes answer is compared against Messages.OK, which in the platform's Messages has
            // the same value as Messages.YES. Passing the handler lets a ticked "don't ask again"
            // box store the answer as the policy.
            choice =
                Messages.showYesNoDialog(
                    "Would you like to use TextMate Bundles for enhanced " +
                    languageName + " syntax highlighting? If so, the plugin will be enabled and the IDE " +
                    "restarted.",
                    title,
                    Messages.getYesButton(),
                    Messages.getNoButton(),
                    Messages.getQuestionIcon(),
                    DoNotAskHandler.INSTANCE);
          }
          if (choice == Messages.OK) {
            if (LOG.isDebugEnabled()) {
              LOG.debug("The user has chosen to enable the TextMate Bundles plugin.");
            }

            // enableTextMatePlugin can only succeed here because this branch is reached only in
            // Community Edition with the plugin installed and disabled.
            if (enableTextMatePlugin()) {
              if (LOG.isDebugEnabled()) {
                LOG.debug("The TextMate Bundles plugin was successfully enabled. Restarting the IDE.");
              }
              Messages.showInfoMessage("The TextMate Bundles plugin has been enabled successfully. " +
                  "The IDE will be restarted now.", title);

              // A restart is needed for the newly enabled plugin to load; the bundle and
              // association checks are left for a later run.
              ApplicationManagerEx.getApplicationEx().restart(true);
            }
            else {
              final String message = "Failed to enable the TextMate Bundles plugin.";
              LOG.warn(message);
              Messages.showWarningDialog(message, title);
            }
          }
          else {
            // A refusal is logged as a warning, and nothing is changed or retried.
            LOG.warn("The user has chosen not to enable the TextMate Bundles plugin.");
          }
        }

        else if (!isTextMateBundleEnabled(bundleName)) {
          // Here the plugin is not known to be disabled but the bundle is off, so the flow enables
          // the bundle and then checks whether another file type still claims the extension.
          if (LOG.isDebugEnabled()) {
            LOG.debug("The TextMate Bundles plugin is installed and enabled but not configured for " + bundleName + ".");
          }

          // Same preset-to-OK arrangement as above so the ALWAYS policy proceeds without a
          // question.
          int choice = Messages.OK;
          if (isAlwaysYes()) {
            if (LOG.isDebugEnabled()) {
              LOG.debug("The user has disabled prompting of file type assistance. Informing the user that the TextMate " + bundleName + " bundles will be enabled.");
            }
            Messages.showMessageDialog(
                "TextMate Bundles is enabled but not configured for " +
                "enhanced " + languageName + " syntax highlighting. " +
                "It will be enabled now.",
                title,
                Messages.getInformationIcon());
          }
          else {
            if (LOG.isDebugEnabled()) {
              LOG.debug("Prompting the user whether to enable the TextMate " + bundleName + " bundle.");
            }
            choice =
                Messages.showYesNoDialog(
                    "TextMate Bundles is enabled but is not configured for " +
                    "enhanced " + languageName + " syntax highlighting.\nWould you like to enable enhanced " +
                    "TextMate Bundles' " + languageName + " syntax highlighting?.",
                    title,
                    Messages.getYesButton(),
                    Messages.getNoButton(),
                    Messages.getQuestionIcon(),
                    DoNotAskHandler.INSTANCE);
          }
          if (choice == Messages.OK) {
            if (LOG.isDebugEnabled()) {
              LOG.debug("The user has chosen to enable the TextMate " + bundleName + " bundle.");
            }

            // Only after the bundle is enabled is the extension association checked; when enabling
            // fails, the user gets a warning and the association is left alone.
            if (setTextMateBundleEnabled(bundleName, true)) {
              if (LOG.isDebugEnabled()) {
                LOG.debug("The TextMate " + bundleName + " bundle was enabled successfully.");
              }

              //noinspection ConstantConditions
              @Nullable FileType existingFileType =
                  FileTypeManager.getInstance().getFileTypeByExtension(this.extension);
              // Any real file type registered for the extension blocks TextMate from fully
              // managing those files; a null or UnknownFileType result means nothing more is
              // needed, and no confirmation is shown in that case.
              if (existingFileType != null &&
                  existingFileType != UnknownFileType.INSTANCE) {
                if (LOG.isDebugEnabled()) {
                  LOG.debug("The " + this.extension + " file extension is associated with file type " + existingFileType.getName() + ".");
                }
                // Reset because choice still holds the earlier answer; this keeps the ALWAYS path
                // going straight to the settings dialog.
                choice = Messages.OK;
                final String message =
                    "TextMate Bundles is enabled and configured for enhanced " + languageName +
                    " syntax highlighting, but the *." + this.extension +
                    " extension is associated with file type '" +
                    existingFileType.getDescription() +
                    "'.\n" +
                    "The file type association must be removed for TextMate " +
                    "Bundles to fully manage " + languageName + " files. This must be done manually.\n" + // EOL
                    "The File Types settings dialog will be opened. " +
                    "Please remove the existing file type association and click OK.";
                if (isAlwaysYes()) {
                  if (LOG.isDebugEnabled()) {
                    LOG.debug("The user has disabled prompting of file type assistance. Informing the user that the file type association will be removed.");
                  }
                  Messages.showMessageDialog(message, title, Messages.getInformationIcon());
                }
                else {
                  if (LOG.isDebugEnabled()) {
                    LOG.debug("Prompting the user whether to open the File Types configuration dialog.");
                  }
                  choice =
                      Messages.showYesNoDialog(
                          message,
                          title,
                          Messages.getYesButton(),
                          Messages.getNoButton(),
                          Messages.getQuestionIcon(),
                          DoNotAskHandler.INSTANCE);
                }
                // Under ALWAYS, choice stays OK here, so the settings dialog opens without asking.
                if (choice == Messages.OK) {
                  if (LOG.isDebugEnabled()) {
                    LOG.debug("The user has chosen to configure file type associations.");
                  }
                  boolean done = false;
                  // The File Types dialog is reopened until the extension has no real association
                  // or the user answers No. The retry question carries no "don't ask" handler, so
                  // it appears even under the ALWAYS policy.
                  while (!done) {
                    if (LOG.isDebugEnabled()) {
                      LOG.debug("Opening the File Types configuration dialog.");
                    }
                    ShowSettingsUtil
                        .getInstance()
                        .showSettingsDialog(null, FileTypeConfigurable.class);

                    @Nullable FileType currentFileTypeAssociatedWithTheFileExtension =
                        FileTypeManager.getInstance().getFileTypeByExtension(this.extension);
                    // The association is read again after each dialog, because the user edits it
                    // there; null or UnknownFileType counts as successfully removed.
                    if (currentFileTypeAssociatedWithTheFileExtension == null ||
                        currentFileTypeAssociatedWithTheFileExtension == UnknownFileType.INSTANCE) {
                      if (LOG.isDebugEnabled()) {
                        LOG.debug("The user has correctly removed the file type association.");
                      }
                      Messages.showInfoMessage("TextMate Bundles is now fully " +
                          "configured to manage " + languageName + " files.", title);
                      done = true;
                    }
                    else {
                      if (LOG.isDebugEnabled()) {
                        LOG.debug("The user has not removed the file type association. Prompting to try again.");
                      }
                      choice =
                          Messages.showYesNoDialog(
                              "The *." + this.extension + " extension is still " +
                              "associated with file type '" +
                              currentFileTypeAssociatedWithTheFileExtension.getDescription() +
                              "'.\n" +
                              "TextMate Bundles will not be able to fully manage " +
                              languageName + " files " +
                            "until it is removed.\nTry again?",
                              title,
                              Messages.getYesButton(),
                              Messages.getNoButton(),
                              Messages.getWarningIcon());
                      // Only an explicit No ends the loop; any other answer reopens the settings
                      // dialog.
                      if (choice == Messages.NO) {
                        LOG.warn("The user has chosen not to try again.");
                        done = true;
                      }
                    }
                  }
                }
                else {
                  // Declining leaves the bundle enabled but the extension still tied to the other
                  // file type.
                  LOG.warn("The user has chosen not to configure file type associations.");
                }
              }
            }
            else {
              final String message =
                  "Failed to make TextMate Bundles manage " + languageName + " files.";
              LOG.warn(message);
              Messages.showWarningDialog(message, title);
            }
          }
          else {
            LOG.warn("The user has chosen not to enable the TextMate " + bundleName + " bundle.");
          }
        }
        else {
          // Plugin usable and bundle already on, so only the extension association is checked,
          // with the same prompt and retry loop as after enabling the bundle.
          if (LOG.isDebugEnabled()) {
            LOG.debug("The TextMate Bundles plugin is installed, enabled, and configured for " + bundleName + ".");
          }
          //noinspection ConstantConditions
          @Nullable FileType existingFileType =
              FileTypeManager.getInstance().getFileTypeByExtension(this.extension);
          if (existingFileType != null &&
              existingFileType != UnknownFileType.INSTANCE) {
            if (LOG.isDebugEnabled()) {
              LOG.debug("The " + this.extension + " file extension is associated with file type " + existingFileType.getName() + ".");
            }
            final String message =
                "TextMate Bundles is enabled and configured for enhanced " + languageName +
                " syntax highlighting, but the *." + this.extension +
                    " extension is associated with file type '" +
                existingFileType.getDescription() +
                "'.\n" + // EOL
                "The file type association must be removed for TextMate " +
                    "Bundles to fully manage " + languageName + " files. This must be done manually.\n" + // EOL
                "The File Types settings dialog will be opened. " +
                "Please remove the existing file type association and click OK.";
            // Preset to OK so the ALWAYS policy opens the settings dialog straight after the
            // information message.
            int choice = Messages.OK;
            if (isAlwaysYes()) {
              if (LOG.isDebugEnabled()) {
                LOG.debug("The user has disabled prompting of file type assistance. Informing the user that the file type association will be removed.");
              }
              Messages.showMessageDialog(message, title, Messages.getInformationIcon());
            }
            else {
              if (LOG.isDebugEnabled()) {
                LOG.debug("Prompting the user whether to open the File Types configuration dialog.");
              }
              choice =
                  Messages.showYesNoDialog(
                      message,
                      title,
                      Messages.getYesButton(),
                      Messages.getNoButton(),
                      Messages.getQuestionIcon(),
                      DoNotAskHandler.INSTANCE);
            }
            if (choice == Messages.OK) {
              if (LOG.isDebugEnabled()) {
                LOG.debug("The user has chosen to configure file type associations.");
              }
              boolean done = false;
              // Same retry loop as the bundle-enabling path: ends on a cleared association or an
              // explicit No.
              while (!done) {
                if (LOG.isDebugEnabled()) {
                  LOG.debug("Opening the File Types configuration dialog.");
                }
                ShowSettingsUtil
                    .getInstance()
                    .showSettingsDialog(null, FileTypeConfigurable.class);

                @Nullable FileType currentFileTypeAssociatedWithTheFileExtension =
                    FileTypeManager.getInstance().getFileTypeByExtension(this.extension);
                // A null or UnknownFileType association is taken as success.
                if (currentFileTypeAssociatedWithTheFileExtension == null ||
                    currentFileTypeAssociatedWithTheFileExtension == UnknownFileType.INSTANCE) {
                  if (LOG.isDebugEnabled()) {
                    LOG.debug("The user has correctly removed the file type association.");
                  }
                  Messages.showInfoMessage("TextMate Bundles is now fully " +
                      "configured to manage " + languageName + " files.", title);
                  done = true;
                }
                else {
                  if (LOG.isDebugEnabled()) {
                    LOG.debug("The user has not removed the file type association. Prompting to try again.");
                  }
                  choice =
                      Messages.showYesNoDialog(
                          "The *." + this.extension + " extension is still " +
                          "associated with file type '" +
                          currentFileTypeAssociatedWithTheFileExtension.getDescription() +
                              "'.\n" +
                          "TextMate Bundles will not be able to fully manage " +
                              languageName + " files " +
                              "until it is removed.\nTry again?",
                          title,
                          Messages.getYesButton(),
                          Messages.getNoButton(),
                          Messages.getWarningIcon());
                  // Any answer other than No tries again.
                  if (choice == Messages.NO) {
                    LOG.warn("The user has chosen not to try again.");
                    done = true;
                  }
                }
              }
            }
            else {
              LOG.warn("The user has chosen not to configure file type associations.");
            }
          }
        }
      }
      else {
        // Commercial IDE: the aim here is the opposite of Community Edition, mapping the extension
        // to the IDE's native file type for the language.
        if (LOG.isDebugEnabled()) {
          LOG.debug("Checking native management of JavaScript and CSS in a commercial IDE.");
        }

        // A null result (no Language given, or no LanguageFileType registered for it) skips to the
        // warning at the end.
        FileType fileType = findNativeFileType();
        if (fileType != null) {
          if (LOG.isDebugEnabled()) {
            LOG.debug("Found native file type " + fileType.getName() + ".");
          }
          String title = "File Type Association";
          @Nullable FileType existingFileTypeForExtension =
              FileTypeManager.getInstance().getFileTypeByExtension(this.extension);
          // Objects.equals also treats a null lookup result as a mismatch. For example, if "js"
          // currently resolves to another file type or to none, the user is asked to add "*.js" to
          // the native type.
          if (!Objects.equals(fileType, existingFileTypeForExtension)) {
            if (LOG.isDebugEnabled()) {
              LOG.debug("The native file type is not configured for files with extension " + this.extension + ".");
            }
            // Preset to OK so the ALWAYS policy goes straight to the settings dialog after
            // informing the user.
            int choice = Messages.OK;
            if (isAlwaysYes()) {
              if (LOG.isDebugEnabled()) {
                LOG.debug("The user has disabled prompting of file type assistance. Informing the user that the file type association must be added.");
              }
              Messages.showMessageDialog(
                  "The *." + this.extension + " extension is not associated with the '" +
                  fileType.getDescription() + "' native file type. The correct file " +
                  "type association must be created.\nThis must be done manually. " +
                  "The File Types settings dialog will be opened. Please add '*." + this.extension +
                  "' to the '" +
                  fileType.getDescription() + "' file type and click OK.",
                  title,
                  Messages.getInformationIcon());
            }
            else {
              if (LOG.isDebugEnabled()) {
                LOG.debug("Prompting the user whether to open the File Types configuration dialog.");
              }
              // The question asks about restoring the association and uses a warning icon; the
              // handler stores a "don't ask again" answer as the policy.
              choice =
                  Messages.showYesNoDialog(
                      "The *." + this.extension + " extension is not associated with the '" +
                      fileType.getDescription() + "' native file type. Would you like to " +
                      "restore this file type association?\nThis must be done manually. " +
                      "The File Types settings dialog will be opened. Please add '*." + this.extension +
                      "' to the '" +
                      fileType.getDescription() + "' file type and click OK.",
                      title,
                      Messages.getYesButton(),
                      Messages.getNoButton(),
                      Messages.getWarningIcon(),
                      DoNotAskHandler.INSTANCE);
            }
            if (choice == Messages.OK) {
              if (LOG.isDebugEnabled()) {
                LOG.debug("The user has chosen to configure file type associations.");
              }
              boolean done = false;
              // Repeats until the extension maps to the native type or the user answers No.
              while (!done) {
                if (LOG.isDebugEnabled()) {
                  LOG.debug("Opening the File Types configuration dialog.");
                }
                ShowSettingsUtil
                    .getInstance()
                    .showSettingsDialog(null, FileTypeConfigurable.class);

                @Nullable FileType currentFileTypeAssociatedWithTheFileExtension =
                    FileTypeManager.getInstance().getFileTypeByExtension(this.extension);
                // Success means the extension now resolves to exactly the native file type found
                // earlier, not merely to some file type.
                if (Objects.equals(fileType, currentFileTypeAssociatedWithTheFileExtension)) {
                  if (LOG.isDebugEnabled()) {
                    LOG.debug("The user has correctly added the file type association.");
                  }
                  Messages.showInfoMessage(ApplicationInfo.getInstance().getVersionName() + "'s " +
                      "native " + this.languageName + " support is enabled.", title);

                  // Once native support owns the extension, an enabled TextMate bundle for the
                  // language is switched off so it does not stay on alongside it.
                  if (isTextMateBundleEnabled(bundleName)) {
                    setTextMateBundleEnabled(bundleName, false);
                  }
                  done = true;
                }
                else {
                  if (LOG.isDebugEnabled()) {
                    LOG.debug("The user has not added the file type association. Prompting to try again.");
                  }
                  choice =
                      Messages.showYesNoDialog(
                          ApplicationInfo.getInstance().getVersionName() + "'s native " + this.languageName +
                          " support was not enabled by adding '*." + this.extension + "' to " +
                          "the '" + fileType.getDescription() + "' file type.\n" +
                              "Try again?",
                          title,
                          Messages.getYesButton(),
                          Messages.getNoButton(),
                          Messages.getWarningIcon());
                  // Only No stops the retries; the association stays as the user left it.
                  if (choice == Messages.NO) {
                    LOG.warn("The user has chosen not to try again.");
                    done = true;
                  }
                }
              }
            }
            else {
              LOG.warn("The user has chosen not to configure file type associations.");
            }
          }
          else if (isTextMatePluginInstalledAndEnabled() &&
                   isTextMateBundleEnabled(this.bundleName)) {
            if (LOG.isDebugEnabled()) {
              LOG.debug("The TextMate " + bundleName + " bundle is enabled " +
                  "when a native file type association exists. Disabling it.");
            }
            setTextMateBundleEnabled(bundleName, false);
          }
        }
        else {
          // Nothing is changed when no native type is known; the warning names the language when
          // one was supplied.
          LOG.warn("No native file type found for " +
              "language = " + (this.language != null ? this.language.getDisplayName() : "<unknown>") + " / " +
              "extension = " + this.extension + ".");
        }
      }
    }

    /**
     * Read fresh on every call, so a policy stored by DoNotAskHandler mid-flow changes how later
     * dialogs in the same check behave.
     */
    private static boolean isAlwaysNo() {
      return
          (RaldeVoApplicationSettings.getInstance().getFileTypeAssistancePolicy() ==
           FileTypeAssistancePolicy.NEVER);
    }

    /**
     * Any policy other than ALWAYS or NEVER means the user is asked each time.
     */
    private static boolean isAlwaysYes() {
      return
          (RaldeVoApplicationSettings.getInstance().getFileTypeAssistancePolicy() ==
              FileTypeAssistancePolicy.ALWAYS);
    }

    @Nullable
    private FileType findNativeFileType() {
      // Without a Language there is nothing to match, so the method returns null.
      if (this.language != null) {
        FileType[] fileTypes = FileTypeManager.getInstance().getRegisteredFileTypes();
        if (fileTypes != null) {
          for (FileType fileType : fileTypes) {
            // Matches by identity on the Language instance and returns the first registered
            // LanguageFileType for it.
            if (fileType instanceof LanguageFileType &&
                ((LanguageFileType)fileType).getLanguage() == this.language) {
              return fileType;
            }
          }
        }
      }
      return null;
    }

    // Remembers a "don't ask again" choice as the file type assistance policy
    static class DoNotAskHandler extends DialogWrapper.DoNotAskOption.Adapter {
      /**
       * One shared, stateless instance serves every Yes/No dialog that offers "don't ask again".
       */
      static final DoNotAskHandler INSTANCE = new DoNotAskHandler();

      private DoNotAskHandler() {
        super();
      }

      @Override
      public void rememberChoice(boolean isSelected, int i) {
        // The policy changes only when the box is ticked. Yes (the OK value) stores ALWAYS and any
        // other exit code stores NEVER; e.g. ticking the box and pressing No makes later checks
        // return at once through the NEVER test.
        if (isSelected) {
          RaldeVoApplicationSettings.getInstance().setFileTypeAssistancePolicy(
              i == Messages.OK
                  ? FileTypeAssistancePolicy.ALWAYS
                  : FileTypeAssistancePolicy.NEVER);
        }
      }
    }
  }

  public static class TextMateBundlesSimpleCssSupportHelper extends TextMateBundlesSupportHelper {
    public TextMateBundlesSimpleCssSupportHelper() {
      // CSS uses "css" as both extension and bundle name; the Language may be null, which in
      // commercial IDEs leads only to the warning log.
      super("CSS", "css", "css", IcCssUtil.getCssLanguage());
    }
  }

  public static class TextMateBundlesSimpleJavaScriptSupportHelper extends TextMateBundlesSupportHelper {
    public TextMateBundlesSimpleJavaScriptSupportHelper() {
      // JavaScript files use the "js" extension while the bundle is named "javascript", so
      // extension lookups and bundle calls use different strings.
      super("JavaScript", "js", "javascript", IcJavaScriptUtil.getJavaScriptLanguage());
    }
  }

}
