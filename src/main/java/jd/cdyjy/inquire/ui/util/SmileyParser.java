/*
 * Turns smiley codes in chat text into inline images and helper strings, using two parallel
 * resource arrays of smiley texts and drawables. The singleton constructor reads both arrays,
 * builds one alternation regex over all texts, and fills a text-to-drawable map plus an ordered
 * entry list. The public methods match text with that regex and resolve hits through the map. The
 * entry list is split at the ddtl_b03 drawable into small and big smiley lists.
 */
package jd.cdyjy.inquire.ui.util;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import androidx.collection.ArrayMap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.jd.yz.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jd.cdyjy.inquire.util.BitmapUtils;
import jd.cdyjy.jimcore.App;

public class SmileyParser {
    private static SmileyParser sInstance;
    private static int SMALL_SIZE = 50;
    private static int BIG_SIZE = 120;
    public static int SMILY_WIDTH = SMALL_SIZE;
    public static int SMILY_HEIGHT = SMALL_SIZE;
    private final Pattern mPattern;
    private final int[] mSmileyDrawables;
    private final String[] mSmileyTexts;
    private ArrayMap<String, Integer> mSmileyToResId = new ArrayMap<String, Integer>();
    private ArrayList<SmileyEntry> mData = new ArrayList<SmileyEntry>();

    static {
        // Scales the base size by BitmapUtils.mDensity, e.g. 2.0 gives 40; any result under 20, as
        // with a density below 1, falls back to SMALL_SIZE (50).
        SMILY_WIDTH = (int) (20 * BitmapUtils.mDensity);
        SMILY_WIDTH = SMILY_WIDTH >= 20 ? SMILY_WIDTH : SMALL_SIZE;
        SMILY_HEIGHT = SMILY_WIDTH;
    }

    private SmileyParser() {
        mSmileyTexts = App.getAppContext().getResources()
                .getStringArray(R.array.ddtl_default_smiley_texts);
        TypedArray array = App.getAppContext().getResources().obtainTypedArray(
                R.array.smiley_drawable);
        // The drawable array is read in step with the text array, so buildMap needs at least as
        // many drawables as texts; an entry that is not a resource reads as 0.
        int len = array.length();
        int[] list = new int[len];
        for (int i = 0; i < len; i++) {
            list[i] = array.getResourceId(i, 0);
        }
        mSmileyDrawables = list;
        mPattern = buildPattern();
        buildMap();
    }

    public static SmileyParser getInstance() {
        if (null == sInstance) {
            synchronized (SmileyParser.class) {
                sInstance = new SmileyParser();
            }
        }
        return sInstance;
    }

    private void buildMap() {
        mData.clear();
        mSmileyToResId.clear();
        // Entry i pairs the i-th text with the i-th drawable; a repeated text keeps only its last
        // drawable in the map but appears twice in the list.
        for (int i = 0; i < mSmileyTexts.length; i++) {
            SmileyEntry smiley = new SmileyEntry();
            smiley.mIcon = mSmileyDrawables[i];
            smiley.mText = mSmileyTexts[i];
            mData.add(smiley);
            mSmileyToResId.put(smiley.mText, smiley.mIcon);
        }
    }

    /**
     * getSmileyIndex returns the array length when ddtl_b03 is absent, so the small list then
     * holds every entry and the big list is empty.
     */
    public List<SmileyEntry> getSmallSmileys() {
        return mData.subList(0, getSmileyIndex(R.drawable.ddtl_b03));
    }

    public List<SmileyEntry> getBigSmileys() {
        return mData.subList(getSmileyIndex(R.drawable.ddtl_b03), mData.size());
    }

    private int getSmileyIndex(int res) {
        int i = 0;
        final int size = mSmileyDrawables.length;
        for (; i < size; i++) {
            if (mSmileyDrawables[i] == res) {
                break;
            }
        }
        return i;
    }

    private Pattern buildPattern() {
        StringBuilder sb = new StringBuilder(mSmileyTexts.length * 3);
        sb.append('(');
        // For texts #a and #b this builds (\Q#a\E|\Q#b\E); quoting makes regex characters in codes
        // literal, and at one position an earlier text in the array wins over a later one.
        for (String s : mSmileyTexts) {
            sb.append(Pattern.quote(s));
            sb.append('|');
        }
        // Swaps the trailing '|' for the closing parenthesis.
        sb.replace(sb.length() - 1, sb.length(), ")");
        return Pattern.compile(sb.toString());
    }

