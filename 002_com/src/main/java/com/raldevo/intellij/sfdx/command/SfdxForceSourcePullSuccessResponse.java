package com.raldevo.intellij.sfdx.command;

import com.raldevo.intellij.sfdx.model.SfdxForceSourceFileState;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Examples:
 * <p>
 * <pre>
 *     <code>
 {
 "status": 0,
 "result": {
 "status": "Succeeded",
 "pulledSource": [
 {
 "fullName": "remoteMessagedOne",
 "type": "LightningComponentBundle",
 "filePath": "src/main/default/lwc/remoteMessagedOne/remoteMessagedOne.html",
 "state": "Changed"
 }
 ]
 }
 }
 * </code>
 * </pre>
 * <p>
 * <pre>
 <code>
 {
 "exitCode": 0,
 "commandName": "SourcePull",
 "result": {
 "pulledSource": [
 {
 "fullName": "remoteMessagedOne",
 "type": "LightningComponentBundle",
 "filePath": "src/main/default/lwc/remoteMessagedOne/remoteMessagedOne.html",
 "state": "Changed"
 }
 ],
 "status": "Succeeded"
 },
 "warnings": []
 }
 * </code>
 * </pre>
 */
public class SfdxForceSourcePullSuccessResponse extends AbstractSfdxForceCommandResponse implements SfdxForceSourceBuildCommandResponse {
    /**
     * Holds pulledSource. It stays null until assigned, and getSourceFileStates handles that case.
     */
    public SfdxForceSourcePullSuccessResponse$SfdxForceSourcePullResult result;

    @Override
    public String getMessage() {
        // Success output carries no message, so this always returns null. Callers must allow for
        // that.
        return null;
    }

    @Override
    public String getName() {
        // Success output carries no name, so this always returns null.
        return null;
    }

    @Override
    public int getStatus() {
        // The second example has only exitCode and no status key, so status stays 0 there.
        return status;
    }

    @NotNull
    @Override
    public List<SfdxForceSourceFileState> getSourceFileStates() {
        // An absent result yields an empty list. Otherwise pulledSource is returned as the same
        // list object, not a copy.
        List<SfdxForceSourceFileState> fileStates = (result != null ? result.pulledSource : Collections.emptyList());
        return fileStates;
    }
}
