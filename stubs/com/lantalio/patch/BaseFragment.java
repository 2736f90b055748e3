/*
 * Stand-in for the maker's patch library base fragment: a main-thread handler, a bundle kept across
 * saved state, and the views of the fields marked @From looked up once the view is created.
 */
package com.lantalio.patch;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.lantalio.framework.utils.inject.From;

import java.lang.reflect.Field;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected Handler mHandler = new Handler(Looper.getMainLooper());
    protected Bundle myBundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myBundle = savedInstanceState != null ? savedInstanceState : new Bundle();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (Field field : getClass().getDeclaredFields()) {
            From from = field.getAnnotation(From.class);
            if (from != null) {
                field.setAccessible(true);
                try {
                    field.set(this, view.findViewById(from.value()));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putAll(myBundle);
    }
}
