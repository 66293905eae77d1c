/*
 * Listens to AndroidX fragment lifecycle callbacks and forwards them to a FragmentTracker and to
 * the shared ViewManager. Each forwarding callback rebuilds the same key from the fragment's class
 * name and identity hash, so the start, track, resume and pause calls for one fragment instance
 * line up. Pre-attach starts tracking, view creation tracks, resume and pause update ViewManager,
 * and destroy stops the tracker. The remaining callbacks do nothing.
 */
package com.tordenix.rum.capture.fragment.androidx;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tordenix.rum.android.sdk.fragment.FragmentTracker;
import com.tordenix.rum.capture.view.ViewManager;

public class CaptureFragmentAndroidX extends FragmentManager.FragmentLifecycleCallbacks {

    public static final String TAG = "CaptureFragmentAndroidX";

    /**
     * One tracker per listener object, shared by every fragment this listener observes.
     */
    public final FragmentTracker fragmentTracker = new FragmentTracker();

    /**
     * Left empty, as are the other bodiless callbacks below; only the callbacks with bodies reach
     * the tracker or ViewManager.
     */
    @Override
    public void onFragmentCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onFragmentDestroyed(@NonNull FragmentManager fm, @NonNull Fragment fragment)
    {
        // stop receives only the context, not the key built by the other callbacks.
        this.fragmentTracker.stop(fragment.getContext());
    }

    @Override
    public void onFragmentPreCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onFragmentPaused(@NonNull FragmentManager fm, @NonNull Fragment fragment)
    {
        String fragmentName = getFragmentName(fragment);
        String fragmentViewId = generateUniqueKey(fragmentName, fragment);
        ViewManager.getInstance().onPaused(fragmentViewId);
    }

    @Override
    public void onFragmentPreAttached(@NonNull FragmentManager fm, @NonNull Fragment fragment, @NonNull Context context)
    {
        String fragmentName = getFragmentName(fragment);
        String fragmentViewId = generateUniqueKey(fragmentName, fragment);
        this.fragmentTracker.start(fragment.getContext(),fragmentViewId);
    }

    @Override
    public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment fragment) {
        String fragmentName = getFragmentName(fragment);
        String fragmentViewId = generateUniqueKey(fragmentName, fragment);
        // Passes the plain class name, the fixed view type "fragment" and the per-instance key.
        ViewManager.getInstance().onResumed(fragmentName, "fragment", fragmentViewId);
    }

    @Override
    public void onFragmentStopped(@NonNull FragmentManager fm, @NonNull Fragment fragment) {
    }

    @Override
    public void onFragmentViewDestroyed(@NonNull FragmentManager fm, @NonNull Fragment fragment) {
    }

    @Override
    public void onFragmentActivityCreated(@NonNull FragmentManager fm, @NonNull Fragment fragment, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onFragmentAttached(@NonNull FragmentManager fm, @NonNull Fragment fragment, @NonNull Context context) {
    }

    @Override
    public void onFragmentDetached(@NonNull FragmentManager fm, @NonNull Fragment fragment) {
    }

    @Override
    public void onFragmentSaveInstanceState(@NonNull FragmentManager fm, @NonNull Fragment fragment, @NonNull Bundle outState) {
    }

    @Override
    public void onFragmentStarted(@NonNull FragmentManager fm, @NonNull Fragment fragment) {
    }

    @Override
    public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, @Nullable Bundle savedInstanceState) {
        String fragmentName = getFragmentName(f);
        String fragmentViewId = generateUniqueKey(fragmentName, f);
        this.fragmentTracker.track(f.getContext(),fragmentViewId);
    }

    private String getFragmentName(Fragment fragment) {
        String name = fragment.getClass().getSimpleName();
        // An anonymous class gets its binary name instead, such as "Outer$1", which is never
        // empty.
        if(!name.isEmpty()) {
            return name;
        } else {
            // anonymous classes have no simple name
            return fragment.getClass().getName();
        }
    }

    private String generateUniqueKey(String fragmentName, Fragment fragment) {
        // Example: a HomeFragment whose identity hash is 12345 gives
        // "HomeFragment_fragment_12345". The hash stays fixed for one object, so every callback
        // for that fragment builds the same key.
        return fragmentName + "_fragment_" + System.identityHashCode(fragment);
    }
}
