// Stand-in for AppUpdater's UpdateFrom (not served here): where the latest version would be looked up.
package com.github.javiersantos.appupdater.enums;

public enum UpdateFrom {
    GOOGLE_PLAY
}
