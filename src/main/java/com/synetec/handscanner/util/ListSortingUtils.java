/*
 * Sorts a YcInventoryBean list in place by code using String.compareTo, which is case-sensitive
 * and compares character by character; equal codes keep their order because Collections.sort is
 * stable.
 */
package com.synetec.handscanner.util;

import com.synetec.wms.task.mvp.YcInventoryBean;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 云仓盘点列表按编码（code）排序。
 */
public class ListSortingUtils {

    public static void listSorting(List<YcInventoryBean> list) {
        Collections.sort(list, new Comparator<YcInventoryBean>() {
            @Override
            public int compare(YcInventoryBean a, YcInventoryBean b) {
                return StringUtil.parseEmpty(a.code).compareTo(StringUtil.parseEmpty(b.code));
            }
        });
    }
}
