// Stand-in for Firebase Instance ID's result (not served here): the token.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
