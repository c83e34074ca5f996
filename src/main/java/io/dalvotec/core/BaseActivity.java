/*
 * An empty FragmentActivity subclass that adds no behaviour of its own.
 */
package io.dalvotec.core;

import androidx.fragment.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
}
