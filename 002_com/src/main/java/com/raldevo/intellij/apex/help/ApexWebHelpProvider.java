/*
 * Supplies the help provider with a shared topic prefix and a topic map keyed by class name,
 * handing both to the base class at construction.
 */
package com.raldevo.intellij.apex.help;

import com.raldevo.intellij.common.help.AbstractRaldeVoWebHelpProvider;

import java.util.Map;

public class ApexWebHelpProvider extends AbstractRaldeVoWebHelpProvider {

    private static final String HELP_TOPIC_PREFIX = "com.raldevo.intellij.apex";
    private static final Map<String, String> HELP_TOPICS = new ApexWebHelpTopics();

    public ApexWebHelpProvider() {
        super(HELP_TOPIC_PREFIX, HELP_TOPICS);
    }
}
