/*
 * Groups the todayList and appointmentList SalaryBaoPlan lists; both stay null until set, and each
 * setter keeps the very list it is given, so later changes to that list show through.
 */
package com.mivevio.android.wealth88.model.salarybao;

import java.util.List;

/**
 * <今日到账和预约记录>
 */
public class SalaryBaoPlans {
    private List<SalaryBaoPlan> todayList;

    private List<SalaryBaoPlan> appointmentList;

    public List<SalaryBaoPlan> getTodayList() {
        return todayList;
    }

    public void setTodayList(List<SalaryBaoPlan> todayList) {
        this.todayList = todayList;
    }

    public List<SalaryBaoPlan> getAppointmentList() {
        return appointmentList;
    }

    public void setAppointmentList(List<SalaryBaoPlan> appointmentList) {
        this.appointmentList = appointmentList;
    }

}
