/*
 * Registers web help topics for the two Lightning Web Component creation dialogs under one topic
 * prefix, handing both the prefix and the topic map to the base provider.
 */
package com.raldevo.intellij.lwc.help;

import com.raldevo.intellij.common.help.AbstractRaldeVoWebHelpProvider;
import com.raldevo.intellij.lwc.action.CreateLightningWebComponentDialog;
import com.raldevo.intellij.lwc.action.CreateLightningWebComponentJavaScriptFileDialog;

import java.util.HashMap;
import java.util.Map;

public class LightningWebComponentsWebHelpProvider extends AbstractRaldeVoWebHelpProvider {
    private static final String HELP_TOPIC_PREFIX = "com.raldevo.intellij.lwc";

    /**
     * Keys are the dialogs' fully qualified class names, and both dialogs point to the same page
     * anchor; the double-brace form builds an anonymous HashMap subclass.
     */
    private static final Map<String, String> HELP_TOPICS = new HashMap<String, String>() {{
        put(CreateLightningWebComponentDialog.class.getName(), "Creating_Metadata#markdown-header-lightning-web-component");
        put(CreateLightningWebComponentJavaScriptFileDialog.class.getName(), "Creating_Metadata#markdown-header-lightning-web-component");
    }};

    public LightningWebComponentsWebHelpProvider() {
        super(HELP_TOPIC_PREFIX, HELP_TOPICS);
    }
}
