/*
 * Callbacks that receive an intent, start a job, or stop a job by id.
 */
package app.measurement;

import android.app.job.JobParameters;
import android.content.Intent;

public interface JobCallbacks {
    void onIntent(Intent intent);

    void onStartJob(JobParameters jobParameters);

    boolean onStopJob(int jobId);
}
