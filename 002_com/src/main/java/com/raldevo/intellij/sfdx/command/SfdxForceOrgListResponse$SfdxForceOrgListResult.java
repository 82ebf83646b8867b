package com.raldevo.intellij.sfdx.command;

import java.util.ArrayList;
import java.util.List;

/**
 * Scratch and non-scratch orgs are kept in separate lists. Both start as empty ArrayLists.
 */
public class SfdxForceOrgListResponse$SfdxForceOrgListResult {
    public List<SfdxForceOrgListResponse$SfdxForceOrg> nonScratchOrgs = new ArrayList<SfdxForceOrgListResponse$SfdxForceOrg>();
    public List<SfdxForceOrgListResponse$SfdxForceOrg> scratchOrgs = new ArrayList<SfdxForceOrgListResponse$SfdxForceOrg>();
}
