/*
 * Remote phases; DEPLOYING disables the deploy action and stamps the deployment time.
 */
package com.raldevo.intellij.functions.toolWindow;

public enum RemoteExecutionStatus {
    DEPLOYING,
    DEPLOYED,
    TAILING,
    STOPPED
}
