// Stand-in for the IntelliJ Platform: a copyright notice profile.
package com.maddyhome.idea.copyright;

public class CopyrightProfile {
}
