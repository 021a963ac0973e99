/*
 * Shows a sectioned device report covering basic identity, RAM and storage, CPU, GPU and battery.
 * Each section is a header with label and value sub-items, followed by a divider, all expanded in
 * a RecyclerView. The GPU vendor and OpenGL version can only be read from a live GL context.
 * initViews therefore adds a GLSurfaceView with this activity as renderer, and the list is built
 * only after onSurfaceCreated has stored those strings. That callback posts loadRunnable to a
 * main-thread Handler, which builds and shows the list, and onDestroy removes any pending post.
 */
package best.phone.cleaner.boost.ui.activity.settings;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import best.phone.cleaner.boost.R;
import best.phone.cleaner.boost.analytics.AnalyticsHelper;
import best.phone.cleaner.boost.ui.activity.BaseActivity;
import best.phone.cleaner.boost.ui.adapter.DeviceInfoAdapter;
import best.phone.cleaner.boost.ui.adapter.DeviceInfoDivider;
import best.phone.cleaner.boost.ui.adapter.DeviceInfoHeader;
import best.phone.cleaner.boost.ui.adapter.DeviceInfoItem;
import best.phone.cleaner.boost.utils.c.DeviceInfo;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class DeviceInfoActivity extends BaseActivity implements GLSurfaceView.Renderer {

    /**
     * Index i here must match ICON_RES_IDS[i] and case i in addSectionItems, so the three must be
     * edited together.
     */
    private static final int[] TITLE_RES_IDS = {
            R.string.device_info_basic_title,
            R.string.device_info_storage_title,
            R.string.device_info_cpu_title,
            R.string.device_info_gpu_title,
            R.string.battery_state_card_title,
    };
    private static final int[] ICON_RES_IDS = {
            R.drawable.ic_device_base,
            R.drawable.ic_device_storage,
            R.drawable.ic_device_cpu,
            R.drawable.ic_device_gpu,
            R.drawable.ic_device_battery,
    };
    private LinearLayout toolbar;
    private FrameLayout backButton;
    private TextView titleView;
    private String pageTitle;
    private String gpuVendor;
    private String glVersion;
    private RecyclerView recyclerView;
    private DeviceInfoAdapter adapter;
    /**
     * Created along with the activity on the main thread, so the runnables it receives run on the
     * main thread.
     */
    private Handler handler = new Handler();

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start this screen. A failure to start is
     * printed and swallowed.
     */
    public static void start(Context context) {
        try {
            Intent intent = new Intent(context, DeviceInfoActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_info;
    }

    @Override
    public void initViews() {
        toolbar = (LinearLayout) findViewById(R.id.tool_bar_main_ll);
        backButton = (FrameLayout) findViewById(R.id.back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A GL surface is needed to read the GPU strings; the list is built once it is created
        GLSurfaceView glSurfaceView = new GLSurfaceView(this);
        // setRenderer starts the GL thread, which later calls onSurfaceCreated. The other renderer
        // callbacks do nothing.
        glSurfaceView.setRenderer(this);
        ViewGroup surfaceContainer = (ViewGroup) findViewById(R.id.temp_surface);
        surfaceContainer.addView(glSurfaceView);
        titleView = (TextView) findViewById(R.id.enter_title_tv);
        pageTitle = getResources().getString(R.string.device_info);
        toolbar.setBackgroundColor(mainColor);
        titleView.setText(pageTitle);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_device);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.trackScreen("deviceInfo");
    }

    /**
     * Fills each header's sub-items before adding the header, then adds a divider after every
     * section, including the last. The five sections give ten top-level entries.
     */
    private List<MultiItemEntity> buildDeviceInfoList() {
        Resources resources = getResources();
        DeviceInfo deviceInfo = new DeviceInfo(this);
        List<MultiItemEntity> list = new ArrayList<>();
        for (int i = 0; i < TITLE_RES_IDS.length; i++) {
            DeviceInfoHeader header = new DeviceInfoHeader(ICON_RES_IDS[i], resources.getString(TITLE_RES_IDS[i]));
            addSectionItems(i, header, resources, deviceInfo);
            list.add(header);
            list.add(new DeviceInfoDivider());
        }

        return list;
    }

    /**
     * Positions outside 0 to 4 add nothing. The GPU rows read gpuVendor and glVersion, which are
     * set only once onSurfaceCreated has run. The frequency range is computed from the core count
     * read just before it.
     */
    private void addSectionItems(int position, DeviceInfoHeader header, Resources resources, DeviceInfo deviceInfo) {
        switch (position) {
            case 0:
                header.addSubItem(new DeviceInfoItem(resources.getString(R.string.brand), deviceInfo.getBrand()));
                header.addSubItem(new DeviceInfoItem(resources.getString(R.string.Model), deviceInfo.getModel()));
                header.addSubItem(new DeviceInfoItem(resources.getString(R.string.android), deviceInfo.getOsVersion()));
                header.addSubItem(new DeviceInfoItem(resources.getString(R.string.resolution), deviceInfo.getResolution()));
                break;
            case 1:
                header.addSubItem(new DeviceInfoItem(resources.getString(R.string.ram), deviceInfo.getMemorySummary()));
                header.addSubItem(new DeviceInfoItem(resources.getString(R.string.internal_storage), deviceInfo.getStorageSummary()));
                break;
            case 2:
                header.addSubItem(new DeviceInfoItem(resources.getString(R.string.model), deviceInfo.getCpuHardware()));
                final int cpuCount = deviceInfo.getCpuCoreCount();
                header.addSubItem(new DeviceInfoItem(resources.getString(R.string.cores), String.valueOf(cpuCount)));
                header.addSubItem(new DeviceInfoItem(resources.getString(R.string.clock_range), deviceInfo.getCpuFrequencyRange(cpuCount)));
                break;
            case 3:
                header.addSubItem(new DeviceInfoItem(resources.getString(R.string.oem), gpuVendor));
                header.addSubItem(new DeviceInfoItem(resources.getString(R.string.version), glVersion));
                break;
            case 4:
                // A literal percent sign is appended, so a level of 87 shows as "87%".
                header.addSubItem(new DeviceInfoItem(resources.getString(R.string.battery_level), deviceInfo.getBatteryLevel() + "%"));
                header.addSubItem(new DeviceInfoItem(resources.getString(R.string.temperature), deviceInfo.getTemperatureText()));
                break;
        }
    }

    /**
     * Creates a new adapter on each call and expands every header so all sub-items show at once.
     */
    private void showDeviceInfo() {
        List<MultiItemEntity> list = buildDeviceInfoList();
        adapter = new DeviceInfoAdapter(list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.expandAll();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Runs on the GL thread. Only the strings are read here, because views may be touched only
        // from the main thread.
        gpuVendor = gl.glGetString(GL10.GL_VENDOR);
        glVersion = gl.glGetString(GL10.GL_VERSION);
        handler.post(loadRunnable);
    }

    private Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            showDeviceInfo();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try{
            // Removing the pending runnable keeps showDeviceInfo from running after the activity
            // is destroyed, for example when the surface was created just before the screen
            // closed.
            handler.removeCallbacks(loadRunnable);
        }catch (Exception e){
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {

    }

    @Override
    public void onDrawFrame(GL10 gl) {

    }

}
