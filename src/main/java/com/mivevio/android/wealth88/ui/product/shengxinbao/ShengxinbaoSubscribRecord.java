/*
 * A plain data holder for a subscription record, nested three levels deep. The outer record holds
 * an order number, an int type code, amounts, date strings, a status name and a list of
 * SxbProduct. Each SxbProduct holds the same kind of fields plus ids, flags and its own list of
 * ProductItem. There is no logic or validation: each setter stores its argument and each getter
 * returns it. Fields that are never set keep Java defaults (0, 0.0 or null), so callers must
 * handle null strings and lists.
 */
package com.mivevio.android.wealth88.ui.product.shengxinbao;

import java.util.List;

public class ShengxinbaoSubscribRecord {

    private String ordernum;
    /**
     * Stays 0 until setPtype is called, so an unset type cannot be told apart from a real 0.
     */
    private int ptype;
    /**
     * setList stores the caller's list reference, so later changes to that list show through
     * getList; it is null until set.
     */
    private List<SxbProduct> list;

    public void setMoney(double money) {
        this.money = money;
    }

    public void setTotalLx(double totalLx) {
        this.totalLx = totalLx;
    }

    public void setInDate(String inDate) {
        this.inDate = inDate;
    }

    public void setYly(String yly) {
        this.yly = yly;
    }

    public void setInvestTime(String investTime) {
        this.investTime = investTime;
    }

    /**
     * Amounts are binary doubles, so values such as 0.1 are not exact and sums can drift by tiny
     * fractions.
     */
    private double money;//本金
    private double totalLx;//收益
    private String inDate;//到期时间
    /**
     * yly is a String at this level and in SxbProduct but a double in ProductItem, so moving it
     * between levels needs parsing or formatting.
     */
    private String yly;//昨日收益
    private String investTime;//开始投资日期

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    /**
     * Null until setStatus_name is called.
     */
    private String status_name;

    public void setPtype(int ptype) {
        this.ptype = ptype;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }

    public void setList(List<SxbProduct> list) {
        this.list = list;
    }

    public double getMoney() {
        return money;
    }

    public double getTotalLx() {
        return totalLx;
    }

    public String getInDate() {
        return inDate;
    }

    public String getYly() {
        return yly;
    }

    public String getInvestTime() {
        return investTime;
    }

    public String getStatus_name() {
        return status_name;
    }

    public int getPtype() {
        return ptype;
    }

    public String getOrdernum() {
        return ordernum;
    }

    public List<SxbProduct> getList() {
        return list;
    }

    /**
     * Static nested class, so instances are created without an outer record; each one is one entry
     * of the outer list.
     */
    public static class SxbProduct{
        /**
         * id, pdid and orderid are separate int identifiers that all default to 0, so 0 also means
         * "never set".
         */
        private int id;
        private int pdid;
        private double money;//本金
        private double totalLx;//收益
        private String investTime;//开始投资日期
        private String inDate;//到期时间
        private String yly;//昨日收益

        public void setOrder_type(int order_type) {
            this.order_type = order_type;
        }

        public void setStatus_name(String status_name) {
            this.status_name = status_name;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        /**
         * order_type, isover and redeem are plain ints with no range enforced here.
         */
        private int order_type;
        private String status_name;
        private String productName;

        public void setOrderid(int orderid) {
            this.orderid = orderid;
        }

        public void setIsover(int isover) {
            this.isover = isover;
        }

        public void setRedeem(int redeem) {
            this.redeem = redeem;
        }

        public void setList(List<ProductItem> list) {
            this.list = list;
        }

        private int orderid;
        private int isover;
        private int redeem;
        /**
         * Holds whatever list setList received, shared rather than copied, and is null until set.
         */
        private List<ProductItem> list;

        public void setId(int id) {
            this.id = id;
        }

        public void setPdid(int pdid) {
            this.pdid = pdid;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public void setTotalLx(double totalLx) {
            this.totalLx = totalLx;
        }

        public void setInvestTime(String investTime) {
            this.investTime = investTime;
        }

        public void setInDate(String inDate) {
            this.inDate = inDate;
        }

        public void setYly(String yly) {
            this.yly = yly;
        }

        public int getId() {
            return id;
        }

        public int getPdid() {
            return pdid;
        }

        public double getMoney() {
            return money;
        }

        public double getTotalLx() {
            return totalLx;
        }

        public String getInvestTime() {
            return investTime;
        }

        public String getInDate() {
            return inDate;
        }

        public String getYly() {
            return yly;
        }

        public int getOrder_type() {
            return order_type;
        }

        public String getStatus_name() {
            return status_name;
        }

        public String getProductName() {
            return productName;
        }

        public int getOrderid() {
            return orderid;
        }

        public int getIsover() {
            return isover;
        }

        public int getRedeem() {
            return redeem;
        }

        public List<ProductItem> getList() {
            return list;
        }

        /**
         * Nested two levels down, so outside code names it as
         * ShengxinbaoSubscribRecord.SxbProduct.ProductItem.
         */
        public static class ProductItem{

            public void setIndex(int index) {
                this.index = index;
            }

            public void setNextdate(int nextdate) {
                this.nextdate = nextdate;
            }

            private int index;
            /**
             * index and nextdate are ints with no range checks.
             */
            private int nextdate;

            public void setDate(int date) {
                this.date = date;
            }

            public void setMoney(double money) {
                this.money = money;
            }

            public void setRate(double rate) {
                this.rate = rate;
            }

            public void setYly(double yly) {
                this.yly = yly;
            }

            public void setRedeem(int redeem) {
                this.redeem = redeem;
            }

            public void setTotallx(double totallx) {
                this.totallx = totallx;
            }

            /**
             * date is an int here, unlike the String date fields on the two outer levels.
             */
            private int date;
            private double money;
            private double rate;
            private double yly;
            /**
             * This redeem is independent of SxbProduct.redeem; setting one does not change the
             * other.
             */
            private int redeem;
            /**
             * Spelled totallx in lower case, so its accessors are getTotallx and setTotallx, not
             * the getTotalLx used on the outer levels.
             */
            private double totallx;

            public int getIndex() {
                return index;
            }

            public int getNextdate() {
                return nextdate;
            }

            public int getDate() {
                return date;
            }

            public double getMoney() {
                return money;
            }

            public double getRate() {
                return rate;
            }

            public double getYly() {
                return yly;
            }

            public int getRedeem() {
                return redeem;
            }

            public double getTotallx() {
                return totallx;
            }
        }
    }
}
