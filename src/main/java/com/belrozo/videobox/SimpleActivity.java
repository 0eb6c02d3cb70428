/*
 * Generic host that shows a single fragment named by its class. The show methods put the class
 * name and an arguments bundle on the intent and start the activity for a result. onCreate creates
 * the fragment through the fragment manager's factory, gives it the bundle and adds it over the
 * content area, tagged with its class name.
 */
package com.belrozo.videobox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import us.zoom.uicommon.activity.ZMActivity;

/**
 * Shows one fragment, given by its class name, with its arguments.
 */
public class SimpleActivity extends ZMActivity {
    private static final String ARG_FRAGMENT_CLASS = "fragmentClass";
    private static final String ARG_FRAGMENT_ARGS = "fragmentArgs";

    public static void show(Fragment fragment, String fragmentClass, Bundle args, int requestCode) {
        fragment.startActivityForResult(newIntent(fragment.requireContext(), fragmentClass, args), requestCode);
    }

    public static void show(ZMActivity activity, String fragmentClass, Bundle args, int requestCode) {
        activity.startActivityForResult(newIntent(activity, fragmentClass, args), requestCode);
    }

    /**
     * The meeting's form: the session type and the window hints (animation, layout) that a meeting
     * screen passes change nothing in how this activity shows the fragment.
     */
    public static void show(ZMActivity activity, int sessionType, String fragmentClass, Bundle args, int requestCode,
            int animType, boolean windowHint, int layoutHint) {
        show(activity, fragmentClass, args, requestCode);
    }

    private static Intent newIntent(Context context, String fragmentClass, Bundle args) {
        return new Intent(context, SimpleActivity.class).putExtra(ARG_FRAGMENT_CLASS, fragmentClass)
                .putExtra(ARG_FRAGMENT_ARGS, args);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity gets its fragment back from the fragment manager; creating it again
        // would add a second copy.
        if (savedInstanceState != null) {
            return;
        }
        String fragmentClass = getIntent().getStringExtra(ARG_FRAGMENT_CLASS);
        // The factory instantiates by class name, so the named class must exist, be a Fragment and
        // be loadable by this class loader, or instantiate throws.
        Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), fragmentClass);
        fragment.setArguments(getIntent().getBundleExtra(ARG_FRAGMENT_ARGS));
        // The class name doubles as the tag, so the fragment can be found again by
        // findFragmentByTag.
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, fragmentClass).commit();
    }
}
