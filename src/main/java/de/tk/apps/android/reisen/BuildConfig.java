package de.tk.apps.android.reisen;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
