/*
 * Holds an error reply; unlike the shared base, status here is a string.
 */
package com.raldevo.intellij.sfdx.command;

public class SfdxErrorResponse {
    public String message;
    public String status;
    public String stack;
    public String name;
}
