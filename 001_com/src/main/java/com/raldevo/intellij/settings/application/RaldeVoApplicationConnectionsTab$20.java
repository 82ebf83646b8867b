/*
 * Writes a scratch org definition as JSON into a named file under a config directory, creating the
 * file first when it does not exist yet. The directory, file name and definition are captured when
 * the runnable is built, and run does the whole write when it is invoked.
 */
package com.raldevo.intellij.settings.application;

import com.raldevo.intellij.sfdx.SfdxScratchOrgDefinition;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.IOException;

class RaldeVoApplicationConnectionsTab$20 implements Runnable {
   final RaldeVoApplicationConnectionsTab this$0;
   final VirtualFile val$configDir;
   final String val$finalScratchOrgDefFilename;
   final SfdxScratchOrgDefinition val$scratchOrgDefinition;

   RaldeVoApplicationConnectionsTab$20(RaldeVoApplicationConnectionsTab tab, VirtualFile configDir, String scratchOrgDefFilename, SfdxScratchOrgDefinition scratchOrgDefinition) {
      this.this$0 = tab;
      this.val$configDir = configDir;
      this.val$finalScratchOrgDefFilename = scratchOrgDefFilename;
      this.val$scratchOrgDefinition = scratchOrgDefinition;
   }

   public void run() {
      try {
         VirtualFile file = null;
         file = this.val$configDir.findChild(this.val$finalScratchOrgDefFilename);
         // findChild returns null when no child has that name, so only then is the file created;
         // an existing file is overwritten by saveText.
         if(file == null) {
            file = this.val$configDir.createChildData(this, this.val$finalScratchOrgDefFilename);
         }

         VfsUtil.saveText(file, this.val$scratchOrgDefinition.toJson());
      } catch (IOException e) {
         RaldeVoExceptionUtil.handleError(e);
      }

   }
}
