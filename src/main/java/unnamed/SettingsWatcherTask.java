/*
 * A TimerTask that, on each run, works out which package is in the foreground. When that package
 * is the system settings app and this app appears among the enabled input methods, it launches
 * MainActivity in a new task and cancels itself. It checks the first running process's importance
 * first and falls back to the top running task if that lookup throws.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.inputmethod.InputMethodManager;

import com.myphotokeyboard.theme_keyboard.newpumkin.activity.MainActivity;

import java.util.List;
import java.util.TimerTask;

/**
 * Brings MainActivity back to the front once the settings app is in the foreground
 * and this keyboard has been enabled.
 */
public class SettingsWatcherTask extends TimerTask {
    ActivityManager activityManager;
    Context context;

    @SuppressLint("Instantiatable")
    public SettingsWatcherTask(Context mContext, boolean flag) {
        this.context = mContext;
        this.activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    @Override
    public void run() {
        // If nothing below overwrites this value, settings still counts as foreground, so only the
        // keyboard check decides. That happens when the first process is not foreground or both
        // lookups throw.
        String foregroundPackage = "com.android.settings";

        try {
            List<ActivityManager.RunningTaskInfo> runningTasks = this.activityManager.getRunningTasks(1);
            if (!runningTasks.isEmpty()) {
                runningTasks.get(0).topActivity.getPackageName().equals(this.context.getPackageName());
            }
            // From API 21 on, the first running process (this app's own) is taken as the foreground app if in front; older
            // releases read the top task's package instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ActivityManager.RunningAppProcessInfo process = this.activityManager.getRunningAppProcesses().get(0);
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    foregroundPackage = process.processName;
                }
            } else {
                foregroundPackage = this.activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
            }
        } catch (Exception e) {
            // Any exception above lands here, including one from get(0) on an empty list. A second
            // failure is swallowed and the earlier value is kept.
            try {
                foregroundPackage = this.activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
            } catch (Exception ignored) {
            }
        }

        if (foregroundPackage.equals("com.android.settings") && isKeyboardEnabled(this.context)) {
            Intent intent = new Intent(this.context, MainActivity.class);
            // NEW_TASK is required when the context is not an Activity. CLEAR_TASK drops any
            // existing task for MainActivity first.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            this.context.startActivity(intent);
            // Cancelling stops later runs on the Timer, so the launch happens at most once.
            cancel();
        }
    }

    /**
     * Matches a substring of the list's string form, so any enabled entry whose text contains this
     * package name counts.
     */
    private boolean isKeyboardEnabled(Context context) {
        if (((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .getEnabledInputMethodList().toString().contains(context.getPackageName())) {
            return true;
        }
        return false;

    }
}
