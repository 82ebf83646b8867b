/*
 * Feeds the base web help provider a fixed prefix and a table that maps settings and wizard class
 * names to web help topic IDs. The table is built once, when the class is first loaded. That is
 * also when the platform check runs, so it fixes which project-creation class gets a topic for the
 * rest of the session.
 */
package com.raldevo.intellij.plugin.help;

import com.raldevo.intellij.common.help.AbstractRaldeVoWebHelpProvider;
import com.raldevo.intellij.plugin.project.wizard.intellij.RaldeVoModuleWizardStep;
import com.raldevo.intellij.plugin.project.wizard.lightweight.RaldeVoDirectoryProjectGenerator;
import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationAboutTab;
import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationConfigurable;
import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationConnectionsTab;
import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationUserInterfaceTab;
import com.raldevo.intellij.plugin.settings.module.RaldeVoModuleConfigurable;
import com.raldevo.intellij.plugin.settings.module.RaldeVoModuleFacetEditor;
import com.raldevo.intellij.util.IcPlatformUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps settings and wizard classes to their web help topic IDs.
 */
public class RaldeVoWebHelpProvider extends AbstractRaldeVoWebHelpProvider {

    private static final String HELP_TOPIC_PREFIX = "com.raldevo.intellij.plugin";
    /**
     * Keys come from getName(), so a renamed or moved class keeps its topic. Several classes share
     * one topic: the configurable and the About tab both map to Configuring_Application_Settings.
     * The User Interface tab uses that same topic with a '#' suffix added.
     */
    private static final Map<String, String> HELP_TOPICS = new HashMap<>() {{
        put(RaldeVoApplicationConfigurable.class.getName(), "Configuring_Application_Settings");
        put(RaldeVoApplicationAboutTab.class.getName(), "Configuring_Application_Settings");
        put(RaldeVoApplicationConnectionsTab.class.getName(), "Configuring_Connections");
        put(RaldeVoApplicationUserInterfaceTab.class.getName(), "Configuring_Application_Settings#markdown-header-user-interface");
        // Only one of the two project-creation classes is registered. IntelliJ gets the module
        // wizard step, and any other platform gets the directory project generator, so the
        // unregistered class has no topic.
        if (IcPlatformUtil.isIntelliJ()) {
            put(RaldeVoModuleWizardStep.class.getName(), "Create_Standard_Project");
        } else {
            put(RaldeVoDirectoryProjectGenerator.class.getName(), "Create_Standard_Project");
        }
        put(RaldeVoModuleConfigurable.class.getName(), "Managing_Metadata");
        put(RaldeVoModuleFacetEditor.class.getName(), "Managing_Metadata");
    }};

    public RaldeVoWebHelpProvider() {
        // The prefix and the finished table are handed to the superclass as they are; this class
        // adds no lookup logic of its own.
        super(HELP_TOPIC_PREFIX, HELP_TOPICS);
    }

}
