/*
 * Shows a list of image paths or URLs, passed in the "mUrls" intent extra, as a swipeable
 * full-screen gallery with a thumbnail strip underneath. onCreate copies the paths into mUrls.
 * initImage then builds one zoomable PhotoView per path and hands the views and mUrls to
 * ImagePageAdapt, while MyAdapterEnd draws the strip from the same mUrls. The shared field pag
 * holds the current index: tapping a thumbnail moves the pager to it, and a page change updates
 * pag and sets booPag so the strip scrolls along. Entries containing "http" load through
 * MyUILUtils and all others from local storage through ImageLoader01.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.library.PhotoView;
import com.synetec.handscanner.image.ImageLoader;
import com.synetec.handscanner.mymodel.PhotoYuLan;
import com.synetec.handscanner.mymodel.PhotoYuLan1;
import com.synetec.handscanner.mymodel.PhotoYuLan2;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.HorizontalListView;
import com.synetec.handscanner.util.ImageLoader01;
import com.synetec.handscanner.util.LayoutParamentUtils;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.wmshelper.R;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class ImageDispose03Activity extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * One pre-built PhotoView per entry in mUrls, at the same index; the pager adapter reuses
     * these views rather than inflating pages.
     */
    private List<PhotoView> mImageViews;
    private List<String> mUrls = new ArrayList<>();
    ViewPager viewPager;
    HorizontalListView hLv_end;
    /**
     * Index of the current picture, shared by the pager and the thumbnail strip; MyAdapterEnd
     * shows the extra text views only on the row whose position equals it.
     */
    int pag;
    MyAdapterEnd myAdapterEnd;
    ImagePageAdapt imagePageAdapt;
    /**
     * Set whenever the pager reports a newly selected page; the next getView call scrolls the
     * strip and clears it, so the scroll happens once per page change rather than on every row
     * drawn.
     */
    boolean booPag;
    public static String imageUrl;

    PhotoYuLan photoYuLanModle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_dispose03);
        // The caller must put a Serializable List<String> under "mUrls"; if it is absent the list
        // is null and addAll throws a NullPointerException.
        List<String> list = (List<String>) getIntent().getSerializableExtra("mUrls");
        mUrls.addAll(list);
        initView();
    }

    /**
     * Order matters here: myAdapterEnd must exist before initImage attaches it, and initViewPager
     * must run before initImage and the listener below because both use viewPager.
     */
    public void initView() {
        hLv_end = (HorizontalListView) findViewById(R.id.horizontallistview2);

        //图片返回
        findViewById(R.id.ly_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //底部图片
        myAdapterEnd = new MyAdapterEnd();
        initViewPager();
        initImage();
        hLv_end.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When the page actually changes, moving the pager also fires onPageSelected
                // below, which sets booPag; pag is also assigned here so the highlight is right
                // when the tapped page is already showing.
                viewPager.setCurrentItem(position);
                pag = position;
                myAdapterEnd.notifyDataSetChanged();
            }
        });
        // ViewPager keeps a single listener through setOnPageChangeListener, so this replaces the
        // activity registered in initViewPager, and the activity's own empty callbacks are not
        // reached.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pag = position;
                booPag = true;
                myAdapterEnd.notifyDataSetChanged();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    // 初始化ViewPager
    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewPage);
        mImageViews = new ArrayList<>();
        viewPager.setOnPageChangeListener(this);
        // There is no adapter yet at this point; initImage sets the real starting page from pag
        // after attaching one.
        viewPager.setCurrentItem(0);

    }

    /**
     * Rebuilds all pages from mUrls: it clears mImageViews, creates a screen-sized, zoom-enabled
     * PhotoView per path, then installs a fresh ImagePageAdapt over those lists and restores the
     * page at pag.
     */
    public void initImage() {
        hLv_end.setAdapter(myAdapterEnd);
        mImageViews.clear();
        for (int i = 0; i < mUrls.size(); i++) {
            PhotoView imageView = new PhotoView(ImageDispose03Activity.this);
            int screenWidth = CommonUtil.getScreenWidth(getApplicationContext());
            int screenHeight = CommonUtil.getScreenHeight(getApplicationContext());
            // Each page is sized to the full screen, so FIT_CENTER scales the image within the
            // whole viewer.
            ViewGroup.LayoutParams mParams = new ViewGroup.LayoutParams(screenWidth, screenHeight);
            imageView.setLayoutParams(mParams);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            // 启用图片缩放功能
            imageView.enable();
            mImageViews.add(imageView);
        }
        imagePageAdapt = null;
        imagePageAdapt = new ImagePageAdapt(ImageDispose03Activity.this, mImageViews, mUrls);
        viewPager.setAdapter(imagePageAdapt);
        // Setting a new adapter resets the pager, so the saved pag index is reapplied right after.
        viewPager.setCurrentItem(pag);
        hLv_end.setAdapter(myAdapterEnd);
    }



    //图片适配器
    public class ImagePageAdapt extends PagerAdapter {
        ImageLoader imageLoader;
        Context context;
        public List<PhotoView> mImageViews;
        public List<String> mUrls;

        /**
         * Keeps references to the activity's own mImageViews and mUrls lists, so the page count
         * follows mImageViews and each page index maps to the same index in both lists.
         */
        public ImagePageAdapt(Context context, List<PhotoView> mImageViews, List<String> mUrls) {
            this.mImageViews = mImageViews;
            this.mUrls = mUrls;
            this.context = context;
            imageLoader = new ImageLoader(context);
        }

        @Override
        public int getCount() {
            return mImageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are the PhotoView objects themselves, so identity comparison is enough.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // Removes the pre-built view for that index; any failure is logged and ignored so
            // paging continues.
            try {
                ((ViewPager) container).removeView(mImageViews.get(position));
            } catch (Exception e) {
                Log.e("抓到的异常信息-------" + e.toString());
            }
        }

        @Override
        public Object instantiateItem(View container, final int position) {


            // Any string with "http" anywhere in it, including "https", goes to MyUILUtils;
            // everything else is treated as a local file path.
            if(!mUrls.get(position).contains("http")){
                ImageLoader01.getInstance().displayFromSDCard(mUrls.get(position), mImageViews.get(position));
            }else {
                MyUILUtils.displayImage(mUrls.get(position), mImageViews.get(position));
            }

            ((ViewPager) container).addView(mImageViews.get(position), 0);
            // The view is added at child index 0, and the same object is returned as the page key
            // that isViewFromObject compares.
            return mImageViews.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and re-instantiate every page whenever
            // notifyDataSetChanged is called on this adapter.
            return POSITION_NONE;
        }

    }

    /**
     * Thumbnail strip over mUrls; row ids are the positions, and getItem supplies no data.
     */
    class MyAdapterEnd extends BaseAdapter {

        @Override
        public int getCount() {
            return mUrls.size();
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
            ViewHolder2 vh = null;
            View view = null;

            // Rows are recycled through the ViewHolder2 tag, so a row is inflated and its views
            // are looked up only once.
            if (convertView == null) {
                vh = new ViewHolder2();
                view = LayoutInflater.from(ImageDispose03Activity.this).inflate(R.layout.item_hlvlistview, null);
                vh.image = (ImageView) view.findViewById(com.synetec.common.R.id.image);
                vh.textView = (TextView) view.findViewById(com.synetec.common.R.id.text);
                vh.textView01 = (TextView) view.findViewById(R.id.text01);
                vh.textView02 = (TextView) view.findViewById(R.id.text02);
                vh.textView03 = (TextView) view.findViewById(R.id.text03);
                vh.textView04 = (TextView) view.findViewById(R.id.text04);
                vh.text011 = (TextView) view.findViewById(R.id.text011);
                vh.text022 = (TextView) view.findViewById(R.id.text022);
                vh.text033 = (TextView) view.findViewById(R.id.text033);
                vh.text044 = (TextView) view.findViewById(R.id.text044);
                view.setTag(vh);
            } else {
                view = convertView;
                vh = (ViewHolder2) view.getTag();
            }
            // Both branches set all eight text views because a recycled row may come from the
            // highlighted position; only the row at pag shows them.
            if (pag == position) {
                vh.textView01.setVisibility(View.VISIBLE);
                vh.textView02.setVisibility(View.VISIBLE);
                vh.textView03.setVisibility(View.VISIBLE);
                vh.textView04.setVisibility(View.VISIBLE);
                vh.text011.setVisibility(View.VISIBLE);
                vh.text022.setVisibility(View.VISIBLE);
                vh.text033.setVisibility(View.VISIBLE);
                vh.text044.setVisibility(View.VISIBLE);

            } else {
                vh.textView01.setVisibility(View.GONE);
                vh.textView02.setVisibility(View.GONE);
                vh.textView03.setVisibility(View.GONE);
                vh.textView04.setVisibility(View.GONE);
                vh.text011.setVisibility(View.GONE);
                vh.text022.setVisibility(View.GONE);
                vh.text033.setVisibility(View.GONE);
                vh.text044.setVisibility(View.GONE);
            }
            // Local thumbnails get an empty label, while network ones take their label from
            // photoYuLanModle at the same position.
            if (!mUrls.get(position).contains("http")) {
                ImageLoader01.getInstance().displayFromSDCard(mUrls.get(position), vh.image);
                vh.textView.setText("");
            } else {
                // Any exception from loading or from reading the label is caught and logged, and
                // the row is still returned.
                try {
                    MyUILUtils.displayImage(mUrls.get(position), vh.image);
                    vh.textView.setText(((PhotoYuLan2) ((PhotoYuLan1) photoYuLanModle.getItems().get(0)).getValue()
                            .get(position)).getImgtagname());
                } catch (Exception e) {
                    Log.e("抓到的异常-----" + e);
                }
            }

            if (booPag) {
                // The offset is the dip2px value for 80 multiplied by pag; for example, pag 3
                // gives three such widths. booPag is then cleared so later rows do not scroll
                // again.
                hLv_end.scrollTo(LayoutParamentUtils.dip2px(ImageDispose03Activity.this, 80.0F) * pag);
                booPag = false;
            }
            return view;

        }

    }

    /**
     * Holds the looked-up views of one strip row, stored as that row's tag.
     */
    class ViewHolder2 {
        ImageView image;
        TextView textView, textView01, textView02, textView03, textView04, text011, text022, text033, text044;
    }


    /**
     * These activity callbacks are empty and, because initView replaces the pager listener, the
     * pager never calls them.
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {

    }

}
