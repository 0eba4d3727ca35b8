/*
 * Robolectric tests of the text tool. The ictext button or menu entry 8 opens the rltext panel,
 * where the afltext preview mirrors edtext's text at once and the font, colour, align and circle
 * buttons restyle that preview. Pressing lout_save while the panel is open closes it and turns the
 * preview into a text StickerView on rlphoto, or adds nothing when the text is empty. A double tap
 * on an existing text sticker reopens the panel for it. Saving then changes that same sticker,
 * while Back drops the edit.
 */
package com.garberia.zombiephoto;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garberia.zombiephoto.other.StickerView;
import com.garberia.zombiephoto.other.Util;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TextStickerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private EditActivity activity;
    private ViewGroup rlphoto;
    private View rltext;
    private EditText edtext;
    private TextView afltext;

    @Before
    public void open() throws Exception {
        activity = Photos.open(Photos.write(folder.getRoot(), 800, 600));
        rlphoto = activity.findViewById(R.id.rlphoto);
        rltext = activity.findViewById(R.id.rltext);
        edtext = activity.findViewById(R.id.edtext);
        afltext = activity.findViewById(R.id.afltext);
    }

    /**
     * Opens the panel, types the text, idles and saves. Returns rlphoto's last child, which is the
     * new sticker only when the text was not empty.
     */
    private View addText(String text) {
        Photos.click(activity.findViewById(R.id.ictext));
        edtext.setText(text);
        Photos.idle();
        Photos.click(activity.findViewById(R.id.lout_save));
        return rlphoto.getChildAt(rlphoto.getChildCount() - 1);
    }

    /**
     * Taps twice at the sticker's centre, shifted to window coordinates, with no looper time
     * passing between the taps, so the two taps make one double tap.
     */
    private void doubleTap(StickerView sticker) {
        float x = Util.getRelativeLeft(rlphoto) + sticker.getContentRect().centerX();
        float y = Util.getRelativeTop(rlphoto) + sticker.getContentRect().centerY();
        for (int tap = 0; tap < 2; tap++) {
            Photos.touch(activity, MotionEvent.ACTION_DOWN, x, y);
            Photos.touch(activity, MotionEvent.ACTION_UP, x, y);
        }
    }

    @Test
    public void styledTextBecomesATextSticker() {
        // Entry 8 of the menu opens the same panel. The preview starts empty and white, and then
        // follows edtext at once.
        Photos.menuEntry(activity, 8);
        assertEquals(View.VISIBLE, rltext.getVisibility());
        assertEquals("", afltext.getText().toString());
        assertEquals(Color.WHITE, afltext.getCurrentTextColor());
        edtext.setText("Brains");
        assertEquals("Brains", afltext.getText().toString());

        Photos.click(activity.findViewById(R.id.ivchangefont));
        RecyclerView rvtext = activity.findViewById(R.id.rvtext);
        // The font list has two entries. The loop clicks whichever cell is tagged with the Roboto
        // Light asset path, wherever that cell sits.
        assertEquals(2, rvtext.getAdapter().getItemCount());
        Typeface main = afltext.getTypeface();
        for (int i = 0; i < rvtext.getChildCount(); i++) {
            if ("fonts/Roboto-Light.ttf".equals(rvtext.getChildAt(i).getTag())) {
                Photos.click(rvtext.getChildAt(i));
            }
        }
        assertNotSame(main, afltext.getTypeface());

        Photos.click(activity.findViewById(R.id.ivchangecolor));
        // The colour button reuses rvtext as a grid of 20 colours in 5 columns; the cell at index
        // 2 holds #e60012.
        assertEquals(20, rvtext.getAdapter().getItemCount());
        assertEquals(5, ((GridLayoutManager) rvtext.getLayoutManager()).getSpanCount());
        Photos.click(rvtext.getChildAt(2));
        assertEquals(Color.parseColor("#e60012"), afltext.getCurrentTextColor());

        // The first click gives left and the third gives centre. The sticker records that centre
        // alignment as align 1.
        Photos.click(activity.findViewById(R.id.ivalign));
        assertEquals(Gravity.LEFT, afltext.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        Photos.click(activity.findViewById(R.id.ivalign));
        Photos.click(activity.findViewById(R.id.ivalign));
        assertEquals(Gravity.CENTER_HORIZONTAL, afltext.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        Photos.click(activity.findViewById(R.id.ivcircle));
        // The circle button gives the preview a shadow radius of 1.6, which the sticker keeps as
        // circle 1.
        assertEquals(1.6f, afltext.getShadowRadius(), 1e-4);

        // The sticker must be appended at index children, the old count, and take the preview's
        // measured width.
        int children = rlphoto.getChildCount();
        Photos.click(activity.findViewById(R.id.lout_save));
        assertEquals(View.GONE, rltext.getVisibility());
        assertEquals(children + 1, rlphoto.getChildCount());
        StickerView sticker = (StickerView) rlphoto.getChildAt(children);
        assertEquals("Brains", sticker.getText());
        assertEquals("#e60012", sticker.getColor());
        assertEquals("fonts/Roboto-Light.ttf", sticker.getFont());
        assertEquals(1, sticker.getAlign());
        assertEquals(1, sticker.getCircle());
        assertEquals(afltext.getWidth(), sticker.getContentRect().width(), 1);
    }

    @Test
    public void emptyTextAddsNoSticker() {
        int children = rlphoto.getChildCount();
        // Even though no sticker is added, the panel still closes.
        addText("");
        assertEquals(children, rlphoto.getChildCount());
        assertEquals(View.GONE, rltext.getVisibility());
    }

    @Test
    public void doubleTapReEditsTheSameSticker() {
        StickerView sticker = (StickerView) addText("One");
        int children = rlphoto.getChildCount();

        doubleTap(sticker);
        assertEquals(View.VISIBLE, rltext.getVisibility());
        assertEquals(View.VISIBLE, edtext.getVisibility());
        assertEquals("One", edtext.getText().toString());
        assertEquals(Color.parseColor(sticker.getColor()), afltext.getCurrentTextColor());
        edtext.setText("Two");
        Photos.click(activity.findViewById(R.id.lout_save));
        // Saving a re-edit reuses the same StickerView: the count does not grow, and the sticker
        // stays last with the new text.
        assertEquals(children, rlphoto.getChildCount());
        assertSame(sticker, rlphoto.getChildAt(children - 1));
        assertEquals("Two", sticker.getText());

        doubleTap(sticker);
        edtext.setText("Three");
        // Back while editing closes the panel, discards "Three" and takes the sticker out of edit
        // mode.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, rltext.getVisibility());
        assertEquals("Two", sticker.getText());
        assertFalse(sticker.isEdit());

        // One tap on a pile of two texts is no double tap; a double tap opens the top one
        StickerView top = (StickerView) addText("Top");
        float x = Util.getRelativeLeft(rlphoto) + top.getContentRect().centerX();
        float y = Util.getRelativeTop(rlphoto) + top.getContentRect().centerY();
        // One tap on the new top text must not open the panel. Then 400 ms of looper time separate
        // that tap from the double tap that follows.
        Photos.touch(activity, MotionEvent.ACTION_DOWN, x, y);
        Photos.touch(activity, MotionEvent.ACTION_UP, x, y);
        assertEquals(View.GONE, rltext.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        doubleTap(top);
        // The panel opened on "Top", not on the older sticker underneath it.
        assertEquals("Top", edtext.getText().toString());
    }
}
