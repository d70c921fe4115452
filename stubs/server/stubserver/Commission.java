/*
 * Stand-in for the app's back-end (wealth88), which can't be had: the commission a financial
 * planner earns on one investment of a client, paid in stages, as the stand-in server keeps it.
 */
package stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * 理财师佣金：客户的一笔投资，按期发放
 */
final class Commission {
    /** 一期佣金 */
    static final class Stage {
        int qihao;
        double ymoney;
        /** 发放日 */
        LocalDate date;

        /** 到期即已发放 */
        boolean paid() {
            return !date.isAfter(LocalDate.now());
        }
    }

    int id;
    /** 投资订单号 */
    String ordernum;
    /** 理财师 userid */
    int lcs;
    /** 投资的客户 userid */
    int userid;
    /** 1 直接客户，0 间接客户 */
    int isDirect;
    String productName;
    /** 投资金额 */
    double rgmoney;
    /** 佣金年化比例（%） */
    double yly;
    /** 投资期限（月） */
    int months;
    /** 投资日 */
    LocalDate payDate;
    final List<Stage> stages = new ArrayList<Stage>();

    double total() {
        double sum = 0;
        for (Stage s : stages) {
            sum += s.ymoney;
        }
        return Reply.money(sum);
    }

    double paid() {
        double sum = 0;
        for (Stage s : stages) {
            if (s.paid()) {
                sum += s.ymoney;
            }
        }
        return Reply.money(sum);
    }

    int paidStages() {
        int n = 0;
        for (Stage s : stages) {
            if (s.paid()) {
                n++;
            }
        }
        return n;
    }

    /** 到期日（最后一期发放日） */
    LocalDate endDate() {
        return stages.get(stages.size() - 1).date;
    }
}
