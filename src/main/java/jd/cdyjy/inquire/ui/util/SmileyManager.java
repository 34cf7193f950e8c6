/*
 * Loads smiley texts and their drawable IDs from app resources once and pairs them by array index
 * into SmileyItem entries and a text-to-ID map. It also compiles a regex that matches any of the
 * texts. The static block sizes emoji from screen density before any instance exists.
 */
package jd.cdyjy.inquire.ui.util;

import android.content.res.TypedArray;

import com.jd.andcomm.permission.AppContextHolder;
import com.jd.yz.R;

import java.util.ArrayList;
import java.util.regex.Pattern;

import jd.cdyjy.inquire.util.BitmapUtils;

public class SmileyManager {

    private static SmileyManager INSTANCE = null;

    public static int emojiWidth = 50;
    public static int emojiHeight = 50;

    private static int defaultSize = 50;
    private static int largeSize = 120;

    private final int[] smileyResIds;
    private final String[] smileyTexts;

    public static class SmileyItem {
        public String text;
        public int resId;
    }

    private ArrayList<SmileyItem> items = new ArrayList<SmileyItem>();

    private final Pattern pattern;

    /**
     * Joins the quoted texts into one alternation: texts [a] and [b] give (\Q[a]\E|\Q[b]\E). At
     * least one text is needed, since otherwise the final replacement turns the lone '(' into ')'.
     */
    private Pattern buildPattern() {
        final StringBuilder patternString = new StringBuilder(smileyTexts.length * 3);

        patternString.append('(');
        for (String s : smileyTexts) {
            patternString.append(Pattern.quote(s));
            patternString.append('|');
        }
        // replace the last '|' with ')'
        patternString.replace(patternString.length() - 1, patternString.length(), ")");

        return Pattern.compile(patternString.toString());
    }

    private androidx.collection.ArrayMap<String, Integer> resIdByText = new androidx.collection.ArrayMap<String, Integer>();

    private SmileyManager() {
        TypedArray ta =
                AppContextHolder.appContext.getResources().obtainTypedArray(R.array.smiley_drawable);
        final int size = ta.length();

        smileyResIds = new int[size];
        for (int i = 0; i < size; i++) {
            // Entries that are not resources yield 0.
            smileyResIds[i] = ta.getResourceId(i, 0);
        }

        smileyTexts = AppContextHolder.appContext.getResources().getStringArray(R.array.ddtl_default_smiley_texts);

        pattern = buildPattern();

        buildItems();
    }

    public static SmileyManager getInstance() {
        if (INSTANCE == null) {
            synchronized (SmileyManager.class) {
                INSTANCE = new SmileyManager();
            }
        }
        return INSTANCE;
    }

    /**
     * Pairs by index, so the text array must not be longer than the drawable array. Duplicate
     * texts keep two items, but the map holds the later ID.
     */
    private void buildItems() {
        items.clear();
        resIdByText.clear();
        for(int i = 0; i < smileyTexts.length; i++) {
            SmileyItem item = new SmileyItem();
            item.resId = smileyResIds[i];
            item.text = smileyTexts[i];
            items.add(item);
            resIdByText.put(item.text, item.resId);
        }
    }

    //float dp转换为pix
    static {
        // Density 3.0 gives 60 px; any result under 20 falls back to 50.
        int _emojiWidth = (int)(BitmapUtils.mDensity * 20);
        emojiWidth = _emojiWidth < 20 ? 50 : _emojiWidth;
        emojiHeight = emojiWidth;
    }
}
