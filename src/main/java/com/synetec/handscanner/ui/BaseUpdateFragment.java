/*
 * Base page that splits view creation into two steps for subclasses. onInflaterLayout makes the
 * view and onBindView wires it up. The user is read when the page is attached, and a single
 * loading dialog is made on first use.
 */
package com.synetec.handscanner.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.model.User;

/**
 * A page of the main screen: it inflates its layout in onInflaterLayout and binds its views in
 * onBindView; it knows the signed-in user and shows a loading dialog.
 */
public abstract class BaseUpdateFragment extends Fragment {
    /** The signed-in user, read when the page is attached. */
    public User mUser;
    /** The hosting screen. */
    protected Activity mactivity;
    /** The page's view, as onInflaterLayout made it. */
    protected View contentView;
    /**
     * Made on the first showLoadDialog call with a fixed message and kept for the page's life.
     */
    private ProgressDialog loadDialog;

    protected abstract View onInflaterLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void onBindView(View contentView);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mactivity = activity;
        // Read at attach time, so a page attached again sees the current user.
        mUser = AppContext.getInstance().getUserBean();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView is set before onBindView runs, so a subclass may use either the argument or
        // the field.
        contentView = onInflaterLayout(inflater, container, savedInstanceState);
        onBindView(contentView);
        return contentView;
    }

    public void showLoadDialog() {
        Activity activity = getActivity();
        // getActivity() is null while the page is not attached, and a finishing screen's window is
        // going away; either way no dialog is shown.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (loadDialog == null) {
            loadDialog = new ProgressDialog(activity);
            loadDialog.setCanceledOnTouchOutside(false);
            loadDialog.setMessage("加载中...");
        }
        if (!loadDialog.isShowing()) {
            loadDialog.show();
        }
    }

    public void dismissLoadDialog() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        // Dismissed before the view goes, so the dialog is not left up over a page that no longer
        // exists.
        dismissLoadDialog();
        super.onDestroyView();
    }
}
