/*
 * Serializable bundle of keys describing an outbound stock task and the courier handling it. The
 * int ids default to 0 and the strings to null when not set.
 */
package com.synetec.handscanner.model;

import java.io.Serializable;

public class SafeKeyModel implements Serializable {
        public String stkOutId;//出库单id
        public String docno;
        public String deliveryarea;//配货区
        public String delivernames;//主管
        public String taskId;//多任务id
        public String taskType;
        public int chainid;//主体的id
        public String source;//来源
        public String deliveryareaname;//配货区名字
        public int id;//快递员id
        public int userid;//快递拿的userid
        public String user_name;//快递员的name
        public String priorityidIndex;//优先查看界面跳转界面的index
        public String voice;
        public String xpartsid;//多集团的id
        public String rentid;//租户id
    }
