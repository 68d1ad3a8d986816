package com.easemob.chatuidemo.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.torbevel.pad.R;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The chat emoticons. Each one is a text key in the message (the static fields, looked up by name
 * from the emoticon panel, whose names are also the drawables') shown as its picture.
 */
public class SmileUtils {
    /**
     * The field names must match the emoticon panel's names and the drawables; the values are the
     * literal text in messages.
     */
    public static final String ee_1 = "[):]";
    public static final String ee_2 = "[:D]";
    public static final String ee_3 = "[;)]";
    public static final String ee_4 = "[:-o]";
    public static final String ee_5 = "[:p]";
    public static final String ee_6 = "[(H)]";
    public static final String ee_7 = "[:@]";
    public static final String ee_8 = "[:s]";

    private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();
    /**
     * Insertion order fixes the order in which keys are matched.
     */
    private static final Map<String, Integer> emoticons = new LinkedHashMap<String, Integer>();

    static {
        emoticons.put(ee_1, R.drawable.ee_1);
        emoticons.put(ee_2, R.drawable.ee_2);
        emoticons.put(ee_3, R.drawable.ee_3);
        emoticons.put(ee_4, R.drawable.ee_4);
        emoticons.put(ee_5, R.drawable.ee_5);
        emoticons.put(ee_6, R.drawable.ee_6);
        emoticons.put(ee_7, R.drawable.ee_7);
        emoticons.put(ee_8, R.drawable.ee_8);
    }

    /** The text with every emoticon key drawn as its picture. */
    public static Spannable getSmiledText(Context context, CharSequence text) {
        Spannable spannable = spannableFactory.newSpannable(text);
        for (Map.Entry<String, Integer> entry : emoticons.entrySet()) {
            // The keys hold regex characters such as "[" and ")", so they are quoted to match
            // literally.
            Matcher matcher = Pattern.compile(Pattern.quote(entry.getKey())).matcher(spannable);
            while (matcher.find()) {
                // Exclusive on both ends, so text typed next to an emoticon does not join its
                // image.
                spannable.setSpan(new ImageSpan(context, entry.getValue()), matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    /**
     * Takes the key text, such as "[:D]", not the field name "ee_2".
     */
    public static boolean containsKey(String key) {
        return emoticons.containsKey(key);
    }
}
