/*
 * Shows a single button whose click opens the system input method settings and starts a Timer that
 * runs SettingsWatcherTask at once and then every 500 ms.
 */
package com.myphotokeyboard.theme_keyboard.newpumkin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Button;

import java.util.Timer;

import unnamed.SettingsWatcherTask;

/**
 * The start: sends the user to the input method settings and sets the watcher going.
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button button = new Button(this);
        button.setText("Enable keyboard");
        button.setOnClickListener(view -> {
            startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
            // Each click makes a new Timer, so repeated clicks leave several watchers polling at
            // the same time.
            new Timer().schedule(new SettingsWatcherTask(this, true), 0, 500);
        });
        setContentView(button);
    }
}
