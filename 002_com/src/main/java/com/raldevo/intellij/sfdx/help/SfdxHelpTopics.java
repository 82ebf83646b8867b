/*
 * Maps the fully qualified class names of settings tabs, connection dialogs and project-creation
 * steps to help page anchors for the web help provider. The entries are filled once in the
 * constructor, and the project-creation topic is keyed to one of two classes depending on the
 * platform check.
 */
package com.raldevo.intellij.sfdx.help;

import com.raldevo.intellij.sfdx.project.wizard.intellij.RaldeVoSfdxModuleWizardStep;
import com.raldevo.intellij.sfdx.project.wizard.lightweight.RaldeVoSfdxDirectoryProjectGenerator;
import com.raldevo.intellij.sfdx.settings.application.AuthorizeSfdxOrgDialog;
import com.raldevo.intellij.sfdx.settings.application.CreateSfdxScratchOrgDialog;
import com.raldevo.intellij.sfdx.settings.application.RaldeVoApplicationSfdxTab;
import com.raldevo.intellij.util.IcPlatformUtil;

import java.util.HashMap;

class SfdxHelpTopics extends HashMap<String, String> {

    SfdxHelpTopics() {
        put(RaldeVoApplicationSfdxTab.class.getName(), "Configuring_Application_Settings#markdown-header-salesforce-dx");
        put(CreateSfdxScratchOrgDialog.class.getName(), "Configuring_Connections#markdown-header-connections-to-new-salesforce-dx-scratch-orgs");
        put(AuthorizeSfdxOrgDialog.class.getName(), "Configuring_Connections#markdown-header-oauth-connections-to-existing-salesforce-orgs");
        // Only one of the two project-creation classes gets the topic, so the other has no help
        // entry on a given platform.
        if (IcPlatformUtil.isIntelliJ()) {
            put(RaldeVoSfdxModuleWizardStep.class.getName(), "Create_SFDX_Project");
        } else {
            put(RaldeVoSfdxDirectoryProjectGenerator.class.getName(), "Create_SFDX_Project");
        }
    }
}
