/*
 * Checks JunkFilesFlexibleAdapter against JunkDataManager's groups as the scan screen uses them.
 * The adapter is built from cloned groups, and then children are added to the manager's groups.
 * Its rows must still show them, because each clone shares its children list with the original.
 * setUp lays the list out in an activity and records every checkbox callback in calls, so tests
 * can assert its order and arguments.
 */
package best.phone.cleaner.boost.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import best.phone.cleaner.boost.ui.adapter.JunkFilesFlexibleAdapter;
import best.phone.cleaner.boost.utils.JunkDataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JunkGroupTest {
    private Activity activity;
    private JunkDataManager junkData;
    private JunkFilesFlexibleAdapter adapter;
    private RecyclerView list;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        junkData = JunkDataManager.getInstance(activity);
        // JunkDataManager is a singleton, so its groups are reset to keep children from an earlier
        // test out of this one.
        junkData.resetJunkGroups();
        // As the scan screen does: the adapter gets copies of the groups before the scans fill them.
        adapter = new JunkFilesFlexibleAdapter(junkData.cloneJunkGroups());
        adapter.setListener(new JunkFilesFlexibleAdapter.JunkFilesSelectionListener() {
            @Override
            public void onGroupStateChanged(int groupPosition, boolean checked) {
                calls.add("group " + groupPosition + " " + checked);
            }

            @Override
            public void onChildStateChanged(int groupPosition, int childPosition, boolean checked) {
                calls.add("child " + groupPosition + " " + childPosition + " " + checked);
            }
        });
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Two children go into group 0 and one into group 3, added after the adapter was built.
        addChild(0, activity.getPackageName(), 100);
        addChild(0, activity.getPackageName() + ".other", 200);
        addChild(3, null, 300);
        // idle() lets the RecyclerView lay out, so findViewHolderForAdapterPosition returns
        // holders.
        idle();
    }

    private void addChild(int type, String packageName, long size) {
        JunkInfo info = new JunkInfo(type, packageName);
        info.name = "item" + size;
        info.size = size;
        info.updateId();
        junkData.getJunkGroups().get(type).children.add(info);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView.ViewHolder row(int position) {
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void tappingAGroupShowsTheRowsTheScanAddedAndTappingAgainHidesThem() {
        // Collapsed, the list shows five group headers and no children.
        assertEquals(5, adapter.getItemCount());

        row(0).itemView.performClick();
        idle();

        // Expanding group 0 inserts its two children at rows 1 and 2, so the next header moves to
        // row 3 and the group of type 3 to row 5.
        assertEquals(7, adapter.getItemCount());
        JunkInfo.ChildViewHolder child = (JunkInfo.ChildViewHolder) row(1);
        assertEquals("item100", child.nameText.getText().toString());
        assertTrue(row(3) instanceof JunkGroup.ExpandableHeaderViewHolder);

        row(0).itemView.performClick();
        idle();

        assertEquals(5, adapter.getItemCount());
    }

    @Test
    public void checkBoxesReportTheirGroupAtItsCurrentPositionAndUpdateTheModel() {
        row(0).itemView.performClick();
        idle();

        ((JunkGroup.ExpandableHeaderViewHolder) row(5)).checkBox.performClick();
        ((JunkInfo.ChildViewHolder) row(2)).checkBox.performClick();

        // The group is reported at its adapter row, 5, not its type 3. The second child of group 0
        // is reported as 2, its row, while in the model it is index 1.
        assertEquals("group 5 false", calls.get(0));
        assertEquals("child 0 2 false", calls.get(1));
        JunkGroup logGroup = (JunkGroup) adapter.getItem(5);
        assertEquals(3, logGroup.type);
        assertFalse(logGroup.checked);
        assertFalse(junkData.getJunkGroups().get(0).children.get(1).checked);
        // assertSame proves the adapter's group and the manager's group share one children list,
        // which is why the unchecked child shows up in the manager.
        assertSame(junkData.getJunkGroups().get(0).children, ((JunkGroup) adapter.getItem(0)).children);
    }
}
