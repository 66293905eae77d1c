/*
 * Forwards fragment lifecycle callbacks the same way CaptureFragmentAndroidX does, overriding the
 * same callbacks without nullability annotations. Pre-attach starts the FragmentTracker, view
 * creation tracks, resume and pause update ViewManager, and destroy stops the tracker. Each
 * forwarding callback recomputes the key from the class name and identity hash, so all calls for
 * one fragment share it.
 */
package com.tordenix.rum.capture.fragment.support;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tordenix.rum.android.sdk.fragment.FragmentTracker;
import com.tordenix.rum.capture.view.ViewManager;

public class CaptureFragmentSupport extends FragmentManager.FragmentLifecycleCallbacks {

    public static final String TAG = "CaptureFragmentSupport";

    /**
     * Tracker state lives per listener instance; a second listener would keep its own.
     */
    public final FragmentTracker fragmentTracker = new FragmentTracker();

    @Override
    public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
    }

    @Override
    public void onFragmentDestroyed(FragmentManager fm, Fragment fragment)
    {
        // Stops with the context only; no key is passed.
        this.fragmentTracker.stop(fragment.getContext());
    }

    @Override
    public void onFragmentPreCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
    }

    @Override
    public void onFragmentPaused(FragmentManager fm, Fragment fragment)
    {
        String fragmentName = getFragmentName(fragment);
        String fragmentViewId = generateUniqueKey(fragmentName, fragment);
        // Matches the key used in onFragmentResumed because both derive it from the same fragment
        // instance.
        ViewManager.getInstance().onPaused(fragmentViewId);
    }

    @Override
    public void onFragmentPreAttached(FragmentManager fm, Fragment fragment, Context context)
    {
        String fragmentName = getFragmentName(fragment);
        String fragmentViewId = generateUniqueKey(fragmentName, fragment);
        this.fragmentTracker.start(fragment.getContext(),fragmentViewId);
    }

    @Override
    public void onFragmentResumed(FragmentManager fm, Fragment fragment) {
        String fragmentName = getFragmentName(fragment);
        String fragmentViewId = generateUniqueKey(fragmentName, fragment);
        // Reports this fragment as resumed, with view type "fragment" and its per-instance key.
        ViewManager.getInstance().onResumed(fragmentName, "fragment", fragmentViewId);
    }

    @Override
    public void onFragmentStopped(FragmentManager fm, Fragment fragment) {
    }

    @Override
    public void onFragmentViewDestroyed(FragmentManager fm, Fragment fragment) {
    }

    @Override
    public void onFragmentActivityCreated(FragmentManager fm, Fragment fragment, Bundle savedInstanceState) {
    }

    @Override
    public void onFragmentAttached(FragmentManager fm, Fragment fragment, Context context) {
    }

    @Override
    public void onFragmentDetached(FragmentManager fm, Fragment fragment) {
    }

    @Override
    public void onFragmentSaveInstanceState(FragmentManager fm, Fragment fragment, Bundle outState) {
    }

    @Override
    public void onFragmentStarted(FragmentManager fm, Fragment fragment) {
    }



    @Override
    public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
        String fragmentName = getFragmentName(f);
        String fragmentViewId = generateUniqueKey(fragmentName, f);
        this.fragmentTracker.track(f.getContext(),fragmentViewId);
    }

    private String getFragmentName(Fragment fragment) {
        String name = fragment.getClass().getSimpleName();
        // Using the binary name, such as "Host$2", keeps the key non-empty and still tied to the
        // class.
        if(name.isEmpty()) {
            // anonymous classes have no simple name
            return fragment.getClass().getName();
        } else {
            return name;
        }
    }

    private String generateUniqueKey(String fragmentName, Fragment fragment) {
        // Class name plus identity hash. The hash is stable for one object over its lifetime, so
        // each callback for a fragment gets the same key.
        return fragmentName + "_fragment_" + System.identityHashCode(fragment);
    }
}
