/*
 * Schedules a periodic job under a fixed id with JobScheduler; each run calls
 * ControlService.startControlService and reports itself done straight away. Scheduling again with
 * the same id replaces the earlier job instead of adding a second one.
 */
package best.phone.cleaner.boost.service.daemon;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import best.phone.cleaner.boost.service.ControlService;

/**
 * Keep-alive job for API 21 and above: a periodic job whose every run starts ControlService again
 * if the system has stopped it.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class JobService extends android.app.job.JobService {

    private static final int JOB_ID = 0x1001;

    /**
     * The system runs periodic jobs at most every 15 minutes from Android N on.
     */
    private static final long PERIOD = 15 * 60 * 1000L;

    public static void schedule(Context context) {
        JobInfo jobInfo = new JobInfo.Builder(JOB_ID, new ComponentName(context, JobService.class))
                .setPeriodic(PERIOD)
                .build();
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.schedule(jobInfo);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        ControlService.startControlService(this);
        // false tells the system the work was done synchronously, so no jobFinished call is
        // needed.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // false asks for no retry of a stopped run; the next periodic run still comes.
        return false;
    }
}
