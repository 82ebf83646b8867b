package com.raldevo;

/**
 * Version info for Illuminated Cloud.
 */
public class RaldeVoVersionInfo
{
    /**
     * The version of Illuminated Cloud.
     */
    public static final String VERSION = "2.0.3.7";
    
    /**
     * The build number of Illuminated Cloud.
     */
    public static final String BUILD = "20181003203150";
}
