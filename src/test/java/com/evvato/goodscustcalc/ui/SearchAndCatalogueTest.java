/*
 * Each test starts from a fresh MainActivity and walks the screens with next. Catalogue rows are
 * read as TnvedItem and found goods as Goods, and their names are compared with the catalogue data
 * the API serves.
 */
package com.evvato.goodscustcalc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;

import com.evvato.goodscustcalc.R;
import com.evvato.goodscustcalc.domain.Goods;
import com.evvato.goodscustcalc.domain.TnvedItem;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Searching goods, browsing the TN VED catalogue and finding a code in it. */
public class SearchAndCatalogueTest extends AppTestCase {

    /**
     * A new MainActivity per call, so tests share no screen state.
     */
    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static ListView list(android.app.Activity activity, int id) {
        return (ListView) activity.findViewById(id);
    }

    /**
     * Catalogue rows are TnvedItem objects, and getName gives the label shown in the row.
     */
    private static String label(ListView list, int position) {
        return ((TnvedItem) list.getAdapter().getItem(position)).getName();
    }

    @Test
    public void searchListsMatchingGoodsOrToastsNothingFound() {
        MainActivity main = main();
        ((SearchView) main.findViewById(R.id.mSearchByNameCode)).setQuery("Шоколад", true);
        FoundGoodsActivity found = next(main, FoundGoodsActivity.class);
        ListView goods = list(found, R.id.fgGoodsList);
        // Two goods match; for Goods, getName gives the code.
        assertEquals(2, goods.getAdapter().getCount());
        assertEquals("1806310000", ((Goods) goods.getAdapter().getItem(0)).getName());
        assertEquals("1806321000", ((Goods) goods.getAdapter().getItem(1)).getName());

        ((SearchView) main.findViewById(R.id.mSearchByNameCode)).setQuery("без начинки", true);
        // A new search from the same main screen opens a new list; the narrower phrase matches
        // only 1806321000.
        goods = list(next(main, FoundGoodsActivity.class), R.id.fgGoodsList);
        assertEquals(1, goods.getAdapter().getCount());
        assertEquals("1806321000", ((Goods) goods.getAdapter().getItem(0)).getName());

        ((SearchView) main.findViewById(R.id.mSearchByNameCode)).setQuery("кофе", true);
        // With no hits, no screen is started; only a toast is shown.
        assertEquals("Товары не найдены", awaitToast());
    }

    @Test
    public void browsingGoesDownToGoodsInfoWithParentLabels() {
        MainActivity main = main();
        main.findViewById(R.id.mTnved).performClick();
        TnVedActivity tnVed = next(main, TnVedActivity.class);
        ListView sections = list(tnVed, R.id.tvFoundList);
        // The top level has three sections; the one at index 1 is Раздел VIII.
        assertEquals(3, sections.getAdapter().getCount());
        String section = label(sections, 1);
        assertTrue(section, section.startsWith("Раздел VIII - "));

        clickItem(sections, 1);
        TnVedSubActivity sub = next(tnVed, TnVedSubActivity.class);
        // One level down, the short path is just the parent section's label.
        assertEquals(section, text(sub, R.id.tvsCategoryInfoShort));
        String group = label(list(sub, R.id.tvsFoundList), 0);

        clickItem(list(sub, R.id.tvsFoundList), 0);
        sub = next(sub, TnVedSubActivity.class);
        // Deeper down, labels are joined with " / ". The long form stays collapsed until the block
        // is clicked, which then hides the short one.
        assertEquals(section + " / " + group, text(sub, R.id.tvsCategoryInfoLong));
        assertEquals(View.GONE, sub.findViewById(R.id.tvsCategoryInfoLong).getVisibility());
        sub.findViewById(R.id.tvsCategoryInfoBlock).performClick();
        assertEquals(View.VISIBLE, sub.findViewById(R.id.tvsCategoryInfoLong).getVisibility());
        assertEquals(View.GONE, sub.findViewById(R.id.tvsCategoryInfoShort).getVisibility());

        for (int level = 0; level < 2; level++) { // 4101, then 4101 20
            clickItem(list(sub, R.id.tvsFoundList), 0);
            sub = next(sub, TnVedSubActivity.class);
        }
        // Four levels below the section, the first row is the goods item itself.
        assertEquals("4101201000 - парные", label(list(sub, R.id.tvsFoundList), 0));
        clickItem(list(sub, R.id.tvsFoundList), 0);
        TnVedGoodsInfoActivity info = next(sub, TnVedGoodsInfoActivity.class);
        assertEquals("4101201000 - парные", text(info, R.id.tvgGoodsName));
    }

    @Test
    public void codeSearchOpensPathToCodeOrAsksForFourCharacters() {
        MainActivity main = main();
        main.findViewById(R.id.mTnved).performClick();
        TnVedActivity tnVed = next(main, TnVedActivity.class);
        SearchView search = (SearchView) tnVed.findViewById(R.id.tvSearchByCode);

        // Fewer than 4 characters gives only a toast, and no screen opens.
        search.setQuery("410", true);
        assertEquals("Не менее 4 символов", awaitToast());

        search.setQuery("4101 ", true); // with the space that a keyboard adds after a word
        // The trailing space does not count, so the search still opens the path to 4101.
        TnVedSubActivity sub = next(tnVed, TnVedSubActivity.class);
        String path = text(sub, R.id.tvsCategoryInfoShort);
        // The short label shows the whole path: section, group 41 and heading 4101.
        assertTrue(path, path.matches("Раздел VIII - .+ / 41 - .+ / 4101 - .+"));
        ListView items = list(sub, R.id.tvsFoundList);
        // Under 4101 there is a single subheading, 410120.
        assertEquals(1, items.getAdapter().getCount());
        assertTrue(label(items, 0).startsWith("410120 - "));
    }
}
