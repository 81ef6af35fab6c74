// Stand-in for Audience Network's Ad (not served here): the ad a listener callback names.
package com.facebook.ads;

public interface Ad {
}
