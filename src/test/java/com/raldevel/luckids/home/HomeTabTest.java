/*
 * Exercises the home tab of the launched app: the address header fed by the location fix and the
 * map picker, the first page's banners and sections, category pages with paged loading, and
 * product search with suggestions and history. The fix is read from the
 * AMapLocationClient.LOCATION_PROPERTY system property, so tests that clear it set it back to the
 * same value for later steps. Every tap that should open a product is checked through the intent
 * it starts, using itemNo, which also asserts the target activity.
 */
package com.raldevel.luckids.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps2d.MapView;
import com.raldevel.luckids.AppTestBase;
import com.raldevel.luckids.R;
import com.raldevel.luckids.ui.activity.MainActivity;
import com.raldevel.luckids.ui.activity.MapSelectActivity;
import com.raldevel.luckids.ui.activity.ProductDetailActivity;
import com.raldevel.luckids.ui.activity.SearchProductActivity;
import com.raldevel.luckids.ui.activity.WebActivity;
import com.raldevel.luckids.ui.fragment.HomeChildFragment;
import com.raldevel.luckids.ui.fragment.HomeFirstFragment;
import com.raldevel.luckids.ui.fragment.HomeFragment;
import com.raldevel.luckids.utils.ConstUtils;
import com.youth.banner.Banner;

import org.junit.Test;

/** The home tab from the app's start: location header, first page, category pages, product search. */
public class HomeTabTest extends AppTestBase {

    @Test
    public void locationHeaderFromFixAndMapPick() {
        MainActivity main = launch();
        View home = fragment(main.getSupportFragmentManager(), HomeFragment.class).getView();
        TextView address = home.findViewById(R.id.tv_address);
        // With a fix available, the header shows its place name and ConstUtils.mAddressXy holds
        // its coordinates.
        assertEquals("武林广场", address.getText().toString());
        assertEquals(120.1551, ConstUtils.mAddressXy.getLongitude(), 1e-6);

        home.findViewById(R.id.ll_loaction).performClick();
        MapSelectActivity map = next(main, MapSelectActivity.class);
        RecyclerView places = map.findViewById(R.id.recycler_view);
        waitUntil("places nearby", () -> places.getAdapter().getItemCount() > 2);

        // The current-location button on a failed fix leaves the map where it was.
        System.clearProperty(AMapLocationClient.LOCATION_PROPERTY);
        map.findViewById(R.id.iv_current_location).performClick();
        waitIdle();
        System.setProperty(AMapLocationClient.LOCATION_PROPERTY, "30.2741,120.1551,杭州市,武林广场,浙江省杭州市武林广场");
        assertEquals(30.2741, ((MapView) map.findViewById(R.id.mapView)).getMap().getCameraPosition().target.latitude, 1e-6);

        // The second nearby row is picked; confirming must copy its name into the header and into
        // mAddressXy.
        View row = places.getChildAt(1);
        String place = ((TextView) row.findViewById(R.id.tv_name)).getText().toString();
        row.performClick();
        waitIdle();
        tap(map.getWindow().getDecorView(), "确定");
        assertEquals(place, address.getText().toString());
        assertEquals(place, ConstUtils.mAddressXy.getTitle());
    }

    @Test
    public void noFixShowsFailureAndTapLocatesAgain() {
        // With no fix at launch, the header shows the failure text and mAddressXy stays null.
        System.clearProperty(AMapLocationClient.LOCATION_PROPERTY);
        MainActivity main = launch();
        View home = fragment(main.getSupportFragmentManager(), HomeFragment.class).getView();
        TextView address = home.findViewById(R.id.tv_address);
        assertEquals("定位失败", address.getText().toString());
        assertNull(ConstUtils.mAddressXy);

        // With a fix available again, one header tap both relocates, filling the header, and opens
        // the map picker.
        System.setProperty(AMapLocationClient.LOCATION_PROPERTY, "30.2741,120.1551,杭州市,武林广场,浙江省杭州市武林广场");
        home.findViewById(R.id.ll_loaction).performClick();
        waitIdle();
        assertEquals(MapSelectActivity.class.getName(), nextIntent(main).getComponent().getClassName());
        assertEquals("武林广场", address.getText().toString());
    }

