/*
 * Base screen that most screens extend. It reads the signed-in user once at creation and keeps one
 * reusable loading dialog. It also holds the shared server calls: delivery types, right checks and
 * a company search dialog. Every server call builds a Paramats with an action name and the user's
 * rentid, then sends it through ApiCaller2 to the ERP URL. The company search dialog and
 * searchCompanies share mListSearch, which is also the adapter's backing list, so every refill
 * must be followed by notifyDataSetChanged.
 */
package com.synetec.handscanner.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.OnHttpListener;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.User;
import com.synetec.handscanner.util.PermissionManger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The screens' base: the signed-in user, the loading dialog, the right checks and the company
 * search dialog that several screens share.
 */
public class BaseActivity extends FragmentActivity {
    /** The signed-in user, read when the screen is created. */
    public User mUser;
    /** The signed-in user's token, sent by some actions as "usertoken". */
    public String userToken;
    /**
     * Made on the first showLoadDialog call and reused afterwards; only dismissLoadDialogNull
     * drops it, so the next call makes a new one.
     */
    protected ProgressDialog loadDialog;

    /** The company search dialog of showCustomDialog, and the rows it lists. */
    public Dialog mfuzzyQueryDialog;
    /**
     * The same list object is given to the dialog's SimpleAdapter, so it is changed in place
     * (cleared and refilled) and never replaced; a position passed to itemclick indexes into it.
     */
    public List<Map<String, Object>> mListSearch = new ArrayList<Map<String, Object>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here, so a sign-in made after creation is not seen until the screen is created
        // again; with no user, userToken becomes "" rather than null.
        mUser = AppContext.getInstance().getUserBean();
        userToken = mUser != null ? mUser.userToken : "";
    }

    /** Hands the user's answer on to the permission requests that wait for it. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManger.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    public void showLoadDialog() {
        showLoadDialog("加载中...");
    }

    public void showLoadDialog(String message) {
        // A finishing screen's window is going away, so no dialog is opened on it.
        if (isFinishing()) {
            return;
        }
        if (loadDialog == null) {
            loadDialog = new ProgressDialog(this);
            loadDialog.setCanceledOnTouchOutside(false);
        }
        // The message is set on every call, so calling again while the dialog is up only changes
        // its text; the isShowing check keeps show from running twice.
        loadDialog.setMessage(message);
        if (!loadDialog.isShowing()) {
            loadDialog.show();
        }
    }

    public void dismissLoadDialog() {
        // Skipped while the screen is finishing; onDestroy dismisses the dialog in that case.
        if (loadDialog != null && loadDialog.isShowing() && !isFinishing()) {
            loadDialog.dismiss();
        }
    }

    /** Dismisses the loading dialog and drops it, so the next one is made anew. */
    public void dismissLoadDialogNull() {
        dismissLoadDialog();
        loadDialog = null;
    }

    @Override
    protected void onDestroy() {
        // Dismisses without the isFinishing check, so a dialog still up is not left on the
        // destroyed window.
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
        super.onDestroy();
    }

    /** Answer of an action started for a screen: a value, or failue() when there is none. */
    public interface BaseResult {
        void sucess(Object object);

        void failue();
    }

    /** Answer of a right check: sucess with the reply, failure with the ReturnValue JSON. */
    public interface CheckTight {
        void sucess(String result);

        void failure(String result);
    }

    /** Told when getDeliverTypeList has set mFreightType and mFreightTypeLogistics. */
    public interface GetDeliverTypeListRequestResult {
        void sucess();
    }

    /** Delivery types (id, name) and logistics areas (logisticsareaid, logisticsareaname); null until loaded. */
    public List<Map<String, Object>> mFreightType, mFreightTypeLogistics;

    /**
     * Loads one page of the delivery types for AppContext's "wmstype" (and the logistics areas
     * that go with them); result hears when they are set, empty or null when there are none.
     */
    public void getDeliverTypeList(int pageIndex, int pageSize, final GetDeliverTypeListRequestResult result) {
        // With no user, rentid is sent as "", and a missing "wmstype" is also sent as "".
        Paramats paramats = new Paramats("CommonAction.GetDeliverTypeList", mUser != null ? mUser.rentid : "");
        Object wmstype = AppContext.getInstance().get("wmstype");
        paramats.setParameter("wmstype", wmstype != null ? wmstype.toString() : "");
        Pager pager = new Pager();
        pager.PageIndex = pageIndex;
        pager.PageSize = pageSize;
        paramats.Pager = pager;
        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onResponseSuccess(String reply) {
                ReturnValue value = new Gson().fromJson(reply, ReturnValue.class);
                // Both lists are replaced on every reply; the javadoc allows them to be empty or
                // null.
                mFreightType = value.getDataTableFieldValue("dt");
                mFreightTypeLogistics = value.getDataTableFieldValue("dtLogisticsArea");
                result.sucess();
            }

            @Override
            public void onResponseFailed(String reply) {
                // A failure also ends in result.sucess(), after both lists are set to null.
                // Callers therefore tell failure apart by checking for null, not by waiting for a
                // separate call.
                mFreightType = null;
                mFreightTypeLogistics = null;
                result.sucess();
            }

            @Override
            public void onRequestPrepared() {
            }
        }).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /** Events of the company search dialog of showCustomDialog. */
    public interface HandleFullDialogItemClickEvent {
        /** The text was confirmed without a row being picked. */
        void setValue(String value);

        /** The search found nothing. */
        void noValueListenener();

        /** The row at position of mListSearch was picked. */
        void itemclick(int position);
    }

    /**
     * Hands the text of et to result.sucess when the user confirms it: the keyboard's action
     * key, Enter, or a scanner's Enter.
     */
    public static void editSearchKey(final Context context, final EditText et, final BaseResult result) {
        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A hardware Enter, such as a scanner's, sends a key-down and a key-up event. The
                // up event is consumed here without acting, so one press delivers the text once.
                boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
                if (enter && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return true;
                }
                // Soft-keyboard actions arrive with a null event, so they are matched by actionId
                // alone.
                if (enter || actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_GO) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
                    }
                    // The keyboard is hidden first, then the trimmed text is handed on; for
                    // example, " A12 " arrives as "A12".
                    result.sucess(et.getText().toString().trim());
                    return true;
                }
                // Returning false leaves any other action to the default handling.
                return false;
            }
        });
    }

    /**
     * Asks the server whether user holds the right popedomCode on module moduleCode.
     */
    public static void checkUpdataMobileRight(Context context, User user, String moduleCode, String popedomCode,
                                              final CheckTight checkTight) {
        // The parameter names "modulecode" and "popedomcdoe" are sent spelled exactly as here.
        Paramats paramats = new Paramats("UserRoleAction.GetAppUserRolePopedom", user != null ? user.rentid : "");
        paramats.setParameter("modulecode", moduleCode);
        paramats.setParameter("popedomcdoe", popedomCode);
        // The reply counts as a grant when its "ispopedomcdoe" field is above zero.
        new ApiCaller2(new RightListener("ispopedomcdoe", "没有该功能的权限", checkTight))
                .entrace(Constant.getErpUrl(context), paramats, context, false);
    }

    /** Asks the server whether user may edit shelves (the user-rights table). */
    public static void getProductsActionGetUserRights(Context context, User user, final CheckTight checkTight) {
        Paramats paramats = new Paramats("ProductsAction.GetUserRights", user != null ? user.rentid : "");
        // The reply counts as a grant when its "userRightsExist" field is above zero.
        new ApiCaller2(new RightListener("userRightsExist", "没有编辑货架的权限", checkTight))
                .entrace(Constant.getErpUrl(context), paramats, context, false);
    }

    /** Grants when the reply's field parses above zero; otherwise reports a refusal. */
    private static class RightListener implements OnHttpListener {
        private final String field;
        private final String refusal;
        private final CheckTight checkTight;

        RightListener(String field, String refusal, CheckTight checkTight) {
            this.field = field;
            this.refusal = refusal;
            this.checkTight = checkTight;
        }

        @Override
        public void onResponseSuccess(String result) {
            ReturnValue value = null;
            try {
                // A reply Gson cannot read leaves value null; it is then handled like a missing
                // field.
                value = new Gson().fromJson(result, ReturnValue.class);
            } catch (RuntimeException ignored) {
                // handled as a refusal
            }
            double granted = 0;
            try {
                // For example, "1" gives 1.0 and grants, while "0", a missing field or "abc" all
                // leave granted at 0 and refuse.
                granted = Double.parseDouble(value != null ? value.getDataFieldValue(field) : "0");
            } catch (RuntimeException ignored) {
                // missing or not a number: no right
            }
            if (granted > 0) {
                checkTight.sucess(result);
            } else {
                // A refusal is handed over as the JSON of ReturnValue(0, refusal), so the caller
                // reads the refusal text as it reads other ReturnValue replies.
                checkTight.failure(new Gson().toJson(new ReturnValue(0, refusal)));
            }
        }

        @Override
        public void onResponseFailed(String result) {
            // A failed request passes the server's reply on unchanged.
            checkTight.failure(result);
        }

        @Override
        public void onRequestPrepared() {
        }
    }

    /**
     * Opens the company search dialog: companies of the given type (0 customers, 1 suppliers,
     * 4 freight companies) whose name holds the typed text, listed by name. A picked row is
     * mListSearch's row at the position given to event.itemclick.
     *
     * @param tag  kept for the callers' form; each passes 0
     * @param text the text the search starts with
     */
    public void showCustomDialog(int tag, String text, final int type, final HandleFullDialogItemClickEvent event) {
        // A new dialog is built on every call. No listener here dismisses it, so a caller closes
        // it through mfuzzyQueryDialog after a pick or a confirm.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        final EditText et = new EditText(this);
        et.setSingleLine(true);
        et.setHint("输入名称查找");
        et.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        et.setText(text != null ? text : "");
        bar.addView(et, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button ok = new Button(this);
        ok.setText("确定");
        bar.addView(ok);
        root.addView(bar);
        final ListView list = new ListView(this);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        dialog.setContentView(root);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        mfuzzyQueryDialog = dialog;
        // Cleared before the adapter is made, so rows from an earlier search do not show.
        mListSearch.clear();
        // Each row shows only its "myname" value.
        final SimpleAdapter adapter = new SimpleAdapter(this, mListSearch, android.R.layout.simple_list_item_1,
                new String[]{"myname"}, new int[]{android.R.id.text1});
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                event.itemclick(position);
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming with the button hands on the typed text and does not search.
                event.setValue(et.getText().toString().trim());
            }
        });
        editSearchKey(this, et, new BaseResult() {
            @Override
            public void sucess(Object object) {
                // The keyboard's search action, or Enter, runs a new search with the trimmed text.
                searchCompanies(object.toString(), type, adapter, event);
            }

            @Override
            public void failue() {
            }
        });
        if (!isFinishing()) {
            dialog.show();
        }
        // The first search runs even when the text is empty and even if the dialog was not shown.
        searchCompanies(et.getText().toString().trim(), type, adapter, event);
    }

    /** Fills mListSearch with the companies of the given type whose name holds keyword; event hears when none is found. */
    protected void searchCompanies(String keyword, int type, final SimpleAdapter adapter,
                                 final HandleFullDialogItemClickEvent event) {
        Paramats paramats = new Paramats("CompanyAction.SearchCompany", mUser != null ? mUser.rentid : "");
        paramats.setParameter("keyword", keyword);
        paramats.setParameter("type", type);
        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onResponseSuccess(String result) {
                ReturnValue value = new Gson().fromJson(result, ReturnValue.class);
                List<Map<String, Object>> rows = value.getDataTableFieldValue("dt");
                // Each reply clears and refills the list. When several searches overlap, the list
                // holds whichever reply arrived last.
                mListSearch.clear();
                if (rows != null) {
                    mListSearch.addAll(rows);
                }
                // Needed because the adapter reads the same list that was just changed in place.
                adapter.notifyDataSetChanged();
                if (mListSearch.isEmpty()) {
                    // noValueListenener is called both when the result is empty and when the
                    // request fails.
                    event.noValueListenener();
                }
            }

            @Override
            public void onResponseFailed(String result) {
                mListSearch.clear();
                adapter.notifyDataSetChanged();
                event.noValueListenener();
            }

            @Override
            public void onRequestPrepared() {
            }
        }).entrace(Constant.getErpUrl(this), paramats, this, false);
    }
}
