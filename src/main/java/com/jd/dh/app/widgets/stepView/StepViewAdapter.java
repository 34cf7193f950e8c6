/*
 * Shows one step fragment at a time in the container viewId, with each step keyed by its tag in
 * the steps map. The constructor commits the initial step at once. navigateTo hides the current
 * step, then shows the target's existing fragment or adds it on its first visit. Only the initial
 * add and first visits push back-stack entries.
 */
package com.jd.dh.app.widgets.stepView;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

import java.util.HashMap;

/**
 * Maintain the multistep navigation view with hide/show method
 */
class StepViewAdapter {
    private FragmentManager fragmentManager;
    private HashMap<String, Fragment> steps;
    private String initialStep;
    private int viewId;

    StepViewAdapter(int viewId, FragmentManager fragmentManager, HashMap<String,Fragment> steps, String initialStep) {
        this.viewId = viewId;
        this.fragmentManager = fragmentManager;
        this.steps = steps;
        this.initialStep = initialStep;
        initialize();
    }

    private void initialize() {
        fragmentManager.beginTransaction()
                .add(viewId, steps.get(initialStep), initialStep)
                .addToBackStack(null)
                .commit();
    }

    /**
     * A revisit pushes no back-stack entry, so goBack reverses only the latest first-visit add,
     * including its hide of the previous step.
     */
    void navigateTo(String currentStep, String targetStep) {
        Fragment fragment = fragmentManager.findFragmentByTag(targetStep);
        FragmentTransaction tx = fragmentManager.beginTransaction();
        if(fragment == null) {
            tx.hide(steps.get(currentStep))
                    .add(viewId, steps.get(targetStep), targetStep)
                    .addToBackStack(null);
        } else {
            tx.hide(steps.get(currentStep))
                    .show(fragment);
        }
        tx.commit();
    }

    /**
     * The test is greater than 1 because the initial step's add is on the back stack too, and
     * popping it would remove the first step.
     */
    boolean canGoBack() {
        return fragmentManager.getBackStackEntryCount() > 1;
    }

    void goBack() {
        fragmentManager.popBackStackImmediate();
    }
}
