package com.mirovel.fscloud.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 门店保存的地区：省、市、区县、街道各一级（id 与名称），parseInternal 将其连成 AddrPart 链
 */
public class SplitArea implements Serializable {

    private static final long serialVersionUID = 1L;
    private String provinceId;
    private String province;
    private String cityId;
    private String city;
    private String districtId;
    private String district;
    private String streetId;
    private String street;
    private AddrPart selectAddr;

    /**
     * The chain province→city→district→street, or null before parseInternal or when no province
     * is stored.
     */
    public AddrPart getSelectAddr() {
        return selectAddr;
    }

    /**
     * Builds the chain from the stored levels, from the province down, stopping at the first
     * level without an id. Grades run from 1 (province) to 4 (street).
     */
    public void parseInternal() {
        String[][] levels = {{provinceId, province}, {cityId, city}, {districtId, district}, {streetId, street}};
        AddrPart head = null;
        AddrPart tail = null;
        for (int i = 0; i < levels.length; i++) {
            if (TextUtils.isEmpty(levels[i][0])) {
                break;
            }
            AddrPart part = new AddrPart();
            part.setAddrId(levels[i][0]);
            part.setAddrName(levels[i][1]);
            part.setGrade(i + 1);
            if (tail == null) {
                head = part;
            } else {
                part.setParentId(tail.getAddrId());
                tail.setSelectChild(part);
            }
            tail = part;
        }
        selectAddr = head;
    }
}
