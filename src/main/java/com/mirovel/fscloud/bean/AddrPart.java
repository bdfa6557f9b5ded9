/*
 * Tree node read by Gson, with JSON "id" and "name" mapped to addrId and addrName and childrens
 * holding the next level. A second structure runs through selectChild: a singly linked chain of
 * chosen parts from this node, which is index 0, to its selectChild at index 1 and onward. The
 * append, lookup and string methods all walk that chain, and getLastSelecthChild writes intTemp on
 * the node it returns.
 */
package com.mirovel.fscloud.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AddrPart implements Serializable {

    private static final long serialVersionUID = 5120060415184129581L;

    public AddrPart() {
    }

    public AddrPart(final String addrId, final String addrName) {
        this.addrId = addrId;
        this.addrName = addrName;
        // Parts built here start flagged temporary; the default constructor leaves the flag false.
        this.isTemporary = true;
    }

    private int grade;// 等级
    @SerializedName(value = "id")
    private String addrId;
    @SerializedName(value = "name")
    private String addrName;
    private String parentId;
    private List<AddrPart> childrens;
    private AddrPart selectChild;//保存选中的next
    private int intTemp;

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getAddrId() {
        return addrId;
    }

    public void setAddrId(String addrId) {
        this.addrId = addrId;
    }

    public String getAddrName() {
        return addrName;
    }

    public void setAddrName(String addrName) {
        this.addrName = addrName;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public List<AddrPart> getChildrens() {
        return childrens;
    }

    public void setChildrens(List<AddrPart> childrens) {
        this.childrens = childrens;
    }

    public AddrPart getSelectChild() {
        return selectChild;
    }

    public void setSelectChild(AddrPart selectChild) {
        this.selectChild = selectChild;
    }

    private int posTemp = -1;


    public int getPosTemp() {
        return posTemp;
    }

    public void setPosTemp(int posTemp) {
        this.posTemp = posTemp;
    }

    private boolean isTemporary;
    private boolean noChildren;

    public boolean isTemporary() {
        return isTemporary;
    }

    public void setTemporary(boolean temporary) {
        isTemporary = temporary;
    }

    public boolean isSelectedChildTemporary() {
        return selectChild != null && selectChild.isTemporary;
    }

    /**
     * Appends otherSame at the tail unless a part from index 2 onward already has its id,
     * returning otherSame either way: root->A->B plus C becomes root->A->B->C, while a part with
     * B's id changes nothing.
     */
    public AddrPart appendSelectChild(AddrPart otherSame) {
        if (selectChild != null) {
            AddrPart next = selectChild;
            AddrPart nextTemp = null;
            while (next.selectChild != null) {
                nextTemp = next.selectChild;
                if (TextUtils.equals(nextTemp.addrId, otherSame.getAddrId())) {
                    return otherSame;
                }
                next = next.selectChild;
            }
            next.setSelectChild(otherSame);
            return otherSame;
        } else {
            setSelectChild(otherSame);
            return otherSame;
        }
    }

    /**
     * Puts otherSame at index grade, dropping the old part there and its tail: with root->A->B->C
     * and grade 2 the chain becomes root->A->otherSame. Grade 0 or below, or a chain without index
     * grade minus 1, is left unchanged.
     */
    public AddrPart appendSelectChild(AddrPart otherSame, int grade) {
        if (grade <= 0) {
            return otherSame;
        }
        AddrPart next = this;
        for (int i = 1; i < grade && next != null; i++) {
            next = next.selectChild;
        }
        if (next != null) next.selectChild = otherSame;
        return otherSame;
    }

    /**
     * selectChild and childrens print via the inherited toString, so only this node's own fields
     * are spelled out.
     */
    public String toAllString() {
        return "AddrPart{" +
                "grade=" + grade +
                ", addrId='" + addrId + '\'' +
                ", addrName='" + addrName + '\'' +
                ", parentId='" + parentId + '\'' +
                ", childrens=" + childrens +
                ", selectChild=" + selectChild +
                ", noChildren=" + noChildren +
                ", posTemp=" + posTemp +
                '}';
    }

    public static String getAllString(AddrPart addrPart) {
        return addrPart == null ? " $null" : addrPart.toAllString();
    }

    /**
     * Returns null for a negative index or one past the chain's end; with root->A->B->C, index 3
     * walks A, B, C and returns C.
     */
    public AddrPart getPartByIndex(final int intex) {
        if (intex < 0) {
            return null;
        }
        if (intex == 0) {
            return this;
        }
        if (intex == 1) {
            return selectChild;
        }
        int sub = 1;
        AddrPart part = selectChild;
        while (sub < intex && part != null) {
            part = part.selectChild;
            sub++;
        }
        return part;
    }

    /**
     * Stores the tail's index in its intTemp: root->A->B returns B with intTemp 2, and a node with
     * no selection returns itself with 0.
     */
    public AddrPart getLastSelecthChild() {
        if (selectChild == null) {
            intTemp = 0;
            return this;
        }
        int len = 1;
        AddrPart tail = selectChild;
        while (tail.selectChild != null) {
            len++;
            tail = tail.selectChild;
        }
        tail.intTemp = len;
        return tail;
    }


    public int getIntTemp() {
        return intTemp;
    }

    /**
     * Gives -1 for a null or empty id or no match; a found index fits getPartByIndex.
     */
    public int getIndexById(final String addrId) {
        if (TextUtils.isEmpty(addrId)) {
            return -1;
        }
        if (addrId.equals(this.addrId)) {
            return 0;
        }
        AddrPart child = this.selectChild;
        int index = 1;
        while (child != null) {
            if (TextUtils.equals(addrId, child.addrId)) {
                return index;
            }
            child = child.selectChild;
            index++;
        }
        return -1;
    }

    public String getSelectLinkedName() {
        // Names join with no separator, A, B and C giving ABC; this node's name must be non-null
        // since the StringBuilder constructor rejects null, while a null further down appends
        // "null".
        StringBuilder sb = new StringBuilder(this.addrName);
        AddrPart child = selectChild;
        while (child != null) {
            sb.append(child.addrName);
            child = child.selectChild;
        }
        return sb.toString();
    }

    public String getSelectLinkedId() {
        // Ids join with "--", so 1, 2 and 3 give "1--2--3"; this node's id has the same non-null
        // rule.
        StringBuilder sb = new StringBuilder(this.addrId);
        AddrPart child = selectChild;
        while (child != null) {
            sb.append("--").append(child.addrId);
            child = child.selectChild;
        }
        return sb.toString();
    }


    public boolean isNoChildren() {
        return noChildren;
    }

    public void setNoChildren(boolean noChildren) {
        this.noChildren = noChildren;
    }
}
