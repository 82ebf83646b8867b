/*
 * Alias-set reply: the shared base fields plus a list of alias results that starts empty rather
 * than null.
 */
package com.raldevo.intellij.sfdx.command;

import java.util.LinkedList;
import java.util.List;

public class SfdxForceAliasSetResponse extends AbstractSfdxForceCommandResponse {
    public List<SfdxForceAliasSetResponse$SfdxForceAliasSetResult> result = new LinkedList<SfdxForceAliasSetResponse$SfdxForceAliasSetResult>();
}
