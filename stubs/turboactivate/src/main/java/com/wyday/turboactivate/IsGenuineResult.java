// Stand-in for the TurboActivate licensing library: result of a genuineness check.
package com.wyday.turboactivate;

public enum IsGenuineResult { Genuine, GenuineFeaturesChanged, NotGenuine, NotGenuineInVM, InternetError }
