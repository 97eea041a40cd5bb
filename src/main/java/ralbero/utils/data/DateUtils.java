/*
 * Supplies the current time for the entities' persist and update callbacks.
 */
package ralbero.utils.data;

import java.util.Date;

/**
 * 日期工具
 */
public class DateUtils {

    /** 当前日期时间 */
    public static Date getNowDate() {
        return new Date();
    }
}
