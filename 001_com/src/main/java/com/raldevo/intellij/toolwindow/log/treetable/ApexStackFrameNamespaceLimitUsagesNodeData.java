/*
 * Groups limit usages under a namespace row. The namespace is the label, shown in synthetic style
 * with the package icon, and the map of limit name to used and maximum counts is kept for callers
 * to read.
 */
package com.raldevo.intellij.toolwindow.log.treetable;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.SimpleTextAttributes;

import java.util.Map;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexStackFrameNamespaceLimitUsagesNodeData extends LogTreeTableNodeData<String> {

    /**
     * Keys are limit names and each pair is (used, maximum); the map reference is stored, not
     * copied, so later changes by the caller show here.
     */
    private final Map<String, Pair<Integer, Integer>> limitUsages;

    public ApexStackFrameNamespaceLimitUsagesNodeData(
            @NotNull String namespace,
            @NotNull Map<String, Pair<Integer, Integer>> limitUsages
    ){
        super(namespace);
        this.limitUsages = limitUsages;
    }

    @NotNull
    public Map<String, Pair<Integer, Integer>> getLimitUsages() {
        return limitUsages;
    }

    @Nullable
    @Override
    protected String getPresentableText() {
        return getDelegate();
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
