// Stand-in for com.honeywell.aidc.TriggerStateChangeEvent of the Honeywell Data Collection SDK (a
// vendor aar served by no registry).
package com.honeywell.aidc;

/** The scan trigger was pressed (state true) or released (false). */
public class TriggerStateChangeEvent {
    private boolean state;

    public boolean getState() {
        return state;
    }
}
