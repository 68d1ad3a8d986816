/*
 * Draws 27 index letters in equal horizontal bands down the view and turns a touch position into
 * one letter. The list set through setListView is then jumped to the first friend with that
 * initial, and nothing happens until a list with an adapter has been set.
 */
package com.torbevel.pad.cricles.baseclass;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * The letter bar beside the friends list: touching a letter scrolls the list to the first friend
 * whose mark_name is that letter ("#" for names that start with no letter).
 */
public class MySidebar extends View {

    /**
     * Array order fixes the band each letter occupies, from "#" at the top to "Z" at the bottom.
     */
    private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private ListView listView;
    private Paint paint;

    public MySidebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        // Scales 12 by the screen density, so on a density 2.0 screen the text is 24 px.
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().density);
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each letter gets an equal band; a view 540 px tall gives bands of 20 px.
        float height = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            // Places the baseline at the band's bottom, raised by half the space the text leaves;
            // with 20 px bands and 12 px text, letter i sits at 20*(i+1) - 4.
            canvas.drawText(LETTERS[i], getWidth() / 2f, height * (i + 1) - (height - paint.getTextSize()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setBackgroundColor(0x33000000);
                // Maps Y to a band: y=105 in a 540 px view gives 105/540*27 = 5.25, which becomes
                // 5, "E". The clamp keeps drags above or below the view on "#" or "Z".
                int index = (int) (event.getY() / getHeight() * LETTERS.length);
                index = Math.max(0, Math.min(LETTERS.length - 1, index));
                scrollToLetter(LETTERS[index]);
                // Returning true claims the gesture, so the MOVE and UP events keep arriving here.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(Color.TRANSPARENT);
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Scans items in order and selects the first match. Items that are not FrindsListData are
     * skipped, and with no match the list does not move.
     */
    private void scrollToLetter(String letter) {
        if (listView == null || listView.getAdapter() == null) {
            return;
        }
        ListAdapter adapter = listView.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof FrindsListData) {
                String mark = ((FrindsListData) item).getMark_name();
                boolean isLetter = mark != null && mark.length() > 0 && mark.charAt(0) >= 'A' && mark.charAt(0) <= 'Z';
                // "#" also matches any friend whose mark is null, empty or does not start with
                // A-Z.
                if (letter.equals(mark) || ("#".equals(letter) && !isLetter)) {
                    listView.setSelection(i);
                    return;
                }
            }
        }
    }
}
