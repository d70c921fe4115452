/*
 * Holds one person's profile as plain fields: a name, a level and its name, several int counts,
 * two commission totals as doubles, and two lists of subordinate records split into direct and
 * indirect kinds. Nothing is computed here, and each getter returns exactly what its setter last
 * stored. There is no constructor, so strings and lists start null and numbers start at zero.
 */
package com.mivevio.android.wealth88.model.cafp;

import java.util.ArrayList;

public class CafpPerson {

    /**
     * 姓名
     */
    private String name;

    /**
     * 等级名称
     */
    private String level_name;

    /**
     * 等级
     */
    private int level;

    /**
     * Int with no initializer, so it reads 0 until setMyDirect is called.
     */
    private int myDirect;

    /**
     * 自己可见的所有人数
     */
    private int myCount;

    /**
     * 直接佣金合
     */
    private double myDirectComm;

    /**
     * 间接佣金合
     */
    private double myInDirectComm;

    /**
     * Like myDirect, it starts at 0 and changes only through setMyIndirect.
     */
    private int myIndirect;

    /**
     * 直接下级列表
     */
    private ArrayList<CafpMyDirectPerson> listDirectPerson;

    /**
     * 间接下级列表
     */
    private ArrayList<CafpMyIndirectPerson> listIndirectPerson;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The field is named level_name but is reached only through getLevelName and setLevelName.
     */
    public String getLevelName() {
        return level_name;
    }

    public void setLevelName(String levelName) {
        this.level_name = levelName;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getMyDirect() {
        return myDirect;
    }

    public void setMyDirect(int myDirect) {
        this.myDirect = myDirect;
    }

    public int getMyCount() {
        return myCount;
    }

    public void setMyCount(int myCount) {
        this.myCount = myCount;
    }

    public double getMyDirectComm() {
        return myDirectComm;
    }

    public void setMyDirectComm(double myDirectComm) {
        this.myDirectComm = myDirectComm;
    }

    public double getMyInDirectComm() {
        return myInDirectComm;
    }

    public void setMyInDirectComm(double myInDirectComm) {
        this.myInDirectComm = myInDirectComm;
    }

    public int getMyIndirect() {
        return myIndirect;
    }

    public void setMyIndirect(int myIndirect) {
        this.myIndirect = myIndirect;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen by this object too;
     * it is null until setListDirectPerson is called.
     */
    public ArrayList<CafpMyDirectPerson> getListDirectPerson() {
        return listDirectPerson;
    }

    public void setListDirectPerson(ArrayList<CafpMyDirectPerson> listDirectPerson) {
        this.listDirectPerson = listDirectPerson;
    }

    public ArrayList<CafpMyIndirectPerson> getListIndirectPerson() {
        return listIndirectPerson;
    }

    public void setListIndirectPerson(ArrayList<CafpMyIndirectPerson> listIndirectPerson) {
        this.listIndirectPerson = listIndirectPerson;
    }
}
