// Stand-in for the TACZ gun mod (not served here): the synced reload state.
package com.tacz.guns.api.entity;

public class ReloadState {
    public enum StateType {
        NOT_RELOADING, RELOADING;

        public boolean isReloading() {
            return this != NOT_RELOADING;
        }
    }

    public StateType stateType = StateType.NOT_RELOADING;

    public StateType getStateType() {
        return stateType;
    }
}
