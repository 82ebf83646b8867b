/*
 * Result of a successful pull: the list of pulled file states, empty rather than null at first.
 */
package com.raldevo.intellij.sfdx.command;

import com.raldevo.intellij.sfdx.model.SfdxForceSourceFileState;

import java.util.LinkedList;
import java.util.List;

public class SfdxForceSourcePullSuccessResponse$SfdxForceSourcePullResult {
    public List<SfdxForceSourceFileState> pulledSource = new LinkedList<SfdxForceSourceFileState>();
}
