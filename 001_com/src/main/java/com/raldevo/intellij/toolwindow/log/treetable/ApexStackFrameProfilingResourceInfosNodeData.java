/*
 * Labels a group of profiling resources by their type string with the first letter capitalized,
 * shown in synthetic style with the package icon.
 */
package com.raldevo.intellij.toolwindow.log.treetable;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.SimpleTextAttributes;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexStackFrameProfilingResourceInfosNodeData extends LogTreeTableNodeData<String> {

    public ApexStackFrameProfilingResourceInfosNodeData(@NotNull String resourceType) {
        super(resourceType);
    }

    @Nullable
    @Override
    protected String getPresentableText() {
        String resourceType = getDelegate();
        // Only the first character changes, so a type "method" becomes "Method" and the rest of
        // the string is kept as is.
        return StringUtil.capitalize(resourceType);
    }

    @Nullable
    @Override
    protected SimpleTextAttributes getSimpleTextAttributes() {
        return SimpleTextAttributes.SYNTHETIC_ATTRIBUTES;
    }

    @Override
    protected Icon getIcon() {
        return AllIcons.Nodes.Package;
    }
}
