/*
 * Mutable holder of four public strings describing an error: stack, name, status and message.
 */
package com.raldevo.intellij.sfdx;

public class SfdxErrorResponse {

    public String stack;
    public String name;
    public String status;
    public String message;
}
