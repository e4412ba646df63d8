/*
 * Checks the frame picker end to end. The grid offers 44 frames, and a tap on position 13 records
 * R.drawable.p2 in the static SelectFrameActivity.selectedFrame and starts ImageEditingActivity.
 * An editor built from that same intent must show the same bitmap in Img_Frm, and back then
 * finishes the picker.
 */
package ixtatia.photosuit.photosuit2018.photoeditor.editor2018;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrameGridTest {
    @Test
    public void aTappedFrameOpensTheEditorShowingIt() {
        SelectFrameActivity grid = Robolectric.buildActivity(SelectFrameActivity.class).setup().get();
        GridView frames = grid.findViewById(R.id.grid_Frame);
        assertEquals(44, frames.getAdapter().getCount());

        // A null view is enough here because the position and id are what the test relies on;
        // position 13 is expected to map to p2.
        frames.performItemClick(null, 13, 13);
        assertEquals(R.drawable.p2, SelectFrameActivity.selectedFrame);
        Intent editor = Ui.nextStarted();
        assertEquals(ImageEditingActivity.class.getName(), Ui.componentOf(editor));
        ImageEditingActivity editing = Robolectric.buildActivity(ImageEditingActivity.class, editor).setup().get();
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) editing.findViewById(R.id.Img_Frm)).getDrawable();
        // sameAs compares pixels, so the drawable must be the decoded p2 resource and not just any
        // frame.
        assertTrue(shown.getBitmap().sameAs(BitmapFactory.decodeResource(editing.getResources(), R.drawable.p2)));

        // The picker finishes on back instead of staying in the task.
        grid.onBackPressed();
        assertTrue(grid.isFinishing());
    }
}
