// Stand-in for Firebase Cloud Messaging's RemoteMessage, which no registry here serves: a message
// read from the extras of the intent that delivers it. Only the members the app calls are here.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private String from;
    private Map<String, String> data = new HashMap<>();

    public RemoteMessage(Bundle extras) {
        for (String key : extras.keySet()) {
            if (key.equals("from")) {
                from = extras.getString(key);
            } else {
                data.put(key, extras.getString(key));
            }
        }
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }
}
