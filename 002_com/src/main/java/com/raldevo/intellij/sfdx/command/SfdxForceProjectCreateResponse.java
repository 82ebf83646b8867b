package com.raldevo.intellij.sfdx.command;

/**
 * Example:
 * <pre>
 {
 "status": 0,
 "result": {
 "outputDir": "/path/to/sfdx-force",
 "created": [
 ".forceignore",
 "config/project-scratch-def.json",
 "sfdx-project.json",
 "sfdx-lwc-jest",
 ".vscode/extensions.json",
 ".vscode/launch.json",
 ".vscode/settings.json"
 ]
 }
 }
 * </pre>
 */
public class SfdxForceProjectCreateResponse extends AbstractSfdxForceCommandResponse {
    /**
     * result holds outputDir and the created paths shown above. It stays null until assigned.
     */
    public SfdxForceProjectCreateResponse$SfdxForceProjectCreateResult result;
}
