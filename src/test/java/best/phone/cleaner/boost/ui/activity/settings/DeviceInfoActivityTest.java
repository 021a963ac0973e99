/*
 * Fakes the device brand, model and a sticky battery state, then starts the device info screen
 * through its static start method. A proxy GL10 is passed to onSurfaceCreated, standing in for the
 * GL callback a real surface would make. Every adapter position is then bound by hand, with no
 * layout. Section titles (view type 0) and name=value rows (type 1) are collected and checked. 23
 * items minus 5 titles minus 13 rows leaves 5 items of other types, which are not read.
 */
package best.phone.cleaner.boost.ui.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import best.phone.cleaner.boost.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoActivityTest {

    @Test
    public void listsFiveSectionsWithTheirValuesOnceTheGpuAnswers() {
        Application app = RuntimeEnvironment.getApplication();
        // BRAND is set by reflection because Build's fields are static finals.
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "Acme");
        ShadowBuild.setModel("Rocket 3");
        // EXTRA_TEMPERATURE is in tenths of a degree: 300 gives 30.0°C, and 30 × 9/5 + 32 =
        // 86.0°F; level 80 at scale 100 gives 80%.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 300));
        DeviceInfoActivity.start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        ActivityController<DeviceInfoActivity> controller =
                Robolectric.buildActivity(DeviceInfoActivity.class, started).setup();
        DeviceInfoActivity activity = controller.get();
        assertEquals(app.getString(R.string.device_info),
                ((TextView) activity.findViewById(R.id.enter_title_tv)).getText().toString());

        // The test stands in for the GPU that a real GL surface would ask.
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
                (proxy, method, args) -> (Integer) args[0] == GL10.GL_VENDOR ? "Acme GPU Inc" : "Acme R1");
        // The callback is made directly on the test thread; idling afterwards runs the UI update
        // it posts to the main looper.
        activity.onSurfaceCreated(gl, null);
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = activity.findViewById(R.id.recycler_view_device);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> titles = new ArrayList<>();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Creating and binding holders directly reaches all 23 positions, even ones a layout
            // would leave off screen.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (adapter.getItemViewType(i) == 0) {
                titles.add(((TextView) holder.itemView.findViewById(R.id.title)).getText().toString());
            } else if (adapter.getItemViewType(i) == 1) {
                rows.add(((TextView) holder.itemView.findViewById(R.id.name)).getText() + "="
                        + ((TextView) holder.itemView.findViewById(R.id.value)).getText());
            }
        }
        assertEquals(Arrays.asList("Basic info", "Storage", "CPU", "GPU", "Battery"), titles);
        assertEquals(13, rows.size());
        // The model row shows the space in "Rocket 3" as an underscore.
        assertEquals(Arrays.asList("Brand=Acme", "Model=Rocket_3"), rows.subList(0, 2));
        // Rows 9 to 12 are the two GPU rows then the two battery rows; rows 2 to 8 (storage and
        // CPU) depend on the host and are not checked.
        assertEquals(Arrays.asList("Vendor=Acme GPU Inc", "Version=Acme R1",
                "Battery level=80%", "Temperature=30.0°C / 86.0°F"), rows.subList(9, 13));
        assertEquals(23, adapter.getItemCount());
        controller.pause().stop().destroy();
    }
}
