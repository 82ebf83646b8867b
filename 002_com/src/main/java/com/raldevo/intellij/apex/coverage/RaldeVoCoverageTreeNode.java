/*
 * Lets the coverage view read line counts from both root and leaf nodes.
 */
package com.raldevo.intellij.apex.coverage;

import com.intellij.openapi.util.Pair;

import org.jetbrains.annotations.NotNull;

public interface RaldeVoCoverageTreeNode {

    @NotNull
    Pair<Integer, Integer> getLineCounts();
}
