// Stand-in for Firebase instance id: a random token made once.
package com.google.firebase.iid;

import c.c.a.b.f.g_2;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId b() {
        return instance;
    }

    public g_2<a_2> c() {
        return new g_2<>(new a_2(token));
    }
}
