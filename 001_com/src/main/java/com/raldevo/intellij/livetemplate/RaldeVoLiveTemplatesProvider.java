/*
 * Registers the bundled Apex live-template file as a default template source and declares no
 * hidden template files.
 */
package com.raldevo.intellij.livetemplate;

import com.intellij.codeInsight.template.impl.DefaultLiveTemplatesProvider;
import com.intellij.util.ArrayUtil;

import org.jetbrains.annotations.Nullable;

public class RaldeVoLiveTemplatesProvider implements DefaultLiveTemplatesProvider {
    public static final String[] LIVE_TEMPLATE_FILES = {
        "liveTemplates/Apex"
    };

    @Override
    public String[] getDefaultLiveTemplateFiles() {
        return LIVE_TEMPLATE_FILES;
    }

    @Nullable
    @Override
    public String[] getHiddenLiveTemplateFiles() {
        // Returns an empty array rather than null, though the annotation allows null.
        return ArrayUtil.EMPTY_STRING_ARRAY;
    }
}
