/*
 * Robolectric tests of stickers laid over the photo in rlphoto. Picking a list entry adds a
 * StickerView on top, and touches sent through the activity focus, drag, scale, rotate and delete
 * these stickers. pick clicks a menu entry in recyclerview_hori and then an item in rvselect, and
 * returns rlphoto's last child. touch shifts rlphoto coordinates into window coordinates with
 * Util. The tests treat (half, half) as the centre of each new sticker and as their touch point.
 */
package com.garberia.zombiephoto;

import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garberia.zombiephoto.other.StickerView;
import com.garberia.zombiephoto.other.Util;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private EditActivity activity;
    private ViewGroup rlphoto;
    private RecyclerView list;
    /**
     * Half the screen width in pixels. A new sticker's longer side is scaled to this size, and its
     * centre x sits at this value.
     */
    private int half;

    @Before
    public void open() throws Exception {
        activity = Photos.open(Photos.write(folder.getRoot(), 800, 600));
        rlphoto = activity.findViewById(R.id.rlphoto);
        list = activity.findViewById(R.id.rvselect);
        half = activity.getResources().getDisplayMetrics().widthPixels / 2;
    }

    /**
     * Going by the tags asserted below, menu entry 0 lists snaps and entry 1 lists bloods. The new
     * sticker is taken to be rlphoto's last child.
     */
    private StickerView pick(int menuEntry, int item) {
        Photos.click(((RecyclerView) activity.findViewById(R.id.recyclerview_hori)).getChildAt(menuEntry));
        Photos.click(list.getChildAt(item));
        return (StickerView) rlphoto.getChildAt(rlphoto.getChildCount() - 1);
    }

    // Sends a touch at a point given in rlphoto's coordinates
    private void touch(int action, float x, float y) {
        // Photos.touch works in window coordinates, so rlphoto's offset inside the window is
        // added.
        Photos.touch(activity, action, x + Util.getRelativeLeft(rlphoto), y + Util.getRelativeTop(rlphoto));
    }

    @Test
    public void listPickAddsFullSizePictureAtHalfScreenWidth() {
        StickerView blood = pick(1, 1);
        TextView blood_name = ((RecyclerView) activity.findViewById(R.id.recyclerview_hori)).getChildAt(1).findViewById(R.id.txt_menu_name);
        assertEquals(activity.getColor(R.color.txt_selected), blood_name.getCurrentTextColor());
        assertEquals("bloods/thumb_blood_02.png", blood.getTag());
        // blood_02.png is 400x240 (its thumbnail is square): the longer side becomes half the screen
        RectF rect = blood.getContentRect();
        // Worked example: on a screen 1080 pixels wide, half is 540, so the 400x240 blood becomes
        // 540 wide and 540 * 240 / 400 = 324 high. A delta of 1 allows for rounding.
        assertEquals(half, rect.width(), 1);
        assertEquals(half * 240 / 400, rect.height(), 1);
        assertEquals(half, rect.centerX(), 1);

        StickerView listed = pick(0, 2);
        assertEquals("snaps/thumb_sticker_03.png", listed.getTag());
        assertEquals(half, listed.getContentRect().width(), 1);
        // rlphoto holds three children that are not stickers, plus the two stickers picked so far.
        assertEquals(2 + 3, rlphoto.getChildCount());

        // Picks are ignored while the adjust panel is open
        Photos.click(activity.findViewById(R.id.icadjust));
        Photos.click(list.getChildAt(0));
        assertEquals(5, rlphoto.getChildCount());
    }

    @Test
    public void touchOnAPileTakesTheTopSticker() {
        StickerView bottom = pick(0, 0);
        StickerView top = pick(0, 1);
        // Both stickers are centred on (half, half), so the touch hits both. Only the later-added,
        // top one may take focus and follow the 30-pixel drag.
        touch(MotionEvent.ACTION_DOWN, half, half);
        touch(MotionEvent.ACTION_MOVE, half + 30, half);
        touch(MotionEvent.ACTION_UP, half + 30, half);
        assertTrue(top.isFocusable());
        assertFalse(bottom.isFocusable());
        assertEquals(half + 30, top.getContentRect().centerX(), 1);
        assertEquals(half, bottom.getContentRect().centerX(), 1);
    }

    @Test
    public void gesturesFocusDragScaleRotateAndDelete() {
        StickerView square = pick(0, 0);
        StickerView wide = pick(0, 1);
        // Below the wide sticker only the square one is hit: it takes focus and comes to the front
        touch(MotionEvent.ACTION_DOWN, half, half + 70);
        touch(MotionEvent.ACTION_UP, half, half + 70);
        assertTrue(square.isFocusable());
        assertFalse(wide.isFocusable());
        assertSame(square, rlphoto.getChildAt(rlphoto.getChildCount() - 1));

        touch(MotionEvent.ACTION_DOWN, half, half + 70);
        // Dragging by (30, 20) moves the centre from (half, half) to (half + 30, half + 20). Where
        // the finger sits inside the sticker does not matter.
        touch(MotionEvent.ACTION_MOVE, half + 30, half + 90);
        touch(MotionEvent.ACTION_UP, half + 30, half + 90);
        RectF moved = square.getContentRect();
        assertEquals(half + 30, moved.centerX(), 1);
        assertEquals(half + 20, moved.centerY(), 1);

        // The controller handle on the bottom-right corner: half as far from the centre, turned 90°
        float cx = moved.centerX(), cy = moved.centerY(), r = moved.width() / 2;
        // The handle is taken to lie at (cx + r, cy + r), which assumes the sticker is as tall as
        // it is wide. Moving the handle from offset (r, r) to (-r/2, r/2) halves its distance from
        // the centre and turns it 90°. The width therefore drops from 2r to r, the centre stays
        // put, and the handle ends up under the finger.
        touch(MotionEvent.ACTION_DOWN, cx + r, cy + r);
        touch(MotionEvent.ACTION_MOVE, cx - r / 2, cy + r / 2);
        touch(MotionEvent.ACTION_UP, cx - r / 2, cy + r / 2);
        RectF turned = square.getContentRect();
        assertEquals(r, turned.width(), 2);
        assertEquals(cx, turned.centerX(), 1);
        assertTrue(square.isInController(cx - r / 2, cy + r / 2));

        // Lifting a finger that touched no sticker drops every focus
        touch(MotionEvent.ACTION_DOWN, 2, 2);
        touch(MotionEvent.ACTION_UP, 2, 2);
        assertFalse(square.isFocusable());

        // The wide sticker's left end, which the shrunk square no longer covers
        RectF wideRect = wide.getContentRect();
        touch(MotionEvent.ACTION_DOWN, wideRect.left + 10, wideRect.centerY());
        touch(MotionEvent.ACTION_UP, wideRect.left + 10, wideRect.centerY());
        // A down on the top-left corner of the now-focused wide sticker deletes it. It leaves
        // rlphoto, and the child count drops from 5 to 4.
        touch(MotionEvent.ACTION_DOWN, wideRect.left, wideRect.top);
        assertEquals(-1, rlphoto.indexOfChild(wide));
        assertEquals(4, rlphoto.getChildCount());
    }
}
