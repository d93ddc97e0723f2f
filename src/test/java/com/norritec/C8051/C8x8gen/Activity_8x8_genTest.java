/*
 * Drives the 8x8 LED matrix generator by clicking grid cells, then checks both the generated C
 * array text and that sharing it sends the same text.
 */
package com.norritec.C8051.C8x8gen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.norritec.C8051.timer.Activity_timer_codegenTest;
import com.norritec.C8051_tutoriallite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Activity_8x8_genTest {

    @Test
    public void switchedCellsGiveRowBytesAndShareSavesThem() throws Exception {
        Activity_8x8_gen activity = Robolectric.buildActivity(Activity_8x8_gen.class).setup().get();
        ViewGroup grid = activity.findViewById(R.id.gl_matrix);
        // row 0: columns 0 and 7; row 7: column 4, and column 3 switched on and off again
        for (int cell : new int[]{0, 7, 7 * 8 + 4, 7 * 8 + 3, 7 * 8 + 3}) {
            grid.getChildAt(cell).performClick();
        }

        String code = ((TextView) activity.findViewById(R.id.tv_code)).getText().toString();
        // Cell index is row * 8 + column and column c sets bit 7 - c, so columns 0 and 7 give 0x80
        // | 0x01 = 0x81.
        assertTrue(code, code.contains("    0x81, // row 0\r\n"));
        for (int row = 1; row < 7; row++) {
            assertTrue(code, code.contains("    0x00, // row " + row + "\r\n"));
        }
        // Column 4 alone gives 0x08, since column 3 was toggled back off; the last row has no
        // comma, and every line ends in CR LF.
        assertTrue(code, code.contains("    0x08  // row 7\r\n"));

        // The text that Activity_timer_codegenTest.sharedText returns for the file name and the
        // generator's title must equal the displayed code.
        assertEquals(code, Activity_timer_codegenTest.sharedText(activity, "led8x8_example.c",
                activity.getString(R.string.main_8x8_led_matrix_code_generator)));
    }
}
