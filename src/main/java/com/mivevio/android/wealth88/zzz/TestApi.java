/*
 * Manual checks of two ProductManage salary-plan calls. Each one starts its own thread, because
 * the manager call waits for the server, and the thread writes selected fields to ILog.m. No
 * results are returned to the caller, so the log is the only output.
 */
package com.mivevio.android.wealth88.zzz;

import com.mivevio.android.wealth88.api.www.ProductManage;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.salarybao.SalaryBaoPlan;
import com.mivevio.android.wealth88.model.salarybao.SalaryBaoPlanItem;
import com.mivevio.android.wealth88.model.salarybao.SalaryBaoPlans;
import com.mivevio.android.wealth88.util.ILog;

import java.util.ArrayList;
import java.util.List;

public class TestApi {

    public void testSalaryBao_getSalaryBaoProductAllPlanList(ProductManage productManage) {
        // A final copy is needed because an anonymous Runnable can capture only final locals in
        // this Java level.
        final ProductManage finalProductManage = productManage;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Result result = finalProductManage.getSalaryBaoProductAllPlanList();
                ArrayList<ArrayList<SalaryBaoPlanItem>> plans =
                        (ArrayList<ArrayList<SalaryBaoPlanItem>>)result.getData();
                // The data is a list of plans, and each plan is a list of items. The status of
                // every item is logged.
                for (ArrayList<SalaryBaoPlanItem> plan : plans) {
                    for (SalaryBaoPlanItem item : plan) {
                        ILog.m("status=" + item.getStatus());
                    }
                }
            }
        });
        thread.start();
    }

    public void testSalaryBao_getSalaryBaoProductCurrentPlan(ProductManage productManage) {
        final ProductManage finalProductManage = productManage;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Result result = finalProductManage.getSalaryBaoProductCurrentPlan();
                // Unlike the all-plans check, this one skips logging when the result or its data
                // is null.
                if (result != null) {
                    SalaryBaoPlans plans = (SalaryBaoPlans)result.getData();
                    if (plans != null) {
                        List<SalaryBaoPlan> todayList = plans.getTodayList();
                        List<SalaryBaoPlan> appointmentList = plans.getAppointmentList();
                        // Today's plans and appointment plans are logged separately by period
                        // number.
                        for (SalaryBaoPlan plan : todayList) {
                            ILog.m("today period_num=" + plan.getPeriod_number());
                        }
                        for (SalaryBaoPlan plan : appointmentList) {
                            ILog.m("appointment period_num=" + plan.getPeriod_number());
                        }
                    }
                }
            }
        });
        thread.start();
    }
}
