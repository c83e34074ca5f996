// Stand-in for the Crashlytics kit: reports nothing.
package com.crashlytics.android;

public class a_2 {
}
