/*
 * Lists the states a repayment progress node can take. Each constant pairs three values: whether
 * the node is in the current period, a color resource for drawing it, and a coarse PaidState.
 * Callers read these values through the three getters.
 */
package com.mivevio.android.wealth88.type;

import com.mivevio.android.wealth88.R;

/**
 * @Class: ProgressNodeEnum
 * @Description: 进度节点 枚举类型
 */
public enum ProgressNodeEnum {
    /**
     * Only the four constants from CURRENT_PAIED to CURRENT_UNSTART set currentPeriod true. UNDUE,
     * UNPAIED and CURRENT_UNSTART share uppaied with CURRENT_UNPAIED, so getState alone cannot
     * tell overdue from not yet due.
     */
    UNDUE(false, R.color.textcolor_light1, PaidState.uppaied),
    PAIED(false, R.color.bt_step_1, PaidState.paied),
    UNPAIED(false, R.color.red, PaidState.uppaied),
    CURRENT_PAIED(true, R.color.bt_step_1, PaidState.paied),
    INVESTING(true, R.color.bt_step_1, PaidState.investing),
    CURRENT_UNPAIED(true, R.color.red, PaidState.uppaied),
    CURRENT_UNSTART(true, R.color.textcolor_light1, PaidState.uppaied);


    public enum PaidState {
        investing, paied, uppaied
    }

    private boolean currentPeriod;
    /**
     * An R.color resource id, not a resolved color value.
     */
    private int rId;
    private PaidState state;

    ProgressNodeEnum(boolean currentPeriod, int rId, PaidState state) {
        this.currentPeriod = currentPeriod;
        this.rId = rId;
        this.state = state;
    }

    public boolean isCurrentPeriod() {
        return currentPeriod;
    }

    public int getrId() {
        return rId;
    }

    public PaidState getState() {
        return state;
    }
}
