package com.raldevo.intellij.apex.help;

import com.raldevo.intellij.apex.action.CreateApexTriggerDialog;
import com.raldevo.intellij.apex.settings.application.RaldeVoApplicationUnitTestsAndCodeCoverageTab;
import com.raldevo.intellij.apex.settings.formatter.ApexCodeStyleSettingsProvider;

import java.util.HashMap;

/**package-private*/ class ApexWebHelpTopics extends HashMap<String, String> {

    /**package-private*/ ApexWebHelpTopics() {
        // Application Settings
        put(RaldeVoApplicationUnitTestsAndCodeCoverageTab.class.getName(),
                "Configuring_Application_Settings#markdown-header-unit-tests-and-code-coverage");

        // IDE Features
        put(ApexCodeStyleSettingsProvider.class.getName(), "Configuring_IDE_Features#markdown-header-code-style");

        // Creating Metadata
        put(CreateApexTriggerDialog.class.getName(), "Creating_Metadata#markdown-header-apex-trigger");


    }
}
