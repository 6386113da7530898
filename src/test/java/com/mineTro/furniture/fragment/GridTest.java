/*
 * Tests the product grid (DownloadGridFragment) and the category filter (FilterCategoryFragment)
 * over real HTTP against the backend stub. The default query yields 64 products, fetched as a page
 * of 60 and then a page of 4 at offset=60; while a page loads, the grid ends with a loading row,
 * so 61 items means 60 products plus that row. Requests are checked by substrings of
 * backend.requests, which hold the method, URI and headers of each request, and waitUntil polls
 * for results that arrive from network threads.
 */
package com.mineTro.furniture.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mineTro.furniture.AppTestBase;
import com.mineTro.furniture.R;
import com.mineTro.furniture.adapters.GridAdapter;
import com.mineTro.furniture.ReactNativeModule.RNUnityManager.RNUnityManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import minetro.minetro_felix.library.BridgeActivity;

public class GridTest extends AppTestBase {

    /**
     * Both fragments use the same RecyclerView id, so the fragment tag selects which list is
     * meant.
     */
    private RecyclerView list(String tag) {
        return (RecyclerView) fragment(tag).getView().findViewById(R.id.productRecycView);
    }

    private int gridCount() {
        // The count includes the loading row while one is shown.
        return list("DownloadGridFragment").getAdapter().getItemCount();
    }

    private String title(String tag, int child, int textId) {
        // getChildAt indexes laid-out rows on screen, not adapter positions.
        return ((TextView) list(tag).getChildAt(child).findViewById(textId)).getText().toString();
    }

    private long requests(String part) {
        // Counts matching requests; the part may match a header as well as the URI.
        return backend.requests.stream().filter(r -> r.contains(part)).count();
    }

    private void openFullGrid() throws InterruptedException {
        openGrid();
        // Also waits for at least one laid-out row, so tests can click getChildAt(0) safely.
        waitUntil(() -> gridCount() == 64 && list("DownloadGridFragment").getChildCount() > 0);
    }

    @Test
    public void gridAsksForTheFirstPageShowsItAndLoadsTheNext() throws Exception {
        openFullGrid();

        String first = backend.requests.get(0);
        assertTrue(first, first.startsWith("GET /v1/products?"));
        // "Platform=[android]" and the others match header entries, which the request text prints
        // in the form name=[values].
        for (String part : new String[]{"country=TW", "offset=0", "limit=60", "Platform=[android]", "Version=", "Platformversion=", "Brand=", "Device="}) {
            assertTrue(part, first.contains(part));
        }
        // Exactly one request for the second page: it is fetched once, not repeated.
        assertEquals(1, requests("offset=60"));
        assertEquals("Chair 1", title("DownloadGridFragment", 0, R.id.item_title));
    }

    @Test
    public void menuShowsOtherBrandsAllProductsOrTheCategoryFilter() throws Exception {
        openFullGrid();

        shadowOf(activity).clickMenuItem(R.id.filterOtherBrands);
        assertEquals(activity.getString(R.string.filter_other_brand), ShadowToast.getTextOfLatestToast());
        // The brand's third product, Table 1, has no image in the data: its row is drawn without one.
        waitUntil(() -> gridCount() == 3 && list("DownloadGridFragment").getChildCount() == 3);
        // "Other brands" switches from the products path to the brand path for brand b2.
        assertEquals(1, requests("GET /v1/brands/b2/products?"));
        assertEquals("Sofa 1", title("DownloadGridFragment", 0, R.id.item_title));

        shadowOf(activity).clickMenuItem(R.id.filterNone);
        waitUntil(() -> gridCount() == 64);
        assertEquals(activity.getString(R.string.filter_none), ShadowToast.getTextOfLatestToast());

        shadowOf(activity).clickMenuItem(R.id.filterByCategory);
        idle();
        // The category filter replaces the grid instead of being shown above it.
        assertTrue(visible("FilterCategoryFragment"));
        assertFalse(visible("DownloadGridFragment"));
    }

