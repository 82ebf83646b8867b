/*
 * Defines a tool window action titled Anonymous Apex that shows the anonymous Apex file type's
 * icon; the superclass supplies its behaviour.
 */
package com.raldevo.intellij.apex.toolWindow.anonymousApex;

import com.raldevo.intellij.apex.fileType.AnonymousApexFileType;
import com.raldevo.intellij.common.toolWindow.AbstractToolWindowAction;

public class AnonymousApexAction extends AbstractToolWindowAction {
    public AnonymousApexAction() {
        super("Anonymous Apex", "Anonymous Apex", AnonymousApexFileType.INSTANCE.getIcon(), "Anonymous Apex");
    }
}
