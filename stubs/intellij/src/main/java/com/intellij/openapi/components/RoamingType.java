// Stand-in for the IntelliJ Platform: whether a storage file roams between machines.
package com.intellij.openapi.components;

public enum RoamingType { DEFAULT, DISABLED }
