/*
 * Base fragment built on a `ViewBinding`. `onCreateView` takes the binding from `createBinding`
 * and returns its root. `onViewCreated` then calls `initBeforeView`, `initView` and
 * `initAfterView` in that order. The binding is cleared in `onDestroyView`.
 */
package com.minovex.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

public abstract class BaseFragment<T extends ViewBinding> extends Fragment {

    /**
     * Non-null only from `onCreateView` until `onDestroyView`; any access outside that span gets
     * null.
     */
    public T binding;

    public BaseFragment() {
        // Runs from the superclass constructor, so a subclass override executes before that
        // subclass's own fields are initialized.
        final String screenName = getScreenName();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = createBinding(inflater, container);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    /**
     * it's not a must to specified a screen name
     */
    public String getScreenName() {
        return null;
    }

    protected abstract T createBinding(LayoutInflater inflater, ViewGroup container);

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initBeforeView();
        initView();
        initAfterView();
    }

    protected void initBeforeView() {
    }

    protected abstract void initView();

    protected void initAfterView() {
    }
}
