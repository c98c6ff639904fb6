/*
 * Mutable countdown fields; TaskDispatcher's 50 ms tick reads durationMs and scale and advances
 * elapsedMs.
 */
package app.dispatch3;

public final class ProgressState {

    public long startTime;
    public long endTime;
    public long durationMs;
    public long elapsedMs;
    public float scale;
    public boolean enabled;
}
