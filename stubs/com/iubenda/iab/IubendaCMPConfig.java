// Stand-in for the Iubenda consent SDK (com.iubenda:mobile-sdk), which is not served here.
// The configuration names the preferences file the answer is kept in.
package com.iubenda.iab;

public class IubendaCMPConfig {

    public final String preferencesName;

    public IubendaCMPConfig(String preferencesName) {
        this.preferencesName = preferencesName;
    }
}
