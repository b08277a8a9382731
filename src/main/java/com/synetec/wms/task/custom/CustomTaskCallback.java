/*
 * Groups the custom-task callbacks: IGetTasks gets the result of a list request, and
 * CustomClickCallback gets row taps from the adapter.
 */
package com.synetec.wms.task.custom;

import java.util.List;

public class CustomTaskCallback {
    public interface IGetTasks {
        public void sucess(List<CustomTaskBean> t);

        public void failue();
    }

    public interface CustomClickCallback {
        public void editNumClcik(CustomTaskBean customTaskBean);
        public void phoneClick(CustomTaskBean customTaskBean);
    }
}
