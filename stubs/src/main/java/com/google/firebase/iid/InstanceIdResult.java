// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid), InstanceIdResult:
// the install's instance id and its push token.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getId();

    String getToken();
}
