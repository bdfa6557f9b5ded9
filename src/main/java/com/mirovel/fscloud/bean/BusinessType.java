/*
 * Serializable business-type entry with an id and a display name, plus posTemp, an extra int that
 * this bean only stores and returns.
 */
package com.mirovel.fscloud.bean;

import java.io.Serializable;

/**
 * 经营类型
 */
public class BusinessType implements Serializable {

    private static final long serialVersionUID = 1L;
    private int typeId;
    private String typeName;
    private int posTemp;

    public BusinessType() {
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getPosTemp() {
        return posTemp;
    }

    public void setPosTemp(int posTemp) {
        this.posTemp = posTemp;
    }
}
