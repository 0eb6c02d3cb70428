/*
 * Opens url through ExternalLinkOpener using the fragment's context; requireContext throws when
 * the fragment is detached.
 */
package us.zoom.proguard;

import androidx.fragment.app.Fragment;

/**
 * Opens a web page with its title; the device's browser shows it.
 */
public class WebPageLauncher {

    public static void open(Fragment fragment, String url, String title) {
        ExternalLinkOpener.openUrl(fragment.requireContext(), url);
    }
}
