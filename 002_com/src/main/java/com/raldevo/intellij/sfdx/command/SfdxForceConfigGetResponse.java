package com.raldevo.intellij.sfdx.command;

import java.util.LinkedList;
import java.util.List;

/**
 * result is a list, one entry per config key reported, and it starts empty.
 */
public class SfdxForceConfigGetResponse extends AbstractSfdxForceCommandResponse {
    public List<SfdxForceConfigGetResponse$SfdxForceConfigGetResult> result = new LinkedList<SfdxForceConfigGetResponse$SfdxForceConfigGetResult>();
}
