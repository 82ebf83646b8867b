/*
 * Logout reply whose result is a list of strings that starts empty.
 */
package com.raldevo.intellij.sfdx.command;

import java.util.LinkedList;
import java.util.List;

public class SfdxForceAuthLogoutResponse extends AbstractSfdxForceCommandResponse {
    //"result": []
    public List<String> result = new LinkedList<String>();
}