    @Test
    public void pickedCategoryShowsItsProductsAndLoadsMoreOfThem() throws Exception {
        openFullGrid();
        shadowOf(activity).clickMenuItem(R.id.filterByCategory);
        idle();
        // Only the two spaces are listed at first; clicking a space inserts its categories below
        // it, so the list grows to 4 and Chairs becomes row 1.
        waitUntil(() -> list("FilterCategoryFragment").getChildCount() == 2);
        assertEquals("Living room", title("FilterCategoryFragment", 0, R.id.list_item_space_name));
        assertEquals("Dining room", title("FilterCategoryFragment", 1, R.id.list_item_space_name));

        list("FilterCategoryFragment").getChildAt(0).performClick();
        waitUntil(() -> list("FilterCategoryFragment").getChildCount() == 4);
        assertEquals("Chairs", title("FilterCategoryFragment", 1, R.id.list_item_category_name));
        list("FilterCategoryFragment").getChildAt(1).performClick();
        idle();

        assertTrue(visible("DownloadGridFragment"));
        // A full page of 60 for the category means a next page is expected; the request names both
        // the space and the category.
        waitUntil(() -> gridCount() == 60 && requests("spaceId=s1") == 1);
        list("DownloadGridFragment").scrollBy(0, 300);
        // 61 items with no loading row at 60 show that the second page brought one product and the
        // loading row is gone.
        waitUntil(() -> gridCount() == 61 && !((GridAdapter) list("DownloadGridFragment").getAdapter()).isLoading(60));
        assertEquals(1, backend.requests.stream().filter(r -> r.contains("categoryId=c1") && r.contains("offset=60")).count());
    }

    private void pickChairs() throws InterruptedException {
        shadowOf(activity).clickMenuItem(R.id.filterByCategory);
        idle();
        waitUntil(() -> list("FilterCategoryFragment").getChildCount() == 2);
        list("FilterCategoryFragment").getChildAt(0).performClick();
        waitUntil(() -> list("FilterCategoryFragment").getChildCount() == 4);
        list("FilterCategoryFragment").getChildAt(1).performClick();
        idle();
    }

    @Test
    public void menuTappedWhileAPageLoadsOrInBrandModeShowsTheChosenList() throws Exception {
        // "All products" while the next page loads: the loading row leaves the list that holds it.
        openGrid();
        // Item 60 is the loading row while the second page is fetched.
        waitUntil(() -> gridCount() == 61);
        shadowOf(activity).clickMenuItem(R.id.filterNone);
        waitUntil(() -> gridCount() == 64 && requests("offset=60") == 1);
        for (int i = 0; i < 64; i++) {
            // No loading row remains anywhere once "All products" has replaced the list.
            assertFalse(((GridAdapter) list("DownloadGridFragment").getAdapter()).isLoading(i));
        }

        // A category picked in brand mode is shown; "Other brands" afterwards shows the brand again.
        shadowOf(activity).clickMenuItem(R.id.filterOtherBrands);
        waitUntil(() -> gridCount() == 3);
        pickChairs();
        // 60 products plus a loading row show the category list, not the brand's 3 products.
        waitUntil(() -> gridCount() == 61 && ((GridAdapter) list("DownloadGridFragment").getAdapter()).isLoading(60));
        assertEquals("Chair 1", title("DownloadGridFragment", 0, R.id.item_title));

        // The filter is left while its next page waits: that page is not fetched.
        shadowOf(activity).clickMenuItem(R.id.filterByCategory);
        // The log shows that the load-more for the category has begun before the filter is opened
        // and left.
        waitUntil(() -> logs("DownloadGrid").contains("Load More category product"));
        fragment("FilterCategoryFragment").getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        shadowOf(activity).clickMenuItem(R.id.filterOtherBrands);
        waitUntil(() -> gridCount() == 3 && title("DownloadGridFragment", 0, R.id.item_title).equals("Sofa 1"));
        // Zero requests at offset 60 for c1 show that the pending page was dropped when the brand
        // list was shown.
        assertEquals(0, backend.requests.stream().filter(r -> r.contains("categoryId=c1") && r.contains("offset=60")).count());
    }

