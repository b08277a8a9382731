/*
 * Full-screen browser for a paged picture search result that lets the user pick or unpick pictures
 * and return the choices. onCreate takes the full list mListLast and the start index from the
 * intent, and copies the entries already flagged isSelect into mList. The pager shows mListLast
 * while the bottom strip, through LargePicLookAdapter, shows mList. positionTop indexes the pager
 * and positionBottm the strip, and isSameTopPic and isSameBottmPic keep the two and the select
 * icon in step. Swiping near the end of the loaded pages requests the next page of 15 and appends
 * it, and leaving writes the flags back into mListLast and returns it with page.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.image.ImageLoader;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.HorizontalListView;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.TouchImageViewUtils;
import com.synetec.handscannerupdate.mymodle.MySearchPicModle;
import com.synetec.wmshelper.R;
import com.umeng.socialize.utils.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LargePicLookActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener {
    TextView tv_back;
    ImageView img_select;
    ViewPager viewPage;

    HorizontalListView hLv;
    private List<TouchImageViewUtils> mImageViews;

    int positionTop;//頂部大圖位置;
    int positionBottm;//底部hListview 位置;
    /**
     * Number of 15-item pages loaded so far; it rises before a request and falls back if the
     * request brings nothing or fails.
     */
    int page;
    ImagePageAdapt imagePageAdapt;
    /**
     * Currently chosen pictures, shown in the bottom strip; its entries are the same objects held
     * in mListLast.
     */
    List<Object> mList = new ArrayList<>();
    List<Object> mListLast;
    LargePicLookAdapter largePicLookAdapter;
    TextView tv_select, tv_num;
    /**
     * True while the picture shown in the pager is in mList; decides whether tapping img_select
     * removes it or adds it.
     */
    boolean isSelectPic;
    String productCode;
    String drawingNo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_largepic_look);
        // The extra must be a Serializable list, and every entry is later cast to MySearchPicModle
        // in onClick and the id lookups, so entries of any other type there would throw.
        mListLast = (List<Object>) getIntent().getSerializableExtra("mList");
        positionTop = getIntent().getIntExtra("position", 0);
        page = getIntent().getIntExtra("page", 0);
        productCode = getIntent().getStringExtra("productCode");
        drawingNo = getIntent().getStringExtra("drawingNo");
        //取出所有已經選擇了的實體對像;
        for (int i = 0; i < mListLast.size(); i++) {
            if (mListLast.get(i) instanceof MySearchPicModle) {
                MySearchPicModle m = (MySearchPicModle) mListLast.get(i);
                if (m.isSelect) {
                    mList.add(m);
                }
            }
        }

        initView();
    }

    public void initView() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        img_select = (ImageView) findViewById(R.id.img_select);
        hLv = findViewById(R.id.hLv);
        tv_select = findViewById(R.id.tv_select);
        tv_num = findViewById(R.id.tv_num);

        tv_back.setOnClickListener(this);
        img_select.setOnClickListener(this);
        tv_select.setOnClickListener(this);

        hLv.setOnItemClickListener(this);
        // The strip adapter gets the same mList object, so the adds and removals below only need
        // notifyDataSetChanged.
        largePicLookAdapter = new LargePicLookAdapter(LargePicLookActivity.this, mList);
        hLv.setAdapter(largePicLookAdapter);
        // initViewPager ends with isSameTopPic, which needs largePicLookAdapter created above.
        initViewPager();

        getSelectNusm();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                // For each picture, the inner loop sets isSelect false on every differing id and
                // true on the first match, then stops, so the flag ends true only if the id is in
                // mList. With mList empty the inner loop never runs, hence the explicit reset
                // below.
                for (int i = 0; i < mListLast.size(); i++) {
                    MySearchPicModle model1 = (MySearchPicModle) mListLast.get(i);
                    for (int j = 0; j < mList.size(); j++) {
                        MySearchPicModle model2 = (MySearchPicModle) mList.get(j);
                        if (StringUtil.isSame(model1.id, model2.id)) {
                            model1.isSelect = true;
                            break;
                        } else {
                            model1.isSelect = false;
                        }
                    }
                    if(mList.size()==0){
                        model1.isSelect=false;
                    }

                }
                // The caller receives the updated list and the page count so it can keep paging
                // from where this screen stopped.
                Intent intent01 = new Intent();
                intent01.putExtra("mListLast", (Serializable) mListLast);
                intent01.putExtra("page", page);
                setResult(RESULT_OK, intent01);
                finish();
                break;
            case R.id.img_select:
                // Unselect removes the strip entry at positionBottm, which isSameTopPic set to the
                // shown picture's index in mList. It then stores 10000, the same no-match value
                // isSameTopPic uses.
                if (isSelectPic) {
                    img_select.setImageResource(R.mipmap.picture_unselected);
                    isSelectPic = false;
                    mList.remove(positionBottm);
                    positionBottm = 10000;
                    largePicLookAdapter.notifyDataSetChanged();

                } else {
                    img_select.setImageResource(R.mipmap.pictures_selected);
                    // Select appends the shown picture; isSameTopPic then finds it in mList, sets
                    // positionBottm to its index and switches the icon and flag to selected.
                    if (mListLast.get(positionTop) instanceof MySearchPicModle) {
                        MySearchPicModle modle = (MySearchPicModle) mListLast.get(positionTop);
                        mList.add(modle);
                        isSameTopPic(positionTop);
                    }
                }
                getSelectNusm();
                break;
            case R.id.tv_select:
                // Same write-back as the back button: flags in mListLast end up true exactly for
                // the ids found in mList.
                for (int i = 0; i < mListLast.size(); i++) {
                    MySearchPicModle model1 = (MySearchPicModle) mListLast.get(i);
                    for (int j = 0; j < mList.size(); j++) {
                        MySearchPicModle model2 = (MySearchPicModle) mList.get(j);
                        if (StringUtil.isSame(model1.id, model2.id)) {
                            model1.isSelect = true;
                            break;
                        } else {
                            model1.isSelect = false;
                        }
                    }
                    if(mList.size()==0){
                        model1.isSelect=false;
                    }

                }
                Intent intent = new Intent();
                intent.putExtra("mListLast", (Serializable) mListLast);
                intent.putExtra("page", page);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }


    /**
     * Builds one screen-sized TouchImageViewUtils per loaded picture, attaches the adapter and
     * opens at positionTop, then syncs the strip and icon for that picture.
     */
    private void initViewPager() {
        viewPage = (ViewPager) findViewById(R.id.viewPage);
        mImageViews = new ArrayList<>();
        viewPage.setOnPageChangeListener(this);
        for (int i = 0; i < mListLast.size(); i++) {
            TouchImageViewUtils imageView = new TouchImageViewUtils(this);
            int screenWidth = CommonUtil.getScreenWidth(getApplicationContext());
            int screenHeight = CommonUtil.getScreenHeight(getApplicationContext());
            ViewGroup.LayoutParams mParams = new ViewGroup.LayoutParams(screenWidth, screenHeight);
            imageView.setLayoutParams(mParams);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            mImageViews.add(imageView);
        }
        imagePageAdapt = null;
        imagePageAdapt = new ImagePageAdapt(LargePicLookActivity.this, mImageViews, mListLast);
        viewPage.setAdapter(imagePageAdapt);
        viewPage.setCurrentItem(positionTop);
        isSameTopPic(positionTop);

    }

    @Override
    public void onPageSelected(int position) {
        // With 15 per page, page 1 gives a limit of 13, so selecting index 14 or later loads page
        // 2; page 0 makes every selection load. In that branch the strip sync waits for the
        // response.
        if (position > page * 15 - 2) {//滑动到倒数第二个
            positionTop = position;
            // page is raised before the request so getSearchPicEPC asks for the next page index.
            page++;
            getSearchPicEPC();
        } else {
            positionTop = position;
            isSameTopPic(positionTop);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Pager adapter over the activity's own mImageViews and mListLast lists; the page count
     * follows mImageViews, and page i shows the pic of entry i when that entry is a
     * MySearchPicModle.
     */
    public class ImagePageAdapt extends PagerAdapter {
        ImageLoader imageLoader;
        Context context;
        public List<TouchImageViewUtils> mImageViews;
        public List<Object> mListLast;

        public ImagePageAdapt(Context context, List<TouchImageViewUtils> mImageViews, List<Object> mListLast) {
            this.mImageViews = mImageViews;
            this.mListLast = mListLast;
            this.context = context;
            imageLoader = new ImageLoader(context);
        }

        @Override
        public int getCount() {
            return mImageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // Errors while removing a page are logged and ignored.
            try {
                ((ViewPager) container).removeView(mImageViews.get(position));
            } catch (Exception e) {
                Log.e("抓到的异常信息-------" + e.toString());
            }
        }

        @Override
        public Object instantiateItem(View container, final int position) {
            if (mListLast.get(position) instanceof MySearchPicModle) {
                MySearchPicModle model = (MySearchPicModle) mListLast.get(position);
                MyUILUtils.displayImage(model.pic, mImageViews.get(position));
            }

            ((ViewPager) container).addView(mImageViews.get(position), 0);
            // Pages are added at child index 0, and the view itself is the page key compared in
            // isViewFromObject.
            return mImageViews.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page.
            return POSITION_NONE;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // positionBottm is stored before the refresh so the strip redraws with the tapped row as
        // current.
        positionBottm = position;
        largePicLookAdapter.notifyDataSetChanged();

        isSameBottmPic(position);
    }


    //查看Bottm 底部是否在顶部的集合中;
    public void isSameBottmPic(int positionBottm) {
        // Finds the strip picture's id in mListLast and moves the pager there; the loop does not
        // stop at a match, so with duplicate ids the last one wins. Moving the pager fires
        // onPageSelected when the page changes, which may sync again or load the next page.
        MySearchPicModle model = null;
        if (mList.get(positionBottm) instanceof MySearchPicModle) {
            model = (MySearchPicModle) mList.get(positionBottm);
        }

        for (int i = 0; i < mListLast.size(); i++) {
            MySearchPicModle model2 = (MySearchPicModle) mListLast.get(i);
            if (StringUtil.isSame(model.id, model2.id)) {
                positionTop = i;
                viewPage.setCurrentItem(positionTop);
            }
        }
        img_select.setImageResource(R.mipmap.pictures_selected);
        isSelectPic = true;
    }

    //查看顶部Top(大圖)是否在底部
    public void isSameTopPic(int positionTop) {
        // Compares the shown picture's id with each mList entry. A match sets positionBottm, the
        // selected icon and isSelectPic, then returns; each mismatch before it sets 10000, the
        // unselected icon and false. If mList is empty the loop never runs and the previous state
        // stays.
        MySearchPicModle model = null;
        if (mListLast.get(positionTop) instanceof MySearchPicModle) {
            model = (MySearchPicModle) mListLast.get(positionTop);
        }
        for (int i = 0; i < mList.size(); i++) {
            MySearchPicModle model1 = (MySearchPicModle) mList.get(i);
            if (StringUtil.isSame(model1.id, model.id)) {
                positionBottm = i;
                largePicLookAdapter.notifyDataSetChanged();
                img_select.setImageResource(R.mipmap.pictures_selected);
                isSelectPic = true;
                return;
            } else {
                positionBottm = 10000;
                largePicLookAdapter.notifyDataSetChanged();
                img_select.setImageResource(R.mipmap.picture_unselected);
                isSelectPic = false;
            }
        }
    }

    //判断当前选中了多少张图片
    public void getSelectNusm() {
        // The number shown is simply the size of mList.
        tv_num.setText(mList.size() + "");
    }


    //加载下一页图片数据
    private void getSearchPicEPC() {
        // Requests page number page with PageSize 15, the same size used by onPageSelected and by
        // the repositioning in GetSearchPicEPC; both callbacks close this dialog.
        showLoadDialog("正在加载第" + page + "页数据");
        // The action name and the current user's rentid identify the call, and productCode and
        // drawingNo come from the intent.
        Paramats paramats = new Paramats("ProductAction.GetProductImage", mUser.rentid);
        paramats.setParameter("productCode", productCode);
        paramats.setParameter("drawingNo", drawingNo);
        Pager pager = new Pager();
        pager.PageIndex = page;
        pager.PageSize = 15;
        paramats.Pager = pager;
        new ApiCaller2(new GetSearchPicEPC(this)).entrace("http://203.0.113.10:10004/hosting/appserver.asmx/", paramats, this, false);
    }

    /**
     * Handles the next-page response for the activity by growing mListLast and mImageViews and
     * rebuilding the pager.
     */
    private class GetSearchPicEPC extends DefaultHttpCallback {
        public GetSearchPicEPC(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
            List<MySearchPicModle> list = returnValue.getPersons("table", MySearchPicModle.class);
            //为新加载的图片创建大图控件
            for (int i = 0; i < list.size(); i++) {
                // The pager displays pic, so each new entry's imgurl is copied into it, and one
                // screen-sized view is appended per entry to keep mImageViews aligned with
                // mListLast.
                list.get(i).pic = list.get(i).imgurl;
                TouchImageViewUtils imageView = new TouchImageViewUtils(LargePicLookActivity.this);
                int screenWidth = CommonUtil.getScreenWidth(getApplicationContext());
                int screenHeight = CommonUtil.getScreenHeight(getApplicationContext());
                ViewGroup.LayoutParams mParams = new ViewGroup.LayoutParams(screenWidth, screenHeight);
                imageView.setLayoutParams(mParams);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                mImageViews.add(imageView);
            }
            if (list != null && list.size() > 0) {
                mListLast.addAll(list);
                imagePageAdapt = null;
                // The new adapter reads the same lists that were just appended to; setting it
                // resets the pager, hence the setCurrentItem below.
                imagePageAdapt = new ImagePageAdapt(LargePicLookActivity.this, mImageViews, mListLast);
                viewPage.setAdapter(imagePageAdapt);
                if (page != 0) {
                    // Returns to the last index of the pages shown before this load: with page now
                    // 2, (2 - 1) * 15 - 1 = 14.
                    positionTop = (page - 1) * 15 - 1;
                    viewPage.setCurrentItem(positionTop);
                }
            } else {
                // Nothing came back, so the page count is restored and the strip and icon are
                // synced to the picture shown.
                page--;
                isSameTopPic(positionTop);
            }
        }

        @Override
        public void onResponseFailed(String response) {
            // The error body is parsed when present to show its Message; otherwise the generic
            // server error string is shown.
            ReturnValue EReturnValue = null;
            if (response != null) {
                EReturnValue = GsonUtil.getPerson(response, ReturnValue.class);
            }
            if (EReturnValue != null) {
                ToastUtil.showToast(EReturnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            // Undoes the increment from onPageSelected so a later swipe asks for the same page
            // again.
            page--;
            isSameTopPic(positionTop);
            dismissLoadDialog();
        }
    }
}
