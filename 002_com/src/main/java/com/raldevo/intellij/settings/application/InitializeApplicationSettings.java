/*
 * Runs once per project startup. If the application setting asks for the prompt and the "Save All"
 * handler is not yet active, it shows a Yes/No dialog on the UI thread and activates the handler
 * on Yes, then turns the prompt flag off. Separately, once the project is initialized, it
 * schedules an upgrade check of the handler on the UI thread.
 */
package com.raldevo.intellij.settings.application;

import com.raldevo.intellij.builder.RaldeVoSaveAllAction;
import com.intellij.openapi.keymap.KeymapUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.StartupActivity;
import com.intellij.openapi.startup.StartupManager;
import com.intellij.openapi.ui.Messages;
import com.intellij.util.ui.UIUtil;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import org.jetbrains.annotations.NotNull;

public class InitializeApplicationSettings implements StartupActivity {
    @Override
    public void runActivity(@NotNull final Project project) {
        RaldeVoApplicationSettings applicationSettings = RaldeVoApplicationSettings.getInstance();
        if (applicationSettings!=null) {
            if (applicationSettings.isPromptOverrideSaveAllAction()) {
                if (!RaldeVoSaveAllAction.isActive()) {
                    // Prompt the user to enable the "Save All" action.
                    UIUtil.invokeLaterIfNeeded(new Runnable() {
                        @Override
                        public void run() {
                            // Builds the platform menu-shortcut plus S keystroke (Ctrl+S, or Cmd+S
                            // on macOS), so the dialog text names the shortcut as this user's
                            // keymap shows it.
                            KeyStroke saveAllKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_S, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask());
                            String saveAllKeystrokeText = KeymapUtil.getKeystrokeText(saveAllKeyStroke);
                            int result = Messages.showYesNoDialog(project,
                                    "Would you like to enable Illuminated Cloud's 'Save All' action handler?\n" +
                                            "This will allow all keyboard save operations (" + saveAllKeystrokeText + ") to deploy files to the server.\n" +
                                            "You can change this option at any time in 'Validation and Deployment' settings.",
                                    "Override Save All", Messages.getQuestionIcon());
                            // 0 is the Yes answer; any other result leaves the handler inactive.
                            if (result==0) {
                                // The user wants to enable this.
                                RaldeVoSaveAllAction.activate();
                            }
                        }
                    });
                }
                // Cleared outside the isActive check and whatever the user answers, so the
                // question is asked at most once, and not at all after the handler is already
                // active.
                applicationSettings.setPromptOverrideSaveAllAction(false);
            }
        }

        // The upgrade check is deferred until the project has finished initializing and then moved
        // to the UI thread; it runs whether or not the settings instance exists.
        StartupManager.getInstance(project).runWhenProjectIsInitialized(new Runnable() {
            @Override
            public void run() {
                UIUtil.invokeLaterIfNeeded(new Runnable() {
                    @Override
                    public void run() {
                        // Upgrade the "Save All" action handler if needed.
                        RaldeVoSaveAllAction.upgradeIfNecessary();
                    }
                });
            }
        });
    }
}
