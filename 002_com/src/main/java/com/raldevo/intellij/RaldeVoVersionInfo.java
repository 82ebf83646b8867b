package com.raldevo.intellij;

/**
 * These are compile-time constants, so classes that read them must be recompiled after a change.
 */
public class RaldeVoVersionInfo
{
	// the 4-digit RaldeVo version number
    public static final String VERSION = "2.3.0.2";

    // the RaldeVo build number corresponding to the version
    public static final String BUILD = "20240320101420";
    
}
