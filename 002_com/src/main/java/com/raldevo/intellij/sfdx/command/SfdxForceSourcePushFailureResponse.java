package com.raldevo.intellij.sfdx.command;

import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import com.raldevo.intellij.sfdx.model.SfdxForceSourceFileState;
import com.intellij.openapi.util.text.StringUtil;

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

    public List<SfdxForceSourcePushErrorResult> result = new LinkedList<SfdxForceSourcePushErrorResult>();
    /**
     * Alternative key for the per-file errors. getSourceFileStates uses it only when result is
     * empty.
     */
    public List<SfdxForceSourcePushErrorResult> data = new LinkedList<SfdxForceSourcePushErrorResult>();
    /**
     * Files that were pushed even though the push as a whole failed. It starts empty.
     */
    public List<SfdxForceSourcePushPartialSuccess> partialSuccess = new LinkedList<SfdxForceSourcePushPartialSuccess>();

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
    public List<SfdxForceSourcePushErrorResult> getSourceFileStates() {
        // Same precedence as the pull failure: result if it is non-empty, else data, else an empty
        // list. A null list counts as empty.
        List<SfdxForceSourcePushErrorResult> fileStates = (!ContainerUtil.isEmpty(result) ? result : (!ContainerUtil.isEmpty(data) ? data : Collections.emptyList()));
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

    /**
     * Orders errors by type, then fullName, both case-insensitive, then by line and column as numbers.
     * Line and column arrive as strings, such as "27".
     */
    public static class SfdxForceSourcePushErrorResult extends SfdxForceSourceFileState implements Comparable<SfdxForceSourcePushErrorResult> {
        public String lineNumber;
        public String columnNumber;
        public String error;

        @Override
        public int compareTo(@NotNull SfdxForceSourcePushErrorResult that) {
            // Type is compared only when both sides have one. If either is empty, the comparison moves
            // on to fullName.
            if (StringUtil.isNotEmpty(this.type) && StringUtil.isNotEmpty(that.type)) {
                int thisType_vs_thatType = StringUtil.compare(this.type, that.type, true);
                if (thisType_vs_thatType != 0) {
                    return thisType_vs_thatType;
                }
            }

            // Same rule as type: fullName is compared only when both sides are non-empty.
            if (StringUtil.isNotEmpty(this.fullName) && StringUtil.isNotEmpty(that.fullName)) {
                int thisFullName_vs_thatFullName = StringUtil.compare(this.fullName, that.fullName, true);
                if (thisFullName_vs_thatFullName != 0) {
                    return thisFullName_vs_thatFullName;
                }
            }

            try {
                // A missing line number counts as 1. A non-numeric one throws and skips to the column
                // comparison. Example: "27" against "23" returns 4.
                int thisLine = (StringUtil.isNotEmpty(this.lineNumber) ? Integer.parseInt(this.lineNumber) : 1);
                int thatLine = (StringUtil.isNotEmpty(that.lineNumber) ? Integer.parseInt(that.lineNumber) : 1);

                if (thisLine != thatLine) {
                    // Plain subtraction. Parsed line numbers are small enough that the difference does
                    // not overflow.
                    return thisLine - thatLine;
                }
            } catch (NumberFormatException e) {
                // NO OP
            }


            try {
                // A missing column counts as 1. Example: "117" against "16" returns 101.
                int thisCol = (StringUtil.isNotEmpty(this.columnNumber) ? Integer.parseInt(this.columnNumber) : 1);
                int thatCol = (StringUtil.isNotEmpty(that.columnNumber) ? Integer.parseInt(that.columnNumber) : 1);

                return (thisCol != thatCol ? thisCol - thatCol : 0);
            } catch (NumberFormatException e) {
                // A non-numeric column makes the two errors compare as equal.
                return 0;
            }
        }
    }

    /**
     * One file from a push that succeeded in part, with its state, name, type and path.
     */
    public static class SfdxForceSourcePushPartialSuccess {
        public String state;
        public String fullName;
        public String type;
        public String filePath;
    }
}