    @Test
    public void firstPageBannersTopImageAndPromotions() {
        MainActivity main = launch();
        HomeFragment homeFragment = fragment(main.getSupportFragmentManager(), HomeFragment.class);
        View first = fragment(homeFragment.getChildFragmentManager(), HomeFirstFragment.class).getView();
        assertTrue(find(first, "暑期热门") != null);
        RecyclerView sections = first.findViewById(R.id.recycler_view);
        assertEquals(1 + 3 + 1, sections.getAdapter().getItemCount());
        Banner banner = first.findViewById(R.id.banner);
        // The banner's first child is its ViewPager; the two extra pages wrap the three banners,
        // so the real slides sit at positions 1 to 3.
        ViewPager slides = (ViewPager) banner.getChildAt(0);
        assertEquals(3 + 2, slides.getAdapter().getCount());

        // Slides 1 and 2 open products, and slide 3 opens a web page with its address as the
        // web_url extra.
        shownSlide(slides, 1).performClick();
        assertEquals("P1001", itemNo(nextIntent(main)));
        shownSlide(slides, 2).performClick();
        assertEquals("P3001", itemNo(nextIntent(main)));
        shownSlide(slides, 3).performClick();
        Intent web = nextIntent(main);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://prod.app.example/fans-h5/#/orderService", web.getStringExtra("web_url"));

        // The top image is shown and opens its own product; scrolling the sections far down brings
        // the last section into view.
        View top = first.findViewById(R.id.product_image2);
        assertEquals(View.VISIBLE, top.getVisibility());
        top.performClick();
        assertEquals("P2001", itemNo(nextIntent(main)));
        sections.scrollBy(0, 10000);
        waitIdle();
        assertTrue(find(first, "科学小达人") != null);
    }

    @Test
    public void categoryPageLoadsToItsLastPageAndOpensProduct() {
        MainActivity main = launch();
        HomeFragment homeFragment = fragment(main.getSupportFragmentManager(), HomeFragment.class);
        // Tapping a category tab by its text moves the pager to page 2, whose HomeChildFragment
        // lists only that category's products.
        tap(homeFragment.getView(), "艺术素养");
        assertEquals(2, ((ViewPager) homeFragment.getView().findViewById(R.id.viewpager)).getCurrentItem());
        View page = homeFragment.getChildFragmentManager().getFragments().get(2).getView();
        assertTrue(homeFragment.getChildFragmentManager().getFragments().get(2) instanceof HomeChildFragment);
        waitUntil("the category's products", () -> find(page, "少儿钢琴启蒙") != null);
        assertTrue(find(page, "儿童创意美术") != null);
        assertNull(find(page, "少儿游泳入门课"));
        tap(page, "少儿钢琴启蒙");
        assertEquals("P2002", itemNo(nextIntent(main)));

        ((RecyclerView) page.findViewById(R.id.recycler_view)).scrollBy(0, 5000);
        waitUntil("the end of the list", () -> find(page, "没有更多了") != null);
    }

    @Test
    public void categoryTabsAreBuiltOnceWhenTheViewIsMadeAgain() {
        MainActivity main = launch();
        HomeFragment home = fragment(main.getSupportFragmentManager(), HomeFragment.class);
        // Detaching and attaching rebuilds the fragment's view; the categories and the pager's
        // pages must stay at four instead of being added again.
        main.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        waitIdle();
        assertEquals(4, home.getCategories().size());
        assertEquals(4, ((ViewPager) home.getView().findViewById(R.id.viewpager)).getAdapter().getCount());
    }

    @Test
    public void categoryPageShownBeforeItIsAttachedLoads() {
        MainActivity main = launch();
        HomeFragment home = fragment(main.getSupportFragmentManager(), HomeFragment.class);
        // The page is built by hand for the third category and marked visible before it is added,
        // an order in which it must still load once attached.
        Bundle args = new Bundle();
        args.putSerializable("category_id", home.getCategories().get(2));
        HomeChildFragment page = new HomeChildFragment();
        page.setArguments(args);
        page.setUserVisibleHint(true);
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        waitUntil("the category's products", () -> find(page.getView(), "少儿钢琴启蒙") != null);
    }