    public CharSequence addSmileySpans(CharSequence text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        Matcher matcher = mPattern.matcher(text);
        while (matcher.find()) {
            String key = matcher.group();
            int groupId;
            // Map lookups add a leading '#' when the matched text lacks one.
            if (!key.startsWith("#")) {
                groupId = mSmileyToResId.get("#" + key);
            } else {
                groupId = mSmileyToResId.get(key);
            }

            Drawable drawable = App.getAppContext().getResources().getDrawable(groupId);
            // The test looks at the whole text, not the match: if the text contains #E-j or #E-b
            // anywhere, every smiley in it is drawn 120 px square, otherwise SMILY_WIDTH by
            // SMILY_HEIGHT.
            if (text.toString().contains("#E-j") || text.toString().contains("#E-b")) {
                drawable.setBounds(0, 0, BIG_SIZE, BIG_SIZE);
            } else {
                drawable.setBounds(0, 0, SMILY_WIDTH, SMILY_HEIGHT);
            }
            // Exclusive flags keep text typed at either edge from joining the image span.
            builder.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    public int getSmileyIdByContent(String content) {
        // Stays -1 when content is null or has no entry, with or without a leading '#'.
        int result = -1;
        if (mSmileyToResId != null && content != null) {
            Integer resId = null;
            if (!content.startsWith("#")) {
                resId = mSmileyToResId.get("#" + content);
            } else {
                resId = mSmileyToResId.get(content);
            }
            if (resId != null) {
                result = resId;
            }

        }
        return result;
    }

    /**
     * 判断是否包含表情，假如包含表情就做处理
     *
     * @param source
     * @return
     */
    public String isIncludeSmiley(String source) {
        if (source != null) {
            boolean isInclude = false;
            StringBuffer sb = new StringBuffer();
            String tmpStr = source;
            Matcher matcher = mPattern.matcher(source);
            while (matcher.find()) {
                isInclude = true;
                String group = matcher.group();
                // tmpStr is the remainder not yet copied; the text before the match goes to sb and
                // tmpStr is cut past it, so with a code #E-j1, "hi#E-j1ok" becomes "hi[表情]ok".
                int index = tmpStr.indexOf(group);
                sb.append(tmpStr.subSequence(0, index));
                if (group.contains("#E-j") || group.contains("#E-b")) {
                    sb.append("[表情]");
                } else {
                    sb.append(group);
                }
                tmpStr = tmpStr.substring((index + group.length()));
            }
            if (tmpStr.length() > 0) {
                sb.append(tmpStr);
            }
            // With no match the original string comes back unchanged; null also passes through.
            if (isInclude) {
                source = sb.toString();
            }
        }
        return source;
    }

    /**
     * 判断是否只有大的表情
     *
     * @param content
     * @return
     */
    public boolean isOnlyBigSmiley(String content) {
        boolean ret = false;
        // True only when a single match spans the whole content; the kind of code is not checked,
        // and any text around a code gives false.
        Matcher matcher = mPattern.matcher(content);
        while (matcher.find()) {
            String group = matcher.group();
            int index = content.indexOf(group);

            if (index == 0 && (group.length() == content.length())) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * 发送消息时候，若表情在内容的最后一个，则需要判断大小表情
     *
     * @param content
     * @return
     */
    public CharSequence getSmileyLastMatcher(CharSequence content) {
        CharSequence ret = null;
        // Remembers the last match and where it ends; it is kept only if that end equals the
        // content length, so "ab#x" with code #x gives "#x", while "#x!", empty text or text with
        // no match gives null.
        Matcher matcher = mPattern.matcher(content);
        int index = 0;
        while (matcher.find()) {
            ret = matcher.group();
            index = matcher.end();
        }

        if (index != content.length()) {
            ret = null;
        }
        return ret;
    }

    public static class SmileyEntry {

        public int mIcon;
        public String mText;
    }

    public Pattern getPattern() {
        return mPattern;
    }
}
