/*
 * Binds the generic open-in-tool-window action to SOQL query files and the SOQL query tool window
 * factory, labelling it "SOQL Query".
 */
package com.raldevo.intellij.apex.toolWindow.soqlQuery;

import com.raldevo.intellij.apex.fileType.SoqlQueryFileType;
import com.raldevo.intellij.apex.toolWindow.AbstractOpenInApexReplToolWindowAction;

public class OpenInSoqlQueryToolWindowAction extends AbstractOpenInApexReplToolWindowAction<SoqlQueryFileType, SoqlQueryToolWindowFactory> {

    public OpenInSoqlQueryToolWindowAction() {
        super("SOQL Query", SoqlQueryFileType.INSTANCE, SoqlQueryToolWindowFactory.getInstance());
    }
}
