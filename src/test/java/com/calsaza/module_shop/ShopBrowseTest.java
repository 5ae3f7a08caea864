package com.calsaza.module_shop;

import static com.branelio.xincloud.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.branelio.xincloud.AppDriver;
import com.calsaza.module_shop.view.activity.ClassifyGoodsActivity;
import com.calsaza.module_shop.view.activity.SearchGoodsListActivity;
import com.calsaza.module_shop.view.activity.SearchShopActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ShopBrowseTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        AppDriver.signIn(server, "u1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static List<String> goodsListed(Activity list) {
        RecyclerView rows = list.findViewById(R.id.rec_goods_table);
        // Either condition ends the wait. A search that matches nothing never gets a row, so
        // without the empty-view check it could never meet the first condition.
        waitUntil(() -> rows.getAdapter().getItemCount() > 0
                || list.findViewById(R.id.line_not_goods).getVisibility() == android.view.View.VISIBLE);
        // rows lays the list out at 1080 by 20000 pixels, so every row is bound to a view before
        // its texts are read.
        return AppDriver.texts(ShopTestKit.rows(list, R.id.rec_goods_table));
    }

    /** A category of the home opens the classify screen; a sub-category lists its goods only. */
    @Test
    public void classifyListsTheGoodsOfTheCategoryOnly() {
        Fragment home = ShopTestKit.showFragment("/shop/home/fragment");
        RecyclerView list = home.getView().findViewById(R.id.rec_shop_home);
        // The home is laid out only after its six rows have arrived; otherwise click would find no
        // view showing the category text.
        waitUntil(() -> list.getAdapter().getItemCount() == 6);
        ShopTestKit.layout(home.getView());
        ShopTestKit.click(home.getView(), "智能医护");
        ClassifyGoodsActivity classify = AppDriver.openNext();
        RecyclerView children = classify.findViewById(R.id.rec_classify_table);
        // The chosen category has two sub-categories; clicking one before they load would find
        // nothing.
        waitUntil(() -> children.getAdapter().getItemCount() == 2);
        ShopTestKit.click(ShopTestKit.rows(classify, R.id.rec_classify_table), "按摩仪");
        SearchGoodsListActivity goods = AppDriver.openNext();
        List<String> texts = goodsListed(goods);
        assertTrue(texts.toString(), texts.contains("颈椎按摩仪"));
        // Goods outside the chosen sub-category must not appear, not merely the right one be
        // present.
        assertTrue(texts.toString(), !texts.contains("艾灸仪") && !texts.contains("智能台灯"));
    }

    /** A typed word lists the goods whose name holds it. */
    @Test
    public void searchListsTheGoodsMatchingTheWord() {
        // A hint is passed as well, so the typed word must win over it.
        SearchShopActivity search = ShopTestKit.open(SearchShopActivity.class, "recommendSearch", "闹钟");
        ((EditText) search.findViewById(R.id.edit_search_shop)).setText("开关");
        search.findViewById(R.id.txt_search_goods).performClick();
        // nextStarted gives the intent without building its screen, so the keyword extra is
        // checked before the list screen is built from that same intent.
        Intent next = AppDriver.nextStarted();
        assertEquals("开关", next.getStringExtra("keyword"));
        List<String> texts = goodsListed(org.robolectric.Robolectric.buildActivity(SearchGoodsListActivity.class, next).setup().get());
        // Texts come in row order, name then price, so this also proves exactly one goods matched.
        assertEquals(List.of("智能开关", "59.0"), texts);
    }

    /** A search with no word searches the hint the home suggested; a blank hint finds nothing. */
    @Test
    public void searchWithNoWordSearchesTheHint() {
        SearchShopActivity search = ShopTestKit.open(SearchShopActivity.class, "recommendSearch", "台灯");
        search.findViewById(R.id.txt_search_goods).performClick();
        SearchGoodsListActivity list = AppDriver.openNext();
        assertTrue(goodsListed(list).contains("智能台灯"));

        SearchShopActivity blank = ShopTestKit.open(SearchShopActivity.class, "recommendSearch", "");
        blank.findViewById(R.id.txt_search_goods).performClick();
        SearchGoodsListActivity none = AppDriver.openNext();
        // Called only for its wait: with no rows, it returns once the empty-state view is shown.
        goodsListed(none);
        assertEquals(0, ((RecyclerView) none.findViewById(R.id.rec_goods_table)).getAdapter().getItemCount());
    }
}
