/*
 * Tree-table node whose data is an EmptyLogNodeData built from the given project and log name, so
 * its row shows just that name.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable;

import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

class EmptyLogTreeTableNode extends LogTreeTableNode<EmptyLogNodeData, String>{

    EmptyLogTreeTableNode(@NotNull Project project, @NotNull String logName){
        super(new EmptyLogNodeData(project, logName));
    }
}