    @Test
    public void searchWithHotWordsSuggestionsAndHistory() {
        MainActivity main = launch();
        View home = fragment(main.getSupportFragmentManager(), HomeFragment.class).getView();
        tap(home, "搜索课程");
        SearchProductActivity search = next(main, SearchProductActivity.class);
        waitUntil("hot words", () -> find(search.findViewById(R.id.tags_hot), "乐高") != null);
        // History is hidden while it is empty.
        assertEquals(View.GONE, search.findViewById(R.id.ll_history).getVisibility());

        ((EditText) search.findViewById(R.id.et_search)).setText("游泳");
        RecyclerView keys = search.findViewById(R.id.rv_keys_list);
        waitUntil("suggestions", () -> keys.getVisibility() == View.VISIBLE && find(keys, "少儿游泳入门课") != null);
        tap(keys, "少儿游泳入门课");
        RecyclerView results = search.findViewById(R.id.rv_list);
        waitUntil("results", () -> find(results, "少儿游泳入门课") != null);
        waitUntil("the last page", () -> find(results, "没有更多了") != null);
        assertEquals(View.GONE, search.findViewById(R.id.ns_keys).getVisibility());
        tap(results, "少儿游泳入门课");
        assertEquals("P1001", itemNo(nextIntent(search)));

        // The chosen keyword outlives the activity: a new search screen lists it in history,
        // clearing hides the history, and it stays hidden the next time.
        pause();
        tap(home, "搜索课程");
        SearchProductActivity again = next(main, SearchProductActivity.class);
        assertTrue(find(again.findViewById(R.id.tags_history), "少儿游泳入门课") != null);
        again.findViewById(R.id.iv_clear_history).performClick();
        assertEquals(View.GONE, again.findViewById(R.id.ll_history).getVisibility());
        pause();
        tap(home, "搜索课程");
        assertEquals(View.GONE, next(main, SearchProductActivity.class).findViewById(R.id.ll_history).getVisibility());
    }

    @Test
    public void emptyKeywordIsNotSearchedAndNoResultShowsEmptyView() {
        MainActivity main = launch();
        tap(fragment(main.getSupportFragmentManager(), HomeFragment.class).getView(), "搜索课程");
        SearchProductActivity search = next(main, SearchProductActivity.class);
        EditText keyword = search.findViewById(R.id.et_search);
        // A keyword of spaces only runs no search: the keyword panel stays and nothing is added to
        // history.
        keyword.setText("   ");
        search.findViewById(R.id.tv_search).performClick();
        waitIdle();
        assertEquals(View.VISIBLE, search.findViewById(R.id.ns_keys).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.ll_history).getVisibility());

        // An unknown keyword shows the empty view but is still kept in history.
        keyword.setText("火星探险");
        pause();
        search.findViewById(R.id.tv_search).performClick();
        RecyclerView results = search.findViewById(R.id.rv_list);
        waitUntil("the search", () -> search.findViewById(R.id.ns_keys).getVisibility() == View.GONE);
        waitIdle();
        assertTrue(find(results, "暂无数据") != null);
        assertTrue(find(search.findViewById(R.id.tags_history), "火星探险") != null);
    }

    /** Swipes the banner to a slide and gives its view. */
    private static View shownSlide(ViewPager slides, int slide) {
        // Jumps without animation; the shown page is then the child whose left edge equals the
        // pager's scroll offset, found by search because a child's index need not match its page.
        slides.setCurrentItem(slide, false);
        waitIdle();
        for (int i = 0; i < slides.getChildCount(); i++) {
            View child = slides.getChildAt(i);
            if (child.getLeft() == slides.getScrollX()) {
                return child;
            }
        }
        // No child at the scroll offset fails the test.
        throw new AssertionError("no slide shown");
    }

    private static String itemNo(Intent intent) {
        // Asserts that the intent targets ProductDetailActivity before reading item_no.
        assertEquals(ProductDetailActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("item_no");
    }
}
