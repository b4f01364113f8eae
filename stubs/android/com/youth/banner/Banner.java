// Stand-in for youth Banner 1.4 (com.youth.banner, not served here): a paging image strip. start()
// builds one slide per image plus a copy of the last image before the first and of the first after
// the last (slides 0..count+1, slide 1 = image 0), so paging wraps around. Slides are made and
// filled by the image loader through createSlideView(index)/displaySlide(), which a subclass may
// override. Taps report the image's position; auto-play moves on every delayTime ms.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout implements ViewPager.OnPageChangeListener {

    protected int bannerStyle = BannerConfig.CIRCLE_INDICATOR;
    protected int indicatorGravity = BannerConfig.CENTER;
    protected int delayTime = BannerConfig.TIME;
    protected List<?> imageUrls = new ArrayList<>();
    protected final List<View> imageViews = new ArrayList<>();
    protected int count;
    protected ImageLoaderInterface imageLoader;
    protected OnBannerListener listener;

    protected final ViewPager viewPager;
    protected final LinearLayout indicator;
    protected final TextView numIndicator;
    protected final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Auto-play keeps running while the user touches the banner, unlike youth Banner, which stops
     * it on touch down and starts it again on release.
     */
    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            if (count <= 1) {
                return;
            }
            int current = viewPager.getCurrentItem();
            // On a copy slide, first jump to the real slide showing the same image.
            if (current == count + 1) {
                current = 1;
                viewPager.setCurrentItem(current, false);
            } else if (current == 0) {
                current = count;
                viewPager.setCurrentItem(current, false);
            }
            viewPager.setCurrentItem(current + 1);
            handler.postDelayed(this, delayTime);
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyle) {
        // The XML attributes only reach FrameLayout here; youth Banner also reads its own
        // attributes, such as delay_time, from them.
        super(context, attrs, defStyle);
        viewPager = new ViewPager(context);
        viewPager.addOnPageChangeListener(this);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int dp = Math.round(getResources().getDisplayMetrics().density);
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        indicator.setPadding(10 * dp, 0, 10 * dp, 10 * dp);
        addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));

        numIndicator = new TextView(context);
        numIndicator.setTextColor(Color.WHITE);
        numIndicator.setBackgroundColor(0x55000000);
        numIndicator.setPadding(8 * dp, 2 * dp, 8 * dp, 2 * dp);
        LayoutParams numParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT);
        numParams.setMargins(0, 0, 10 * dp, 10 * dp);
        addView(numIndicator, numParams);
        numIndicator.setVisibility(GONE);
    }

    public Banner setImages(List<?> imageUrls) {
        this.imageUrls = imageUrls;
        return this;
    }

    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    public Banner setIndicatorGravity(int indicatorGravity) {
        this.indicatorGravity = indicatorGravity;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Builds the slides and the indicator from the images given so far, shows the first image and
     * starts auto-play.
     */
    public Banner start() {
        stopAutoPlay();
        count = imageUrls == null ? 0 : imageUrls.size();
        imageViews.clear();
        if (count > 0) {
            for (int i = 0; i <= count + 1; i++) {
                View slide = createSlideView(i);
                if (slide == null) {
                    slide = new ImageView(getContext());
                }
                if (slide instanceof ImageView) {
                    ((ImageView) slide).setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                imageViews.add(slide);
                displaySlide(slide, imageUrls.get(toRealPosition(i)));
            }
        }
        buildIndicator();
        viewPager.setAdapter(new SlideAdapter());
        if (count > 0) {
            viewPager.setCurrentItem(1, false);
            showIndicator(0);
        }
        startAutoPlay();
        return this;
    }

    /**
     * Makes the view of slide index (0..count+1) through the image loader.
     */
    @SuppressWarnings("unchecked")
    protected View createSlideView(int index) {
        return imageLoader == null ? null : imageLoader.createImageView(getContext());
    }

    /**
     * Shows one image-list entry in a slide through the image loader.
     */
    @SuppressWarnings("unchecked")
    protected void displaySlide(View slide, Object path) {
        if (imageLoader != null) {
            imageLoader.displayImage(getContext(), path, slide);
        }
    }

    /**
     * The image position a slide shows: slide 0 is the last image, slide count+1 the first.
     */
    protected int toRealPosition(int slide) {
        int real = (slide - 1) % count;
        return real < 0 ? real + count : real;
    }

    public void startAutoPlay() {
        handler.removeCallbacks(task);
        if (count > 1) {
            handler.postDelayed(task, delayTime);
        }
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(task);
    }

    private void buildIndicator() {
        indicator.removeAllViews();
        indicator.setVisibility(GONE);
        numIndicator.setVisibility(GONE);
        if (count <= 1) {
            return;
        }
        if (bannerStyle == BannerConfig.CIRCLE_INDICATOR) {
            int dp = Math.round(getResources().getDisplayMetrics().density);
            for (int i = 0; i < count; i++) {
                View dot = new View(getContext());
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                dot.setBackground(circle);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(8 * dp, 8 * dp);
                params.setMargins(3 * dp, 0, 3 * dp, 0);
                indicator.addView(dot, params);
            }
            // Only RIGHT and CENTER are handled; any other code, such as the library's LEFT,
            // leaves the dots' gravity as it was, while youth Banner puts them at the left.
            switch (indicatorGravity) {
                case BannerConfig.RIGHT:
                    indicator.setGravity(Gravity.RIGHT);
                    break;
                case BannerConfig.CENTER:
                    indicator.setGravity(Gravity.CENTER_HORIZONTAL);
                    break;
            }
            indicator.setVisibility(VISIBLE);
        } else if (bannerStyle == BannerConfig.NUM_INDICATOR) {
            numIndicator.setVisibility(VISIBLE);
        }
    }

    private void showIndicator(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            ((GradientDrawable) indicator.getChildAt(i).getBackground())
                    .setColor(i == position ? Color.WHITE : 0x88CCCCCC);
        }
        numIndicator.setText((position + 1) + "/" + count);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (count > 0) {
            showIndicator(toRealPosition(position));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Once a swipe onto a copy slide settles (or a new drag starts), move to the real slide
        // with the same image, without animation.
        if (count > 0 && state != ViewPager.SCROLL_STATE_SETTLING) {
            int current = viewPager.getCurrentItem();
            if (current == 0) {
                viewPager.setCurrentItem(count, false);
            } else if (current == count + 1) {
                viewPager.setCurrentItem(1, false);
            }
        }
    }

    private class SlideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View slide = imageViews.get(position);
            container.addView(slide);
            slide.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnBannerClick(toRealPosition(position));
                    }
                }
            });
            return slide;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
