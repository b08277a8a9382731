/*
 * Lets the user choose one print style for a kind of printout, saves it in shared preferences
 * under a per-user key, then closes. The billsType extra decides where the list comes from: a
 * fixed local catalogue of bag labels, a style list fetched from a server, a single bill or
 * accessory-detail entry, or a short logistics list. Every path fills the shared mList, which
 * backs the adapter, the search reordering and the selection flags. onItemClick clears every flag
 * except the tapped one, and the confirm button stores the first flagged entry. For the server
 * list, tapping an entry starts a request that writes the template into that entry's xmlData, and
 * confirming stores the whole entry as JSON, including the template if it has arrived.
 */
package com.synetec.handscannerupdate.market;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.mymodle.PrintStyleModle;
import com.synetec.wmshelper.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 打印样式设置
 */

public class PrintStyleActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    public static final String TYPE_KEY = "TYPE_KEY";
    /**
     * Read from the "billsType" extra, default 0. The switch in onCreate and the confirm handler
     * branch on it: 0 is the local label list, 1 the server list, 2 and 3 a single local bill
     * entry, and 4 the logistics labels.
     */
    int billsType;
    /**
     * 3出仓
     * 2售退车
     * 其他为默认单据样式
     * module_flag 打印前缀
     */
    int printTag;
    /**
     * Only used when billsType is 1. It forms part of the preference key "PRINTSTYLEMODLE" +
     * module_flag + userid, so each module keeps its own saved style per user. When the extra is
     * absent it is null, and string concatenation then puts the text "null" into the key.
     */
    public String module_flag;

    /**
     * Created in initView. The switch in onCreate reads saved selections through it, so initView
     * must run before the switch.
     */
    SharedPreferencesHelper sp;

    RelativeLayout rl_back;
    TextView title;
    RelativeLayout rl_search;
    TextView title_sure;

    ListView listView;
    MyAdapter mAdapter;
    /**
     * One list shared by the adapter, the search reordering and every response callback. Callbacks
     * clear and refill it in place rather than replacing it, so the adapter always reads the same
     * list object.
     */
    List<PrintStyleModle> mList = new ArrayList<>();
    /**
     * Preview dialog, built on the first preview tap and reused afterwards. image is the ImageView
     * inside it and is updated on each tap.
     */
    Dialog dialogHandle;
    ImageView image;

    LinearLayout lr_seach;
    EditText et_topSearch;
    /**
     * Last search text typed. getView reads it to decide whether to highlight a row's name.
     */
    String keyStr;
    /**
     * Scratch list reused by each search pass to collect matches before they move to the top of
     * mList.
     */
    List<PrintStyleModle> searchListTemps = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_printstyle);

        // The extras are read before initView because initView shows or hides the search bar based
        // on billsType.
        billsType = getIntent().getIntExtra("billsType", 0);
        printTag = getIntent().getIntExtra("printTag", 0);
        module_flag = getIntent().getStringExtra("module_flag");

        // initView creates sp and mAdapter, which the switch below and the final refresh both use.
        initView();

        switch (billsType){
            case 0:
                // Entry order here matters. The saved-name chain below selects by fixed index:
                // entry 0 is "7*5*1" and entry 51 is "15*10*1(新1_竖打)". Adding, removing or
                // reordering an entry means renumbering every later branch.
                mList.add(new PrintStyleModle("7*5*1","大小7cm*5cm，单行1张。",R.mipmap.style22,false));
                mList.add(new PrintStyleModle("7*5*1(新1动)","大小7cm*5cm，单行1张。",R.mipmap.style25,false));
                mList.add(new PrintStyleModle("TYT8*5*1(动)","二维码标签，大小8cm*5cm，单行1张。",R.mipmap.style79,false));
                mList.add(new PrintStyleModle("8*5*1(动)","二维码标签，大小8cm*5cm，单行1张。",R.mipmap.style2,false));
                mList.add(new PrintStyleModle("8*5*1(精简版)(动)","大小8cm*5cm，单行1张。",R.mipmap.style3,false));
                mList.add(new PrintStyleModle("8*5*1(新1)(动)","大小8cm*5cm，单行1张。",R.mipmap.style11,false));
                mList.add(new PrintStyleModle("8*6*1(动)","二维码标签，大小8cm*6cm，单行1张。",R.mipmap.style1,false));
                mList.add(new PrintStyleModle("8*6*1(新1)","大小8cm*6cm，单行1张。",R.mipmap.style6,false));
                mList.add(new PrintStyleModle("8*6*1(新2)(动)","大小8cm*6cm，单行1张。",R.mipmap.style1,false));
                mList.add(new PrintStyleModle("8*6*1(新3)","大小8cm*6cm，单行1张。",R.mipmap.style19,false));
                mList.add(new PrintStyleModle("8*6*1(新4)","大小8cm*6cm，单行1张。",R.mipmap.style20,false));
                mList.add(new PrintStyleModle("RB8*6*1(新5)(动)","大小8cm*6cm，单行1张。",R.mipmap.style28,false));
                mList.add(new PrintStyleModle("9*5*1(动)","大小9cm*5cm，单行1张。",R.mipmap.style9,false));
                mList.add(new PrintStyleModle("XHW-9*6*1","大小9cm*6cm，单行1张。",R.mipmap.style29,false));
                mList.add(new PrintStyleModle("GNW9*6*1","大小9cm*6cm，单行1张。",R.mipmap.style78,false));
                mList.add(new PrintStyleModle("10*5*1(简)(动)","大小10cm*5cm，单行1张。",R.mipmap.style24,false));
                mList.add(new PrintStyleModle("10*5*1(新1)(动)","大小10cm*5cm，单行1张。",R.mipmap.style25,false));
                mList.add(new PrintStyleModle("10*8*1(完整)","大小10cm*8cm，单行1张。",R.mipmap.style4,false));
                mList.add(new PrintStyleModle("10*8*1(简化)","大小10cm*8cm，单行1张。",R.mipmap.style5,false));
                mList.add(new PrintStyleModle("10*8*1(新1)","大小10cm*8cm，单行1张。",R.mipmap.style7,false));
                mList.add(new PrintStyleModle("10*8*1(新2)","大小10cm*8cm，单行1张。",R.mipmap.style8,false));
                mList.add(new PrintStyleModle("10*8*1(新3)","大小10cm*8cm，单行1张。",R.mipmap.style12,false));
                mList.add(new PrintStyleModle("10*8*1(新4)","大小10cm*8cm，单行1张。",R.mipmap.style13,false));
                mList.add(new PrintStyleModle("10*8*1(新5)","大小10cm*8cm，单行1张。",R.mipmap.style15,false));
                mList.add(new PrintStyleModle("10*8*1(新6)(动)","大小10cm*8cm，单行1张。",R.mipmap.style18,false));
                mList.add(new PrintStyleModle("10*8*1(新7)","大小10cm*8cm，单行1张。",R.mipmap.style19,false));
                mList.add(new PrintStyleModle("10*8*1(新8)(动)","大小10cm*8cm，单行1张。",R.mipmap.style21,false));
                mList.add(new PrintStyleModle("10*8*1(新9)(动)","大小10cm*8cm，单行1张。",R.mipmap.style23,false));
                mList.add(new PrintStyleModle("10*8*1(新10)","大小10cm*8cm，单行1张。",R.mipmap.style8,false));
                mList.add(new PrintStyleModle("10*8*1(新11)(动)","大小10cm*8cm，单行1张。",R.mipmap.style4,false));
                mList.add(new PrintStyleModle("10*8*1(新12)","大小10cm*8cm，单行1张。",R.mipmap.style26,false));
                mList.add(new PrintStyleModle("ZY10*8*1","大小10cm*8cm，单行1张。",R.mipmap.style30,false));
                mList.add(new PrintStyleModle("YPT10*8*1","大小10cm*8cm，单行1张。",R.mipmap.style50,false));
                mList.add(new PrintStyleModle("HX10*8*1","大小10cm*8cm，单行1张。",R.mipmap.style51,false));
                mList.add(new PrintStyleModle("WK10*6*1","大小10cm*6cm，单行1张。",R.mipmap.style87,false));
                mList.add(new PrintStyleModle("WK10*8*1","大小10cm*8cm，单行1张。",R.mipmap.style87,false));
                mList.add(new PrintStyleModle("HL10*7*1","大小10cm*7cm，单行1张。",R.mipmap.style14,false));
                mList.add(new PrintStyleModle("HL10*7*1(精简)(动)","大小10cm*7cm，单行1张。",R.mipmap.style16,false));
                mList.add(new PrintStyleModle("LD8*6*1(新8)(动)(竖打)","大小8cm*6cm，单行1张。",R.mipmap.style75,false));

                mList.add(new PrintStyleModle("10*7*1(新1)","大小10cm*7cm，单行1张。",R.mipmap.style17,false));
                mList.add(new PrintStyleModle("10*7*1(新2)","大小10cm*7cm，单行1张。",R.mipmap.style14,false));
                mList.add(new PrintStyleModle("10*7*1(新2)(分店)","大小10cm*7cm，单行1张。",R.mipmap.style14,false));
                mList.add(new PrintStyleModle("KMJX10*7*1","大小10cm*7cm，单行1张。",R.mipmap.style14,false));
                mList.add(new PrintStyleModle("WH10*10*1","大小10cm*10cm，单行1张。",R.mipmap.style27,false));
                mList.add(new PrintStyleModle("BJSH10*10*1","大小10cm*10cm，单行1张。",R.mipmap.style73,false));
                mList.add(new PrintStyleModle("BJSH10*10*1(新)","大小10cm*10cm，单行1张。",R.mipmap.style73,false));
                mList.add(new PrintStyleModle("BJSH10*10*1(大通)","大小10cm*10cm，单行1张。",R.mipmap.style77,false));
                mList.add(new PrintStyleModle("YP10*10*1","大小10cm*10cm，单行1张。",R.mipmap.style43,false));
                mList.add(new PrintStyleModle("MG10*10*1","大小10cm*10cm，单行1张。",R.mipmap.style68,false));
                mList.add(new PrintStyleModle("ZZQT10*10*1","大小10cm*10cm，单行1张。",R.mipmap.style68,false));
                mList.add(new PrintStyleModle("ZZQT10*10*1(简)","大小10cm*10cm，单行1张。",R.mipmap.style68,false));
                mList.add(new PrintStyleModle("15*10*1(新1_竖打)","大小15cm*10cm，单行1张。",R.mipmap.style7,false));

                // Restores the saved bag-label choice by comparing the stored name with each
                // literal in turn and flagging the matching position. Example: a stored
                // "10*8*1(新3)" reaches the branch that flags index 21, the 22nd entry added above.
                // If nothing is stored or no branch matches, no entry is selected, and confirming
                // saves nothing until the user taps a row.
                if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "7*5*1")) {
                    mList.get(0).isSelect = true;
                }else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "7*5*1(新1动)")) {
                    mList.get(1).isSelect = true;
                }else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "TYT8*5*1(动)")) {
                    mList.get(2).isSelect = true;
                }else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "8*5*1(动)")) {
                    mList.get(3).isSelect = true;
                }else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "8*5*1(精简版)(动)")) {
                    mList.get(4).isSelect = true;
                }else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "8*5*1(新1)(动)")) {
                    mList.get(5).isSelect = true;
                }else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "8*6*1(动)")) {
                    mList.get(6).isSelect = true;
                }else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "8*6*1(新1)")) {
                    mList.get(7).isSelect = true;
                }else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "8*6*1(新2)(动)")) {
                    mList.get(8).isSelect = true;
                }else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "8*6*1(新3)")) {
                    mList.get(9).isSelect = true;
                }else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "8*6*1(新4)")) {
                    mList.get(10).isSelect = true;
                }
                else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "RB8*6*1(新5)(动)")) {
                    mList.get(11).isSelect = true;
                }else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "9*5*1(动)")) {
                    mList.get(12).isSelect = true;
                }else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "XHW-9*6*1")) {
                    mList.get(13).isSelect = true;
                }else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "GNW9*6*1")) {
                    mList.get(14).isSelect = true;
                }else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "10*5*1(简)(动)")) {
                    mList.get(15).isSelect = true;
                }
                else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "10*5*1(新1)(动)")) {
                    mList.get(16).isSelect = true;
                }
                else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "10*8*1(完整)")) {
                    mList.get(17).isSelect = true;
                }else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "10*8*1(简化)")) {
                    mList.get(18).isSelect = true;
                }else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "10*8*1(新1)")) {
                    mList.get(19).isSelect = true;
                }else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "10*8*1(新2)")) {
                    mList.get(20).isSelect = true;
                }else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "10*8*1(新3)")) {
                    mList.get(21).isSelect = true;
                }else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "10*8*1(新4)")) {
                    mList.get(22).isSelect = true;
                }else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "10*8*1(新5)")) {
                    mList.get(23).isSelect = true;
                }else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "10*8*1(新6)(动)")) {
                    mList.get(24).isSelect = true;
                }else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "10*8*1(新7)")) {
                    mList.get(25).isSelect = true;
                }else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "10*8*1(新8)(动)")) {
                    mList.get(26).isSelect = true;
                }
                else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "10*8*1(新9)(动)")) {
                    mList.get(27).isSelect = true;
                }else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "10*8*1(新10)")) {
                    mList.get(28).isSelect = true;
                }else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "10*8*1(新11)(动)")) {
                    mList.get(29).isSelect = true;
                }else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "10*8*1(新12)")) {
                    mList.get(30).isSelect = true;
                }else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "ZY10*8*1")) {
                    mList.get(31).isSelect = true;
                }
                else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "YPT10*8*1")) {
                    mList.get(32).isSelect = true;
                }
                else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "HX10*8*1")) {
                    mList.get(33).isSelect = true;
                }
                else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "WK10*6*1")) {
                    mList.get(34).isSelect = true;
                }
                else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "WK10*8*1")) {
                    mList.get(35).isSelect = true;
                }
                else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "HL10*7*1")) {
                    mList.get(36).isSelect = true;
                }
                else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "HL10*7*1(精简)(动)")) {
                    mList.get(37).isSelect = true;
                }
                else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "LD8*6*1(新8)(动)(竖打)")) {
                    mList.get(38).isSelect = true;
                }else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "10*7*1(新1)")) {
                    mList.get(39).isSelect = true;
                }else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "10*7*1(新2)")) {
                    mList.get(40).isSelect = true;
                }else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "10*7*1(新2)(分店)")) {
                    mList.get(41).isSelect = true;
                }else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "KMJX10*7*1")) {
                    mList.get(42).isSelect = true;
                }else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "WH10*10*1")) {
                    mList.get(43).isSelect = true;
                }else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "BJSH10*10*1")) {
                    mList.get(44).isSelect = true;
                }else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "BJSH10*10*1(新)")) {
                    mList.get(45).isSelect = true;
                }else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "BJSH10*10*1(大通)")) {
                    mList.get(46).isSelect = true;
                }else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "YP10*10*1")) {
                    mList.get(47).isSelect = true;
                }else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "MG10*10*1")) {
                    mList.get(48).isSelect = true;
                }
                else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "ZZQT10*10*1")) {
                    mList.get(49).isSelect = true;
                }
                else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "ZZQT10*10*1(简)")) {
                    mList.get(50).isSelect = true;
                }
                else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "15*10*1(新1_竖打)")) {
                    mList.get(51).isSelect = true;
                }
                break;
            // The list starts empty in this case. Its entries and the selection come from the
            // response to the request started here.
            case 1:

                // Rebuilds the previously saved style for this module as a full object. It is
                // handed to the list request so the callback can reselect it by id and carry over
                // its saved xmlData. The callback selects the first entry when this is null.
                PrintStyleModle printStyleModle = new Gson().fromJson(sp.getString("PRINTSTYLEMODLE" + module_flag + mUser.userid), new TypeToken<PrintStyleModle>() {
                }.getType());
                if (StringUtil.isSame(module_flag, "10") || StringUtil.isSame(module_flag, "11")) {
                    platformConfigActionGetSystemPrintStringStyles(printStyleModle);
                } else {
                    platformConfigActionGetSystemPrintStringStyles(printStyleModle);
                }

                break;
            case 2:
                if(printTag == 3){
                    // All three variants share the name "8" and differ only in the preview image.
                    // Confirming with billsType 2 writes nothing to preferences, so the name is
                    // for display only.
                    mList.add(new PrintStyleModle("8", "单据打印，宽度8cm，高度根据内定内容扩展。",R.mipmap.style_danju_chucang,false));
                }else if(printTag == 2){
                    mList.add(new PrintStyleModle("8", "单据打印，宽度8cm，高度根据内定内容扩展。",R.mipmap.style_danju_shoutuiche,false));
                }else {
                    mList.add(new PrintStyleModle("8", "单据打印，宽度8cm，高度根据内定内容扩展。",R.mipmap.style_danju,false));
                }
                break;
            case 3:
                // The only accessory-detail entry. It is preselected after the switch, and
                // confirming stores nothing for this billsType.
                mList.add(new PrintStyleModle("8", "箱包配件明细打印，宽度8cm，高度根据内定内容扩展。",R.mipmap.style_danju1,false));
                break;
            case 4:
                // Logistics labels are saved under their own key,
                // Constant.PRINTSTYLEMODLELOGISTICS + userid, which is separate from the bag-label
                // key.
                mList.add(new PrintStyleModle("10*8*1","物流标签，大小10cm*8cm，单行1张。",R.mipmap.style4,false));
                mList.add(new PrintStyleModle("7*4*1","物流标签，大小7cm*4cm，单行1张。",R.mipmap.style22,false));
                mList.add(new PrintStyleModle("8*5*1(动)","物流标签，大小8cm*5cm，单行1张。",R.mipmap.style2,false));
                for (PrintStyleModle modle : mList) {
                    // Unlike the index chain in case 0, selection here compares each entry's name
                    // with the stored one, so these entries can be reordered freely. If no name
                    // matches, every entry stays unselected.
                    modle.isSelect = StringUtil.isSame(sp.getString(Constant.PRINTSTYLEMODLELOGISTICS + mUser.userid), modle.name);
                }
                break;
        }
        // Types 2 and 3 have a single local entry that is always preselected. Types 0 and 4 keep
        // the saved selection found above. Type 1 is selected later, in the response callback, once
        // the server list arrives.
        if (billsType != 1 &&  billsType != 0 && billsType != 4) {
            if (mList.size() > 0)
                mList.get(0).isSelect = true;
        }
        // One refresh after the local list is built. For billsType 1 the list is still empty at
        // this point, and the response callback fills it.
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Binds the title bar, list and search field, then creates the preference helper and the
     * adapter. onCreate relies on both existing when it fills the list.
     */
    public void initView() {
        sp = new SharedPreferencesHelper(this);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        title = (TextView) findViewById(com.synetec.common.R.id.title);
        title.setText("打印样式设置");
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        rl_search.setVisibility(View.GONE);
        title_sure = (TextView) findViewById(R.id.title_sure);
        title_sure.setVisibility(View.VISIBLE);
        listView = (ListView) findViewById(R.id.listView);

        lr_seach = (LinearLayout) findViewById(R.id.lr_seach);
        et_topSearch = (EditText) findViewById(R.id.et_topSearch);
        // The search bar is shown only for billsType 1, the server-fetched list.
        if(billsType == 1){
            lr_seach.setVisibility(View.VISIBLE);
        }else {
            lr_seach.setVisibility(View.GONE);
        }
        et_topSearch.setHint("支持名称模糊查找");

        rl_back.setOnClickListener(this);
        title_sure.setOnClickListener(this);
        listView.setOnItemClickListener(this);

        mAdapter = new MyAdapter();
        listView.setAdapter(mAdapter);

        // The watcher does not filter. It reorders mList in place: entries whose text contains the
        // key, compared in lower case, move to the front in their previous relative order, and the
        // rest follow.
        et_topSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {//搜索框内容textChange回调事件，匹配项移到列表顶部
                // keyStr is updated before the reorder so the following notifyDataSetChanged draws
                // highlights for the new text.
                keyStr = s.toString();
                searchListTemps.clear();

                for (int i = 0; i < mList.size(); i++) {
                    String name = "";
                    // For the server list the match is on remarks, which the list callback filled
                    // from stylename. Local lists match on name.
                    if (billsType == 1) {
                        name = mList.get(i).remarks;
                    } else {
                        name = mList.get(i).name;
                    }
                    if (StringUtil.isContain(name.toLowerCase(), keyStr.toLowerCase())) {
                        searchListTemps.add(mList.get(i));
                    }
                }
                // Example: for mList [A, B, C] where B and C match, searchListTemps is [B, C].
                // Removing them leaves [A], and inserting at 0 gives [B, C, A]. Selection flags
                // travel with the objects, so the chosen entry stays chosen after the reorder.
                mList.removeAll(searchListTemps);
                mList.addAll(0, searchListTemps);
                mAdapter.notifyDataSetChanged();
                // Scrolls back to the top so the moved matches are visible.
                listView.setSelection(0);
            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_back) {
            finish();
        } else if (id == R.id.title_sure) {
            // Confirm saves the first entry whose isSelect is set, then closes. If no entry is
            // selected, the loop finds nothing and the screen stays open.
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).isSelect) {
                    // For billsType 1 the whole entry is stored as JSON. That includes whatever
                    // xmlData it holds at this moment: either filled by the template request
                    // onItemClick started, or carried over from the saved style by the list
                    // callback.
                    if (billsType == 1) {
                        if (StringUtil.isSame(module_flag, "10") || StringUtil.isSame(module_flag, "11")) {
                            String modlestr = new Gson().toJson(mList.get(i));
                            sp.putString("PRINTSTYLEMODLE" + module_flag + mUser.userid, modlestr);
                            finish();
                        } else {
                            String modlestr = new Gson().toJson(mList.get(i));
                            sp.putString("PRINTSTYLEMODLE" + module_flag + mUser.userid, modlestr);
                            finish();
                        }
                    } else {
                        // Bag and logistics labels store only the style name, under separate keys.
                        // billsType 2 and 3 store nothing and simply close.
                        if (billsType == 0) {
                            sp.putString("PRINTSTYLEMODLEBAGS" + mUser.userid, mList.get(i).name);
                        } else if (billsType == 4) {
                            sp.putString(Constant.PRINTSTYLEMODLELOGISTICS + mUser.userid, mList.get(i).name);
                        }
                        finish();
                    }
                    // Stops at the first selected entry. After any tap, onItemClick has left only
                    // the tapped entry selected.
                    break;
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Makes the tapped row the only selected entry by walking the whole list, flagging the
        // tapped position and clearing every other flag.
        for (int i = 0; i < mList.size(); i++) {
            if (position == i) {
                mList.get(i).isSelect = true;
                if(billsType == 1){
                    // The entry with id "-999999" is the local entry inserted for these two tenants in the
                    // style-list callback. It has no server template, so no fetch is made for it.
                    if(StringUtil.isSame(mList.get(i).id,"-999999") && (StringUtil.isSame(mUser.rentid,"5022") || StringUtil.isSame(mUser.rentid,"93290"))){//配件样式不拉取模板
                    }else {
                        // Starts a template request for the tapped entry. Its callback writes the
                        // result into this same object's xmlData, which the confirm handler later
                        // serializes. If another row is tapped before the response returns, the
                        // response still fills the earlier entry.
                        getXmlPlatformConfigActiongetSystemPrintStyleByStyleId(mList.get(i));//拉取打印模板
                    }
                }
            } else {
                mList.get(i).isSelect = false;
            }
        }
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Adapter that reads straight from mList, so any change to mList followed by
     * notifyDataSetChanged shows up. getItemId returns the row position.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Holder pattern: a row view is inflated only when none is recycled, and its child
            // views are cached in the view's tag.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(PrintStyleActivity.this).inflate(
                        R.layout.item_u_printstyle, null);
                holder.image = (ImageView) convertView.findViewById(com.synetec.common.R.id.image);
                holder.ck = (ImageView) convertView.findViewById(R.id.ck);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_info = (TextView) convertView.findViewById(R.id.tv_info);
                holder.tv_yulan = (TextView) convertView.findViewById(R.id.tv_yulan);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            PrintStyleModle item = mList.get(position);
            holder.tv_name.setText(item.name);
            holder.tv_info.setText(item.remarks);
            // The check mark is set on every bind because a recycled row keeps the visibility it
            // had for its previous item.
            if(item.isSelect){
                holder.ck.setVisibility(View.VISIBLE);
            }else {
                holder.ck.setVisibility(View.GONE);
            }
            // Highlighting applies when a search key is set and the entry's name contains it. The
            // whole name gets the base colour, then the first occurrence of the key gets the
            // highlight colour. Example: name "10*8*1(新1)" with key "8*1" gives index 3, so
            // characters 3 to 6 are highlighted.
            if (!StringUtil.isEmpty(keyStr)) {//搜索
                if (StringUtil.isContain(item.name.toLowerCase(), keyStr.toLowerCase())) {
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(holder.tv_name.getText().toString());
                    ForegroundColorSpan greenspan = new ForegroundColorSpan(getResources().getColor(R.color.color_black));
                    ForegroundColorSpan textspan = new ForegroundColorSpan(getResources().getColor(com.synetec.common.R.color.color_A_1));
                    int index = item.name.toLowerCase().indexOf(keyStr.toLowerCase());
                    spannableStringBuilder.setSpan(greenspan, 0, item.name.toLowerCase().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.setSpan(textspan, index, index + keyStr.toLowerCase().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    holder.tv_name.setText(spannableStringBuilder);
                } else {
                    // Non-matching rows, and every row when the key is empty, get plain text again
                    // because a recycled TextView may still hold a span from an earlier item.
                    holder.tv_name.setText(item.name);
                }
            } else {
                holder.tv_name.setText(item.name);
            }

            // The listener is replaced on every bind so a recycled row previews its current
            // position, not the one it was first bound to.
            holder.tv_yulan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is built on the first preview and kept afterwards; later taps
                    // only swap the image. image is therefore set whenever dialogHandle is.
                    if (dialogHandle == null) {
                        dialogHandle = new Dialog(PrintStyleActivity.this, R.style.Theme_Transparent);
                        View dialogView = LayoutInflater.from(PrintStyleActivity.this).inflate(R.layout.dialog_u_printstyle, null);
                        Window window = null;
                        dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialogHandle.setContentView(dialogView);
                        Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高

                        window = dialogHandle.getWindow();
                        WindowManager.LayoutParams lp = window.getAttributes();
                        // Sized from the default display: on a 1080 by 1920 screen the dialog is
                        // 1344 pixels high and 972 wide. The int casts drop any fraction.
                        lp.height = (int) (d.getHeight() * 0.7); // 高度设置为屏幕的0.7
                        lp.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
                        window.setAttributes(lp);
                        image = (ImageView)dialogView.findViewById(com.synetec.common.R.id.image);

                        RelativeLayout rl_x = (RelativeLayout) dialogView.findViewById(R.id.rl_x);
                        rl_x.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Both the close button and the show call check isFinishing, so
                                // the dialog is not shown or dismissed while the activity is
                                // closing.
                                if (dialogHandle != null) {
                                    if (dialogHandle.isShowing() && !isFinishing()) {
                                        dialogHandle.dismiss();
                                    }
                                }
                            }
                        });
                    }
                    // The image is read from mList at click time, so after a search reorder the
                    // preview follows the row's current item.
                    image.setImageResource(mList.get(position).image);
                    if (dialogHandle != null) {
                        if (!dialogHandle.isShowing() && !isFinishing()) {
                            dialogHandle.show();
                        }
                    }
                }
            });

            return convertView;
        }
    }

    /**
     * Per-row cache of child views, stored as the row view's tag by getView.
     */
    class ViewHolder {
        ImageView image;
        ImageView ck;
        TextView tv_name;
        TextView tv_info;
        TextView tv_yulan;
    }

    /**
     * 获取系统打印样式列表
     * */
    private void platformConfigActionGetSystemPrintStringStyles(PrintStyleModle printStyleModle) {
        // Loads the server style list for billsType 1. The saved style is handed to the callback,
        // which rebuilds mList and restores the selection.
        showLoadDialog();
        // The request carries only the method name and the user's rentid; module_flag is not sent.
        Paramats paramats = new Paramats("PlatformConfigAction.getSystemPrintStyleName",mUser.rentid);
        new ApiCaller2(new PlatformConfigActionGetSystemPrintStringStyles(this,printStyleModle)).entrace("https://dc.service.example/appservice.asmx/",paramats, this, false);
    }
    /**
     * Callback that turns the server table into list entries. It parses the rows, narrows them for
     * some rentid values, may prepend a local entry, maps the display fields and restores the
     * saved selection.
     */
    private class PlatformConfigActionGetSystemPrintStringStyles extends DefaultHttpCallback {
        PrintStyleModle printStyleModle;
        public PlatformConfigActionGetSystemPrintStringStyles(Context context,PrintStyleModle printStyleModle) {
            super(context);
            this.printStyleModle = printStyleModle;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue rValue = GsonUtil.getPerson(result, ReturnValue.class);
            // Rows are read from the "table" field. Each row carries groupname and stylename,
            // which are copied into name and remarks below so the adapter and search can treat
            // them like local entries.
            List<PrintStyleModle> printStyleModles = rValue.getPersons("table", PrintStyleModle.class);
            // For these rentid values, only rows whose stylename contains a fixed marker are kept;
            // for example, rentid "34508" keeps rows containing "QZYW". Any other rentid keeps the
            // full list.
            if(StringUtil.isSame(mUser.rentid,"29984") || StringUtil.isSame(mUser.rentid,"34508") || StringUtil.isSame(mUser.rentid,"93258")){//按租户过滤模板
                List<PrintStyleModle> filterprintStyleModles = new ArrayList<PrintStyleModle>();
                for (int i = 0; i < printStyleModles.size(); i++) {
                    if(StringUtil.isSame(mUser.rentid,"29984")){
                        if(StringUtil.isContain(printStyleModles.get(i).stylename,"SJZHL")){
                            filterprintStyleModles.add(printStyleModles.get(i));
                        }
                    }else if(StringUtil.isSame(mUser.rentid,"34508")){
                        if(StringUtil.isContain(printStyleModles.get(i).stylename,"QZYW")){
                            filterprintStyleModles.add(printStyleModles.get(i));
                        }
                    }else if(StringUtil.isSame(mUser.rentid,"93258")){
                        if(StringUtil.isContain(printStyleModles.get(i).stylename,"MG")){
                            filterprintStyleModles.add(printStyleModles.get(i));
                        }
                    }
                }
                // The filtered rows are copied back into the same list, so later steps use one
                // variable whatever the rentid.
                printStyleModles.clear();
                printStyleModles.addAll(filterprintStyleModles);
            }
            // The prepended entry has a fixed id and already has its name and remarks set. That is
            // why the mapping loop below skips position 0 for these rentid values.
            if(StringUtil.isSame(mUser.rentid,"5022") || StringUtil.isSame(mUser.rentid,"93290")){//配件的自定义打印样式
                PrintStyleModle bestmodle = new PrintStyleModle();
                bestmodle.id = "-999999";
                bestmodle.name = "配件";
                bestmodle.remarks = "腾华7*9";
                printStyleModles.add(0,bestmodle);
            }

            // mList is refilled in place so the adapter keeps a valid reference.
            mList.clear();
            mList.addAll(printStyleModles);
            if(mList == null || mList.size() == 0){
            }else {
                for (int i = 0; i < mList.size(); i++) {
                    if(StringUtil.isSame(mUser.rentid,"5022") || StringUtil.isSame(mUser.rentid,"93290")){//配件的自定义打印样式
                        if(i == 0) continue;
                    }
                    // Server rows show groupname as the title and stylename as the subtitle. The
                    // billsType 1 search therefore matches stylename text.
                    mList.get(i).name = mList.get(i).groupname;
                    mList.get(i).remarks = mList.get(i).stylename;
                }
            }

            //根据已保存的样式设置选中项，没有匹配时选中第一项
            if (mList != null && mList.size() != 0) {
                // Selection is restored by id. The first entry whose id equals the saved style's
                // id is flagged and inherits the saved xmlData, so confirming without tapping
                // keeps the stored template. With no saved style or no matching id, the first
                // entry is selected; an empty list selects nothing.
                for (int i = 0; i < mList.size(); i++) {
                    if(printStyleModle != null){
                        if (StringUtil.isSame(printStyleModle.id,mList.get(i).id)) {
                            mList.get(i).isSelect = true;
                            mList.get(i).xmlData = printStyleModle.xmlData;
                            mAdapter.notifyDataSetChanged();
                            // Returning here skips the fallback below; the adapter has already
                            // been refreshed.
                            return;
                        }
                    }
                }
                mList.get(0).isSelect = true;
                mAdapter.notifyDataSetChanged();
            }

        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            // Shows the message from the response when one is present, otherwise a generic server
            // error. The list is then emptied so no stale entry can be confirmed.
            ReturnValue rValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (rValue != null && !StringUtil.isEmpty(rValue.Message)) {
                ToastUtil.showToast(PrintStyleActivity.this, rValue.Message);
            } else {
                ToastUtil.showToast(PrintStyleActivity.this, getString(R.string.server_error));
            }
            mList.clear();
            mAdapter.notifyDataSetChanged();

        }
    }

    /**
     * 获取打印样式列表
     * */
    private void printStyleActionGetStyles(PrintStyleModle printStyleModle) {
        // List request against the ERP address that sends module_flag. Its callback reads rows
        // from "data" and restores the selection by id only, without copying the saved xmlData.
        showLoadDialog();
        Paramats paramats = new Paramats("PrintAction.GetStyles",mUser.rentid);
        paramats.setParameter("module_flag",module_flag);
        new ApiCaller2(new PrintStyleActionGetStyles(this,printStyleModle)).entrace(Constant.getErpUrl(this),paramats, this, false);
    }
    private class PrintStyleActionGetStyles extends DefaultHttpCallback {
        PrintStyleModle printStyleModle;
        public PrintStyleActionGetStyles(Context context,PrintStyleModle printStyleModle) {
            super(context);
            this.printStyleModle = printStyleModle;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue rValue = GsonUtil.getPerson(result, ReturnValue.class);
            // These rows are used as returned: no rentid filtering, no local entry, and no mapping
            // of groupname and stylename into name and remarks.
            List<PrintStyleModle> modles = rValue.getPersons("data", PrintStyleModle.class);

            mList.clear();
            mList.addAll(modles);
            //根据已保存的样式设置选中项，没有匹配时选中第一项
            if (mList != null && mList.size() != 0) {
                // Same reselection rule as the system list: a matching id wins, otherwise the
                // first entry is selected, and an empty result selects nothing.
                for (int i = 0; i < mList.size(); i++) {
                    if(printStyleModle != null){
                        if (StringUtil.isSame(printStyleModle.id,mList.get(i).id)) {
                            mList.get(i).isSelect = true;
                            mAdapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }
                mList.get(0).isSelect = true;
                mAdapter.notifyDataSetChanged();
            }

        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue rValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (rValue != null && !StringUtil.isEmpty(rValue.Message)) {
                ToastUtil.showToast(PrintStyleActivity.this, rValue.Message);
            } else {
                ToastUtil.showToast(PrintStyleActivity.this, getString(R.string.server_error));
            }
            // As with the system list, a failure empties the list so nothing stale stays
            // selectable.
            mList.clear();
            mAdapter.notifyDataSetChanged();

        }
    }


    /**
     * 获取单个打印样式详情
     * */
    private void printStyleActionGetStyleDetail(PrintStyleModle printStyleModle) {
        // Requests the full template for one style by its id. If a template comes back, the style
        // is saved with it and the screen closes.
        showLoadDialog();
        Paramats paramats = new Paramats("PrintAction.GetStyleDetail",mUser.rentid);
        paramats.setParameter("id",printStyleModle.id);
        new ApiCaller2(new PrintStyleActionGetStyleDetail(this,printStyleModle)).entrace(Constant.getErpUrl(this),paramats, this, false);
    }
    private class PrintStyleActionGetStyleDetail extends DefaultHttpCallback {
        PrintStyleModle printStyleModle;
        public PrintStyleActionGetStyleDetail(Context context,PrintStyleModle printStyleModle) {
            super(context);
            this.printStyleModle = printStyleModle;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue rValue = GsonUtil.getPerson(result, ReturnValue.class);
            // The template text comes from the response's "data" field, and only a non-empty value
            // is saved.
            String xmlData = rValue.getDataFieldValue("data");
            if(!StringUtil.isEmpty(xmlData)){
                // The passed object is updated in place before serializing, so the stored JSON and
                // the list entry carry the same xmlData. The preference key matches the one that
                // onCreate and the billsType 1 confirm path use.
                printStyleModle.xmlData = xmlData;
                String modlestr = new Gson().toJson(printStyleModle);
                sp.putString("PRINTSTYLEMODLE" + module_flag + mUser.userid, modlestr);
                finish();
            }else {
                // When the template is empty, nothing is saved and the screen stays open so the
                // user can try again.
                ToastUtil.showToast(PrintStyleActivity.this, "模板保存失败,请重试！");
            }
        }

        /**
         * A failure only shows a message. Unlike the list callbacks, it leaves the list untouched.
         */
        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue rValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (rValue != null && !StringUtil.isEmpty(rValue.Message)) {
                ToastUtil.showToast(PrintStyleActivity.this, rValue.Message);
            } else {
                ToastUtil.showToast(PrintStyleActivity.this, getString(R.string.server_error));
            }

        }
    }

    /**
     * 获取单个打印样式内容（xml结构数据）
     * */
    private void getXmlPlatformConfigActiongetSystemPrintStyleByStyleId(PrintStyleModle printStyleModle) {
        // Fetches the template for the entry tapped in onItemClick from the same service as the
        // style list, sending the entry's id as "id".
        showLoadDialog();
        Paramats paramats = new Paramats("PlatformConfigAction.getSystemPrintStyleByStyleId",mUser.rentid);
        paramats.setParameter("id",printStyleModle.id);
        new ApiCaller2(new GetXmlPlatformConfigActiongetSystemPrintStyleByStyleId(this,printStyleModle)).entrace("https://dc.service.example/appservice.asmx/",paramats, this, false);
    }
    /**
     * Callback that only fills xmlData on the shared list entry. It neither saves nor closes; the
     * confirm button does that.
     */
    private class GetXmlPlatformConfigActiongetSystemPrintStyleByStyleId extends DefaultHttpCallback {
        PrintStyleModle printStyleModle;
        public GetXmlPlatformConfigActiongetSystemPrintStyleByStyleId(Context context,PrintStyleModle printStyleModle) {
            super(context);
            this.printStyleModle = printStyleModle;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue rValue = GsonUtil.getPerson(result, ReturnValue.class);
            // Only the first row of "table" is used, and its style_contrent becomes the entry's
            // xmlData. A null response, an empty table or a null first row leaves xmlData as it
            // was, for example the value carried over from the saved style.
            if (rValue != null) {
                List<PrintStyleModle> printStyleModles = rValue.getPersons("table", PrintStyleModle.class);
                if(printStyleModles == null || printStyleModles.size() ==0){
                }else {
                    PrintStyleModle rModle = printStyleModles.get(0);
                    if(rModle != null){
                        printStyleModle.xmlData = rModle.style_contrent;
                    }
                }
            }
        }

        /**
         * A failure shows a message but keeps the selection, so confirming still saves the entry
         * with whatever xmlData it already had.
         */
        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue rValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (rValue != null && !StringUtil.isEmpty(rValue.Message)) {
                ToastUtil.showToast(PrintStyleActivity.this, rValue.Message);
            } else {
                ToastUtil.showToast(PrintStyleActivity.this, getString(R.string.server_error));
            }

        }
    }

}
