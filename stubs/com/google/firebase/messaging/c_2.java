// Stand-in for a Firebase push: d() data, e() sender, f() notification, a() body.
package com.google.firebase.messaging;

import java.util.Map;

public class c_2 {
    private final String from;
    private final Map<String, String> data;
    private final String body;

    public c_2(String from, Map<String, String> data, String body) {
        this.from = from;
        this.data = data;
        this.body = body;
    }

    public Map<String, String> d() {
        return data;
    }

    public String e() {
        return from;
    }

    public c_2 f() {
        return body == null ? null : this;
    }

    public String a() {
        return body;
    }
}
