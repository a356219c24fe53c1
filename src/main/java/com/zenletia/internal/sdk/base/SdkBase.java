package com.zenletia.internal.sdk.base;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * One module of the SDK. SdkManager orders the modules by their dependencies and runs each phase
 * for all of them before the next: registerProviders, init, applyConfig, onStartup.
 */
public abstract class SdkBase {
    private final String version;
    private final List<String> dependencies = new ArrayList<>();

    protected SdkBase(String version) {
        this.version = version;
    }

    public abstract String getName();

    public String getVersion() {
        return version;
    }

    protected void addDependency(String name) {
        dependencies.add(name);
    }

    public List<String> getDependencies() {
        return dependencies;
    }

    public void registerProviders(Context context) {
    }

    public void init(Context context) {
    }

    public void applyConfig(Context context) {
    }

    public void onStartup(Context context) {
    }

    public void shutdown(Context context) {
    }
}
