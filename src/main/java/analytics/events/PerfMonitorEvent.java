/*
 * Builds the reportable "perf_monitor" event: setters store step and type as strings and cost time
 * and total time as ints in the event's Bundle, returning this for chaining.
 */
package analytics.events;

import android.os.Bundle;

public class PerfMonitorEvent extends BaseEvent {
    public PerfMonitorEvent() {
        super("perf_monitor", new Bundle(), true);
    }

    public PerfMonitorEvent setCostTime(int costTime) {
        params.putInt("cost_time", costTime);
        return this;
    }

    public PerfMonitorEvent setSesId(String sesId) {
        params.putString("ses_id", sesId);
        return this;
    }

    /**
     * Here "step" holds a string, while game_end stores "step" as an int.
     */
    public PerfMonitorEvent setStep(String step) {
        params.putString("step", step);
        return this;
    }

    public PerfMonitorEvent setTotalTime(int totalTime) {
        params.putInt("total_time", totalTime);
        return this;
    }

    public PerfMonitorEvent setType(String type) {
        params.putString("type", type);
        return this;
    }
}
