package com.raldevo.intellij.sfdx.command;

import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Push failure output. It holds per-file errors, partial successes, and stderr text. Stderr is
 * kept separately because some push failures print plain text rather than JSON, as shown in the
 * examples.
 */
public class SfdxForceSourcePushFailureResponse extends AbstractSfdxForceCommandResponse implements SfdxForceCommandResponseWithStderr, SfdxForceSourceBuildCommandResponse {
    /**
     * {
     "status": 0,
     "result": [
     {
     "fullName": "cPushedHelloCmp",
     "forceElementAnnotations": [],
     "lineNumber": "27",
     "forceElementType": "ApexComponent",
     "forceId": "0Vp1I000000CeGFSA0",
     "filePath": "src/main/default/aura/cPushedHelloCmp/cPushedHelloCmp.cmp",
     "fileName": null,
     "forceElementFilePath": "src/main/default/aura/cPushedHelloCmp/cPushedHelloCmp.cmp",
     "columnNumber": "117",
     "forceElementError": "foo: Entity is Unknown",
     "forceElementLength": "-1",
     "forceElementLine": "27",
     "forceElementColumn": "118",
     "error": "foo: Entity is Unknown",
     "type": "ApexComponent",
     "forceElementSourceError": [
     "foo: Entity is Unknown"
     ],
     "forceElementName": "foo: Entity is Unknown"
     },
     {
     "fullName": "cPushedHelloCmp",
     "forceElementAnnotations": [],
     "lineNumber": "23",
     "forceElementType": "AuraDefinitionBundle",
     "forceId": "0A31I000000o6uQSAQ",
     "filePath": "src/main/default/aura/cPushedHelloCmp/cPushedHelloCmpController.js",
     "fileName": null,
     "forceElementFilePath": "src/main/default/aura/cPushedHelloCmp/cPushedHelloCmpController.js",
     "columnNumber": "16",
     "forceElementError": "Semicolon insertion: Error parsing javascript",
     "forceElementLength": "-1",
     "forceElementLine": "23",
     "forceElementColumn": "17",
     "error": "Semicolon insertion: Error parsing javascript",
     "type": "AuraDefinitionBundle",
     "forceElementSourceError": [
     "Semicolon insertion: Error parsing javascript"
     ],
     "forceElementName": "Semicolon insertion: Error parsing javascript"
     }
     ]
     }
     *
     * Example of output from force:source:push that is not parsable json:
     *
     * src/main/default/lwc/cPushedOne/cPushedOne.html: Missing end tag at 16:14
     * Error: Missing end tag (at 16:14) was thrown: Unable to validate source file "src/main/default/lwc/cPushedOne/cPushedOne.html".
     * See https://forcedotcom.github.io/salesforcedx-vscode/articles/troubleshooting/command-errors
     *
     *
     * Example of failure without compile error or stderr output:
     * sfdx force:source:push -r
     * {
     * "status": 1,
     * "name": "PushSourceToOrgError",
     * "stack": "Error\n" +
     * "    at SourceWorkspaceAdapter.doPostSourceUpdateStuff (~/.local/share/sfdx/node_modules/@salesforce/source-deploy-retrieve/lib/src/client/sourceWorkspaceAdapter.js:277:37)\n" +
     * "    at ~/.local/share/sfdx/node_modules/@salesforce/source-deploy-retrieve/lib/src/client/sourceWorkspaceAdapter.js:140:20\n" +
     * "    at process._tickCallback (internal/process/next_tick.js:68:7)",
     * "warnings": [
     * "Hint: You can override this check by setting the \"force\" parameter to true.\n" +
     * "Note: The \"force\" parameter is not recommended in almost all cases as it could result in conflicts with the existing metadata in your org."
     * ]
     * }
     */

    public List<SfdxForceSourcePushFailureResponse$SfdxForceSourcePushErrorResult> result = new LinkedList<SfdxForceSourcePushFailureResponse$SfdxForceSourcePushErrorResult>();
    /**
     * Alternative key for the per-file errors. getSourceFileStates uses it only when result is
     * empty.
     */
    public List<SfdxForceSourcePushFailureResponse$SfdxForceSourcePushErrorResult> data = new LinkedList<SfdxForceSourcePushFailureResponse$SfdxForceSourcePushErrorResult>();
    /**
     * Files that were pushed even though the push as a whole failed. It starts empty.
     */
    public List<SfdxForceSourcePushFailureResponse$SfdxForceSourcePushPartialSuccess> partialSuccess = new LinkedList<SfdxForceSourcePushFailureResponse$SfdxForceSourcePushPartialSuccess>();

    /**
     * Stays null until setStderr is called. getStderr maps null to an empty string.
     */
    public String stderr;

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

    @NotNull
    @Override
    public List<SfdxForceSourcePushFailureResponse$SfdxForceSourcePushErrorResult> getSourceFileStates() {
        // Same precedence as the pull failure: result if it is non-empty, else data, else an empty
        // list. A null list counts as empty.
        List<SfdxForceSourcePushFailureResponse$SfdxForceSourcePushErrorResult> fileStates = (!ContainerUtil.isEmpty(result) ? result : (!ContainerUtil.isEmpty(data) ? data : Collections.emptyList()));
        return fileStates;
    }

    @NotNull
    @Override
    public String getStderr() {
        // Maps null to an empty string to keep the NotNull contract.
        return (stderr != null ? stderr : "");
    }

    @Override
    public void setStderr(@NotNull String stderr) {
        this.stderr = stderr;
    }
}
