/*
 * Removes entries with a duplicate string key, keeping the first entry for each key; one method
 * edits the list in place and the other builds a new list.
 */
package com.synetec.handscanner.util;

import com.synetec.handscannerupdate.market.pack_update.modle.PackListInfoModle;
import com.synetec.wms.task.urgent.bean.UrgentDisposeInfoBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 列表去重，保留先出现的一项。
 */
public class ListUtils {

    /** 去掉单号（docno）重复的单据，就地修改 list。 */
    public static void removeSamePackListInfoModle(List<PackListInfoModle> list) {
        if (list == null) {
            return;
        }
        // HashSet.add returns false for a key that has already been seen, which marks every later
        // duplicate.
        Set<String> seen = new HashSet<>();
        for (Iterator<PackListInfoModle> it = list.iterator(); it.hasNext(); ) {
            if (!seen.add(StringUtil.parseEmpty(it.next().docno))) {
                // Removing through the iterator allows edits during the loop, but the list must
                // support removal or this throws; for example, docnos A, B, A, C leave A, B, C.
                it.remove();
            }
        }
    }

    /** 去掉配件（prodid）重复的项，得新列表。 */
    public static List<UrgentDisposeInfoBean> removeSameBlueUrgent(List<UrgentDisposeInfoBean> list) {
        List<UrgentDisposeInfoBean> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        Set<String> seen = new HashSet<>();
        for (UrgentDisposeInfoBean bean : list) {
            // The input list is left unchanged, and a null list gives an empty list.
            if (seen.add(StringUtil.parseEmpty(bean.prodid))) {
                result.add(bean);
            }
        }
        return result;
    }
}
