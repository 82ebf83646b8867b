/*
 * Hands the SFDX help topic prefix and the class-to-topic map to the shared web help provider base
 * class.
 */
package com.raldevo.intellij.sfdx.help;

import com.raldevo.intellij.common.help.AbstractRaldeVoWebHelpProvider;

import java.util.Map;

public class SfdxWebHelpProvider extends AbstractRaldeVoWebHelpProvider {

    private static final String HELP_TOPIC_PREFIX = "com.raldevo.intellij.sfdx";
    private static final Map<String, String> HELP_TOPICS = new SfdxHelpTopics();

    public SfdxWebHelpProvider() {
        super(HELP_TOPIC_PREFIX, HELP_TOPICS);
    }
}
