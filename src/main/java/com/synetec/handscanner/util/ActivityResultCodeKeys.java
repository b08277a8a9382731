package com.synetec.handscanner.util;

/**
 * 界面返回结果的代码。
 */
public class ActivityResultCodeKeys {
    /** 任务进度界面返回 */
    public static final int RES_CODE_203 = 203;
}
