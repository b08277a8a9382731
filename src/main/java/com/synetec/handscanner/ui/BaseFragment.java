package com.synetec.handscanner.ui;

import android.support.v4.app.Fragment;

/**
 * A plain page of the main screen.
 */
public class BaseFragment extends Fragment {
}
