/*
 * Round-trips settings through the host's storage. newApplication installs a fresh application
 * with the application and project settings services registered. Values are changed, both the
 * application and the project are saved, and the files are checked under the temporary config path
 * and the project's .idea folder. A second application is then installed, and fresh service
 * instances must return the saved values.
 */
package com.raldevo.intellij.plugin.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.impl.ApplicationImpl;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.raldevo.intellij.plugin.settings.application.RaldeVo2ApplicationSettings;
import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationSettings;
import com.raldevo.intellij.plugin.settings.project.RaldeVoProjectSettings;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Saves application and project settings through their services and loads them again in a new application. */
class SettingsStorageTest {

    private static ApplicationImpl newApplication() {
        ApplicationImpl application = new ApplicationImpl();
        application.registerService(RaldeVo2ApplicationSettings.class.getName(), RaldeVo2ApplicationSettings.class.getName());
        application.registerProjectService(RaldeVoProjectSettings.class.getName(), RaldeVoProjectSettings.class.getName());
        // From here on ApplicationManager hands out this application, so getInstance calls resolve
        // their services through it.
        ApplicationManager.setApplication(application);
        return application;
    }

    @Test
    void savedStateIsLoadedAgain(@TempDir Path temp) throws Exception {
        System.setProperty("idea.config.path", temp.resolve("config").toString());
        Path folder = Files.createDirectories(temp.resolve("project"));

        ApplicationImpl application = newApplication();
        RaldeVoApplicationSettings settings = RaldeVoApplicationSettings.getInstance();
        // Checks the default first, so reading false after the reload proves the saved value and
        // not the default.
        assertTrue(settings.isDeployOnSave());
        settings.setDeployOnSave(false);
        settings.setSelectedTabIndex(3);
        ProjectImpl project = new ProjectImpl(folder.toFile());
        RaldeVoProjectSettings.getInstance(project).setMaxApexSourceFileBytes(12345);
        // Both saves are needed: application state goes to config/options, and project state goes
        // to the project's .idea folder.
        application.saveSettings();
        project.saveSettings();
        assertTrue(Files.readString(temp.resolve("config/options/raldeVo.xml")).contains("RaldeVoSettings"));
        assertTrue(Files.isRegularFile(folder.resolve(".idea/raldeVo.xml")));

        newApplication();
        RaldeVoApplicationSettings loaded = RaldeVoApplicationSettings.getInstance();
        assertFalse(loaded.isDeployOnSave());
        assertEquals(3, loaded.getSelectedTabIndex());
        // A new ProjectImpl on the same folder, so the value must come from the saved .idea file.
        assertEquals(12345, RaldeVoProjectSettings.getInstance(new ProjectImpl(folder.toFile())).getMaxApexSourceFileBytes());
    }
}
