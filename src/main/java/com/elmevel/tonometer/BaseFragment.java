/*
 * Base fragment that keeps its host activity as context from onCreate onward. It declares a view
 * field and an empty initViews hook, which the subclasses shown here fill in onCreateView.
 */
package com.elmevel.tonometer;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

public class BaseFragment extends Fragment implements UuidConstants {

    protected Context context;
    protected View view;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context stays null until onCreate runs, so subclasses must not use it in a constructor
        // or in onAttach.
        context = getActivity();
    }

    /**
     * Init all the views that fragment contained.
     */
    protected void initViews() {
    }
}
