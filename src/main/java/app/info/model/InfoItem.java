/*
 * Plain holder for one displayed row: a title and its content text.
 */
package app.info.model;

/**
 * 基础信息列表项目
 */
public class InfoItem {
    public String title;
    public String content;
}
