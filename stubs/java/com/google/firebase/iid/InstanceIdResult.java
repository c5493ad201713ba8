// Stand-in for Firebase instance id (com.google.firebase.iid.InstanceIdResult): the result of
// FirebaseInstanceId.getInstanceId(), carrying the push token.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
