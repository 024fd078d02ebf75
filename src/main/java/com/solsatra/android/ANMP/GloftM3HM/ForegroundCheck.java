/*
 * Reports whether the app's main process is in the foreground. It scans ActivityManager's running
 * processes for one whose name equals the package name and whose importance is
 * IMPORTANCE_FOREGROUND. As an AsyncTask, execute(context) runs doInBackground on a worker thread,
 * and the caller reads the Boolean from get(); ScreenStateReceiver does this and blocks until the
 * answer arrives. The two private helpers repeat the same scan: checkForeground takes varargs
 * contexts and returns a Boolean, and isAppInForeground takes one context and returns a primitive.
 */
package com.solsatra.android.ANMP.GloftM3HM;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;

import java.util.Iterator;
import java.util.List;

final class ForegroundCheck extends AsyncTask {

    private Boolean checkForeground(Context... contexts) {
        Context applicationContext = contexts[0].getApplicationContext();
        // The service name "activity" is Context.ACTIVITY_SERVICE. A null process list, which
        // getRunningAppProcesses may return, gives false, and so does an empty list.
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) applicationContext.getSystemService("activity")).getRunningAppProcesses();
        if (runningAppProcesses != null) {
            String packageName = applicationContext.getPackageName();
            Iterator<ActivityManager.RunningAppProcessInfo> it = runningAppProcesses.iterator();
            while (it.hasNext()) {
                ActivityManager.RunningAppProcessInfo runningAppProcessInfo = it.next();
                // The process name must also match the package exactly, so other processes of the
                // app do not count.
                if (runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && runningAppProcessInfo.processName.equals(packageName)) {
                    // Returns on the first matching entry; later entries are not examined.
                    return Boolean.valueOf(true);
                }
            }
        }
        return Boolean.valueOf(false);
    }

    /**
     * Runs the same test as doInBackground, but on the context exactly as given rather than its
     * application context, and returns a primitive boolean.
     */
    private static boolean isAppInForeground(Context context) {
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) context.getSystemService("activity")).getRunningAppProcesses();
        if (runningAppProcesses != null) {
            String packageName = context.getPackageName();
            Iterator<ActivityManager.RunningAppProcessInfo> it = runningAppProcesses.iterator();
            while (it.hasNext()) {
                ActivityManager.RunningAppProcessInfo runningAppProcessInfo = it.next();
                if (runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && runningAppProcessInfo.processName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // params must be a Context[] with at least one element, as execute(new Context[]{context})
        // supplies. Only the first element is used, through its application context.
        Context applicationContext = ((Context[]) params)[0].getApplicationContext();
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) applicationContext.getSystemService("activity")).getRunningAppProcesses();
        if (runningAppProcesses != null) {
            String packageName = applicationContext.getPackageName();
            Iterator<ActivityManager.RunningAppProcessInfo> it = runningAppProcesses.iterator();
            while (it.hasNext()) {
                ActivityManager.RunningAppProcessInfo runningAppProcessInfo = it.next();
                if (runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && runningAppProcessInfo.processName.equals(packageName)) {
                    return Boolean.valueOf(true);
                }
            }
        }
        return Boolean.valueOf(false);
    }
}
