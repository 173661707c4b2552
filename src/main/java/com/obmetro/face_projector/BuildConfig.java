package com.obmetro.face_projector;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
