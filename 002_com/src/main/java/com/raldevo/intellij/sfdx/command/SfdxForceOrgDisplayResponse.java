/*
 * Org-display reply that adds nothing to the shared base fields.
 */
package com.raldevo.intellij.sfdx.command;

public class SfdxForceOrgDisplayResponse extends AbstractSfdxForceCommandResponse {
}
