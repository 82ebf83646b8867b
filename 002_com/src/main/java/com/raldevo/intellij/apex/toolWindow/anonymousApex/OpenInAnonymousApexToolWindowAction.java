/*
 * Binds the generic open action to the Anonymous Apex tool window id, its file type and the shared
 * factory; the default hook does nothing after opening.
 */
package com.raldevo.intellij.apex.toolWindow.anonymousApex;

import com.raldevo.intellij.apex.fileType.AnonymousApexFileType;
import com.raldevo.intellij.apex.toolWindow.AbstractOpenInApexReplToolWindowAction;

public class OpenInAnonymousApexToolWindowAction extends AbstractOpenInApexReplToolWindowAction<AnonymousApexFileType, AnonymousApexToolWindowFactory> {

    public OpenInAnonymousApexToolWindowAction() {
        super("Anonymous Apex", AnonymousApexFileType.INSTANCE, AnonymousApexToolWindowFactory.getInstance());
    }
}
