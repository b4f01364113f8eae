/*
 * Host screen with three tab pages in a pager. The tab can change through a bottom-bar click, a
 * page selection, a "main_index" intent extra, an EventBus CodeHolder event or an RxBus TextHolder
 * event, and each path ends in updateTabStyle, which records currentTab and restyles the bar. A
 * NameHolder event opens a download dialog with the event's name as its url. Back moves the task
 * to the background instead of finishing.
 */
package com.raldevel.luckids.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.raldevel.luckids.R;
import com.raldevel.luckids.event.CodeHolder;
import com.raldevel.luckids.event.NameHolder;
import com.raldevel.luckids.event.TextHolder;
import com.raldevel.luckids.base.BaseActivity;
import com.raldevel.luckids.rx.bus.DisposableManager;
import com.raldevel.luckids.rx.bus.RxBus;
import com.raldevel.luckids.ui.fragment.FightClassFragment;
import com.raldevel.luckids.ui.fragment.HomeFragment;
import com.raldevel.luckids.ui.fragment.PersonalFragment;
import com.raldevel.luckids.widget.NoScollViewPager;
import com.raldevel.luckids.widget.dialog.DownLoadVideoDialog;
import com.tencent.bugly.beta.Beta;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.tv_home)
    TextView mTvHome;
    @BindView(R.id.tv_like)
    TextView mTvLike;
    @BindView(R.id.tv_mine)
    TextView mTvMine;
    @BindView(R.id.img_home)
    ImageView mImgHome;
    @BindView(R.id.img_like)
    ImageView mImgLike;
    @BindView(R.id.img_mine)
    ImageView mImgMine;
    @BindView(R.id.rl_home)
    View mRlHome;
    @BindView(R.id.rl_like)
    View mRlLike;
    @BindView(R.id.rl_mine)
    View mRlMine;
    @BindView(R.id.viewPager)
    NoScollViewPager viewPager;
    @BindView(R.id.tv_like_new)
    TextView tvLikeNew;
    /**
     * Index of the highlighted tab. Only updateTabStyle writes it; onNewIntent and the CodeHolder
     * handler read it to skip switching to the tab already shown.
     */
    private int currentTab = 0;
    /**
     * Also the exact text a TextHolder event must carry before the RxBus subscriber reacts.
     */
    private String TAG = "MainActivity";

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        // The fragment instances are created once here and handed out by getItem. Their count of
        // three matches the cases in updateTabStyle and onClick.
        final List<Fragment> fragments = new ArrayList<>();
        fragments.add(new HomeFragment());
        fragments.add(new FightClassFragment());
        fragments.add(new PersonalFragment());
        FragmentManager manager = getSupportFragmentManager();
        viewPager.setAdapter(new FragmentPagerAdapter(manager) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        // The limit equals the page count, so all three fragments stay alive off screen instead of
        // being torn down and rebuilt while switching.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes and programmatic page changes both arrive here, which keeps the bar in
                // step with the visible page.
                updateTabStyle(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        viewPager.setCurrentItem(currentTab);
        // Called directly because setting a fresh pager to the page it already shows does not fire
        // onPageSelected.
        updateTabStyle(currentTab);

        // Asks the Beta upgrade service to check for a new version each time the view is built.
        checkUpgrade();
        //RxBus消息机制
        DisposableManager.addDisposable(RxBus.getInstance().toObservable(TextHolder.class)
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The raw Consumer receives Object, so the value is cast; ofType upstream
                        // lets only TextHolder values through.
                        handleTabEvent((TextHolder) o);
                    }

                    public void handleTabEvent(TextHolder textHolder) {
                        // Only a TextHolder whose text equals TAG changes the tab; any other text
                        // is ignored.
                        if (TAG.equals(textHolder.getText())) {
                            setCurrentTab(3);
                        }
                    }
                }));
    }

    @Override
    public void initData() {
        mRlHome.setOnClickListener(this);
        mRlLike.setOnClickListener(this);
        mRlMine.setOnClickListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing main_index extra defaults to currentTab, so the tab only changes when the
        // intent names a different one.
        if (intent != null) {
            int index = intent.getIntExtra("main_index", currentTab);
            if (index != currentTab) {
                setCurrentTab(index);
            }
        }
    }

    private void checkUpgrade() {
        Beta.checkUpgrade(false, true);
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Delivered on the main thread per the annotation; a code equal to the current tab is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMainTabEvent(CodeHolder codeHolder) {
        if (codeHolder.getCode() != currentTab)
            setCurrentTab(codeHolder.getCode());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMainTabEvent(NameHolder nameHolder) {
        // Each NameHolder shows a new dialog, passing the name under the "url" argument and
        // tagging it "DownLoadVideoDialog".
        DownLoadVideoDialog dialog = new DownLoadVideoDialog();
        Bundle bundle = new Bundle();
        bundle.putString("url", nameHolder.getName());
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "DownLoadVideoDialog");
    }

    /**
     * The null check skips the switch while viewPager is not bound.
     */
    public void setCurrentTab(int position) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
            updateTabStyle(position);
        }
    }

    /**
     * Resets all three tabs to the normal colour and unselected icons, then highlights only the
     * given index. An index outside 0 to 2 leaves every tab unselected but is still stored in
     * currentTab.
     */
    private void updateTabStyle(int index) {
        currentTab = index;
        resetTabStyles();
        int selectColor = ContextCompat.getColor(this, R.color.colorPrimary);
        switch (index) {
            case 0:
                mTvHome.setTextColor(selectColor);
                mImgHome.setImageResource(R.drawable.main_tab_0_click);
                break;
            case 1:
                mTvLike.setTextColor(selectColor);
                mImgLike.setImageResource(R.drawable.main_tab_1_click);
                break;
            case 2:
                mTvMine.setTextColor(selectColor);
                mImgMine.setImageResource(R.drawable.main_tab_2_click);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // An unknown view id falls back to index 0, the home tab.
        int index = 0;
        switch (v.getId()) {
            case R.id.rl_home:
                index = 0;
                break;
            case R.id.rl_like:
                index = 1;
                // Clicking the like tab hides its new-item badge; reaching that tab by swiping
                // leaves the badge shown.
                tvLikeNew.setVisibility(View.INVISIBLE);
                break;
            case R.id.rl_mine:
                index = 2;
                break;
        }
        updateTabStyle(index);
        // Styling runs before the page switch; onPageSelected then applies the same style again
        // when the page actually changes.
        viewPager.setCurrentItem(index);
    }

    private void resetTabStyles() {
        int normalColor = ContextCompat.getColor(this, R.color.main_tab_nomal_color);
        //选项卡名称默认颜色
        mTvHome.setTextColor(normalColor);
        mTvLike.setTextColor(normalColor);
        mTvMine.setTextColor(normalColor);
        //选项卡图标默认颜色
        mImgHome.setImageResource(R.drawable.main_tab_0_unclick);
        mImgLike.setImageResource(R.drawable.main_tab_1_unclick);
        mImgMine.setImageResource(R.drawable.main_tab_2_unclick);
    }

    @Override
    public void onBackPressed() {
        // moveTaskToBack(true) sends the whole task behind other apps, so back never finishes this
        // activity.
        moveTaskToBack(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared DisposableManager, which also disposes subscriptions other screens
        // added, not only the TextHolder subscription from initView.
        DisposableManager.clear();
    }
}
