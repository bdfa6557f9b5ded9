package com.mirovel.fscloud.util;

import java.util.Date;

/**
 * Data whose date is kept as text and parsed once (see DateUtil.getDataDate).
 */
public interface IDataDate {
    String getDateString();

    String getDatePattern();

    Date getDataDate();

    void setDataDate(Date date);
}
