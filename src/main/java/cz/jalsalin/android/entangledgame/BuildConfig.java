package cz.jalsalin.android.entangledgame;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
