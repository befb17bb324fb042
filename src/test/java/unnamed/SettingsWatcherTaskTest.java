/*
 * Checks SettingsWatcherTask by faking the top task, the app process and the enabled input method
 * list through Robolectric shadows, running the task once, and reading which activity it started.
 * MainActivity should be relaunched only when this app's own process is in the background and its
 * own keyboard is enabled.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.myphotokeyboard.theme_keyboard.newpumkin.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsWatcherTaskTest {
    @Test
    public void bringsMainActivityBackFromSettingsOnceThisKeyboardIsEnabled() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        String ownPackage = activity.getPackageName();

        // Another app's process is in front and this keyboard is enabled, so nothing may start.
        assertNull(runWatcher(activity, "com.other.app", true, ownPackage));
        // The settings process is in front but only another keyboard is enabled, so nothing may
        // start.
        assertNull(runWatcher(activity, "com.android.settings", true, "com.other.keyboard"));
        Intent started = runWatcher(activity, ownPackage, false, ownPackage);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The relaunch must clear the old task and start a new one.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, started.getFlags());
    }

    private Intent runWatcher(MainActivity activity, String processName, boolean inFront, String keyboardPackage) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(activity, MainActivity.class);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = processName;
        if (!inFront) {
            // Importance stays unset for the in-front cases, while cached importance marks the
            // process as backgrounded.
            process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        }
        shadowOf(activity.getSystemService(ActivityManager.class)).setTasks(List.of(task));
        shadowOf(activity.getSystemService(ActivityManager.class)).setProcesses(List.of(process));
        shadowOf(activity.getSystemService(InputMethodManager.class)).setEnabledInputMethodInfoList(
                List.of(new InputMethodInfo(keyboardPackage, "Keyboard", "Keyboard", null)));
        // Running the task directly instead of through a Timer keeps each check synchronous.
        new SettingsWatcherTask(activity, true).run();
        // Taking the next started intent removes it, so one run's launch never shows up in a later
        // run.
        return shadowOf(activity).getNextStartedActivity();
    }
}
