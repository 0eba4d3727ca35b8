/*
 * Robolectric tests of EditActivity's effect and adjustment tools, checked through gpuview's
 * filter. After each tap or slider release, the test finds a filter of the wanted class in the
 * group and reads its parameters. Effects come from the rvselect list and set a lookup filter, or
 * NoneFilter for the first entry. Adjustments use a slider of 13 ticks shown as -6 to 6; Done or
 * Save keeps their values, and Back or the home item restores the last kept ones.
 */
package com.garberia.zombiephoto;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garberia.zombiephoto.other.NoneFilter;
import com.garberia.zombiephoto.other.Util;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FilterTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private EditActivity activity;
    private GPUImageView gpuview;

    @Before
    public void open() throws Exception {
        activity = Photos.open(Photos.write(folder.getRoot(), 800, 600));
        gpuview = activity.findViewById(R.id.gpuview);
    }

    /**
     * Returns the first group member of the class, or null if there is none. It casts the current
     * filter to a group, so it fails once NoneFilter is set.
     */
    @SuppressWarnings("unchecked")
    private <T extends GPUImageFilter> T filter(Class<T> kind) {
        for (GPUImageFilter filter : ((GPUImageFilterGroup) gpuview.getFilter()).getFilters()) {
            if (kind.isInstance(filter)) {
                return (T) filter;
            }
        }
        return null;
    }

    // Drags the slider's thumb onto the tick of the value and lets go
    private void slide(int value) {
        View bar = activity.findViewById(R.id.sbslider);
        // Ticks split the track between the paddings into 12 steps. A 600 px bar with 20 px
        // padding on each side puts value 6 at 20 + 6 * 560 / 12 = 300 px from its left.
        float x = Util.getRelativeLeft(bar) + bar.getPaddingLeft()
                + value * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) / 12f;
        float y = Util.getRelativeTop(bar) + bar.getHeight() / 2f;
        // Down then up at the same point; the value reaches the filter on release.
        Photos.touch(activity, MotionEvent.ACTION_DOWN, x, y);
        Photos.touch(activity, MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void effectPickSetsLookupTableAndNoEffectEntrySetsNoneFilter() {
        // Entry 6 of the menu strip opens the effect list.
        Photos.menuEntry(activity, 6);
        RecyclerView list = activity.findViewById(R.id.rvselect);
        assertEquals(3, list.getAdapter().getItemCount());
        // Effect items are squares as tall as the list, as EffectAdapter sizes them.
        assertEquals(list.getHeight(), list.getChildAt(1).getHeight());

        Photos.click(list.getChildAt(2));
        GPUImageLookupFilter lookup = filter(GPUImageLookupFilter.class);
        // The lookup table's sample pixel tells which effect was picked.
        assertEquals(0xff1565c0, lookup.getBitmap().getPixel(5, 5));

        Photos.click(list.getChildAt(0));
        // The first entry replaces the whole group, so filter() cannot be used after this.
        assertTrue(gpuview.getFilter() instanceof NoneFilter);
    }

    @Test
    public void effectToolIconShowsTheEffectList() {
        Photos.click(activity.findViewById(R.id.iceffect));
        Photos.click(((RecyclerView) activity.findViewById(R.id.rvselect)).getChildAt(1));
        assertEquals(0xffc62828, filter(GPUImageLookupFilter.class).getBitmap().getPixel(5, 5));
    }

    @Test
    public void sliderDragEndGivesTheGroupItsValues() {
        // Entry 7 opens the adjustments with gamma as the active tool.
        Photos.menuEntry(activity, 7);
        View rlslider = activity.findViewById(R.id.rlslider);
        assertTrue(rlslider.isShown() && activity.findViewById(R.id.llchange).isShown());
        TextView label = activity.findViewById(R.id.tvslider);
        assertEquals("0", label.getText().toString());
        // Thirteen of the children match the values -6 to 6 that slide() reaches.
        assertEquals(2 + 13, ((android.view.ViewGroup) rlslider).getChildCount());

        slide(12);
        // Tick 12 is shown as 6: the label is the tick minus 6.
        assertEquals("6", label.getText().toString());
        assertEquals(0.4f, filter(GPUImageGammaFilter.class).getGamma(), 1e-4);

        Photos.click(activity.findViewById(R.id.ivchangecontrast));
        slide(5);
        // Tick 5, shown as -1, gives contrast 1.5.
        assertEquals(1.5f, filter(GPUImageContrastFilter.class).getContrast(), 1e-4);
        Photos.click(activity.findViewById(R.id.ivchangetemperature));
        slide(0);
        assertEquals("-6", label.getText().toString());
        assertEquals(3800f, filter(GPUImageWhiteBalanceFilter.class).getTemperature(), 1e-2);
        // Switching tools keeps earlier values: gamma still holds 0.4.
        assertEquals(0.4f, filter(GPUImageGammaFilter.class).getGamma(), 1e-4);
    }

    @Test
    public void doneKeepsValuesAndBackRestoresThemSharpenIncluded() {
        Photos.click(activity.findViewById(R.id.icadjust));
        Photos.click(activity.findViewById(R.id.ivchangesharpen));
        slide(2);
        Photos.click(activity.findViewById(R.id.ivchangeshadow));
        slide(3);
        // Save commits sharpen at tick 2 and shadows at tick 3, and hides the adjustment row.
        Photos.click(activity.findViewById(R.id.lout_save));
        assertEquals(View.GONE, activity.findViewById(R.id.llchange).getVisibility());

        Photos.click(activity.findViewById(R.id.icadjust));
        Photos.click(activity.findViewById(R.id.ivchangesharpen));
        slide(7);
        assertEquals(0.7f, filter(GPUImageSharpenFilter.class).getSharpness(), 1e-4);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back restores the committed 0.2 sharpness and 0.24 shadows, dropping the 0.7 of tick 7.
        assertEquals(0.2f, filter(GPUImageSharpenFilter.class).getSharpness(), 1e-4);
        assertEquals(0.24f, filter(GPUImageHighlightShadowFilter.class).getShadows(), 1e-4);

        // Another toolbar item than Done cancels too
        Photos.click(activity.findViewById(R.id.icadjust));
        Photos.click(activity.findViewById(R.id.ivchangeshadow));
        slide(0);
        Photos.click(activity.findViewById(R.id.ivchangesharpen));
        slide(0);
        // The home item cancels the same way, undoing both ticks at 0.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(0.2f, filter(GPUImageSharpenFilter.class).getSharpness(), 1e-4);
        assertEquals(0.24f, filter(GPUImageHighlightShadowFilter.class).getShadows(), 1e-4);
        // This test never sets gamma, so the group has no gamma filter.
        assertNull(filter(GPUImageGammaFilter.class));
    }
}
