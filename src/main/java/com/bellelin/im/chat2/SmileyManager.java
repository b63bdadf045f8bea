/*
 * Turns smiley text codes in chat messages into inline images. The constructor loads one drawable
 * per entry of smileyIcons, pairs each code from the smiley_array string resource with the
 * drawable at the same index, and compiles every code into one alternation regex; toSpannable then
 * scans text with that regex and overlays an ImageSpan on each match. The constructor also
 * publishes itself as the shared instance, so getInstance works only after one has been built.
 */
package com.bellelin.im.chat2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

import com.bellelin.im.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmileyManager
{
    /**
     * Holds the most recently constructed manager; each new construction replaces it.
     */
    private static SmileyManager instance;

    /**
     * Code i is shown with smileyIcons[i], so this array may not have more entries than
     * smileyIcons (58), or drawables.get in buildDrawableMap throws IndexOutOfBoundsException.
     */
    private final String[] smileyTexts;

    private final HashMap<String, Drawable> drawableMap;

    private final Pattern pattern;

    private final Context context;

    private List<Drawable> drawables;

    public final int[] smileyIcons = new int[]{R.drawable.im_smiley_0,
            R.drawable.im_smiley_1, R.drawable.im_smiley_2,
            R.drawable.im_smiley_3, R.drawable.im_smiley_4,
            R.drawable.im_smiley_5, R.drawable.im_smiley_6,
            R.drawable.im_smiley_7, R.drawable.im_smiley_8,
            R.drawable.im_smiley_9, R.drawable.im_smiley_10,
            R.drawable.im_smiley_11, R.drawable.im_smiley_12,
            R.drawable.im_smiley_13, R.drawable.im_smiley_14,
            R.drawable.im_smiley_15, R.drawable.im_smiley_16,
            R.drawable.im_smiley_17, R.drawable.im_smiley_18,
            R.drawable.im_smiley_19, R.drawable.im_smiley_20,
            R.drawable.im_smiley_21, R.drawable.im_smiley_22,
            R.drawable.im_smiley_23, R.drawable.im_smiley_24,
            R.drawable.im_smiley_25, R.drawable.im_smiley_26,
            R.drawable.im_smiley_27, R.drawable.im_smiley_28,
            R.drawable.im_smiley_29, R.drawable.im_smiley_30,
            R.drawable.im_smiley_31, R.drawable.im_smiley_32,
            R.drawable.im_smiley_33, R.drawable.im_smiley_34,
            R.drawable.im_smiley_35, R.drawable.im_smiley_36,
            R.drawable.im_smiley_37, R.drawable.im_smiley_38,
            R.drawable.im_smiley_39, R.drawable.im_smiley_40,
            R.drawable.im_smiley_41, R.drawable.im_smiley_42,
            R.drawable.im_smiley_43, R.drawable.im_smiley_44,
            R.drawable.im_smiley_45, R.drawable.im_smiley_46,
            R.drawable.im_smiley_47, R.drawable.im_smiley_48,
            R.drawable.im_smiley_49, R.drawable.im_smiley_50,
            R.drawable.im_smiley_51, R.drawable.im_smiley_52,
            R.drawable.im_smiley_53, R.drawable.im_smiley_54,
            R.drawable.im_smiley_55, R.drawable.im_smiley_56,
            R.drawable.im_smiley_57};

    public SmileyManager(Context context)
    {
        this.context = context;
        smileyTexts = context.getResources().getStringArray(
                R.array.smiley_array);
        // Order matters: the map reads drawables by index, and the map and pattern both read
        // smileyTexts, so these calls must follow the assignment above.
        loadDrawables();
        drawableMap = buildDrawableMap();
        pattern = buildPattern();
        instance = this;
    }

    public static SmileyManager getInstance()
    {
        if (null == instance)
        {
            throw new NullPointerException();
        }
        return instance;
    }

    public List<Drawable> getDrawables()
    {
        return drawables;
    }

    private void loadDrawables()
    {
        drawables = new ArrayList<Drawable>();

        for (int i = 0, len = smileyIcons.length; i < len; i++)
        {
            Drawable drawable = context.getResources().getDrawable(
                    smileyIcons[i]);
            drawables.add(drawable);
        }
    }

    private HashMap<String, Drawable> buildDrawableMap()
    {
        HashMap<String, Drawable> map = new HashMap<String, Drawable>(
                smileyTexts.length);
        for (int i = 0; i < smileyTexts.length; i++)
        {
            // With duplicate codes the later index wins in the map; each Drawable object is shared
            // by every span that shows it.
            Drawable drawable = drawables.get(i);
            map.put(smileyTexts[i], drawable);
        }
        return map;
    }

    // 将所有表情文本拼成 (a|b|c...) 形式的正则
    private Pattern buildPattern()
    {
        StringBuilder patternString = new StringBuilder(
                smileyTexts.length * 3);
        patternString.append('(');
        for (String s : smileyTexts)
        {
            // Quoting makes regex characters inside a code, such as ( or *, match literally.
            patternString.append(Pattern.quote(s));
            patternString.append('|');
        }
        // Swaps the trailing '|' for ')': codes a and b give (\Qa\E|\Qb\E| which becomes
        // (\Qa\E|\Qb\E). Alternatives are tried in array order, so if one code is a prefix of a
        // later one, the earlier, shorter code wins at that position.
        patternString.replace(patternString.length() - 1,
                patternString.length(), ")");
        return Pattern.compile(patternString.toString());
    }

    public CharSequence getSmileySpannable(int index)
    {
        // index must be within smileyTexts; the result is the code itself rendered as its image.
        return toSpannable(smileyTexts[index]);
    }

    public Spannable toSpannable(CharSequence text)
    {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        Matcher matcher = pattern.matcher(text);
        while (matcher.find())
        {
            String group = matcher.group();
            // The lookup always succeeds because the pattern matches only codes that are keys of
            // the map.
            Drawable dr = drawableMap.get(group);
            dr.setBounds(0, 0, dr.getMinimumHeight(),
                    dr.getMinimumWidth());
            ImageSpan span = new ImageSpan(dr, DynamicDrawableSpan.ALIGN_BOTTOM);
            // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of the code out of the image
            // span.
            builder.setSpan(span, matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

}
