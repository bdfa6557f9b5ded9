/*
 * Supplies an image resource id and a title for one item.
 */
package com.mirovel.fscloud.adapter.inf;

public interface IHomeItemData {

    int getImgRes();

    String getTitle();
}
