/*
 * Registers the bundled Apex live template resource as a default template set for the IDE. It
 * declares no hidden template files.
 */
package com.raldevo.intellij.livetemplate;

import com.intellij.codeInsight.template.impl.DefaultLiveTemplatesProvider;
import com.intellij.util.ArrayUtil;

import org.jetbrains.annotations.Nullable;

/**
 * Illuminated Cloud Salesforce Live Templates Provider
 *
 */
public class RaldeVoLiveTemplatesProvider implements DefaultLiveTemplatesProvider {

    private static final String[] LIVE_TEMPLATE_FILES = new String[] {"liveTemplates/Apex"};

    public String[] getDefaultLiveTemplateFiles() {
        return LIVE_TEMPLATE_FILES;
    }

    @Nullable
    public String[] getHiddenLiveTemplateFiles() {
        // An empty array, not null, means no template sets are hidden.
        return ArrayUtil.EMPTY_STRING_ARRAY;
    }

}
