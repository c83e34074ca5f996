// Stand-in for a Firebase instance id result: its token.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