    @Test
    public void tappedProductIsDownloadedOnceAndOpenedInUnity() throws Exception {
        openFullGrid();
        list("DownloadGridFragment").getChildAt(0).performClick();
        waitUntil(() -> visible("UnityFragment"));

        // The model is saved under the app's external files directory, in AR, named after the
        // product id p01.
        File model = new File(Environment.getExternalStorageDirectory(), "Android/data/com.mineTro.furniture/files/AR/p01.assetbundle");
        assertEquals("placeholder asset bundle: chair\n", new String(Files.readAllBytes(model.toPath()), StandardCharsets.UTF_8));
        // Unity gets a path relative to that directory, together with the product's size.
        assertTrue(logs("Unity").contains("MainScene.OpenUnityARMode({\"width\":\"45\",\"height\":\"90\",\"kits\":false,\"filePath\":\"/AR/p01.assetbundle\"})"));
        assertFalse(visible("DownloadGridFragment"));

        BridgeActivity.launchReactFragment(activity, "ClickOnARPage_OpenReplaceMenu");
        idle();
        // The same product tapped again opens Unity without a second download, as the single
        // request below shows.
        list("DownloadGridFragment").getChildAt(0).performClick();
        waitUntil(() -> visible("UnityFragment"));
        assertEquals(1, requests("GET /files/chair.assetbundle"));
    }

    @Test
    public void failedDownloadAndRefusedRequestShowToasts() throws Exception {
        openFullGrid();
        // An unknown brand gets a 404 from the backend, which the app reports as the toast "Not
        // Found".
        module(RNUnityManager.class).setRegionAndBrandId("TW", "nobody");
        shadowOf(activity).clickMenuItem(R.id.filterOtherBrands);
        waitUntil(() -> "Not Found".equals(ShadowToast.getTextOfLatestToast()));

        shadowOf(activity).clickMenuItem(R.id.filterNone);
        waitUntil(() -> gridCount() == 64);
        // With the server stopped, the model download fails; the grid stays in front and the
        // progress overlay is hidden again.
        backend.stop();
        list("DownloadGridFragment").getChildAt(1).performClick();
        waitUntil(() -> activity.getString(R.string.err_project_download).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(visible("DownloadGridFragment"));
        assertEquals(View.INVISIBLE, fragment("DownloadGridFragment").getView().findViewById(R.id.progressBarHolder).getVisibility());
    }

    @Test
    public void answersArrivingAfterTheActivityIsGoneAreDropped() throws Exception {
        openFullGrid();
        // This socket accepts connections but answers nothing until the test writes, so both
        // requests stay pending while the activity is destroyed.
        try (ServerSocket late = new ServerSocket(0, 2, InetAddress.getLoopbackAddress())) {
            module(RNUnityManager.class).setServerUrl("http://127.0.0.1:" + late.getLocalPort());
            shadowOf(activity).clickMenuItem(R.id.filterOtherBrands);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            shadowOf(activity).clickMenuItem(R.id.filterByCategory);
            idle();
            Socket brand = late.accept();
            Socket filter = late.accept();
            // A model download is under way too.
            list("DownloadGridFragment").getChildAt(0).performClick();
            idle();
            // The activity is gone before any answer arrives.
            controller.pause().stop().destroy();
            for (Socket request : new Socket[]{brand, filter}) {
                request.getOutputStream().write("HTTP/1.1 500 Busy\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                request.close();
            }
            // There is no assertion: the test fails only if a late answer, delivered on a network
            // thread or the main looper, throws.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    @Test
    public void backAndHomeLeaveTheGridForUnityAndTheFilterForTheGrid() throws Exception {
        openGrid();
        // Back on the grid returns to Unity.
        fragment("DownloadGridFragment").getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(visible("UnityFragment"));
        assertFalse(visible("DownloadGridFragment"));

        BridgeActivity.launchReactFragment(activity, "ClickOnARPage_OpenAddMoreMenu");
        idle();
        // The toolbar's home button also returns to Unity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        idle();
        assertTrue(visible("UnityFragment"));

        BridgeActivity.launchReactFragment(activity, "ClickOnARPage_OpenAddMoreMenu");
        idle();
        shadowOf(activity).clickMenuItem(R.id.filterByCategory);
        idle();
        // Back on the filter returns to the grid.
        fragment("FilterCategoryFragment").getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(visible("DownloadGridFragment"));
        assertFalse(visible("FilterCategoryFragment"));

        shadowOf(activity).clickMenuItem(R.id.filterByCategory);
        idle();
        Toolbar toolbar = (Toolbar) fragment("FilterCategoryFragment").getView().findViewById(R.id.toolBar);
        // Every ImageButton child of the toolbar is clicked, and these include its navigation
        // button.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        idle();
        assertTrue(visible("DownloadGridFragment"));
        assertFalse(visible("FilterCategoryFragment"));
    }
}
