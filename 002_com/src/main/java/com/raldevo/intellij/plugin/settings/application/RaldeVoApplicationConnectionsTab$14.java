/*
 * Writes a scratch org definition as JSON into a named file under a config directory, creating the
 * file when it does not exist yet. The directory, file name and definition are captured at
 * construction and used once in run.
 */
package com.raldevo.intellij.plugin.settings.application;

import com.raldevo.intellij.sfdx.model.SfdxScratchOrgDefinition;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.IOException;

class RaldeVoApplicationConnectionsTab$14 implements Runnable {
    final RaldeVoApplicationConnectionsTab this$0;
    final VirtualFile val$configDir;
    final String val$scratchOrgDefFilename;
    final SfdxScratchOrgDefinition val$scratchOrgDefinition;

    RaldeVoApplicationConnectionsTab$14(final RaldeVoApplicationConnectionsTab this$0, final VirtualFile val$configDir, final String val$scratchOrgDefFilename, final SfdxScratchOrgDefinition val$scratchOrgDefinition) {
        this.this$0 = this$0;
        this.val$configDir = val$configDir;
        this.val$scratchOrgDefFilename = val$scratchOrgDefFilename;
        this.val$scratchOrgDefinition = val$scratchOrgDefinition;
    }

    @Override
    public void run() {
        try {
            // Reuses an existing file of that name, so its contents are overwritten rather than a
            // duplicate child being created.
            VirtualFile scratchOrgDefFile = this.val$configDir.findChild(this.val$scratchOrgDefFilename);
            if (scratchOrgDefFile == null) {
                // This runnable is passed as the requestor of the new file.
                scratchOrgDefFile = this.val$configDir.createChildData(this, this.val$scratchOrgDefFilename);
            }
            RaldeVoApplicationConnectionsTab.LOG.info("Writing the scratch org definition file as " + scratchOrgDefFile.getPath() + ".");
            VfsUtil.saveText(scratchOrgDefFile, this.val$scratchOrgDefinition.toJson());
        }
        catch (IOException e) {
            // Failures in lookup, creation or saving go to IcExceptionUtil.handleError instead of
            // leaving run, so the runnable completes either way.
            IcExceptionUtil.handleError(e);
        }
    }
}
