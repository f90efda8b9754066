/*
 * Lists the seven Android activity lifecycle callbacks as enum values.
 */
package obraria.meinandaao;

public enum LifecycleEvent {
    OnCreate,OnStart,OnResume,OnPause,OnStop,OnRestart,OnDestroy,
}
