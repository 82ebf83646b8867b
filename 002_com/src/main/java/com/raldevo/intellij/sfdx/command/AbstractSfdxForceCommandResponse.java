/*
 * Common fields of a JSON command reply, which subclasses extend with their own result; the
 * actions and warnings lists start empty rather than null.
 */
package com.raldevo.intellij.sfdx.command;

import java.util.LinkedList;
import java.util.List;

public abstract class AbstractSfdxForceCommandResponse {
    public int status;
    public int exitCode;
    public String message;
    public String name;
    public String commandName;
    public String action;
    public List<String> actions = new LinkedList<String>();
    public List<String> warnings = new LinkedList<String>();
    public String stack;
}
