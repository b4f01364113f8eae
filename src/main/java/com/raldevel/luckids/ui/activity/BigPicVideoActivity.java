/*
 * Full-screen pager of media items. initView reads a start position and a parcelable list of
 * PicVideoBean from the intent, then builds an inline PagerAdapter that inflates one PhotoView
 * page per item and jumps to the requested page. Tapping a photo closes the screen.
 */
package com.raldevel.luckids.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.raldevel.luckids.R;
import com.raldevel.luckids.base.BaseActivity;
import com.raldevel.luckids.bean.commentbean.PicVideoBean;
import com.raldevel.luckids.utils.CDNImageUtil;
import com.raldevel.luckids.widget.PhotoViewPager;
import com.luck.picture.lib.photoview.OnPhotoTapListener;
import com.luck.picture.lib.photoview.PhotoView;

import java.util.List;

public class BigPicVideoActivity extends BaseActivity {

    @BindView(R.id.big_img_vp)
    PhotoViewPager viewPager;
    /**
     * Null when the intent carries no list under that key; the adapter then reports zero pages.
     */
    private List<PicVideoBean> picVideos;
    /**
     * Start page from the intent extra, 0 when the extra is absent.
     */
    private int position;

    @Override
    public int getLayoutId() {
        return R.layout.activity_big_pic_video;
    }

    @Override
    public void initView() {
        // Full-screen flag hides the status bar while images are viewed.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Intent intent = getIntent();
        position = intent.getIntExtra("big_img_pos", 0);
        picVideos = intent.getParcelableArrayListExtra("BIG_IMG_PATHS");
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return picVideos == null ? 0 : picVideos.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                return view == o;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, final int position) {
                // Inflated with a null parent, so the page is attached only by the addView below.
                // The returned view itself is the page key that isViewFromObject and destroyItem
                // compare against.
                View view = LayoutInflater.from(BigPicVideoActivity.this).inflate(R.layout.item_big_img, null);
                final PhotoView photoView = view
                        .findViewById(R.id.flaw_img);
                photoView.setBackgroundColor(Color.BLACK);
                // Any tap on the photo ends the activity and returns to the caller.
                photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
                    @Override
                    public void onPhotoTap(ImageView photo, float x, float y) {
                        finish();
                    }
                });

                // Only items that are not videos get an image: CDNImageUtil builds a load URL from
                // the display URL with argument 1, and Glide fills the PhotoView.
                PicVideoBean picVideoBean = picVideos.get(position);
                if (!picVideoBean.isVideo()) {
                    photoView.setVisibility(View.VISIBLE);
                    Glide.with(getActivity())
                            .load(CDNImageUtil.getImageUrl(picVideoBean.getDisplayUrl(), 1))
                            .into(photoView);
                }
                container.addView(view);
                return view;
            }
        });
        // Smooth-scrolls to the start page; ViewPager clamps an index past the last page to the
        // last page.
        viewPager.setCurrentItem(position, true);
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
