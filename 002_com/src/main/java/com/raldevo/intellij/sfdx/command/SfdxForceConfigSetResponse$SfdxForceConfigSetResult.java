/*
 * Result of a config-set reply, splitting settings into successes and failures; both lists start
 * empty rather than null.
 */
package com.raldevo.intellij.sfdx.command;

import java.util.LinkedList;
import java.util.List;

public class SfdxForceConfigSetResponse$SfdxForceConfigSetResult {
    public List<SfdxForceConfigSetResponse$SfdxForceConfigSetSuccess> successes = new LinkedList<SfdxForceConfigSetResponse$SfdxForceConfigSetSuccess>();
    public List<SfdxForceConfigSetResponse$SfdxForceConfigSetFailure> failures = new LinkedList<SfdxForceConfigSetResponse$SfdxForceConfigSetFailure>();
}
