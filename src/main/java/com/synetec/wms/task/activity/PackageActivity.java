/*
 * Screen for packing one outbound document, filled for now with placeholder rows. A horizontal
 * strip of boxes and an "empty box" tab share a single selection, which setPackSelect keeps in
 * step and which also sets the label of the bottom button. onClick uses that label to decide what
 * the button does. Three dialogs fill the screen width: related documents, batch boxing and box
 * editing. The adapters call back into this activity through their listener interfaces. The batch
 * and edit dialogs each replace the adapter, grid and list fields that packSelect and onItemClick
 * later read.
 */
package com.synetec.wms.task.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.HorizontalListView;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wms.task.adapter.PackageAdapter;
import com.synetec.wms.task.adapter.PackageBatchAdapter;
import com.synetec.wms.task.adapter.PackageEncaseAdapter;
import com.synetec.wms.task.adapter.PackageHlvAdapter;
import com.synetec.wms.task.adapter.PackageNowSameAdapter;
import com.synetec.wms.task.modle.PackageModle;
import com.synetec.wmshelper.R;

import java.util.ArrayList;
import java.util.List;

public class PackageActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PackageBatchAdapter.PackageBatchOnClick, PackageNowSameAdapter.PackageDocnoOnClick, PackageAdapter.PackageOnClick {
    HorizontalListView hLv;
    /**
     * Box items for the strip. setPackSelect casts each entry to PackageModle, so only that type
     * may be added.
     */
    List<Object> mHlvList = new ArrayList<>();
    /**
     * Rows of the main list. They are empty strings for now.
     */
    List<Object> mlist = new ArrayList<>();
    /**
     * Null until the box-edit dialog is first opened, and replaced with a new list each time it
     * opens.
     */
    List<PackageModle> list_package;
    ListView lv;
    EditText et_search;
    PackageHlvAdapter packageHlvAdapter;
    PackageAdapter packageAdapter;
    PackageBatchAdapter packageBatchAdapter;
    /**
     * Set only in lisnerItemEditPack, which means onItemClick on the grid needs that dialog to
     * have been opened.
     */
    PackageEncaseAdapter packageEncaseAdapter;
    /**
     * Besides tv_packCodeNums, tv_docno, tv_adress and tv_company are looked up but never written
     * here.
     */
    TextView tv_packCodeNums,tv_docno,tv_adress,tv_company,tv_nullPack,tv_completePackage;//包装数量
    ImageView img_more,img_title;
    /**
     * Points to the grid of the most recently opened edit dialog, so item clicks from an older
     * dialog's grid match neither branch of onItemClick.
     */
    GridView     gv_package;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package);
        initView();
    }

    public void initView() {
        img_title= (ImageView) findViewById(R.id.img_title);
        tv_company= (TextView) findViewById(R.id.tv_company);
        tv_adress= (TextView) findViewById(R.id.tv_adress);
        tv_docno= (TextView) findViewById(R.id.tv_docno);
        tv_packCodeNums= (TextView) findViewById(R.id.tv_packCodeNums);
        tv_nullPack= (TextView) findViewById(R.id.tv_nullPack);
        et_search= (EditText) findViewById(R.id.et_search);
        tv_completePackage= (TextView) findViewById(R.id.tv_completePackage);
        img_more= (ImageView) findViewById(R.id.img_more);
        hLv = (HorizontalListView) findViewById(R.id.hLv);
        // Nine empty box entries act as placeholder data for the strip.
        mHlvList.add(new PackageModle());
        mHlvList.add(new PackageModle());
        mHlvList.add(new PackageModle());
        mHlvList.add(new PackageModle());
        mHlvList.add(new PackageModle());
        mHlvList.add(new PackageModle());
        mHlvList.add(new PackageModle());
        mHlvList.add(new PackageModle());
        mHlvList.add(new PackageModle());
        packageHlvAdapter = new PackageHlvAdapter(PackageActivity.this, mHlvList);
        hLv.setAdapter(packageHlvAdapter);
        lv = (ListView) findViewById(R.id.lv);

       // Seven empty strings stand in for real rows, since the adapter only needs a count here.
       mlist.add("");
        mlist.add("");
        mlist.add("");
        mlist.add("");
        mlist.add("");
        mlist.add("");
        mlist.add("");
        packageAdapter = new PackageAdapter(PackageActivity.this, mlist);
        // The list adapter reports row actions back here, and editPack opens the box-edit dialog.
        packageAdapter.setPackageOnClick(this);
        lv.setAdapter(packageAdapter);
        tv_nullPack.setOnClickListener(this);
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.tv_packHistory).setOnClickListener(this);
        findViewById(R.id.lr_docno).setOnClickListener(this);
        findViewById(R.id.img_search).setOnClickListener(this);
        tv_completePackage.setOnClickListener(this);
        img_more.setOnClickListener(this);
        findViewById(R.id.lr_addPack).setOnClickListener(this);
        hLv.setOnItemClickListener(this);
        // The screen opens with the empty-box tab selected and the button reading "批量装箱". The -99
        // position matches no strip entry.
        setPackSelect(1,-99);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_nullPack:
                setPackSelect(1,-99);
                break;
            case R.id.lr_docno:
                showMoreDocno();
                break;
            case R.id.tv_completePackage:
                // The action depends on the label that setPackSelect last wrote, so these strings
                // must match the ones set there exactly.
                if (StringUtil.isSame(tv_completePackage.getText().toString(), "批量装箱")) {
                    showbatchPack();
                } else if (StringUtil.isSame(tv_completePackage.getText().toString(), "完成打包")){
                }
                break;
            case R.id.lr_addPack:
                // Tag 2 skips the reset in setPackSelect, so the current selection and button stay
                // as they are.
                setPackSelect(2, -99);
                break;
            case R.id.img_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == hLv) {
            // The tapped strip position becomes the only selected box, and the empty-box tab loses
            // its highlight.
            setPackSelect(3,position);
        }else if (parent == gv_package) {
            // Single choice: only the tapped grid cell keeps isSelectPackEncase true. Tapping cell
            // 2 of 8 sets index 2 and clears the other seven.
            for (int i = 0; i < list_package.size(); i++) {
                if (position == i) {
                    list_package.get(i).isSelectPackEncase = true;
                } else {
                    list_package.get(i).isSelectPackEncase = false;
                }
            }
            packageEncaseAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Tags 1 and 3 first clear the empty-box tab's styling and every strip selection, then apply
     * their own state. Tag 2 changes nothing and only refreshes the strip. For example,
     * setPackSelect(3, 4) leaves entry 4 as the only selected box, shows img_more and sets the
     * label to "完成打包". Tag 1 highlights the tab, hides img_more and restores "批量装箱".
     */
    public void setPackSelect(int tag, int position) {
        // Without this reset, choosing a new box would leave the earlier one selected as well.
        if (tag != 2) {
            tv_nullPack.setBackground(null);
            tv_nullPack.setTextColor(getResources().getColor(R.color.color_shenBlack));
            tv_nullPack.getPaint().setFakeBoldText(false);
            for (int i = 0; i < mHlvList.size(); i++) {
                PackageModle hh = (PackageModle) mHlvList.get(i);
                hh.isSelectPack = false;
            }
        }
        switch (tag) {
            case 1:
                tv_nullPack.setBackgroundResource(R.drawable.textround_danbluee6e);
                tv_nullPack.setTextColor(getResources().getColor(R.color.color_shenlan0066cc));
                tv_nullPack.getPaint().setFakeBoldText(true);
                img_more.setVisibility(View.GONE);
                tv_completePackage.setText("批量装箱");
                tv_completePackage.setBackgroundResource(R.color.color_shenlan0066cc);
                break;
            case 2:
                break;
            case 3:
                img_more.setVisibility(View.VISIBLE);
                tv_completePackage.setText("完成打包");
                tv_completePackage.setBackgroundResource(R.color.color_juse);
                for (int i = 0; i < mHlvList.size(); i++) {
                    PackageModle hh = (PackageModle) mHlvList.get(i);
                    // A position outside the list, such as -99, selects nothing, which leaves no
                    // box selected after the reset.
                    if (i == position) {
                        hh.isSelectPack = true;
                    }
                }
                break;
            default:
                break;
        }
        // Runs for every tag, so the strip always redraws to match the isSelectPack flags.
        packageHlvAdapter.notifyDataSetChanged();
    }


    public void showMoreDocno() {
        // The same pattern is used for all three dialogs: inflate, drop the title bar, show it
        // only while the activity is not finishing, wire the views, then widen it.
        final Dialog dialogHandle = new Dialog(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_package, null);
        dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandle.setContentView(view);
        if (dialogHandle != null && !dialogHandle.isShowing() && !isFinishing()) {
            dialogHandle.show();
        }
        lisnerItemDocno(view, dialogHandle);
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialogHandle.getWindow().getAttributes(); // 获取对话框当前的参值
        // The width is 90% of the display width, cut down to an int. On a 720-pixel-wide screen
        // this gives 648.
        p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕0.9
        dialogHandle.getWindow().setAttributes(p); // 设置生效

    }

    public void lisnerItemDocno(View view, final Dialog dialogHandle) {
        ImageView img_x = (ImageView) view.findViewById(R.id.img_x);
        TextView tv_company = (TextView) view.findViewById(R.id.tv_company);
        TextView tv_adress = (TextView) view.findViewById(R.id.tv_adress);
        TextView tv_logisName = (TextView) view.findViewById(R.id.tv_logisName);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        ListView lv_now = (ListView) view.findViewById(R.id.lv_now);
        ListView lv_same = (ListView) view.findViewById(R.id.lv_same);
        // "Now" holds five placeholder entries and "same" holds six. Each list gets its own
        // adapter.
        List<PackageModle> listNow = new ArrayList<>(), listSame = new ArrayList<>();

        listNow.add(new PackageModle());
        listNow.add(new PackageModle());
        listNow.add(new PackageModle());
        listNow.add(new PackageModle());
        listNow.add(new PackageModle());
        listSame.add(new PackageModle());
        listSame.add(new PackageModle());
        listSame.add(new PackageModle());
        listSame.add(new PackageModle());
        listSame.add(new PackageModle());
        listSame.add(new PackageModle());
        PackageNowSameAdapter packageNowAdapter = new PackageNowSameAdapter(this, listNow);
        PackageNowSameAdapter packageSameAdapter = new PackageNowSameAdapter(this, listSame);
        // Both adapters report clicks to packageDocnoOnclick, so the handler cannot tell which
        // list was used.
        packageNowAdapter.setPackageDocnoOnClick(this);
        packageSameAdapter.setPackageDocnoOnClick(this);
        lv_now.setAdapter(packageNowAdapter);
        lv_same.setAdapter(packageSameAdapter);
        img_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing only while the dialog is showing and the activity is alive avoids
                // closing a window that is already gone.
                if (dialogHandle != null && dialogHandle.isShowing() && !isFinishing()) {
                    dialogHandle.dismiss();
                }
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogHandle != null && dialogHandle.isShowing() && !isFinishing()) {
                    dialogHandle.dismiss();
                }
            }
        });

    }

    public void showbatchPack() {
        final Dialog dialogHandle = new Dialog(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_package_batch, null);
        dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandle.setContentView(view);
        if (dialogHandle != null && !dialogHandle.isShowing() && !isFinishing()) {
            dialogHandle.show();
        }
        lisnerItemBatchPack(view, dialogHandle);
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialogHandle.getWindow().getAttributes(); // 获取对话框当前的参值
        p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕0.9
        dialogHandle.getWindow().setAttributes(p); // 设置生效

    }

    public void lisnerItemBatchPack(View view, Dialog dialogHandle) {
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        ListView lv_batch = (ListView) view.findViewById(R.id.lv_batch);
        // The dialog layout's confirm button is relabelled for this use.
        tv_ok.setText("自动分装");
        List<PackageModle>listBatchPack=new ArrayList<>();
        listBatchPack.add(new PackageModle());
        listBatchPack.add(new PackageModle());
        listBatchPack.add(new PackageModle());
        listBatchPack.add(new PackageModle());
        listBatchPack.add(new PackageModle());
        listBatchPack.add(new PackageModle());
        listBatchPack.add(new PackageModle());
        // The field is replaced each time the dialog opens, and packSelect refreshes whichever
        // adapter was created last.
        packageBatchAdapter = new PackageBatchAdapter(this, listBatchPack);
        packageBatchAdapter.setPackageBatchOnClick(this);
        lv_batch.setAdapter(packageBatchAdapter);


    }

    public void showEditPack() {
        final Dialog dialogHandle = new Dialog(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_package_list, null);
        dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandle.setContentView(view);
        if (dialogHandle != null && !dialogHandle.isShowing() && !isFinishing()) {
            dialogHandle.show();
        }
        lisnerItemEditPack(view, dialogHandle);
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialogHandle.getWindow().getAttributes(); // 获取对话框当前的参值
        p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕0.9
        dialogHandle.getWindow().setAttributes(p); // 设置生效

    }

    public void lisnerItemEditPack(View view, final Dialog dialogHandle) {
        ImageView img_x = (ImageView) view.findViewById(R.id.img_x);
        ImageView img_title = (ImageView) view.findViewById(R.id.img_title);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_nameInfo = (TextView) view.findViewById(R.id.tv_nameInfo);
        TextView tv_taskNums = (TextView) view.findViewById(R.id.tv_taskNums);
        TextView tv_checkoutTag = (TextView) view.findViewById(R.id.tv_checkoutTag);
        EditText et_checkout = (EditText) view.findViewById(R.id.et_checkout);
        LinearLayout lr_cancleCheckout = (LinearLayout) view.findViewById(R.id.lr_cancleCheckout);
        TextView tv_cancleCheckout = (TextView) view.findViewById(R.id.tv_cancleCheckout);
        TextView tv_packageTag = (TextView) view.findViewById(R.id.tv_packageTag);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        // The shared gv_package field and this activity's item-click handler are reused, so grid
        // taps arrive in onItemClick and not in a listener local to the dialog.
        gv_package= (GridView) view.findViewById(R.id.gv_package);
        gv_package.setOnItemClickListener(this);
        // A new list of eight placeholder boxes on every opening means selections from an earlier
        // edit dialog are not kept.
        list_package=new ArrayList<>();
        list_package.add(new PackageModle());
        list_package.add(new PackageModle());
        list_package.add(new PackageModle());
        list_package.add(new PackageModle());
        list_package.add(new PackageModle());
        list_package.add(new PackageModle());
        list_package.add(new PackageModle());
        list_package.add(new PackageModle());
        packageEncaseAdapter=new PackageEncaseAdapter(this,list_package);
        gv_package.setAdapter(packageEncaseAdapter);
        // Confirm, cancel and close all only dismiss the dialog. No choice made in it is read
        // back.
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogHandle != null && dialogHandle.isShowing() && !isFinishing()) {
                    dialogHandle.dismiss();
                }
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogHandle != null && dialogHandle.isShowing() && !isFinishing()) {
                    dialogHandle.dismiss();
                }
            }
        });
        img_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogHandle != null && dialogHandle.isShowing() && !isFinishing()) {
                    dialogHandle.dismiss();
                }
            }
        });
    }

    /**
     * 批量装箱
     */
    @Override
    public void addPackBatch() {
        // Called by the batch adapter. For now it only shows a toast.
        ToastUtil.showToast("添加新箱包");
    }

    @Override
    public void packSelect(PackageModle mm) {
        // Flips the box's batch flag, so each tap toggles it between selected and not selected.
        // Any number of boxes can be selected at once.
        if (mm.isSelectPackBatch) {
            mm.isSelectPackBatch = false;
        } else {
            mm.isSelectPackBatch = true;
        }
        // Requires showbatchPack to have run first, since packageBatchAdapter is only set there.
        packageBatchAdapter.notifyDataSetChanged();
    }

    /**
     * now commodity and same commodity
     */
    @Override
    public void packageDocnoOnclick() {
        // Called by both lists in the document dialog. For now it only shows a toast.
        ToastUtil.showToast("添加删除任务");
    }

    @Override
    public void editPack() {
        // Called from the main list adapter. Each call inflates a new edit dialog with fresh data.
        showEditPack();
    }
}
