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
import org.robolectric.shadows.ShadowActivityManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsWatcherTaskTest {
    @Test
    public void bringsMainActivityBackFromSettingsOnceThisKeyboardIsEnabled() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        String ownPackage = activity.getPackageName();

        assertNull(runWatcher(activity, "com.other.app", ownPackage));
        assertNull(runWatcher(activity, "com.android.settings", "com.other.keyboard"));
        Intent started = runWatcher(activity, "com.android.settings", ownPackage);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, started.getFlags());
    }

    private Intent runWatcher(MainActivity activity, String foregroundPackage, String keyboardPackage) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(activity, MainActivity.class);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = foregroundPackage;
        ShadowActivityManager activityManager = shadowOf(activity.getSystemService(ActivityManager.class));
        activityManager.setTasks(List.of(task));
        activityManager.setProcesses(List.of(process));
        shadowOf(activity.getSystemService(InputMethodManager.class)).setEnabledInputMethodInfoList(
                List.of(new InputMethodInfo(keyboardPackage, "Keyboard", "Keyboard", null)));
        new SettingsWatcherTask(activity, true).run();
        return shadowOf(activity).getNextStartedActivity();
    }
}
