package com.galletro.security;

import android.app.Activity;

/** The activity that hosts the React Native view; it is the modules' current activity. */
public class MainActivity extends Activity {}
