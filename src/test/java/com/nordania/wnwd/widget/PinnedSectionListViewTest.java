package com.nordania.wnwd.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Reads the pixels the list draws: section rows are coloured, other rows white. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PinnedSectionListViewTest {

    private static final int WIDTH = 200;
    private static final int HEIGHT = 300;
    /** Section rows at 0, 6 and 13 (40 px high, type 0, pinned); rows between are 50 px, type 1. */
    private static final int[] SECTIONS = {0, 6, 13};
    private final int[] colors = {Color.RED, Color.GREEN, Color.BLUE};

    private class Adapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
        private int section(int position) {
            int s = -1;
            for (int start : SECTIONS) {
                if (start <= position) {
                    s++;
                }
            }
            return s;
        }

        @Override
        public int getCount() {
            return 20;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return SECTIONS[section(position)] == position ? 0 : 1;
        }

        @Override
        public boolean isItemViewTypePinned(int viewType) {
            return viewType == 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = new View(parent.getContext());
            boolean header = getItemViewType(position) == 0;
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, header ? 40 : 50));
            row.setBackgroundColor(header ? colors[section(position)] : Color.WHITE);
            return row;
        }
    }

    private static int[] pixelsAt(PinnedSectionListView list, int position, int top, int... ys) {
        list.setSelectionFromTop(position, top);
        list.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, WIDTH, HEIGHT);
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        list.draw(new Canvas(bitmap));
        int[] out = new int[ys.length];
        for (int i = 0; i < ys.length; i++) {
            out[i] = bitmap.getPixel(WIDTH / 2, ys[i]);
        }
        return out;
    }

    @Test
    public void currentSectionRowStaysOnTopAndIsPushedUpByTheNextOne() {
        PinnedSectionListView list = new PinnedSectionListView(RuntimeEnvironment.getApplication());
        list.setDivider(null);
        list.setDividerHeight(0);
        Adapter adapter = new Adapter();
        list.setAdapter(adapter);

        // Row 8 (in the second section) at the top: the second section row is drawn over it.
        assertEquals(Color.GREEN, pixelsAt(list, 8, 0, 5)[0]);

        // Row 12 shows its last 20 px, the third section row begins at 20: the pinned row is
        // pushed up to end at 20 instead of covering the third section row.
        int[] pushed = pixelsAt(list, 12, -30, 10, 30);
        assertEquals(Color.GREEN, pushed[0]);
        assertEquals(Color.BLUE, pushed[1]);

        // After the data changes the pinned row is built again from the new data.
        colors[1] = Color.YELLOW;
        adapter.notifyDataSetChanged();
        list.requestLayout();
        assertEquals(Color.YELLOW, pixelsAt(list, 8, 0, 5)[0]);
    }
}
