/*
 * On project startup, opens the plugin's change notes once per plugin version as an HTML editor
 * tab, and stores the shown version in application settings so later starts skip it. The installed
 * version is compared with the stored one. On a mismatch, any non-empty notes are wrapped in a
 * page styled from the current editor colors, and the version is then stored either way.
 */
package com.raldevo.intellij.plugin.version;

import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationSettings;
import com.raldevo.intellij.util.IcProjectUtil;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.colors.EditorColorsManager;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.fileEditor.impl.HTMLEditorProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.StartupActivity;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.ColorUtil;
import com.intellij.util.ui.JBUI;

import org.jetbrains.annotations.NotNull;

/**
 * Activity that shows a release notes document, if the plugin version differs from the one
 * for which the change notes were last shown.
 */
public class RaldeVoStartupChangeNotesNotification implements StartupActivity {

	private static final Logger LOG =
		Logger.getInstance(RaldeVoStartupChangeNotesNotification.class);

	public void runActivity(@NotNull final Project project) {
		// Returning before any settings are read or written means other projects never consume the
		// pending notes; the next qualifying project still shows them.
		if (!IcProjectUtil.isRaldeVoProject(project)) {
			return;
		}

		PluginId pluginId = PluginId.getId("com.raldevo2.intellij");
		IdeaPluginDescriptor descriptor = PluginManagerCore.getPlugin(pluginId);
		// If the descriptor cannot be found, nothing is shown and nothing is stored, so the check
		// repeats on the next start.
		if (descriptor != null) {
			String version = descriptor.getVersion();
			RaldeVoApplicationSettings appSettings =
				RaldeVoApplicationSettings.getInstance();
			String lastRecordedVersion = appSettings.getLastChangeNotesVersion();
			// StringUtil.equals accepts nulls, and a null stored value differs from any non-null
			// version, so it also leads to the notes.
			if (!StringUtil.equals(version, lastRecordedVersion)) {
				if (LOG.isDebugEnabled()) {
					LOG.debug("The version number has changed from " + lastRecordedVersion +
						" to " + version + ". Showing the change notes to the user.");
				}

				String changeNotes = descriptor.getChangeNotes();
				if (StringUtil.isNotEmpty(changeNotes)) {
					if (LOG.isDebugEnabled()) {
						LOG.debug("The change notes are:\n" + changeNotes);
					}
					String notesTitle = "Illuminated Cloud " + version + " release notes";
					// Background and foreground come from the global editor scheme and link color
					// from the current theme, so the page matches the IDE. ColorUtil.toHex gives
					// bare hex digits, which is why "#" is prefixed.
					String style =
						"body {\n" +
							"  background-color: #" + ColorUtil.toHex(
								EditorColorsManager.getInstance().getGlobalScheme().getDefaultBackground()) + ";\n" +
							"  color: #" + ColorUtil.toHex(
								EditorColorsManager.getInstance().getGlobalScheme().getDefaultForeground()) + ";\n" +
							"  font-family: sans-serif;\n" +
							"}\n" +
							"\n" +
							"a {\n" +
							"  color: #" + ColorUtil.toHex(
							JBUI.CurrentTheme.Link.Foreground.ENABLED) + ";\n" +
							"}";
					// For version 1.2, the paragraph "<p><b>1.2</b></p>" is replaced by an h2
					// holding the title. Notes without that exact markup are embedded unchanged.
					String changeNotesHtml =
						"<html>\n" +
							"<head>\n" +
							"<title>" + notesTitle + "</title>\n" +
							"<style>\n" + style + "\n</style>\n" +
							"</head>\n" +
							"<body>\n" + changeNotes.replace("<p><b>" + version + "</b></p>",
								"<h2>" + notesTitle + "</h2>") + "\n" +
							"</body>\n";
					HTMLEditorProvider.openEditor(project, notesTitle, changeNotesHtml);
				}
				else if (LOG.isDebugEnabled()) {
					LOG.debug("No change notes found.");
				}

				// The version is stored after the no-notes branch too, so a version without notes
				// is marked as seen and not checked again.
				appSettings.setLastChangeNotesVersion(version);
			}
			else {
				if (LOG.isDebugEnabled()) {
					LOG.debug("The version number is unchanged (" + lastRecordedVersion +
						" == " + version + ").");
				}
			}
		}
	}
}
