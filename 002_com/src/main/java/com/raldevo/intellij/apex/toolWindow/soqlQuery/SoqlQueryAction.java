/*
 * Tool window action labelled "SOQL Query" with the data schema icon; its behaviour comes from the
 * base class.
 */
package com.raldevo.intellij.apex.toolWindow.soqlQuery;

import com.raldevo.intellij.common.toolWindow.AbstractToolWindowAction;
import com.intellij.icons.AllIcons;

public class SoqlQueryAction extends AbstractToolWindowAction {

    public SoqlQueryAction() {
        super("SOQL Query", "SOQL Query", AllIcons.Nodes.DataSchema, "SOQL Query");
    }
}
