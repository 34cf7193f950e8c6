/*
 * Builds one regex from a string array resource of smiley texts, then uses it to test whether a
 * message is exactly one smiley and to rewrite messages so that smileys containing "#E-j" or
 * "#E-b" become "[表情]". getInstance loads the array from the application context once and compiles
 * the pattern, and both methods reuse that shared pattern.
 */
package jd.cdyjy.jimcore.tools;

import android.content.Context;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jd.cdyjy.jimcore.App;
import jd.cdyjy.jimcore.R;

/**
 * 表情处理工具类
 */
public class SmileyUtils {
	/**
	 * 表情显示大小
	 */
	public static int SMILY_WIDTH = 50;
	public static int SMILY_HEIGHT = 50;
	/**
	 * 表情文本数组
	 */
	public static final int DEFAULT_SMILEY_TEXTS = R.array.ddtl_default_smiley_texts;
	private static SmileyUtils smileyUtils;
	private final Context     mContext;
	private final String[]    mSmileyTexts;
	private final Pattern     mPattern;


	/**
	 * 表情工具
	 */
	public static SmileyUtils getInstance() {
		if(smileyUtils == null){
			synchronized (SmileyUtils.class) {
				smileyUtils = new SmileyUtils(App.getAppContext());
			}
		}
		return smileyUtils;
	}

	private SmileyUtils(Context context) {
		mContext = context;
		mSmileyTexts = mContext.getResources().getStringArray(DEFAULT_SMILEY_TEXTS);
		mPattern = buildPattern();
	}

	private Pattern buildPattern() {
		// Quotes each text and joins them with '|', then swaps the trailing '|' for ')'; texts "a"
		// and "b" give "(\Qa\E|\Qb\E)", and earlier array entries win where alternatives overlap.
		StringBuilder builder = new StringBuilder(mSmileyTexts.length * 3);
		builder.append('(');
		for (String smiley : mSmileyTexts) {
			builder.append(Pattern.quote(smiley));
			builder.append('|');
		}
		builder.replace(builder.length() - 1, builder.length(), ")");

		return Pattern.compile(builder.toString());
	}

	/**
	 * 是否完全一个大表情，没有其他文字了
	 */
	public boolean isOnlyBigSmily(String content) {
		boolean isIncludeSmiley = false;
		Matcher matcher = mPattern.matcher(content);
		while (matcher.find()) {
			String group = matcher.group();
			// Takes the first occurrence of the matched text, so the result is true only when the
			// whole content equals one smiley text.
			int start = content.indexOf(group);
			if (start == 0) {
				if (group.length() == content.length()) {
					isIncludeSmiley = true;
				}
			}
		}
		return isIncludeSmiley;
	}

	/**
	 * 如果包含表情的图标就不用表情图标了，直接[表情]
	 */
	public String isIncludeSmiley(String content) {
		if (content == null)
			return content;
		boolean isIncludeSmiley = false;// 是否有emoj表情
		Matcher matcher = mPattern.matcher(content);
		StringBuffer result = new StringBuffer();
		while (matcher.find()) {
			String group = matcher.group();
			isIncludeSmiley = true;
			// Each match is searched in the still-unconsumed tail; "hiSx" with S containing "#E-b"
			// yields "hi[表情]x".
			int start = content.indexOf(group);
			result.append(content.substring(0, start));
			if (group.contains("#E-j") || group.contains("#E-b")) {
				result.append("[表情]");
			} else {
				result.append(group);
			}
			content = content.substring(start + group.length());
		}
		if (content.length() > 0)
			result.append(content);
		if (isIncludeSmiley)
			return result.toString();
		// With no match, the content is returned unchanged.
		return content;
	}

	private static final String TAG = SmileyUtils.class.getName();
}
