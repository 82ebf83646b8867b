package com.raldevo.intellij.sfdx.command;

import com.raldevo.intellij.sfdx.model.SfdxForceSourceFileState;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Old-style errors:
 * {
 * "data": [
 * {
 * "fullName": "c:remoteMessagedOne",
 * "type": "Component",
 * "state": "Conflict",
 * "filePath": "src/main/default/lwc/remoteMessagedOne/remoteMessagedOne.html"
 * }
 * ],
 * "status": 1,
 * "name": "BulkRetrieveSOAPFault",
 * "stack": "Error: Bulk Retrieve aborted because following files cannot be converted to be deployed to Metadata API format: \nsrc/main/default/lwc/remoteMessagedOne/remoteMessagedOne.html\nAnd `force:source:pull` may be used to pull the latest from your linked scratch org.\nSee a list of sourced-backed commands to use at https://developer.salesforce.com/docs/atlas.en-us.sfdx_dev.meta/sfdx_dev/sfdx_dev_ws_source_backed_commands.htm\n    at ForceSourcePull._formatMetadataStreamErrs (/path/to/salesforcedx-cli/node_modules/salesforcedx/lib/src/commands/force/source/pull.js:135:1)\n    at ForceSourcePull.attemptMetadataApiRetrieve (/path/to/salesforcedx-cli/node_modules/salesforcedx/lib/src/commands/force/source/pull.js:73:56)\n    at ForceSourcePull._attemptMetadataApiRetrieve (/path/to/salesforcedx-cli/node_modules/salesforcedx/lib/src/commands/force/source/pull.js:33:21)",
 * "warnings": [
 * "Bulk metadata retrieves that contain files that conflict with your local project return a 'Conflict' error. Overwrite them by adding the --forceoverwrite or -f flag. See a list of sourced-backed commands to use at https://developer.salesforce.com/docs/atlas.en-us.sfdx_dev.meta/sfdx_dev/sfdx_dev_ws_source_backed_commands.htm"
 * ]
 * }
 * <p>
 * New-style errors:
 * <code>
 * {
 * "exitCode": 1,
 * "message": "Bulk Retrieve aborted because the following files cannot be converted to be pulled from the scratch org.\nsrc/main/default/lwc/remoteMessagedOne/remoteMessagedOne.html",
 * "commandName": "SourcePull",
 * "status": 1,
 * "action": "Bulk metadata retrieves that contain files that conflict with your local project return a 'Conflict' error. Overwrite them by adding the --forceoverwrite or -f flag. See a list of sourced-backed commands to use at https://developer.salesforce.com/tools/vscode/en/sf/push-pull\n",
 * "data": [
 * {
 * "fullName": "remoteMessagedOne",
 * "type": "LightningComponentBundle",
 * "filePath": "src/main/default/lwc/remoteMessagedOne/remoteMessagedOne.html",
 * "state": "Conflict"
 * }
 * ],
 * "warnings": [],
 * "stack": "BulkRetrieveSOAPFault: Bulk Retrieve aborted because the following files cannot be converted to be pulled from the scratch org.\nsrc/main/default/lwc/remoteMessagedOne/remoteMessagedOne.html\nBulk metadata retrieves that contain files that conflict with your local project return a 'Conflict' error. Overwrite them by adding the --forceoverwrite or -f flag. See a list of sourced-backed commands to use at https://developer.salesforce.com/tools/vscode/en/sf/push-pull\n```\n    at ForceSourcePull._formatMetadataStreamErrs (/usr/local/Cellar/sfdx/prod/1.1.1/libexec/lib/node_modules/salesforce-alm/node_modules/salesforcedx/lib/src/commands/force/source/pull.js:165:23)\n    at ForceSourcePull.attemptMetadataApiRetrieve (/usr/local/Cellar/sfdx/prod/1.1.1/libexec/lib/node_modules/salesforce-alm/node_modules/salesforcedx/lib/src/commands/force/source/pull.js:104:51)\n    at ForceSourcePull._attemptMetadataApiRetrieve (/usr/local/Cellar/sfdx/prod/1.1.1/libexec/lib/node_modules/salesforce-alm/node_modules/salesforcedx/lib/src/commands/force/source/pull.js:43:41)",
 * "name": "BulkRetrieveSOAPFault"
 * }
 * </code>
 */
public class SfdxForceSourcePullFailureResponse extends AbstractSfdxForceCommandResponse implements SfdxForceSourceBuildCommandResponse {
    /**
     * The failure output may list the affected files under result or under data. The example above
     * uses data, so both lists are kept and start empty.
     */
    public List<SfdxForceSourceFileState> result = new LinkedList<SfdxForceSourceFileState>();
    /**
     * Filled from the data key shown in both old-style and new-style examples above.
     */
    public List<SfdxForceSourceFileState> data = new LinkedList<SfdxForceSourceFileState>();

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    @NotNull
    public List<SfdxForceSourceFileState> getSourceFileStates() {
        // result wins when it is non-empty, else data, else an empty list. ContainerUtil.isEmpty
        // treats null as empty, so a null list falls through the same way. The lists are never
        // merged: if result has entries, data is not returned.
        List<SfdxForceSourceFileState> fileStates = (!ContainerUtil.isEmpty(result) ? result : (!ContainerUtil.isEmpty(data) ? data : Collections.emptyList()));
        return fileStates;
    }
}
