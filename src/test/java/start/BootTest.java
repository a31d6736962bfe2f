package start;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lorsatix.sg.treasures.services.SmartBackgroundJobService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** BG-BOOT: the boot broadcast reaches the manifest's receiver, which queues the background job. */
@RunWith(RobolectricTestRunner.class)
public class BootTest {

    @Test
    public void bootCompletedQueuesTheBackgroundJob() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        List<JobInfo> jobs = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs();
        assertEquals(1, jobs.size());
        assertEquals(999, jobs.get(0).getId());
        assertEquals(SmartBackgroundJobService.class.getName(), jobs.get(0).getService().getClassName());
    }
}
